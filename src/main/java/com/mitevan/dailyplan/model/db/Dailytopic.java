package com.mitevan.dailyplan.model.db;

import com.a.a.a_2;
import com.a.f_2;

public class Dailytopic extends f_2 {

    /**
     * One stored daily topic, tied to a note and a task through note_id and task_id.
     */
    @a_2(a = "dailytopic_id")
    public int dailytopic_id;
    @a_2(a = "note_id")
    public int note_id;
    @a_2(a = "title")
    public String title;
    @a_2(a = "content")
    public String content;
    @a_2(a = "guilei_id")
    public int guilei_id;
    @a_2(a = "task_id")
    public int task_id;
    @a_2(a = "timestamp")
    public int timestamp;

    public Dailytopic() {
    }

}
