package com.mitevan.dailyplan.model.db;

import com.a.a.a_2;
import com.a.f_2;

// 用于保存用户信息
public class User extends f_2 {

    /**
     * exam and user are both kept as plain strings.
     */
    @a_2(a = "exam")
    public String exam;
    @a_2(a = "user")
    public String user;

    public User() {
    }

}
