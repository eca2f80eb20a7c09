/*
 * One image of a guilei content entry. Its title, file name, size and position are all kept as
 * strings and can only be read.
 */
package com.mitevan.dailyplan.model.netdata.guilei;

public class GuileiImageModel {

    private String title;
    private String filename;
    private String size;
    private String position;

    public String getTitle() {
        return title;
    }

    public String getFilename() {
        return filename;
    }

    public String getSize() {
        return size;
    }

    public String getPosition() {
        return position;
    }
}
