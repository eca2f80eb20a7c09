/*
 * One guilei content entry: its id, name and integer timestamp, with the lists of sections and
 * images that GuileiDetailModel holds in its content. The getters return the stored lists
 * directly, so changes made through them show here.
 */
package com.mitevan.dailyplan.model.netdata.guilei;

import java.util.List;

public class GuileiContentModel {

    private int id;
    private String name;
    private int timestamp;
    private List<GuileiSectionModel> sections;
    private List<GuileiImageModel> images;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public List<GuileiSectionModel> getSections() {
        return sections;
    }

    public List<GuileiImageModel> getImages() {
        return images;
    }
}
