/*
 * Persists a single text summary column through the inherited ActiveAndroid Model.
 */
package com.mitevan.dailyplan.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

/**
 * 图表实体类
 */
public class Diagram extends Model {

    @Column(name = "summary")
    public String summary;
}
