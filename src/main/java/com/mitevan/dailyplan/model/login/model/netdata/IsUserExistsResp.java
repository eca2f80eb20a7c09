package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 用户是否存在接口返回
 */
public class IsUserExistsResp {

    private int response_code;
    private boolean user_exists;

    public int getResponse_code() {
        return response_code;
    }

    public boolean isUser_exists() {
        return user_exists;
    }
}
