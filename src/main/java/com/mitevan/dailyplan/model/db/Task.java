/*
 * ActiveAndroid row of the Task table, one per plan item. saveToDB puts the item's group and row
 * indexes in section and row and its Gson JSON in content. getDBDate regroups rows by section and
 * restores the items from content.
 */
package com.mitevan.dailyplan.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

// 任务数据库模型
@Table(name = "Task")
public class Task extends Model {

    @Column(name = "task_id")
    public int task_id;
    @Column(name = "date")
    public String date;
    @Column(name = "basic_count")
    public int basic_count;
    @Column(name = "type")
    public String type;
    @Column(name = "title")
    public String title;
    @Column(name = "content")
    public String content;
    @Column(name = "post_data")
    public String post_data;
    @Column(name = "task_detail")
    public String task_detail;
    @Column(name = "is_finish")
    public boolean is_finish;
    @Column(name = "is_collect")
    public boolean is_collect;
    @Column(name = "collect_date")
    public String collect_date;
    @Column(name = "section")
    public int section;
    @Column(name = "row")
    public int row;
    @Column(name = "timestamp")
    public int timestamp;

    public Task() {
    }

}
