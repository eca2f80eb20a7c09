package com.mitevan.dailyplan.model.db;

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.f_2;

// 任务数据库模型
@b_2(a = "Task")
public class Task extends f_2 {

    /**
     * Each row is one plan item written by TodayModel.saveToDB.
     */
    @a_2(a = "task_id")
    public int task_id;
    @a_2(a = "date")
    public String date;
    @a_2(a = "basic_count")
    public int basic_count;
    @a_2(a = "type")
    public String type;
    @a_2(a = "title")
    public String title;
    @a_2(a = "content")
    public String content;
    @a_2(a = "post_data")
    public String post_data;
    @a_2(a = "task_detail")
    public String task_detail;
    @a_2(a = "is_finish")
    public boolean is_finish;
    @a_2(a = "is_collect")
    public boolean is_collect;
    @a_2(a = "collect_date")
    public String collect_date;
    /**
     * Group index and position within it. Rows must be read back sorted by section for getDBDate.
     */
    @a_2(a = "section")
    public int section;
    @a_2(a = "row")
    public int row;
    @a_2(a = "timestamp")
    public int timestamp;

    public Task() {
    }

}
