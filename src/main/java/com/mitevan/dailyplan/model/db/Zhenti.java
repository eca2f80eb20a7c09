package com.mitevan.dailyplan.model.db;

import com.a.a.a_2;
import com.a.f_2;

// 数据库模型
public class Zhenti extends f_2 {

    /**
     * Each row ties a question to a note and a task. user_answer holds the stored answer, and
     * is_wrong flags it.
     */
    @a_2(a = "note_id")
    public int note_id;
    @a_2(a = "task_id")
    public int task_id;
    @a_2(a = "zhenti_id")
    public int zhenti_id;
    @a_2(a = "date")
    public String date;
    @a_2(a = "zhenti_type")
    public String zhenti_type;
    @a_2(a = "cat_id")
    public int cat_id;
    @a_2(a = "user_answer")
    public String user_answer;
    @a_2(a = "topic")
    public String topic;
    @a_2(a = "ordernum")
    public int ordernum;
    @a_2(a = "is_wrong")
    public boolean is_wrong;
    @a_2(a = "timestamp")
    public int timestamp;

    public Zhenti() {
    }
}
