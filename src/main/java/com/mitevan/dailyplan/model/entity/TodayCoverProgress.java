/*
 * Holds the views and position of one progress area on a plan card in TodayActivity, so code
 * outside the card can update its current and total counts. It is a plain public-field holder with
 * no behaviour of its own.
 */
package com.mitevan.dailyplan.model.entity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mitevan.dailyplan.activity.TodayActivity;

/**
 * 今日计划卡片的进度视图
 */
public class TodayCoverProgress {

    public TodayActivity activity;
    public int position;
    public RoundCornerProgressBar progressBar;
    public RelativeLayout rlProgress;
    public TextView tvCurCount;
    public TextView tvTotalCount;
    public String type;
}
