/*
 * Mutable per-question answer record with a getter and setter for each field, serializable so that
 * MeasureEntity can hold a list of it.
 */
package com.mitevan.dailyplan.model.measure.netdata;

import java.io.Serializable;

/**
 * Fields are package-private with no initializers, so a new instance starts with id, duration,
 * note_id and category at 0, both flags false and answer null.
 */
public class AnswerM implements Serializable {

    int id;
    boolean is_wrong;
    String answer;
    int duration;
    boolean is_collected;
    int note_id;
    int category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The boolean getters reuse the field names is_wrong() and is_collected(), while the setters
     * use setIs_ prefixes.
     */
    public boolean is_wrong() {
        return is_wrong;
    }

    public void setIs_wrong(boolean is_wrong) {
        this.is_wrong = is_wrong;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean is_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public int getNote_id() {
        return note_id;
    }

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
