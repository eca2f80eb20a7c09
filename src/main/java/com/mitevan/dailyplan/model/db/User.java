/*
 * ActiveAndroid row model storing two text columns, exam and user.
 */
package com.mitevan.dailyplan.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

// 用于保存用户信息
public class User extends Model {

    @Column(name = "exam")
    public String exam;
    @Column(name = "user")
    public String user;

    public User() {
    }

}
