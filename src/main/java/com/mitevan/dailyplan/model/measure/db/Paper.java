/*
 * ActiveAndroid row, keyed by paper_id through PaperDAO, that stores a last position and a user
 * answer string for each paper.
 */
package com.mitevan.dailyplan.model.measure.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class Paper extends Model{

    @Column(name = "paper_id")
    public int paper_id;

    @Column(name = "last_position")
    public int last_position;

    @Column(name = "user_answer")
    public String user_answer;
}
