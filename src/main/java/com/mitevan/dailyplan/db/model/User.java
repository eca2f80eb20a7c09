package com.mitevan.dailyplan.db.model;

import com.a.a.a_2;
import com.a.f_2;

/**
 * Both fields are public strings, annotated with names matching their own.
 */
public class User extends f_2 {

    @a_2(a= "user")
    public String user;

    @a_2(a= "exam")
    public String exam;

}
