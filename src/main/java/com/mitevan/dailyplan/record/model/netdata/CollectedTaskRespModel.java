/*
 * Holds a collected-tasks reply: a response code and the list of task items, each read and written
 * through a plain getter and setter. The list stays null until it is set.
 */
package com.mitevan.dailyplan.record.model.netdata;

import java.util.List;

/**
 * 收藏的任务响应数据 model
 */

public class CollectedTaskRespModel {
    int response_code;
    List<MineTaskItemModel> tasks;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public List<MineTaskItemModel> getTasks() {
        return tasks;
    }

    public void setTasks(List<MineTaskItemModel> tasks) {
        this.tasks = tasks;
    }
}
