package com.mitevan.dailyplan.setting;

/**
 * One system notice of the get_notifications list: a status of "done" means read.
 */
public class NoticeM {

    private int id;
    private String title;
    private String status;
    private String type;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
