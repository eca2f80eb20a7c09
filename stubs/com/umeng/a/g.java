package com.umeng.a;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for Umeng's analytics agent MobclickAgent (obfuscated com.umeng.a.g): the app's calls
 * run, nothing is recorded or sent.
 */
public class g {

    /** onResume */
    public static void b(Context context) {
    }

    /** onPause */
    public static void a(Context context) {
    }

    /** onPageStart */
    public static void a(String page) {
    }

    /** onPageEnd */
    public static void b(String page) {
    }

    /** onEvent */
    public static void a(Context context, String event, HashMap<String, String> map) {
    }

    /** onEventValue */
    public static void a(Context context, String event, HashMap<String, String> map, int value) {
    }
}
