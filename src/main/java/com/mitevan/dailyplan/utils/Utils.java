/*
 * Small helpers: rate text delegated to CommonModel, half-up decimal rounding, a two-place ratio,
 * date formatting and seconds as minutes and seconds.
 */
package com.mitevan.dailyplan.utils;

import com.mitevan.dailyplan.model.business.CommonModel;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具方法
 */
public class Utils {

    public static String rateToString(float rate) {
        return CommonModel.rateToString(rate);
    }

    /**
     * 保留 dot 位小数（四舍五入）
     */
    public static float getSpecifiedDotFloat(float value, int dot) {
        // Goes through Float.toString, so 2.675f rounds from the text 2.675 to 2.68, not from its
        // binary value of just under 2.675.
        return new BigDecimal(Float.toString(value)).setScale(dot, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * right / total，保留两位小数；total 为 0 时为 0
     */
    public static float get2DotRate(int right, int total) {
        // Example: 2 of 3 gives 0.67.
        return total == 0 ? 0 : getSpecifiedDotFloat(right / (float) total, 2);
    }

    public static String DateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 秒数转为 mm:ss
     */
    public static String secondToMMSS(int seconds) {
        // Example: 125 seconds gives 02:05. Minutes are not capped, so 6000 gives 100:00.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
