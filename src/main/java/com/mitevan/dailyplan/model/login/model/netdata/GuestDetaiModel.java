/*
 * Guest sign-up reply, carrying the guest credentials and the guest's target exam on top of the
 * response code.
 */
package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 访客注册返回
 */
public class GuestDetaiModel extends CommonResponseModel {

    private GuestInfoModel guest_info;
    private UserExamInfoModel exam;

    public GuestInfoModel getGuest_info() {
        return guest_info;
    }

    public UserExamInfoModel getExam() {
        return exam;
    }
}
