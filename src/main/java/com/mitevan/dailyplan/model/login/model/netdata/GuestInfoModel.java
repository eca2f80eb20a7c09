/*
 * Identity of a guest account: a numeric id and its token.
 */
package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 访客信息
 */
public class GuestInfoModel {

    private long guest_id;
    private String token;

    public long getGuest_id() {
        return guest_id;
    }

    public String getToken() {
        return token;
    }
}
