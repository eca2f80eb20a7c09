/*
 * Base of the account responses, holding the numeric response_code that callers compare with 1 to
 * detect success.
 */
package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 带返回码的接口返回（账号接口的返回以它为父类）
 */
public class CommonResponseModel {

    private int response_code;

    public int getResponse_code() {
        return response_code;
    }
}
