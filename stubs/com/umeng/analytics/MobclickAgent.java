package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent: page tracking calls run, nothing is sent.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
