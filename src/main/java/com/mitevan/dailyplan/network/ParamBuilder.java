/*
 * Builds request inputs for the matching Request methods. finalUrl attaches the common identity
 * query string to an endpoint, and each other method returns a new HashMap with the fixed form
 * keys one endpoint expects. Values are stored exactly as given, so a null argument becomes a null
 * map value, and no method checks its arguments. finalUrl and upyunAvatarPath read shared state
 * (app version, preferences, login data, device ID) at call time, so their output changes after
 * login or logout.
 */
package com.mitevan.dailyplan.network;

import com.mitevan.dailyplan.Globals;
import com.mitevan.lib_basic.OpenUDIDManager;
import com.mitevan.dailyplan.model.login.model.LoginModel;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder implements ApiConstants {

    /**
     * 为URL添加必要字段 对外提供的方法
     *
     * @param url 接口地址
     * @return 带有必要字段的URL地址
     */
    public static String finalUrl(String url) {

        // The fixed order is terminal type, app type, version, device uuid, guest_id, user_id,
        // user_token and timestamp. The result begins with a question mark, so url must carry no
        // query string of its own, and any extra parameters go after the result with an ampersand.
        // A null device ID becomes an empty value, and a null user id or token would be appended
        // as the text null by string concatenation. The millisecond timestamp makes repeated calls
        // produce different URLs.
        return new StringBuilder()
                .append(url)
                .append("?terminal_type=android_phone")
                .append("&app_type=dailyplan")
                .append("&app_version=" + Globals.appVersion)
                .append("&uuid=" + (OpenUDIDManager.getID() == null ? "" : OpenUDIDManager.getID()))
                .append("&guest_id=" + Globals.sharedPreferences.getString("guest_id", ""))
                .append("&user_id=" + LoginModel.getUserId())
                .append("&user_token=" + LoginModel.getUserToken())
                .append("&timestamp=" + System.currentTimeMillis())
                .toString();
    }

    /**
     * 登录参数
     *
     * @param loginType 登录类型
     * @param login_id  为登录账号
     * @param nick_name 昵称 可选值 默认为账号
     * @param password  注册时的密码 可选 只在注册时使用
     */
    public static Map<String, String> loginParams(String loginType, String login_id, String nick_name, String password) {

        // Keys follow the server names, so nick_name goes under nickname; the optional nickname
        // and password are still put, as null values when the caller passes null.
        Map<String, String> map = new HashMap<>();

        map.put("login_type", loginType);
        map.put("login_id", login_id);
        map.put("nickname", nick_name);
        map.put("password", password);

        return map;
    }

    /**
     * 第三方登录
     */
    public static Map<String, String> socialLoginParams(String login_type, String login_id, String nick_name, String password_param, String avatar, String weixin_openid) {

        // Uses the same four keys as loginParams, plus avatar and weixin_openid; password_param
        // fills the password key.
        Map<String, String> map = new HashMap<>();

        map.put("login_type", login_type);
        map.put("login_id", login_id);
        map.put("nickname", nick_name);
        map.put("password", password_param);
        map.put("avatar", avatar);
        map.put("weixin_openid", weixin_openid);

        return map;
    }

    /**
     * 获取验证码的参数
     *
     * @param actionParam register表示注册,reset表示忘记密码,为空报错
     */
    public static Map<String, String> phoneNumParams(String mobile_num, String actionParam) {

        Map<String, String> map = new HashMap<>();

        map.put("mobile_num", mobile_num);
        map.put("action", actionParam);

        return map;
    }

    /**
     * 验证验证码
     */
    public static Map<String, String> checkSmsCodeParams(String mobile_num, String verify_code) {

        Map<String, String> map = new HashMap<>();

        map.put("mobile_num", mobile_num);
        // The code the user typed is sent under mobile_token, not under a key named after
        // verify_code.
        map.put("mobile_token", verify_code);

        return map;
    }

    /**
     * 注册
     */
    public static Map<String, String> register(String account, String pswd) {

        // register and forgetPwd build identical maps, with the account under mobile_num and pswd
        // under password; only the endpoint they are posted to tells them apart.
        Map<String, String> map = new HashMap<>();

        map.put("mobile_num", account);
        map.put("password", pswd);

        return map;

    }

    /**
     * 忘记密码
     */
    public static Map<String, String> forgetPwd(String account, String pswd) {

        Map<String, String> map = new HashMap<>();

        map.put("mobile_num", account);
        map.put("password", pswd);

        return map;

    }

    /**
     * 完善信息
     *
     * @param infoType  passwd(设置密码), sex(设置性别),bind_phone(设置绑定手机号),grade(设置年级),course(设置行测模块)
     * @param infoValue 对应的值(性别填写1或0)
     */
    public static Map<String, String> changeUserInfo(String infoType, String infoValue) {

        // Each map holds a single info_type and info_value pair, so changing several fields takes
        // several maps and requests.
        Map<String, String> map = new HashMap<>();

        map.put("info_type", infoType);
        map.put("info_value", infoValue);

        return map;

    }

    /**
     * 授权绑定
     */
    public static Map<String, String> authHandle(String auth_type, String handle_type, String auth_id, String password, String weixin_openid) {

        // All five keys are put unconditionally; the weixin_openid key also appears in
        // socialLoginParams.
        Map<String, String> map = new HashMap<>();

        map.put("auth_type", auth_type);
        map.put("handle_type", handle_type);
        map.put("auth_id", auth_id);
        map.put("password", password);
        map.put("weixin_openid", weixin_openid);

        return map;
    }

    /**
     * 修改密码
     *
     * @param old_pswd 原密码 如果是重置密码则此字段为空
     * @param new_pswd 新密码
     */
    public static Map<String, String> changePwd(String old_pswd, String new_pswd) {

        Map<String, String> map = new HashMap<>();

        map.put("old_pswd", old_pswd);
        map.put("new_pswd", new_pswd);

        return map;
    }

    /**
     * 提交任务完成 参数里只贴data里的内容
     */
    public static Map<String, String> submitTaskFinish(String task_id, String data) {

        Map<String, String> map = new HashMap<>();

        // The map holds only strings, so the caller must serialize data to a string and pass
        // task_id as a string.
        map.put("task_id", task_id);
        map.put("data", data);

        return map;
    }

    /**
     * 设定考试
     */
    public static Map<String, String> setExam(String exam_id) {

        Map<String, String> map = new HashMap<>();

        map.put("exam_id", exam_id);

        return map;
    }

    /**
     * 收集任务
     */
    public static Map<String, String> collectTask(String task_id) {

        Map<String, String> map = new HashMap<>();

        map.put("task_id", task_id);

        return map;
    }

    /**
     * 反馈错题
     */
    public static Map<String, String> reportErrorQuestion(String qid) {

        // This overload sends the id under qid, while the three-argument overload uses
        // question_id, so pick the one whose keys the target endpoint reads.
        Map<String, String> map = new HashMap<>();

        map.put("qid", qid);

        return map;
    }

    /**
     * 反馈错题
     *
     * @param question_id 被反馈问题的ID
     * @param error_type  反馈问题类型
     * @param my_analysis 反馈信息
     */
    public static Map<String, String> reportErrorQuestion(String question_id, String error_type, String my_analysis) {

        Map<String, String> map = new HashMap<>();

        map.put("question_id", question_id);
        map.put("error_type", error_type);
        map.put("my_analysis", my_analysis);

        return map;
    }

    public static String upyunAvatarPath() {

        // The id comes from the preference user_id when logged in and from guest_id otherwise,
        // each defaulting to an empty string; for example, user 42 gives /dp/avatar/42.jpg. Unlike
        // finalUrl, this reads the user id from preferences instead of from LoginModel.
        String currentUserId = LoginModel.isLogin() ? Globals.sharedPreferences.getString("user_id", "") :
                Globals.sharedPreferences.getString("guest_id", "");

        return "/dp/avatar/" + currentUserId + ".jpg";
    }

    /**
     * 登录参数：带手机token字段
     *
     * @param login_type 登录类型
     * @param login_id   登录ID
     * @param mobile_token 手机验证码token
     * @return map
     */
    public static Map<String,String> openCourseLoginParams(String login_type, String login_id, String mobile_token) {

        Map<String,String> map = new HashMap<>();

        // Uses the same login_type and login_id keys as loginParams, but carries the SMS token
        // under mobile_token instead of a password.
        map.put("login_type", login_type);
        map.put("login_id",login_id);
        map.put("mobile_token", mobile_token);

        return map;
    }

    /**
     * 提交卷子
     *
     * @param paper_id 卷子ID
     * @param paper_type 卷子类型
     * @return map
     */

    public static Map<String, String> submitPaper(String paper_id, String paper_type,
                                                  String redo, String duration,
                                                  String questions, String status) {

        // All six values must be strings, so the caller converts numbers first (a duration of 90
        // is passed as "90"), and questions also arrives as one preformatted string.
        Map<String, String> map = new HashMap<>();
        map.put("paper_id", paper_id);
        map.put("paper_type", paper_type);
        map.put("redo", redo);
        map.put("duration", duration);
        map.put("questions", questions);
        map.put("status", status);

        return map;
    }

    /**
     * 获取公开课列表
     *
     * @param action action
     * @param course_id course_id
     * @return map
     */
    public static Map<String, String> getRateCourse(String action, String course_id) {

        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("course_id", course_id);

        return map;
    }

    /**
     * 阅读消息
     *
     * @param notification_id 消息ID
     * @return map
     */
    public static Map<String, String> readNotification(String notification_id) {

        Map<String, String> map = new HashMap<>();
        // Single-key map; the id stays a string, so the caller converts numeric ids.
        map.put("notification_id", notification_id);

        return map;
    }
}
