/*
 * ActiveAndroid row model for a daily topic; each public field maps to the column named in its
 * annotation, and the empty constructor lets the library create instances when loading rows.
 */
package com.mitevan.dailyplan.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class Dailytopic extends Model {

    @Column(name = "dailytopic_id")
    public int dailytopic_id;
    @Column(name = "note_id")
    public int note_id;
    @Column(name = "title")
    public String title;
    @Column(name = "content")
    public String content;
    @Column(name = "guilei_id")
    public int guilei_id;
    @Column(name = "task_id")
    public int task_id;
    @Column(name = "timestamp")
    public int timestamp;

    public Dailytopic() {
    }

}
