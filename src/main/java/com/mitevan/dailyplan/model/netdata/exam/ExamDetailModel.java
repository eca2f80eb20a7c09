/*
 * Carries a reply's response code and the user's exams as UserExamInfoModel entries. getExams
 * hands back the stored list itself, not a copy.
 */
package com.mitevan.dailyplan.model.netdata.exam;

import com.mitevan.dailyplan.model.login.model.netdata.UserExamInfoModel;

import java.util.List;

public class ExamDetailModel {

    private int response_code;
    private List<UserExamInfoModel> exams;

    public int getResponse_code() {
        return response_code;
    }

    public List<UserExamInfoModel> getExams() {
        return exams;
    }
}
