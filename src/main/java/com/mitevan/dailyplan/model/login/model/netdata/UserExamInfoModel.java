/*
 * Target exam of a user: id, name, code and a date kept as a string.
 */
package com.mitevan.dailyplan.model.login.model.netdata;

/**
 * 用户的目标考试
 */
public class UserExamInfoModel {

    private int exam_id;
    private String name;
    private String code;
    private String date;

    public int getExam_id() {
        return exam_id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }
}
