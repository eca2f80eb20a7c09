/*
 * ActiveAndroid model that stores two string columns, user and exam, as one table row.
 */
package com.mitevan.dailyplan.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class User extends Model {

    @Column(name= "user")
    public String user;

    @Column(name= "exam")
    public String exam;

}
