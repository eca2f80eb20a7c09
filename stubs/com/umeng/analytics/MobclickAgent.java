package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent: the app's page and event calls run, nothing is recorded
 * or sent.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
    }
}
