/*
 * Holds the plan summary nested inside PlanSummaryRespModel: the shizheng_count number, a list of
 * category entries and a list of recent entries, with plain accessors.
 */
package com.mitevan.dailyplan.record.model.netdata;

import java.util.ArrayList;

/**
 * 计划概览 model
 */

public class PlanSummaryModel {
    int shizheng_count;
    /**
     * The lists are typed as ArrayList, so the setters accept only that class or its subclasses,
     * not any List.
     */
    ArrayList<SummaryCategoryModel> category;
    ArrayList<SummaryRecentModel> recent;

    public int getShizheng_count() {
        return shizheng_count;
    }

    public void setShizheng_count(int shizheng_count) {
        this.shizheng_count = shizheng_count;
    }

    public ArrayList<SummaryCategoryModel> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<SummaryCategoryModel> category) {
        this.category = category;
    }

    public ArrayList<SummaryRecentModel> getRecent() {
        return recent;
    }

    public void setRecent(ArrayList<SummaryRecentModel> recent) {
        this.recent = recent;
    }
}
