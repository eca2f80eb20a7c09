/*
 * Builds the URLs for the learning-record endpoints and starts asynchronous requests through the
 * inherited Request code. Each method runs its RecordApi address through ParamBuilder.finalUrl,
 * appends its own query parameters, and calls asyncRequest with a distinct tag and the type
 * "object".
 */
package com.mitevan.dailyplan.record.model;

import android.content.Context;

import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;

/**
 * 学习记录 - 数据源 - 网络请求
 */

public class RecordRequest extends Request implements RecordApi {

    public RecordRequest(Context context) {
        super(context);
    }

    /**
     * This form passes a RequestCallback to the base class; the one-argument form does not pass
     * one.
     */
    public RecordRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    /**
     * 历史计划
     */
    public void getHistoryPlan(int offset, int count) {
        String url = ParamBuilder.finalUrl(getHistoryPlan);
        // Parameters are joined with "&", so the result of finalUrl must already carry a query
        // string; offset 20 and count 10 append "&offset=20&count=10".
        url += ("&offset=" + offset + "&count=" + count);
        asyncRequest(url, "history_plan", "object");
    }

    /**
     * 计划概要 - 总概览
     */
    public void getPlanSummary() {
        String url = ParamBuilder.finalUrl(getPlanSummary);
        asyncRequest(url, "plan_summary", "object");
    }

    /**
     * 计划概要 - 收藏
     */
    public void getCollectedTasks(String order, int offset, int count) {
        String url = ParamBuilder.finalUrl(getCollectedTasks);
        url += ("&order=" + order + "&offset=" + offset + "&count=" + count);
        asyncRequest(url, "collected_tasks", "object");
    }

    /**
     * 计划概要 - 错题题目 id 列表
     */
    public void getErrorQuestions(String order, int offset, int count) {
        String url = ParamBuilder.finalUrl(getErrorQuestions);
        url += ("&order=" + order + "&offset=" + offset + "&count=" + count);
        asyncRequest(url, "error_questions", "object");
    }

    /**
     * 计划概要 - 错题题目概要
     */
    public void getQuestions(String ids) {
        String url = ParamBuilder.finalUrl(getQuestions);
        url += "&ids=" + ids;
        asyncRequest(url, "questions", "object");
    }
}
