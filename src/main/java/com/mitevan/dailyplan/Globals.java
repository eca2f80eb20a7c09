/*
 * Holds process-wide mutable static state: initialization flags, analytics event names and
 * counters, preference handles and a shared Gson instance. Other classes read and write these
 * fields directly, as LayoutAdapter does with umeng_quiz_lastevent.
 */
package com.mitevan.dailyplan;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 静态变量.
 */

public class Globals {

    public static final boolean IS_DEBUG = false;

    public static boolean db_initialize = false;

    public static boolean is_fromGuestToUser = false;

    public static String appVersion;
    public static String umeng_login_event, umeng_quiz_nexttask, umeng_quiz_lastevent;
    public static int umeng_quiz_tasknum;
    public static SharedPreferences reportErrorQuestions;
    public static SharedPreferences knowledgePointProgress;
    public static SharedPreferences sharedPreferences;

    public static Gson gson;
}
