/*
 * Static helpers over the Task table, keyed by task_id. save merges new plan data into an existing
 * row or inserts a new one. The single-column updaters change the finish, detail, collect, post
 * data and xueqian fields. The pagers list finished and collected tasks.
 */
package com.mitevan.dailyplan.db.dao;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * 任务表（Task）的读写：计划、完成、收藏与答题数据都按 task_id 存取
 */
public class TaskDAO {

    public static Task findByTaskId(int task_id) {
        // Returns the first matching row or null, and the other helpers read null as "not stored
        // locally".
        return new Select().from(Task.class).where("task_id = ?", task_id).executeSingle();
    }

    public static boolean checkTaskIsCollect(int task_id) {
        Task task = findByTaskId(task_id);
        // A task that is not stored counts as not collected.
        return task != null && task.is_collect;
    }

    /**
     * 已有该任务则更新，否则插入
     */
    public static void save(int task_id, String date, int basic_count, String type, String title,
                            String content, String task_detail, String post_data, boolean is_finish,
                            boolean is_collect, int section, int row, int timestamp) {
        Task task = findByTaskId(task_id);
        if (task == null) {
            insert(task_id, date, basic_count, type, title, content, task_detail, post_data,
                    is_finish, is_collect, section, row, timestamp);
        } else {
            // The update leaves task_detail, post_data, is_collect and collect_date as they are,
            // and ORs the finish flag so a finished task stays finished. For example, stored true
            // with new false stays true.
            new Update(Task.class)
                    .set("date = ?, basic_count = ?, type = ?, title = ?, content = ?, is_finish = ?, "
                                    + "section = ?, row = ?, timestamp = ?",
                            date, basic_count, type, title, content, is_finish || task.is_finish,
                            section, row, timestamp)
                    .where("task_id = ?", task_id)
                    .execute();
        }
    }

    public static void insert(int task_id, String date, int basic_count, String type, String title,
                              String content, String task_detail, String post_data, boolean is_finish,
                              boolean is_collect, int section, int row, int timestamp) {
        Task task = new Task();
        task.task_id = task_id;
        task.date = date;
        task.basic_count = basic_count;
        task.type = type;
        task.title = title;
        task.content = content;
        task.task_detail = task_detail;
        task.post_data = post_data;
        task.is_finish = is_finish;
        task.is_collect = is_collect;
        // The collection time is stamped with now only when the task is inserted as collected;
        // otherwise it is null.
        task.collect_date = is_collect ? now() : null;
        task.section = section;
        task.row = row;
        task.timestamp = timestamp;
        task.save();
    }

    /**
     * 收藏的任务（本地没有时）
     */
    public static void insert(int task_id, String type, String title, String content,
                              boolean is_finish, boolean is_collect, String date) {
        // Counts, section, row and timestamp are set to 0, and detail and post data to empty
        // strings.
        insert(task_id, date, 0, type, title, content, "", "", is_finish, is_collect, 0, 0, 0);
    }

    public static void update(int task_id, String type, String title, String content,
                              boolean is_finish, boolean is_collect, String date) {
        // Unlike updateTaskCollect, this leaves collect_date untouched.
        new Update(Task.class)
                .set("type = ?, title = ?, content = ?, is_finish = ?, is_collect = ?, date = ?",
                        type, title, content, is_finish, is_collect, date)
                .where("task_id = ?", task_id)
                .execute();
    }

    public static void updateTaskFinish(int task_id, boolean is_finish) {
        new Update(Task.class).set("is_finish = ?", is_finish).where("task_id = ?", task_id).execute();
    }

    public static void updateTaskDetail(int task_id, String task_detail) {
        new Update(Task.class).set("task_detail = ?", task_detail).where("task_id = ?", task_id).execute();
    }

    public static void updateTaskCollect(int task_id, boolean is_collect) {
        new Update(Task.class)
                .set("is_collect = ?, collect_date = ?", is_collect, is_collect ? now() : "")
                .where("task_id = ?", task_id)
                .execute();
    }

    public static void updateTaskPostData(int task_id, String post_data) {
        new Update(Task.class).set("post_data = ?", post_data).where("task_id = ?", task_id).execute();
    }

    public static void saveXueqianContent(int task_id, String xueqian_content) {
        new Update(Task.class).set("xueqian_content = ?", xueqian_content).where("task_id = ?", task_id).execute();
    }

    public static String getXueqianContent(int task_id) {
        Task task = findByTaskId(task_id);
        return task == null ? null : task.xueqian_content;
    }

    /**
     * 已完成的任务，新的在前
     */
    public static List<Task> findFinishTasks(int offset, int count) {
        // Newest date first, then ascending Id within a date; offset and count select the page.
        return new Select().from(Task.class).where("is_finish = ?", true)
                .orderBy("date DESC, Id").limit(count).offset(offset).execute();
    }

    /**
     * 收藏的任务，后收藏的在前
     */
    public static List<Task> findCollectTasks(int offset, int count) {
        // collect_date values in yyyy-MM-dd HH:mm:ss sort by time as plain text, and ties go to
        // the higher Id.
        return new Select().from(Task.class).where("is_collect = ?", true)
                .orderBy("collect_date DESC, Id DESC").limit(count).offset(offset).execute();
    }

    /**
     * 最近一天计划的基础任务数
     */
    public static int findBasicCountByDate() {
        // Takes the row with the latest date among tasks that have a positive basic_count, and
        // returns 0 when there is none.
        Task task = new Select().from(Task.class).where("basic_count > ?", 0)
                .orderBy("date DESC").executeSingle();
        return task == null ? 0 : task.basic_count;
    }

    private static String now() {
        // Uses the same format as collect_date, which keeps the text ordering of collect_date
        // chronological.
        return Utils.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
    }
}
