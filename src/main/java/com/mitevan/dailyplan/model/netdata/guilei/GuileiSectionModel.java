/*
 * One titled text section of a guilei content entry, read through its two getters.
 */
package com.mitevan.dailyplan.model.netdata.guilei;

public class GuileiSectionModel {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
