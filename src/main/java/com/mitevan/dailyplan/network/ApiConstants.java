package com.mitevan.dailyplan.network;

public interface ApiConstants extends com.mitevan.lib_basic.volley.ApiConstants {

    /**
     * 接口地址常量
     */
    String getLatestPlan = "http://api.service.example/dailyplan/get_latest_plan";
    String getTaskDetail = "http://api.service.example/dailyplan/get_task_detail";
    String getXqXhDetail = "http://api.service.example/dailyplan/get_task_questions";
    String getExamList = "http://api.service.example/dailyplan/get_exams";
    String getExtraTask = "http://api.service.example/dailyplan/get_extra_task";
    String getErrorQuestions = "http://api.service.example/dailyplan/error_question_list";
    String getHistoryPlan = "http://api.service.example/dailyplan/get_history_plan";
    String getCollectedTasks = "http://api.service.example/dailyplan/get_collected_tasks";
    String getQuestions = "http://api.service.example/dailyplan/get_error_questions";
    String getPlanSummary = "http://api.service.example/dailyplan/get_plan_summary";
    String getNoteErrorQuestions = "http://api.service.example/dailyplan/note_error_questions";
    String getGuileiDetail = "http://api.service.example/dailyplan/get_guilei_detail";
    String getNotifications = "http://api.service.example/dailyplan/get_notifications";
    String getGlobalSettings = "http://api.service.example/dailyplan/get_global_settings";
    String getRateCourse = "http://api.service.example/course/get_rate_course";
    String isUserExists = "http://api.service.example/common/is_user_exists";
    String guestRegister = "http://api.service.example/common/guest_register";


    // 带op操作的链接
    String submitTaskFinish = "http://api.service.example/dailyplan/finish_task";
    String setExam = "http://api.service.example/dailyplan/set_exam";
    String collectTask = "http://api.service.example/dailyplan/collect_task";
    String deleteCollectedTask = "http://api.service.example/dailyplan/delete_collected_task";
    String reportErrorQuestion = "http://api.service.example/dailyplan/report_error_question";
    String userLogout = "http://api.service.example/common/user_logout";
    String forgetPwd = "http://api.service.example/common/reset_password";
    String login = "http://api.service.example/common/login";
    String socialLogin = "http://api.service.example/common/social_login";
    String getSmsCode = "http://api.service.example/common/get_sms_code";
    String checkSmsCode = "http://api.service.example/common/check_sms_code";
    String register = "http://api.service.example/common/register";
    String authHandle = "http://api.service.example/common/auth_handle";
    String resetPasswordMail = "http://api.service.example/common/reset_password_mail";
    String submitPaper = "http://api.service.example/dailyplan/submit_paper";
    String readNotification = "http://api.service.example/dailyplan/read_notification";
}
