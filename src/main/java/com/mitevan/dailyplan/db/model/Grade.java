/*
 * Persists an app version string, two long timestamps and an int flag through ActiveAndroid.
 */
package com.mitevan.dailyplan.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class Grade extends Model {

    @Column(name = "app_version")
    public String app_version;

    @Column(name = "grade_timestamp")
    public long grade_timestamp;

    @Column(name = "timestamp")
    public long timestamp;

    @Column(name = "is_grade")
    public int is_grade;
}
