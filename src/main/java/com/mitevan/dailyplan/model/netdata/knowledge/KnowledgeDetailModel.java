/*
 * A knowledge point reply: name, description, type, note id and a date string, three float
 * measures, and the linked guilei entries as KnowledgeGuileiModel id and name pairs. Every field
 * can only be read, through getters.
 */
package com.mitevan.dailyplan.model.netdata.knowledge;

import java.util.ArrayList;

public class KnowledgeDetailModel {

    private int response_code;
    private String name;
    private String description;
    private float rate;
    /**
     * The average accuracy and the user's own accuracy are kept side by side as floats; if a value
     * is never set, it reads as 0, the default for a primitive field.
     */
    private float average_accuracy;
    private float accuracy;
    private String type;
    private int note_id;
    private String date;
    private ArrayList<KnowledgeGuileiModel> guilei;

    public int getResponse_code() {
        return response_code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public float getRate() {
        return rate;
    }

    public float getAverage_accuracy() {
        return average_accuracy;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getType() {
        return type;
    }

    public int getNote_id() {
        return note_id;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<KnowledgeGuileiModel> getGuilei() {
        return guilei;
    }
}
