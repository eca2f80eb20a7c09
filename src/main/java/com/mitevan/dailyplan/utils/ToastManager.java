/*
 * Adds one shortcut to the library toast class: showOvertimeToash shows the fixed network time-out
 * message.
 */
package com.mitevan.dailyplan.utils;

import android.content.Context;

/**
 * Toast under this build's name: {@link com.mitevan.lib_basic.ToastManager} plus the time-out
 * message.
 */
public class ToastManager extends com.mitevan.lib_basic.ToastManager {

    public static void showOvertimeToash(Context context) {
        showToast(context, "网络连接超时，请稍后重试");
    }
}
