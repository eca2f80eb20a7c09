/*
 * Holds the global settings reply: a response code, the share links for a question and for the
 * app, and the iOS and Android download addresses. All of them can only be read, through getters.
 */
package com.mitevan.dailyplan.model.netdata;

public class GlobalSettingsResp {

    private int response_code;
    private String question_share_url;
    private String app_share_url;
    private String app_ios_url;
    private String app_android_url;

    public int getResponse_code() {
        return response_code;
    }

    public String getQuestion_share_url() {
        return question_share_url;
    }

    public String getApp_share_url() {
        return app_share_url;
    }

    public String getApp_ios_url() {
        return app_ios_url;
    }

    public String getApp_android_url() {
        return app_android_url;
    }
}
