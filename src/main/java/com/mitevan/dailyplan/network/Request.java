/*
 * Thin wrapper over the lib_basic Request. Every method builds its URL with getFinalUrl, appends
 * any endpoint parameters as name=value text joined by ampersands, and hands the URL to the
 * inherited asyncRequest, or to postRequest together with a form map, often one from ParamBuilder.
 * Each call passes its own tag string, and every method except getQa and getAboutUs passes
 * "object" as the last argument; those two pass "array". No two methods share a tag, so a new
 * endpoint needs a new tag.
 */
package com.mitevan.dailyplan.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import java.util.HashMap;
import java.util.Map;

public class Request extends com.mitevan.lib_basic.volley.Request implements ApiConstants {

    public Request(Context context) {
        super(context);
    }

    /**
     * Hands a RequestCallback to the base class; the one-argument constructor passes none.
     */
    public Request(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    /**
     * 根据传入的地址 返回最终使用的URL
     */
    public static String getFinalUrl(String url) {

        // Delegates to LoginParamBuilder.finalUrl rather than to ParamBuilder.finalUrl in this
        // package; callers then append ampersand pairs, so they rely on the result already
        // carrying a query string.
        return LoginParamBuilder.finalUrl(url);
    }

    /**
     * 获取最新数据的请求
     */
    public void getLatestPlan() {

        this.asyncRequest(getFinalUrl(getLatestPlan), "latest_plan", "object");

    }

    /**
     * 获取任务详情的请求
     */
    public void getTaskDetail(String task_id) {

        // The id is appended unchanged, e.g. task_id "15" adds &task_id=15 after the common
        // parameters.
        String url_request = getFinalUrl(getTaskDetail) + "&task_id=" + task_id;
        this.asyncRequest(url_request, "task_detail", "object");
    }

    /**
     * 获取归类的详情的请求
     */
    public void getGuileiDetail(String note_id, String guilei_id) {

        // Both ids are appended in order, e.g. note 3 and guilei 8 give &note_id=3&guilei_id=8.
        String url_request = getFinalUrl(getGuileiDetail) + "&note_id=" + note_id + "&guilei_id=" + guilei_id;
        this.asyncRequest(url_request, "guilei_detail", "object");
    }

    /**
     * 获取学前题目
     */
    public void getXueqianDetail(String task_id) {

        // Shares its endpoint with getXuehouDetail; only type=xq and the tag differ.
        String url_request = getFinalUrl(getXqXhDetail) + "&type=xq&task_id=" + task_id;
        this.asyncRequest(url_request, "xueqian_detail", "object");
    }

    /**
     * 获取学后题目
     */
    public void getXuehouDetail(String task_id) {

        // Same endpoint as getXueqianDetail, with type=xh.
        String url_request = getFinalUrl(getXqXhDetail) + "&type=xh&task_id=" + task_id;
        this.asyncRequest(url_request, "xuehou_detail", "object");
    }

    /**
     * 获取我的考试列表
     */
    public void getExamList() {

        this.asyncRequest(getFinalUrl(getExamList), "exam_list", "object");
    }

    /**
     * 获取追加任务的请求
     */
    public void getExtraTask() {

        this.asyncRequest(getFinalUrl(getExtraTask), "extra_task", "object");
    }

    /**
     * 获取历史记录的请求
     */
    public void getHistoryPlan(int offset, int count) {

        // Paging values are appended as numbers, e.g. offset 20 and count 10 append
        // &offset=20&count=10.
        String url_request = getFinalUrl(getHistoryPlan) + "&offset=" + offset + "&count=" + count;
        this.asyncRequest(url_request, "history_plan", "object");
    }

    /**
     * 获取收藏夹的请求
     *
     * @param orderby 排列顺序 time:按照收藏时间 score：按照正确率
     */
    public void getCollectedTasks(String orderby, int offset, int count) {

        // orderby is sent under the key order, with the values time or score.
        String url_request = getFinalUrl(getCollectedTasks) + "&order=" + orderby + "&offset=" + offset + "&count=" + count;
        this.asyncRequest(url_request, "collected_tasks", "object");
    }

    /**
     * 获取错题本的请求
     *
     * @param orderby 排列顺序 time:按照收藏时间 score 按照正确率
     */
    public void getErrorQuestions(String orderby, int offset, int count) {

        String url_request = getFinalUrl(getErrorQuestions) + "&order=" + orderby + "&offset=" + offset + "&count=" + count;
        this.asyncRequest(url_request, "error_questions", "object");
    }

    /**
     * 获取习题的请求 习题状态展示页 请求试题信息
     *
     * @param ids 题目id集合,逗号分隔
     */
    public void getQuestions(String ids) {

        // The id list passes through as one string, e.g. "3,7,9" appends &ids=3,7,9.
        String url_request = getFinalUrl(getQuestions) + "&ids=" + ids;
        this.asyncRequest(url_request, "questions", "object");
    }

    /**
     * 获取我的计划小结的请求
     */
    public void getPlanSummary() {

        String url_request = getFinalUrl(getPlanSummary);
        this.asyncRequest(url_request, "plan_summary", "object");
    }

    /**
     * 获取相关知识点题目的请求 note的id
     */
    public void getNoteErrorQuestions(int noteId) {

        // noteId is an int here, while getGuileiDetail takes note_id as a String.
        String url_request = getFinalUrl(getNoteErrorQuestions) + "&note_id=" + noteId;
        this.asyncRequest(url_request, "note_error_questions", "object");
    }

    /**
     * 获取questionAndAnswer的请求，返回数组
     * QA接口
     */

    public void getQa() {

        // A fixed address that does not go through getFinalUrl, so none of the common query
        // parameters are added, and "array" replaces "object".
        String url_request = "http://daily.service.example/cats/dp_qa.json";
        this.asyncRequest(url_request, "qa", "array");
    }

    /**
     * 获取aboutUs接口，返回数组
     */
    public void getAboutUs() {

        // Same fixed-address pattern as getQa, also with "array".
        String url_request = "http://daily.service.example/cats/dp_announce.json";
        this.asyncRequest(url_request, "about_us", "array");
    }

    /**
     * 获取全局设置
     */
    public void getGlobalSettings() {

        String url_request = getFinalUrl(getGlobalSettings);
        this.asyncRequest(url_request, "global_settings", "object");
    }

    /**
     * 提交任务完成 参数里只贴data里的内容
     */
    public void submitTaskFinish(Map<String, String> map) {

        String url = getFinalUrl(submitTaskFinish);
        // The map is posted as given; ParamBuilder.submitTaskFinish builds one with task_id and
        // data.
        this.postRequest(url, map, "submit_task_finish", "object");
    }

    /**
     * 收集任务
     */
    public void collectTask(Map<String, String> map) {

        String url = getFinalUrl(collectTask);
        this.postRequest(url, map, "collect_task", "object");
    }


    /**
     * 删除收集的任务（收集夹）
     */
    public void deleteCollectedTask(Map<String, String> map) {

        // Same posting pattern as collectTask, against the delete endpoint and with its own tag.
        String url = getFinalUrl(deleteCollectedTask);
        this.postRequest(url, map, "delete_collected_task", "object");
    }

    /**
     * 错题本反馈
     */
    public void reportErrorQuestion(Map<String, String> map) {

        String url = getFinalUrl(reportErrorQuestion);
        // ParamBuilder has two reportErrorQuestion overloads with different id keys; this method
        // posts whichever map it receives.
        this.postRequest(url, map, "report_error_question", "object");
    }

    /**
     * 提交卷子结果
     */
    public void submitPaper(Map<String, String> map) {

        String url = getFinalUrl(submitPaper);
        this.postRequest(url, map, "submit_paper", "object");
    }

    /**
     * 获取公开课列表
     */
    public void getRateCourse(Map<String, String> map) {

        String url = getFinalUrl(getRateCourse);
        // Despite the get prefix, this posts a map, such as the action and course_id pair from
        // ParamBuilder.getRateCourse.
        this.postRequest(url, map, "get_rate_course", "object");
    }

    /**
     * 阅读消息
     */
    public void readNotification(Map<String, String> map) {
        String url = getFinalUrl(readNotification);
        this.postRequest(url, map, "read_notification", "object");
    }

    /**
     * 获取消息列表
     */
    public void getNotifications(int offset, int count) {
        // Same offset and count paging as getHistoryPlan.
        String url_request = getFinalUrl(getNotifications) + "&offset=" + offset + "&count=" + count;
        this.asyncRequest(url_request, "notifications", "object");
    }

    /**
     * 登录
     */
    public void login(Map<String, String> map) {
        String url = getFinalUrl(login);
        // Posts a prebuilt login map, such as the ones ParamBuilder.loginParams or
        // openCourseLoginParams produce.
        this.postRequest(url, map, "login", "object");
    }

    /**
     * 第三方登录
     */
    public void socialLogin(Map<String, String> map) {
        String url = getFinalUrl(socialLogin);
        this.postRequest(url, map, "social_login", "object");
    }

    /**
     * 访客注册
     */
    public void guestRegister() {
        // Sends nothing beyond the common parameters, through asyncRequest rather than
        // postRequest.
        this.asyncRequest(getFinalUrl(guestRegister), "guest_register", "object");
    }

    /**
     * 用户是否存在
     */
    public void isUserExists(String login_id) {
        // login_id goes into the query string, not into a posted map.
        String url_request = getFinalUrl(isUserExists) + "&login_id=" + login_id;
        this.asyncRequest(url_request, "is_user_exists", "object");
    }

    /**
     * 获取短信验证码
     */
    public void getSmsCode(Map<String, String> map) {
        String url = getFinalUrl(getSmsCode);
        this.postRequest(url, map, "get_sms_code", "object");
    }

    /**
     * 验证短信验证码
     */
    public void checkSmsCode(Map<String, String> map) {
        String url = getFinalUrl(checkSmsCode);
        this.postRequest(url, map, "check_sms_code", "object");
    }

    /**
     * 通过邮件找回密码
     */
    public void resetPassword(String mail) {
        // The only method here that builds its own map, with the address under the key mail.
        Map<String, String> map = new HashMap<>();
        map.put("mail", mail);
        this.postRequest(getFinalUrl(resetPasswordMail), map, "reset_password", "object");
    }

    /**
     * 设定考试
     */
    public void setExam(Map<String, String> map) {
        String url = getFinalUrl(setExam);
        this.postRequest(url, map, "set_exam", "object");
    }

    /**
     * 退出登录
     */
    public void userLogout() {
        String url = getFinalUrl(userLogout);
        // Posts an empty HashMap rather than null, so postRequest always receives a map object.
        this.postRequest(url, new HashMap<String, String>(), "user_logout", "object");
    }
}
