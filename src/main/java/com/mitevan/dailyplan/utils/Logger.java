package com.mitevan.dailyplan.utils;

import android.util.Log;

/**
 * Log工具类
 *
 */
public class Logger {
    /**
     * Every level logs under this one tag, so filtering by it shows all output sent through this
     * class.
     */
    private static final String TAG = "DailyPlan";

    /**
     * verbose日志
     * @param msg 日志文字
     */
    public static void v(String msg){
        Log.v(TAG,msg);
    }

    /**
     * debug日志
     * @param msg 日志文字
     */
    public static void d(String msg){
        Log.d(TAG, msg);
    }

    /**
     * info日志
     * @param msg 日志文字
     */
    public static void i(String msg){
        Log.i(TAG, msg);
    }

    /**
     * warn日志
     * @param msg 日志文字
     */
    public static void w(String msg){
        Log.w(TAG,msg);
    }

    /**
     * error日志
     * @param msg 日志文字
     */
    public static void e(String msg){
        Log.e(TAG,msg);
    }
}
