package com.umeng.socialize.media;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Stand-in for the newer Umeng social SDK's UMImage (obfuscated com.umeng.socialize.media.h): an
 * image from a bitmap, which no platform ever receives.
 */
public class h {

    public h(Activity activity, Bitmap bitmap) {
    }
}
