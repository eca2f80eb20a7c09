/*
 * Manages sign-in state: it turns server login, guest and user-exists responses into one stored
 * User row in a per-account ActiveAndroid database, plus session flags in
 * Globals.sharedPreferences, and reads that state back for the rest of the app. A response comes
 * in through dealResp, which parses it with Gson and dispatches on the request name. A successful
 * login goes to saveToLocal, which first calls setDatabase so that UserDAO works on that account's
 * file, and then writes ids, token and is_login. Most getters read the single row through
 * UserDAO.findById and parse its user or exam JSON column, so they depend on setDatabase having
 * run for the current account. Failures lead to dialogs that route to registration, SMS-code or
 * password-reset screens. The two instance listeners run third-party OAuth before they send
 * socialLogin.
 */
package com.mitevan.dailyplan.model.login.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.ActivitySkipConstants;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.activity.WebViewActivity;
import com.mitevan.dailyplan.db.dao.UserDAO;
import com.mitevan.dailyplan.db.model.User;
import com.mitevan.lib_login.activity.BindingMobileActivity;
import com.mitevan.lib_login.activity.BindingSmsCodeActivity;
import com.mitevan.dailyplan.model.login.activity.LoginActivity;
import com.mitevan.dailyplan.model.login.activity.MobileRegisterActivity;
import com.mitevan.lib_login.activity.RegisterSmsCodeActivity;
import com.mitevan.dailyplan.model.login.activity.EmailResetPwdActivity;
import com.mitevan.lib_login.activity.MobileResetPwdActivity;
import com.mitevan.dailyplan.model.login.activity.UserInfoActivity;
import com.mitevan.dailyplan.model.login.model.netdata.GuestDetaiModel;
import com.mitevan.dailyplan.model.login.model.netdata.GuestInfoModel;
import com.mitevan.dailyplan.model.login.model.netdata.IsUserExistsResp;
import com.mitevan.dailyplan.model.login.model.netdata.LoginResponseModel;
import com.mitevan.dailyplan.model.login.model.netdata.UserExamInfoModel;
import com.mitevan.dailyplan.model.login.model.netdata.UserInfoModel;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.utils.DownloadAsyncTask;
import com.mitevan.dailyplan.utils.FileMange;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.ToastManager;
import com.mitevan.dailyplan.utils.UmengManager;
import com.mitevan.dailyplan.utils.gson.GsonManager;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Nearly all members are static helpers. The only instance state is the owning LoginActivity,
 * which the two social-login click listeners need for its controller, its request object and as
 * the dialog context.
 */
public class LoginModel {
    
    /**
     * Set once by the constructor and read only by weixinOnClick and weiboOnClick.
     */
    LoginActivity mLoginActivity;

    public LoginModel(LoginActivity loginActivity) {
        mLoginActivity = loginActivity;
    }
    
    /**
     * Builds a keystream from the 32-character lowercase hex MD5 of key, repeated or cut to the
     * length of text. It adds each keystream character to the matching text character modulo 256
     * and Base64-encodes the resulting byte string. It returns an empty string if MD5 or
     * ISO-8859-1 is unavailable.
     */
    public static String encrypt(String text, String key) {
        String s = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(key.getBytes(), 0, key.length());
            // Signum 1 makes BigInteger read the 16 digest bytes as a non-negative number.
            // toString(16) drops leading zero digits, which is why the loop below pads the result
            // back to 32.
            s = new BigInteger(1, messagedigest.digest()).toString(16);
            // Example: a digest whose first byte is 0x0a renders as 31 hex digits, so one '0' is
            // prepended.
            while (s.length() < 32) {
                s = "0" + s;
            }
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
            return "";
        }
        int md5Len = s.length();
        int txtLen = text.length();
        StringBuilder sb = new StringBuilder();
        // j cycles through 0..31. For a 40-character text the keystream is the full hex string
        // followed by its first 8 characters again.
        for (int i = 0, j = 0; i < txtLen; i++) {
            if (j == md5Len) {
                j = 0;
            }
            sb.append(s.charAt(j));
            j++;
        }
        s = "";
        for (int i = 0; i < txtLen; i++) {
            // Keystream characters are ASCII hex digits (48–57 or 97–102). For example, 'A' (65)
            // plus 'f' (102) gives 167, and a character 200 plus 'a' (97) wraps to 41. The modulo
            // keeps every result in 0–255.
            char c = (char) ((text.charAt(i) + sb.charAt(i))%256);
            s = s + Character.toString(c);
        }
        try {
            // ISO-8859-1 maps each char in 0–255 to exactly one byte, so the byte count equals the
            // text length. Base64.DEFAULT wraps long output into lines and ends it with a newline.
            return Base64.encodeToString(s.getBytes("ISO-8859-1"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * 选择相应的数据库
     *
     * @param fileName 数据库名称
     */
    public static void setDatabase(String fileName, Context activity) {

        // The current database is disposed before re-initializing, so switching accounts (guest to
        // user, or user to user) opens the named file instead of keeping the previous one. The
        // flag stops dispose from running before the first initialize.
        if(Globals.db_initialize)
            ActiveAndroid.dispose();

        Configuration.Builder configuration = new Configuration.Builder(activity);
        configuration.setDatabaseName(fileName);
        // Every per-account database file is opened with this same schema version.
        configuration.setDatabaseVersion(3);

        // From here on, every UserDAO call works on fileName until setDatabase runs again.
        ActiveAndroid.initialize(configuration.create());
        Globals.db_initialize = true;
    }

    /**
     * 检查用户是否为社交账号登录
     */
    public static boolean checkIsSocialUser() {

        // A user counts as social if either the weibo or the weixin field of the stored user JSON
        // is non-empty. A missing row, or user JSON that parses to null, yields false.
        User user = UserDAO.findById();
        if (user == null) {
            return false;
        }

        Gson gson = new Gson();
        UserInfoModel userInfoModel = gson.fromJson(user.user, UserInfoModel.class);
        if (userInfoModel == null) {
            return false;
        }

        String weiXin = userInfoModel.getWeixin();
        String weiBo = userInfoModel.getWeibo();

        return (weiBo != null && !weiBo.equals("")) || (weiXin != null && !weiXin.equals(""));
    }

    /**
     * 获取用户 ID
     * 如果用户未登录，则返回值为空字符串，因此调用此函数时，应判断返回值是否为空字符串
     */
    public static String getUserId() {
        // The empty default also applies after cleanLocalData and during guest sessions, because
        // the guest saveToLocal stores user_id as an empty string.
        return Globals.sharedPreferences.getString("user_id", "");
    }
    /**
     * 获取用户 Token
     */
    public static String getUserToken() {
        // In guest mode this holds the guest token written by the guest overload of saveToLocal.
        return Globals.sharedPreferences.getString("user_token", "");
    }

    /**
     * 获取用户手机号
     */
    public static String getUserMobile() {

        User user = UserDAO.findById();
        if (user == null)
            return "";

        // Globals.gson is created lazily on first use. It is shared with saveToLocal and the other
        // getters that perform the same check.
        if (Globals.gson == null)
            Globals.gson = GsonManager.initGson();

        UserInfoModel userInfoModel = Globals.gson.fromJson(user.user, UserInfoModel.class);
        if (userInfoModel == null)
            return "";

        if (userInfoModel.getMobile_num() == null)
            return "";

        return userInfoModel.getMobile_num();
    }

    /**
     * Like getUserMobile, returns an empty string when there is no stored row or its user JSON
     * parses to null. Otherwise the sno value is turned into text with String.valueOf.
     */
    public static String getSno() {

        User user = UserDAO.findById();
        if (user == null)
            return "";

        if (Globals.gson == null)
            Globals.gson = GsonManager.initGson();

        UserInfoModel userInfoModel = Globals.gson.fromJson(user.user, UserInfoModel.class);
        if (userInfoModel == null)
            return "";

        return String.valueOf(userInfoModel.getSno());
    }

    /**
     * 判断是否是登录用户并包含有效Exam信息
     */
    public static boolean hasExamInfo() {

        // An exam counts only when its JSON parses to an object with a non-zero exam_id. An exam
        // saved from a null model is stored as the JSON text null, parses back to null and yields
        // false.
        User user = UserDAO.findById();
        if (user == null)
            return false;

        UserExamInfoModel examInfoModel = GsonManager.getGson().fromJson(user.exam, UserExamInfoModel.class);
        if (examInfoModel != null && examInfoModel.getExam_id() != 0)
            return true;

        return false;
    }

    /**
     * 获取用户当前Exam信息
     */
    public static UserExamInfoModel getExamInfo() {

        // Applies the same test as hasExamInfo but returns the parsed model, so getUserExamId and
        // getUserExamCode can build on it. Null means there is no usable exam.
        User user = UserDAO.findById();
        if (user == null)
            return null;

        Gson gson = new Gson();
        UserExamInfoModel examInfoModel = gson.fromJson(user.exam, UserExamInfoModel.class);
        if (examInfoModel != null && examInfoModel.getExam_id() != 0)
            return examInfoModel;

        return null;
    }

    /**
     * 获取用户当前 Exam 名字
     */
    public static String getUserExamName() {

        User user = UserDAO.findById();
        if (user == null)
            return "";

        if (Globals.gson == null)
            Globals.gson = GsonManager.initGson();

        // Unlike getExamInfo, this does not filter out an exam whose exam_id is 0, so such an
        // exam's name is still returned.
        UserExamInfoModel examInfoModel = Globals.gson.fromJson(user.exam, UserExamInfoModel.class);
        if (examInfoModel == null)
            return "";

        return examInfoModel.getName();
    }

    /**
     * 获取用户当前 Exam id
     */
    public static int getUserExamId(){

        // Returns 0 when there is no usable exam, the same value getExamInfo treats as absent.
        UserExamInfoModel examInfoModel = getExamInfo();
        if (examInfoModel == null)
            return 0;

        return examInfoModel.getExam_id();
    }

    /**
     * 获取用户当前 Exam code
     */
    public static String getUserExamCode(){

        UserExamInfoModel examInfoModel = getExamInfo();
        if (examInfoModel == null)
            return "";

        return examInfoModel.getCode();
    }

    /**
     * 获取用户昵称
     */
    public static String getNickName() {

        // Both a missing user record and a null nickname become an empty string, so callers can
        // show the result directly.
        UserInfoModel userInfoModel = getUserInfoM();
        if (userInfoModel == null || userInfoModel.getNickname() == null)
            return "";

        return userInfoModel.getNickname();
    }

    /**
     * 获取用户头像地址
     */
    public static String getUserAvatar() {

        // Only a missing user record maps to an empty string here. The avatar value itself is
        // returned as stored.
        UserInfoModel userInfoModel = getUserInfoM();
        if (userInfoModel == null)
            return "";

        return userInfoModel.getAvatar();
    }

    /**
     * 以 JSON 更新exam信息
     */
    public static void updateExamInfo(String examInfo) {

        // The string is stored unchanged. The exam getters parse it as UserExamInfoModel JSON, so
        // it must have that shape.
        UserDAO.updateExamInfo(examInfo);
    }

    /**
     * 更新exam信息
     */
    public static void updateUserExamInfo(UserExamInfoModel examInfoModel){

        // Serializes the model with the shared GsonManager instance, then stores it the same way
        // updateExamInfo does.
        UserDAO.updateExamInfo(GsonManager.getGson().toJson(examInfoModel));
    }

    /**
     * 获取用户信息
     */
    public static UserInfoModel getUserInfoM() {

        // Returns null when no row exists in the currently selected database. getNickName,
        // getUserAvatar and setAvatar build on this.
        User user = UserDAO.findById();
        if (user == null) {
            return null;
        }

        return GsonManager.initGson().fromJson(user.user, UserInfoModel.class);
    }

    /**
     * 判断用户是否已经登录
     */
    public static boolean isLogin() {
        // True for both full users and guests, since both saveToLocal overloads set is_login. Use
        // isGuest to tell them apart.
        return Globals.sharedPreferences.getBoolean("is_login", false);
    }

    /**
     * 设置退出登录
     */
    public static void setLogout(Activity activity) {

        // Sends the server logout, then clears the session keys, then opens LoginActivity and
        // finishes the caller. The database file and the user_mobile and user_email keys are kept,
        // so getPreLoginName can still prefill the last account.
        Request request = new Request(activity);
        request.userLogout();

        cleanLocalData();

        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @SuppressLint("CommitPrefEdits")
    public static void cleanLocalData(){

        // Resets only the session keys. user_mobile, user_email, user_wb_id and user_wx_id survive
        // for getPreLoginName and checkPreOAuthLoginType. commit writes synchronously.
        SharedPreferences.Editor editor = Globals.sharedPreferences.edit();
        editor.putString("user_id", "");
        editor.putString("user_token", "");
        editor.putString("guest_id", "");
        editor.putBoolean("is_login", false);
        editor.commit();
    }

    /**
     * Handles the reply to an SMS-code binding. On response_code 1 with a returned user id equal
     * to the stored one, it saves the new mobile number and then routes by smsCodeActivity.mFrom.
     * A failed or unparseable reply shows a toast. A success for a different or missing user id
     * does nothing.
     */
    public static void dealOpenCourseResp(BindingSmsCodeActivity smsCodeActivity, JSONObject response) {

        if (response == null)
            return;

        Gson gson = GsonManager.initGson();
        LoginResponseModel loginRespM = gson.fromJson(NBSJSONObjectInstrumentation.toString(response), LoginResponseModel.class);

        if (loginRespM != null && loginRespM.getResponse_code() == 1) {

            // The id check ensures the new mobile number is written only into the current
            // account's database.
            String userId = LoginModel.getUserId();
            UserInfoModel userInfoM = loginRespM.getUser();

            if (userInfoM != null) {

                if (userInfoM.getUser_id() != null) {
                    if (userInfoM.getUser_id().equals(userId)) {

                        UserDAO.updateMobileNum(userInfoM.getMobile_num()); // 修改手机号

                        // 来自公开课预定页
                        if ("book_opencourse".equals(smsCodeActivity.mFrom)) {
                            // Finishing with the BOOK_OPENCOURSE result code hands control back to
                            // whichever screen started this one for a result.
                            smsCodeActivity.setResult(ActivitySkipConstants.BOOK_OPENCOURSE, new Intent(smsCodeActivity, BindingMobileActivity.class));
                            smsCodeActivity.finish();
                        }
                        // 来自公开课开始提示
                        else if ("opencourse_started".equals(smsCodeActivity.mFrom)) {
                            // Marks the check as passed on the activity, then opens
                            // WebViewActivity with the course id and the tracking entry and
                            // timestamp taken from that activity.
                            smsCodeActivity.mUmengIsCheckSuccess = true;
                            Intent intent = new Intent(smsCodeActivity, WebViewActivity.class);
                            intent.putExtra("from", smsCodeActivity.mFrom);
                            intent.putExtra("content", smsCodeActivity.mOpenCourseId);
                            intent.putExtra("umeng_entry", smsCodeActivity.mUmengEntry);
                            intent.putExtra("umeng_timestamp", smsCodeActivity.mUmengTimestamp);
                            smsCodeActivity.startActivity(intent);
                            smsCodeActivity.finish();
                        }
                        // 来自公开课预告页
                        else if ("opencourse_pre".equals(smsCodeActivity.mFrom)) {
                            smsCodeActivity.setResult(ActivitySkipConstants.OPENCOURSE_PRE, new Intent(smsCodeActivity, BindingMobileActivity.class));
                            smsCodeActivity.finish();
                        }
                        // The event is sent for every matching user, even when mFrom matches none
                        // of the branches above. In that case the screen stays open.
                        UmengManager.sendCountEvent(smsCodeActivity, "CodeVerified", "CodeVerified", "CodeVerified");
                    }
                }
            }
        } else {
            ToastManager.showToast(smsCodeActivity, "验证失败");
        }
    }

    /**
     * Caches the avatar at filesDir/<user id>/avatar.png. An existing file is decoded directly;
     * otherwise the URL from the stored user info is downloaded to that path and decoded when the
     * download finishes. For a guest the user id is empty, so the file lands directly under
     * filesDir.
     */
    public static void setAvatar(Activity activity, final RoundedImageView avatar) {

        String fileDir = activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + LoginModel.getUserId();
        FileMange.mkDir(fileDir);
        final String filePath = fileDir + "/" + "avatar.png";
        File file = new File(filePath);
        // While the cached file exists, the stored avatar URL is not consulted at all.
        if (file.exists()) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
            if (bitmap != null) {
                avatar.setImageBitmap(bitmap);
            }
        } else {
            UserInfoModel userInfoModel = LoginModel.getUserInfoM();
            if (userInfoModel != null) {
                String url = userInfoModel.getAvatar();
                if (url != null && !url.equals("")) {
                    // avatar and filePath are final so the listener can use them after the
                    // download. The file is checked again because the download may not have
                    // produced it.
                    DownloadAsyncTask task = new DownloadAsyncTask(url, filePath, new DownloadAsyncTask.FinishListener() {
                        public void onFinished() {
                            File file = new File(filePath);
                            if (file.exists()) {
                                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
                                if (bitmap != null) {
                                    avatar.setImageBitmap(bitmap);
                                }
                            }
                        }
                    }, null);
                    // Starts the download asynchronously with no arguments, because the URL and
                    // destination were already given to the constructor.
                    NBSAsyncTaskInstrumentation.execute(task, new String[0]);
                }
            }
        }
    }

    /**
     * 对网络返回数据进行处理
     *
     * @param response    返回的数据，数据类型为 JSONObject
     * @param requestName 请求标识
     */
    public static void dealResp(JSONObject response, String requestName, LoginActivity loginActivity) {

        // A missing response or request name only closes the progress dialog. Unknown names fall
        // to the default case and leave the dialog open.
        if (response == null || requestName == null) {
            ProgressDialogManager.closeProgressDialog();
            return;
        }

        Gson gson = GsonManager.getGson();
        switch (requestName) {
            // Password and social logins share one response model and one handler. requestName is
            // passed along so setLoginSuccess can log each kind differently.
            case "login":
            case "social_login":
                LoginResponseModel loginRespM = gson.fromJson(NBSJSONObjectInstrumentation.toString(response), LoginResponseModel.class);
                dealLoginResp(loginRespM, loginActivity, requestName);
                break;
            case "guest_register":
                GuestDetaiModel guestRespM = gson.fromJson(NBSJSONObjectInstrumentation.toString(response), GuestDetaiModel.class);
                dealGuestResp(guestRespM, loginActivity);
                break;
            case "is_user_exists":
                    // A confirmed user leads to the real login request. Otherwise the "user does
                    // not exist" dialog is offered.
                    IsUserExistsResp isUserExistsResp = gson.fromJson(NBSJSONObjectInstrumentation.toString(response), IsUserExistsResp.class);
                    dealIsUserExistsResp(isUserExistsResp, loginActivity);
                break;
            default:
                break;
        }
    }

    /**
     * 访客模式网络返回结果处理
     */
    private static void dealGuestResp(GuestDetaiModel guestResp, LoginActivity loginActivity) {

        // A null or unsuccessful guest response only closes the progress dialog.
        if (guestResp == null || guestResp.getResponse_code() != 1) {
            ProgressDialogManager.closeProgressDialog();
            return;
        }

        GuestInfoModel guestInfoM = guestResp.getGuest_info();
        UserExamInfoModel userExamInfoM = guestResp.getExam();
        if (guestInfoM != null) {
            boolean saveResult = LoginModel.saveToLocal(guestInfoM, userExamInfoM, loginActivity);
            if (saveResult) {
                // Message 1 tells LoginActivity's handler that saving succeeded and 0 that it
                // failed. The progress dialog is closed in either case.
                loginActivity.mHandler.sendEmptyMessage(1);
            } else {
                loginActivity.mHandler.sendEmptyMessage(0);
            }
            ProgressDialogManager.closeProgressDialog();
        }
    }

    /**
     * Static, so it counts across calls. It is only ever raised here from 0 to 1, so the first
     * failed login shows a toast and every later failure shows the forgot-password dialog.
     */
    public static int mPwdErrorCount = 0;

    /**
     * 登录接口返回结果处理
     */
    private static void dealLoginResp(LoginResponseModel loginResp, LoginActivity loginActivity, String requestName) {

        // Any non-success, including a response that parsed to null, is treated as a wrong
        // password.
        if (loginResp != null && loginResp.getResponse_code() == 1) {
            setLoginSuccess(loginResp, loginActivity, requestName);
        } else {
            if (mPwdErrorCount == 0) {

                ToastManager.showToast(loginActivity, "密码不正确");
                mPwdErrorCount++;

            } else if (mPwdErrorCount == 1) {

                showForgetPwdAlert(loginActivity, loginActivity.mUsername);
            }
        }
        ProgressDialogManager.closeProgressDialog();
    }

    /**
     * 用户是否存在接口处理
     */
    public static void dealIsUserExistsResp(IsUserExistsResp resp, LoginActivity loginActivity) {

        // The existence check comes before login. An existing user is logged in with type "0", the
        // username and the encrypted password, and the dialog stays open for the login response to
        // close. A failed check is treated like a user that does not exist.
        if (resp != null && resp.getResponse_code() == 1) {

            if (resp.isUser_exists()) {

                loginActivity.mRequest.login(ParamBuilder.loginParams("0", loginActivity.mUsername, "", loginActivity.mPwdEncrypt));
            } else {
                ProgressDialogManager.closeProgressDialog();
                showUserNonentityAlert(loginActivity);
            }

        } else {
            ProgressDialogManager.closeProgressDialog();
            showUserNonentityAlert(loginActivity);
        }
    }

    /**
     * 当用户不存在时，弹出系统对话框
     */
    private static void showUserNonentityAlert(final LoginActivity activity) {

        // The positive button starts registration. An email username goes to
        // MobileRegisterActivity. Anything else is treated as a phone number: the password length
        // is checked, an SMS code is requested, and RegisterSmsCodeActivity opens with the phone
        // number and encrypted password.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.login_alert_usernonentity_msg)
                .setTitle(R.string.alert_title)
                .setPositiveButton(R.string.login_alert_usernonentity_p, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent;
                        if (isEmail(activity.mUsername)) {
                            intent = new Intent(activity, MobileRegisterActivity.class);
                        } else {

                            // A password outside 6–16 characters (for example 5 characters) only
                            // shows a toast and closes the dialog; no code is requested.
                            if (activity.mPwd.length() < 6 || activity.mPwd.length() > 16) {
                                ToastManager.showToast(activity, "密码长度为6-16位");
                                dialog.dismiss();
                                return;
                            }
                            // 发送短信验证码请求
                            activity.mRequest.getSmsCode(ParamBuilder.phoneNumParams(activity.mUsername, ""));
                            intent = new Intent(activity, RegisterSmsCodeActivity.class);
                            intent.putExtra("user_phone", activity.mUsername);
                            intent.putExtra("user_pwd", activity.mPwdEncrypt);
                        }
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.login_alert_usernonentity_n, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 当连续输错两次密码时，显示登录错误，提示用户找回密码
     */
    public static void showForgetPwdAlert(final Activity activity, final String userName) {

        // The positive button picks a reset path from the username. An email triggers
        // resetPassword and opens EmailResetPwdActivity. Anything else requests an SMS code with
        // the resetPswd purpose and opens MobileResetPwdActivity.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.login_alert_forgetpwd_msg)
                .setTitle(R.string.alert_title)
                .setPositiveButton(R.string.login_alert_forgetpwd_p, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // With no username nothing is requested. AlertDialog buttons close the
                        // dialog on their own, so returning early still closes it.
                        if (userName == null || userName.length() == 0)
                            return;

                        Intent intent;
                        if (isEmail(userName)) {
                            // A new Request is built from the given activity, because this method
                            // accepts any Activity, not only LoginActivity.
                            Request request = new Request(activity);
                            request.resetPassword(userName);
                            intent = new Intent(activity, EmailResetPwdActivity.class);
                            intent.putExtra("user_email", userName);
                            activity.startActivity(intent);

                        } else {
                            Request request = new Request(activity);
                            request.getSmsCode(ParamBuilder.phoneNumParams(userName, "resetPswd"));
                            intent = new Intent(activity, MobileResetPwdActivity.class);
                            intent.putExtra("user_phone", userName);
                            activity.startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.login_alert_forgetpwd_n, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 登录成功后对返回的数据保存到本地
     *
     * @param loginResp LoginResponseModel 登录返回对象
     */
    @SuppressLint("CommitPrefEdits")
    private static void setLoginSuccess(LoginResponseModel loginResp, LoginActivity activity, String requestName) {

        // Handler message 1 is sent only when saving succeeded. In the analytics, a password login
        // always logs a Home launch, while a social login logs it only for an existing account
        // (is_new false).
        boolean saveResult = saveToLocal(loginResp, activity);
        if (saveResult) {
            activity.mHandler.sendEmptyMessage(1);

            if ("login".equals(requestName)) {
                UmengManager.sendCountEvent(activity, "RegLog", "Action", "Login");
                UmengManager.sendCountEvent(activity, "Home", "Entry", "Launch");

            } else if ("social_login".equals(requestName)) {
                // mSocialLoginType holds "WX" or "WB"; the click listeners set it before they send
                // socialLogin.
                UmengManager.sendCountEvent(activity, "RegLog", "Action", activity.mSocialLoginType);
                if (!loginResp.isIs_new()) {
                    UmengManager.sendCountEvent(activity, "Home", "Entry", "Launch");
                }
            }
        } else {
            ToastManager.showToast(activity, "登录失败");
        }
    }

    /**
     * 访客模式登录成功后结果保存到本地
     * @param guestInfoM GuestInfoModel 访客信息对象
     */
    @SuppressLint("CommitPrefEdits")
    public static boolean saveToLocal(GuestInfoModel guestInfoM, UserExamInfoModel examInfoModel, Activity activity) {

        // All guests share one database file named "guest". user_id is cleared and guest_id is
        // set, which makes isGuest true and getUserId empty.
        if (guestInfoM == null) {
            return false;
        }

        // 选择数据库
        LoginModel.setDatabase("guest", activity);
        // The exam model may be null. Gson then stores the text null, which the exam getters read
        // back as "no exam".
        UserDAO.save(GsonManager.getGson().toJson(guestInfoM), GsonManager.getGson().toJson(examInfoModel));

        SharedPreferences.Editor editor = Globals.sharedPreferences.edit();
        editor.putString("user_id", "");
        editor.putString("user_token", guestInfoM.getToken());
        editor.putString("guest_id", String.valueOf(guestInfoM.getGuest_id()));
        editor.putBoolean("is_login", true);
        editor.commit();

        return true;
    }

    /**
     * 登录成功后结果保存到本地
     * @param loginResp LoginResponseModel 登录返回对象
     */
    @SuppressLint("CommitPrefEdits")
    public static boolean saveToLocal(LoginResponseModel loginResp, Activity activity) {

        // Success requires response_code 1 and a non-empty user id. The user id also names the
        // database file, so each account keeps its own data.
        if (loginResp == null || loginResp.getResponse_code() != 1)
            return false;

        UserInfoModel userInfoM = loginResp.getUser();
        UserExamInfoModel userExamInfoM = loginResp.getExam();
        // 数据库交互
        if (userInfoM.getUser_id() != null && userInfoM.getUser_id().length() != 0) {
            // 选择数据库
            LoginModel.setDatabase(userInfoM.getUser_id(), activity);

            if (Globals.gson == null)
                Globals.gson = GsonManager.initGson();

            UserDAO.save(Globals.gson.toJson(userInfoM), Globals.gson.toJson(userExamInfoM)); // 保存用户信息

            // These keys feed getUserId, getUserToken, getPreLoginName and checkPreOAuthLoginType.
            // Clearing guest_id turns isGuest false.
            SharedPreferences.Editor editor = Globals.sharedPreferences.edit();
            editor.putString("user_id", userInfoM.getUser_id());
            editor.putString("user_token", userInfoM.getUser_token());
            editor.putString("user_mobile", userInfoM.getMobile_num());
            editor.putString("user_email", userInfoM.getMail());
            editor.putString("user_wb_id", userInfoM.getWeibo());
            editor.putString("user_wx_id", userInfoM.getWeixin());
            editor.putBoolean("is_login", true);
            editor.putString("guest_id", "");
            editor.commit();

        } else {
            return false;
        }

        return true;
    }

    /**
     *
     * 获取上一次成功登录的账号信息（邮箱|电话号码|第三方登录）
     */
    public static String getPreLoginName() {

        // Prefers the stored mobile number, falls back to the email, and yields an empty string
        // when neither is stored. Social ids are never returned. For example, an empty mobile with
        // a stored email returns the email.
        String mobile = Globals.sharedPreferences.getString("user_mobile", "");
        String email = Globals.sharedPreferences.getString("user_email", "");

        if ("".equals(mobile)) {
            if (!"".equals(email)) {
                mobile = email;
            } else {
                mobile = "";
            }
        }

        return mobile;
    }

    /**
     * 判断上一次登录是否为微信或者微博登陆
     */
    public static void checkPreOAuthLoginType(LoginActivity loginActivity) {

        String weiboId = Globals.sharedPreferences.getString("user_wb_id", "");
        String weixinId = Globals.sharedPreferences.getString("user_wx_id", "");
        String email = Globals.sharedPreferences.getString("user_email", "");
        String mobile = Globals.sharedPreferences.getString("user_mobile", "");

        // The social-login hint appears only when the last account had neither email nor mobile.
        // If both social ids are stored, weixin takes precedence over weibo.
        if ("".equals(email) && "".equals(mobile)) {
            if (!"".equals(weixinId)) {
                loginActivity.mIvWeixinPre.setVisibility(View.VISIBLE);
            } else if (!"".equals(weiboId)) {
                loginActivity.mIvWeiboPre.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 验证email地址，返回boolean类型的结果。
     *
     * @param email 要验证的email地址
     * @return 如果是Email地址，返回true，否则返回false
     */
    public static boolean isEmail(String email) {
        // The pattern needs word characters, optionally in segments joined by -, + or ., then @,
        // then a domain with at least one dot-separated suffix. matches() requires the whole
        // string to fit, so surrounding spaces fail.
        String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        // Null or empty input returns false before the pattern is compiled.
        if (email == null || "".equals(email)) {
            return false;
        }
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);

        return m.matches();
    }

    /**
     * 退出登录确认框
     */
    public static void showLogoutAlert(final UserInfoActivity activity){
        // Confirming runs setLogout, which finishes the UserInfoActivity. Cancelling only
        // dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.alert_logout_content)
                .setTitle(R.string.alert_logout_title)
                .setPositiveButton(R.string.alert_logout_positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LoginModel.setLogout(activity);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.alert_logout_negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 访客确认框
     */
    public static void showGuestAlert(final Activity activity, final Request request){
        // Here it is the negative button that proceeds: it shows the progress dialog and sends
        // guestRegister. The positive button only dismisses.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.alert_guest_content)
                .setTitle(R.string.alert_guest_title)
                .setPositiveButton(R.string.alert_guest_positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.alert_guest_negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ProgressDialogManager.showProgressDialog(activity);
                        // 访客模式注册请求
                        request.guestRegister();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 判断是否是访客用户，如果是返回true，否则返回false
     * 以本地保存的 guest_id 作为判断依据：如果guest_id不为空，则为访客，否则不为访客
     */
    public static boolean isGuest() {
        // guest_id is non-empty only after the guest saveToLocal. Both a user login and
        // cleanLocalData reset it to empty.
        return !Globals.sharedPreferences.getString("guest_id", "").equals("");
    }

    /*
    *
    * 微信登陆按钮点击的onClick事件
    * 内部实现包括授权认证和登录接口请求
    * */
    public View.OnClickListener weixinOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Works in two stages, OAuth verification and then platform info. A status of 200 with
            // a unionid leads to socialLogin with type "2". Every other outcome closes the
            // progress dialog.
            mLoginActivity.mController.doOauthVerify(mLoginActivity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    ProgressDialogManager.showProgressDialog(mLoginActivity, false);
                }

                @Override
                public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
                    // The dialog is shown again after authorization so it stays up while platform
                    // info is fetched.
                    ProgressDialogManager.showProgressDialog(mLoginActivity, false);

                    mLoginActivity.mController.getPlatformInfo(mLoginActivity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(int status, Map<String, Object> info) {
                            if (status == 200 && info != null) {

                                // Only unionid is required. nickname, headimgurl and openid may be
                                // null and are passed on as they are.
                                String uId = (String) info.get("unionid");
                                String nickName = (String) info.get("nickname");
                                String iconStr = (String) info.get("headimgurl");
                                String openId = (String) info.get("openid");

                                if (uId == null) {
                                    ProgressDialogManager.closeProgressDialog();
                                    ToastManager.showToast(mLoginActivity, "登录失败"); // 有值返回值情况出错处理
                                } else {
                                    // 微信授权结束，请求登录
                                    mLoginActivity.mSocialLoginType = "WX";
                                    // The progress dialog is left open for the login response to
                                    // close.
                                    mLoginActivity.mRequest.socialLogin(ParamBuilder.socialLoginParams(
                                            "2", uId, nickName, "", iconStr, openId));
                                }
                            } else {
                                ProgressDialogManager.closeProgressDialog();
                            }
                        }
                    });
                }

                @Override
                public void onError(SocializeException exception, SHARE_MEDIA platform) {
                    ProgressDialogManager.closeProgressDialog();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    ProgressDialogManager.closeProgressDialog();
                }
            });
        }
    };

    /*
    *
    * 微博登陆按钮点击的onClick事件
    * 内部实现包括授权认证和登录接口请求
    * */
    public View.OnClickListener weiboOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Mirrors weixinOnClick for the SINA platform, but uses login type "1" and sends an
            // empty openId.
            mLoginActivity.mController.doOauthVerify(mLoginActivity, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    ProgressDialogManager.showProgressDialog(mLoginActivity, false);
                }

                @Override
                public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
                    ProgressDialogManager.showProgressDialog(mLoginActivity, false);

                    mLoginActivity.mController.getPlatformInfo(mLoginActivity, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(int status, Map<String, Object> info) {
                            if (status == 200 && info != null) {
                                // The fields uid, screen_name and profile_image_url are turned
                                // into strings with toString before the login request.
                                String uId = info.get("uid").toString();
                                String nickName = info.get("screen_name").toString();
                                String iconStr = info.get("profile_image_url").toString();

                                // 微博授权结束，请求登录
                                mLoginActivity.mSocialLoginType = "WB";
                                mLoginActivity.mRequest.socialLogin(ParamBuilder.socialLoginParams(
                                        "1", uId, nickName, "", iconStr, ""));
                            } else {
                                ProgressDialogManager.closeProgressDialog();
                            }
                        }
                    });
                }

                @Override
                public void onError(SocializeException exception, SHARE_MEDIA platform) {
                    ProgressDialogManager.closeProgressDialog();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    ProgressDialogManager.closeProgressDialog();
                }
            });
        }
    };
}
