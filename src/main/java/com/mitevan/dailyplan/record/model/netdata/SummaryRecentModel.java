/*
 * A date string with its count, both readable only through the two getters.
 */
package com.mitevan.dailyplan.record.model.netdata;

/**
 * 计划概览：一天完成的任务数
 */
public class SummaryRecentModel {

    private String date;
    private int count;

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }
}
