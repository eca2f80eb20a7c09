/*
 * Middle level of the plan data, wrapping one LatestPlanTaskItemModel list, which stays null
 * unless assigned.
 */
package com.mitevan.dailyplan.model.netdata.today;

import java.util.ArrayList;

public class LatestPlanTaskModel {

    private ArrayList<LatestPlanTaskItemModel> items;

    public ArrayList<LatestPlanTaskItemModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<LatestPlanTaskItemModel> items) {
        this.items = items;
    }
}
