/*
 * Persists a record through ActiveAndroid with no @Table annotation, so the library's default for
 * the class decides the table name.
 */
package com.mitevan.dailyplan.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class Zhenti extends Model {

    @Column(name = "timestamp")
    public int timestamp;

    @Column(name = "date")
    public String date;

    @Column(name = "zhenti_id")
    public int zhenti_id;

    @Column(name = "zhenti_type")
    public String zhenti_type;

    @Column(name = "ordernum")
    public int ordernum;

    @Column(name = "cat_id")
    public int cat_id;

    @Column(name = "topic")
    public String topic;

    @Column(name = "user_answer")
    public String user_answer;

    /**
     * task_id and note_id are plain int columns that refer to other records by value only, with no
     * declared relation.
     */
    @Column(name = "task_id")
    public int task_id;

    @Column(name = "note_id")
    public int note_id;

    @Column(name = "is_wrong")
    public boolean is_wrong;
}
