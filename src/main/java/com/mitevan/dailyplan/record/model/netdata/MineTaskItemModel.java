/*
 * A read-only record task: id, type, title, date string, done flag, content and integer timestamp.
 * Unlike LatestPlanTaskItemModel it carries a date and has no intro, and none of its fields can be
 * set after parsing.
 */
package com.mitevan.dailyplan.record.model.netdata;

/**
 * 学习记录中的一项任务（历史计划、收藏）
 */
public class MineTaskItemModel {

    private int task_id;
    private String type;
    private String title;
    private String date;
    private boolean done;
    private String content;
    private int timestamp;

    public int getTask_id() {
        return task_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public boolean isDone() {
        return done;
    }

    public String getContent() {
        return content;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
