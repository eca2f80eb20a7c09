package com.mitevan.dailyplan.record.model;

import com.mitevan.lib_basic.volley.ApiConstants;

/**
 * 学习记录 - 数据源 - 网络 - 网络地址
 */

public interface RecordApi extends ApiConstants {

    // 历史计划
    String getHistoryPlan = "https://api.example/dailyplan/get_history_plan";

    // 计划概要
    String getPlanSummary = "https://api.example/dailyplan/get_plan_summary";

    // 收藏的任务
    String getCollectedTasks = "https://api.example/dailyplan/get_collected_tasks";

    // 错题题目 id 列表
    String getErrorQuestions = "https://api.example/dailyplan/error_question_list";

    // 错题
    String getQuestions = "https://api.example/dailyplan/get_error_questions";
}
