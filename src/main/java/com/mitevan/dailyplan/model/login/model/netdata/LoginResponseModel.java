package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 登录、注册返回
 */
public class LoginResponseModel {

    private int response_code;
    private UserInfoModel user;
    private UserExamInfoModel exam;
    private boolean is_new;

    public int getResponse_code() {
        return response_code;
    }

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
