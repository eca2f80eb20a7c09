/*
 * Keeps the compiled rich-text patterns in one shared instance. init creates that instance once
 * and ignores its context. getInstance returns null until init has run.
 */
package com.mitevan.dailyplan.thirdparty.richtext;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 富文本用到的正则
 */
public class Patterns {

    private static Patterns sInstance;

    /** 图片：[img=地址][/img]，前 5 个、后 7 个字符是标记 */
    public final Pattern mImagePattern = Pattern.compile("\\[img=[^\\]\\s]+\\]\\[/img\\]");

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new Patterns();
        }
    }

    public static Patterns getInstance() {
        return sInstance;
    }
}
