/*
 * Reply saying whether an account exists. user_exists is false when the flag is not set.
 */
package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 用户是否存在接口返回
 */
public class IsUserExistsResp extends CommonResponseModel {

    private boolean user_exists;

    public boolean isUser_exists() {
        return user_exists;
    }
}
