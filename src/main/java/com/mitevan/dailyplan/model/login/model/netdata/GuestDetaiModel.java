package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 访客注册返回
 */
public class GuestDetaiModel {

    private int response_code;
    private GuestInfoModel guest_info;
    private UserExamInfoModel exam;

    public int getResponse_code() {
        return response_code;
    }

    public GuestInfoModel getGuest_info() {
        return guest_info;
    }

    public UserExamInfoModel getExam() {
        return exam;
    }
}
