/*
 * Holds a history-plan reply: a response code plus task_list, the plan's task items, each read and
 * written through plain accessors. An unset list is null.
 */
package com.mitevan.dailyplan.record.model.netdata;

import java.util.List;

/**
 * 历史计划响应数据 model
 */

public class HistoryPlanRespModel {
    int response_code;
    List<MineTaskItemModel> task_list;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public List<MineTaskItemModel> getTask_list() {
        return task_list;
    }

    public void setTask_list(List<MineTaskItemModel> task_list) {
        this.task_list = task_list;
    }
}
