package com.mitevan.lib_login.model.business;

import com.mitevan.dailyplan.Globals;

/**
 * 当前账号：与 dailyplan 的登录读写同样的 user_id、user_token、is_login
 */
public class LoginModel {

    public static boolean isLogin() {
        return Globals.sharedPreferences.getBoolean("is_login", false);
    }

    public static String getUserId() {
        return Globals.sharedPreferences.getString("user_id", "");
    }

    public static String getUserToken() {
        return Globals.sharedPreferences.getString("user_token", "");
    }
}
