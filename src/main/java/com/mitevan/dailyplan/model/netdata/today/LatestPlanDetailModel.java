/*
 * Top of a three-level plan structure: a date string and a basic_count, plus a list of
 * LatestPlanTaskModel that each wrap a list of LatestPlanTaskItemModel. getTasks returns null
 * until a list is assigned.
 */
package com.mitevan.dailyplan.model.netdata.today;

import java.util.ArrayList;

public class LatestPlanDetailModel {

    private String date;
    private int basic_count;
    private ArrayList<LatestPlanTaskModel> tasks;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getBasic_count() {
        return basic_count;
    }

    public void setBasic_count(int basic_count) {
        this.basic_count = basic_count;
    }

    public ArrayList<LatestPlanTaskModel> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<LatestPlanTaskModel> tasks) {
        this.tasks = tasks;
    }
}
