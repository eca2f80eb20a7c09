/*
 * Wraps the comment sections of a hotpoint detail as an ArrayList of HotpointSectionModel.
 */
package com.mitevan.dailyplan.model.netdata.hotpoint;

import java.util.ArrayList;

public class HotpointCommentsModel {

    private ArrayList<HotpointSectionModel> sections;

    public ArrayList<HotpointSectionModel> getSections() {
        return sections;
    }
}
