/*
 * Endpoint address constants shared by ParamBuilder and Request, which implement this interface so
 * the names resolve without qualification. As interface fields they are implicitly public static
 * final, and the constants of the lib_basic ApiConstants are inherited as well. Request reads the
 * first group mostly through asyncRequest, with query parameters appended after the finalized URL.
 * The second group is sent through postRequest with a parameter map.
 */
package com.mitevan.dailyplan.network;

public interface ApiConstants extends com.mitevan.lib_basic.volley.ApiConstants {

    /**
     * 接口地址常量
     */
    String getLatestPlan = "https://api.service.example/dailyplan/get_latest_plan";
    String getTaskDetail = "https://api.service.example/dailyplan/get_task_detail";
    /**
     * One endpoint serves both question sets; Request appends type=xq or type=xh to choose between
     * them.
     */
    String getXqXhDetail = "https://api.service.example/dailyplan/get_task_questions";
    String getExamList = "https://api.service.example/dailyplan/get_exams";
    String getExtraTask = "https://api.service.example/dailyplan/get_extra_task";
    String getErrorQuestions = "https://api.service.example/dailyplan/error_question_list";
    String getHistoryPlan = "https://api.service.example/dailyplan/get_history_plan";
    String getCollectedTasks = "https://api.service.example/dailyplan/get_collected_tasks";
    /**
     * The names cross over here: getErrorQuestions backs the error-book list, while this constant
     * backs the lookup of questions by id list.
     */
    String getQuestions = "https://api.service.example/dailyplan/get_error_questions";
    String getPlanSummary = "https://api.service.example/dailyplan/get_plan_summary";
    String getNoteErrorQuestions = "https://api.service.example/dailyplan/note_error_questions";
    String getGuileiDetail = "https://api.service.example/dailyplan/get_guilei_detail";
    String getNotifications = "https://api.service.example/dailyplan/get_notifications";
    String getGlobalSettings = "https://api.service.example/dailyplan/get_global_settings";
    /**
     * Although it is listed with the fetch endpoints, Request posts to this one with an action and
     * course_id map.
     */
    String getRateCourse = "https://api.service.example/course/get_rate_course";
    String isUserExists = "https://api.service.example/common/is_user_exists";
    String guestRegister = "https://api.service.example/common/guest_register";


    // 带op操作的链接
    String submitTaskFinish = "https://api.service.example/dailyplan/finish_task";
    /**
     * The constants in this group that Request uses are posted with a map; userLogout sends an
     * empty map, and resetPasswordMail gets a map built inline.
     */
    String setExam = "https://api.service.example/dailyplan/set_exam";
    String collectTask = "https://api.service.example/dailyplan/collect_task";
    String deleteCollectedTask = "https://api.service.example/dailyplan/delete_collected_task";
    String reportErrorQuestion = "https://api.service.example/dailyplan/report_error_question";
    String userLogout = "https://api.service.example/common/user_logout";
    String forgetPwd = "https://api.service.example/common/reset_password";
    String login = "https://api.service.example/common/login";
    String socialLogin = "https://api.service.example/common/social_login";
    String getSmsCode = "https://api.service.example/common/get_sms_code";
    String checkSmsCode = "https://api.service.example/common/check_sms_code";
    String register = "https://api.service.example/common/register";
    String authHandle = "https://api.service.example/common/auth_handle";
    String resetPasswordMail = "https://api.service.example/common/reset_password_mail";
    String submitPaper = "https://api.service.example/dailyplan/submit_paper";
    String readNotification = "https://api.service.example/dailyplan/read_notification";
}
