/*
 * One task of the latest plan: id, type, title, done flag, integer timestamp, intro and content.
 * Type, title and done also have setters, so they can be changed in place after the reply is read.
 * The id, timestamp, intro and content stay read-only.
 */
package com.mitevan.dailyplan.model.netdata.today;

public class LatestPlanTaskItemModel {

    private int task_id;
    private String type;
    private String title;
    private boolean done;
    private int timestamp;
    private String intro;
    private String content;

    public int getTask_id() {
        return task_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getIntro() {
        return intro;
    }

    public String getContent() {
        return content;
    }
}
