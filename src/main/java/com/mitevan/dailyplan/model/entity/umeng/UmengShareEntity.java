/*
 * Bundles everything one share action needs: the launching activity, a source tag, text, link and
 * optional image.
 */
package com.mitevan.dailyplan.model.entity.umeng;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 友盟分享实体：分享所在页面、来源、内容、链接和图片
 */
public class UmengShareEntity {

    public Activity activity;
    public String from;
    public String content;
    public String url;
    public Bitmap bitmap;
}
