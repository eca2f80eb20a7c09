/*
 * Two helpers: the whole-day distance from today to a yyyy-MM-dd date, and the conversion of sp to
 * pixels.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 工具方法
 */
public class Utils {

    /**
     * 日期（yyyy-MM-dd）距今天的天数；格式不对时为 0
     */
    public static int dateMinusNow(String date) {
        try {
            Calendar target = Calendar.getInstance();
            target.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            Calendar today = Calendar.getInstance();
            // Today is cut back to midnight so only the calendar day counts; the parsed date is
            // already at midnight.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // Rounding absorbs 23- or 25-hour days around clock changes: a date two days ahead
            // spanning a 47-hour gap gives about 1.96, rounded to 2. Past dates give negative
            // numbers.
            return (int) Math.round((target.getTimeInMillis() - today.getTimeInMillis()) / (double) DateUtils.DAY_IN_MILLIS);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static int sp2px(Context context, int sp) {
        // Adding 0.5 before truncation rounds to nearest: 15 sp at scaledDensity 1.5 gives 22.5 +
        // 0.5 = 23 px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
