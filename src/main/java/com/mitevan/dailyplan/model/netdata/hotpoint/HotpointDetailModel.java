/*
 * A hotpoint detail reply: response code, type, title, content and a timer length in whole
 * seconds. The comments sit one level down, as a HotpointCommentsModel that holds the section
 * list.
 */
package com.mitevan.dailyplan.model.netdata.hotpoint;

public class HotpointDetailModel {

    private int response_code;
    private String type;
    private String title;
    private String content;
    private int timer_seconds;
    private HotpointCommentsModel comments;

    public int getResponse_code() {
        return response_code;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTimer_seconds() {
        return timer_seconds;
    }

    public HotpointCommentsModel getComments() {
        return comments;
    }
}
