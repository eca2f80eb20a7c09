/*
 * Response wrapper that pairs a response_code with one task, reusing the LatestPlanTaskItemModel
 * type that the latest-plan models keep in their item lists.
 */
package com.mitevan.dailyplan.model.netdata.extratask;

import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;

public class ExtraTaskDetailModel {

    int response_code;
    LatestPlanTaskItemModel task;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public LatestPlanTaskItemModel getTask() {
        return task;
    }

    public void setTask(LatestPlanTaskItemModel task) {
        this.task = task;
    }
}
