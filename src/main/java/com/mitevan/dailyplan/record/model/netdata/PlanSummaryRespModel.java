/*
 * Pairs a response code with the nested PlanSummaryModel. Until setSummary is called, summary is
 * null, so readers check it before use.
 */
package com.mitevan.dailyplan.record.model.netdata;

/**
 * 计划概览响应数据 model
 */

public class PlanSummaryRespModel {
    int response_code;
    PlanSummaryModel summary;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public PlanSummaryModel getSummary() {
        return summary;
    }

    public void setSummary(PlanSummaryModel summary) {
        this.summary = summary;
    }
}
