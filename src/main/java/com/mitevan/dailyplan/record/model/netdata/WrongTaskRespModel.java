/*
 * Pairs a response code with the per-day WrongQuestionsModel entries. getQuestions returns the
 * stored list, not a copy.
 */
package com.mitevan.dailyplan.record.model.netdata;

import java.util.List;

/**
 * 错题列表响应数据 model
 */
public class WrongTaskRespModel {

    private int response_code;
    private List<WrongQuestionsModel> questions;

    public int getResponse_code() {
        return response_code;
    }

    public List<WrongQuestionsModel> getQuestions() {
        return questions;
    }
}
