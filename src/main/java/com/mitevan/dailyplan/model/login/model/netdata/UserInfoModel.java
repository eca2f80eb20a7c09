/*
 * Profile of a logged-in user. Any string field missing from the data stays null, and sno is a
 * long that defaults to 0.
 */
package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 登录用户的信息
 */
public class UserInfoModel {

    private String user_id;
    private String user_token;
    private String nickname;
    private String mobile_num;
    private String mail;
    private String weibo;
    private String weixin;
    private String avatar;
    private long sno;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public String getMail() {
        return mail;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getSno() {
        return sno;
    }
}
