/*
 * The id and name of one guilei entry linked from a knowledge detail.
 */
package com.mitevan.dailyplan.model.netdata.knowledge;

public class KnowledgeGuileiModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
