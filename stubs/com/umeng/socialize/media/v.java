package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK's UMImage (obfuscated com.umeng.socialize.media.v): an image
 * from a resource, which no platform ever receives.
 */
public class v {

    public v(Context context, int resId) {
    }
}
