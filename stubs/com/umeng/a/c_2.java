package com.umeng.a;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent under another build's name (obfuscated com.umeng.a.c_2):
 * events are dropped.
 */
public class c_2 {

    /** onEvent */
    public static void a(Context context, String event, Map<String, String> map) {
    }
}
