package com.umeng.socialize.media;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Stand-in for the newer Umeng social SDK's UMImage (obfuscated com.umeng.socialize.media.h), the
 * class the older SDK names {@link v}: an image from a bitmap, which no platform ever receives.
 */
public class h extends v {

    public h(Activity activity, Bitmap bitmap) {
        super(activity, 0);
    }
}
