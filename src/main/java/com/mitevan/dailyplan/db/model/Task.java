/*
 * Maps the Task table through ActiveAndroid, so each annotated public field becomes a column that
 * inherited Model save and query calls read and write.
 */
package com.mitevan.dailyplan.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Task")
public class Task extends Model {

    @Column(name = "timestamp")
    public int timestamp;

    @Column(name = "date")
    public String date;

    @Column(name = "collect_date")
    public String collect_date;

    @Column(name = "task_id")
    public int task_id;

    /**
     * section and row are plain int columns, and nothing here limits their range or requires them
     * to be unique.
     */
    @Column(name = "section")
    public int section;

    @Column(name = "row")
    public int row;

    @Column(name = "type")
    public String type;

    /**
     * SQLite has no boolean type, so these flags are stored as integer values.
     */
    @Column(name = "is_finish")
    public boolean is_finish;

    @Column(name = "is_collect")
    public boolean is_collect;

    @Column(name = "content")
    public String content;

    @Column(name = "task_detail")
    public String task_detail;

    @Column(name = "xueqian_content")
    public String xueqian_content;

    @Column(name = "basic_count")
    public int basic_count;

    @Column(name = "post_data")
    public String post_data;

    @Column(name = "title")
    public String title;
}
