/*
 * ActiveAndroid row model with id fields, topic and answer text, an ordernum and an is_wrong flag,
 * each mapped to its annotated column; the no-argument constructor lets the library build
 * instances when reading rows.
 */
package com.mitevan.dailyplan.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

// 数据库模型
public class Zhenti extends Model {

    @Column(name = "note_id")
    public int note_id;
    @Column(name = "task_id")
    public int task_id;
    @Column(name = "zhenti_id")
    public int zhenti_id;
    @Column(name = "date")
    public String date;
    @Column(name = "zhenti_type")
    public String zhenti_type;
    @Column(name = "cat_id")
    public int cat_id;
    @Column(name = "user_answer")
    public String user_answer;
    @Column(name = "topic")
    public String topic;
    @Column(name = "ordernum")
    public int ordernum;
    @Column(name = "is_wrong")
    public boolean is_wrong;
    @Column(name = "timestamp")
    public int timestamp;

    public Zhenti() {
    }
}
