/*
 * Reply to login or registration, with the user, their target exam and an is_new flag that marks a
 * newly created account.
 */
package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 登录、注册返回
 */
public class LoginResponseModel extends CommonResponseModel {

    private UserInfoModel user;
    private UserExamInfoModel exam;
    private boolean is_new;

    public UserInfoModel getUser() {
        return user;
    }

    public UserExamInfoModel getExam() {
        return exam;
    }

    public boolean isIs_new() {
        return is_new;
    }
}
