/*
 * One titled comment section of a hotpoint detail, read through its two getters.
 */
package com.mitevan.dailyplan.model.netdata.hotpoint;

public class HotpointSectionModel {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
