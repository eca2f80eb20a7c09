/*
 * ActiveAndroid row model holding a single summary text column.
 */
package com.mitevan.dailyplan.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class Diagram extends Model {

    @Column(name = "summary")
    public String summary;

    public Diagram() {
    }

}
