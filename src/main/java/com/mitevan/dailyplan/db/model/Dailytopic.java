/*
 * Holds one record persisted through ActiveAndroid, where each annotated public field becomes a
 * column and saving or loading comes from the inherited Model methods.
 */
package com.mitevan.dailyplan.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class Dailytopic extends Model {

    @Column(name = "timestamp")
    public int timestamp;

    @Column(name = "dailytopic_id")
    public int dailytopic_id;

    @Column(name = "task_id")
    public int task_id;

    @Column(name = "note_id")
    public int note_id;

    @Column(name = "guilei_id")
    public int guilei_id;

    @Column(name = "title")
    public String title;

    @Column(name = "content")
    public String content;
}
