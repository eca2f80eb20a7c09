package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 只带返回码的接口返回
 */
public class CommonResponseModel {

    private int response_code;

    public int getResponse_code() {
        return response_code;
    }
}
