/*
 * Collects a new password and sends it as one of three requests, chosen by the "type" extra: a
 * binding, a password reset, or a registration for any other value. All three use the "phoneNum"
 * extra. The confirm listener checks the length, encrypts the password, shows a progress dialog
 * and fires the LoginRequest built in onCreate. requestCompleted receives each reply with its
 * request's tag, closes the dialog and branches on that tag. A successful registration finishes
 * the screen through RegisteredHandler message 10; a binding first stores the number through
 * UserDAO, and a reset tells the user to log in again.
 */
package com.mitevan.lib_login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.UserDAO;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.CommonResponseModel;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.lib_login.volley.LoginRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONObject;

/**
 * 设置密码界面：注册（默认）、找回密码（type=forget_pwd）、绑定手机号（type=add）
 */
public class SetpwdActivity extends AccountActivity {

    /**
     * Set only on the binding path, just before the request is sent; requestCompleted reads it
     * when the "auth_handle" reply succeeds.
     */
    String mPhoneNum;

    Handler mHandler = new RegisteredHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_setpwd);
        CommonModel.setActionBar(this);
        setTitle("设置密码");

        // One LoginRequest, with this activity as its callback, serves all three requests, and its
        // replies come back to requestCompleted.
        LoginRequest loginRequest = new LoginRequest(this, this);
        EditText etPwd = (EditText) findViewById(R.id.setpwd_et_pwd);
        findViewById(R.id.setpwd_btn_confirm).setOnClickListener(new ConfirmClickListener(this, etPwd, loginRequest));
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        ProgressDialogManager.closeProgressDialog();
        // Registration replies are judged only by registered from the base class and never reach
        // the response-code check below; a failed registration shows nothing here.
        if ("register".equals(tag)) {
            if (registered(response)) {
                mHandler.sendEmptyMessage(10);
            }
            return;
        }
        // For the other tags, a null parse or any code other than 1 counts as failure. A
        // successful reply with any tag besides the two below does nothing.
        CommonResponseModel resp = GsonManager.getModel(response.toString(), CommonResponseModel.class);
        if (resp == null || resp.getResponse_code() != 1) {
            ToastManager.showToast(this, "操作失败");
        } else if ("auth_handle".equals(tag)) {
            UserDAO.updateMobileNum(mPhoneNum);
            ToastManager.showToast(this, "绑定成功");
            finish();
        } else if ("forget_pwd".equals(tag)) {
            ToastManager.showToast(this, "密码已重置，请重新登录");
            finish();
        }
    }

    /**
     * 注册拉取考试数据
     */
    static class RegisteredHandler extends Handler {
        final SetpwdActivity setpwdActivity;

        RegisteredHandler(SetpwdActivity setpwdActivity) {
            super();
            this.setpwdActivity = setpwdActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 10 is handled; other codes fall through unhandled.
            switch (msg.what) {

                case 10: {
                    if (!LoginModel.hasExamInfo()) {
                    }
                    // Finishes the activity whatever hasExamInfo returns.
                    setpwdActivity.finish();
                    break;
                }
            }
        }
    }

    /**
     * 完成：检查密码，加密后注册、找回密码或绑定手机号
     */
    static class ConfirmClickListener implements View.OnClickListener {
        final SetpwdActivity setpwdActivity;
        final EditText etPwd;
        final LoginRequest loginRequest;

        ConfirmClickListener(SetpwdActivity setpwdActivity, EditText etPwd, LoginRequest loginRequest) {
            super();
            this.setpwdActivity = setpwdActivity;
            this.etPwd = etPwd;
            this.loginRequest = loginRequest;
        }

        @Override
        public void onClick(View v) {
            // Each early return must call onClickEventExit to match this enter call.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The text is taken as typed, without trimming, so spaces count toward the 6 to 16
            // range: " abc12 " has length 7 and passes.
            String password = etPwd.getText().toString();

            // Checks run in order, so an empty password gets its own message before the length check.
            if (password.isEmpty()) {
                ToastManager.showToast(setpwdActivity, "密码为空");
            } else if (password.length() < 6 || password.length() > 16) {
                ToastManager.showToast(setpwdActivity, "密码长度为6-16位");
            } else {
                // The number is checked only after the password passes, so a bad password is
                // reported first even when this extra is missing.
                String phoneNum = setpwdActivity.getIntent().getStringExtra("phoneNum");
                if (phoneNum == null || phoneNum.length() == 0) {
                    ToastManager.showToast(setpwdActivity, "手机号为空");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // 密码加密
                String cipherPwd = LoginModel.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
                // An empty cipher stops here silently, with no toast and no request sent.
                if (cipherPwd.isEmpty()) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // The type extra selects the request: "add" binds via authHandle, "forget_pwd" resets
                // the password, anything else, including null, registers.
                String type = setpwdActivity.getIntent().getStringExtra("type");
                // Binding sends "0" as auth_type, the type value itself as handle_type and the
                // phone number as auth_id.
                if (type != null && type.equals("add")) {
                    // The add branch reads phoneNum again and returns silently if it is null or empty.
                    setpwdActivity.mPhoneNum = setpwdActivity.getIntent().getStringExtra("phoneNum");
                    if (setpwdActivity.mPhoneNum == null || setpwdActivity.mPhoneNum.equals("")) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // Each branch shows the dialog just before its own request is sent.
                    ProgressDialogManager.showProgressDialog(setpwdActivity, false);
                    // Like the other two requests, this sends the encrypted text, never the typed
                    // password.
                    loginRequest.authHandle(LoginParamBuilder.authHandle("0", type,
                            setpwdActivity.mPhoneNum, cipherPwd));
                }
                // 密码找回
                else if (type != null && type.equals("forget_pwd")) {
                    ProgressDialogManager.showProgressDialog(setpwdActivity, false);
                    // Reset and registration use the phoneNum read before encryption, while
                    // binding uses its re-read copy in mPhoneNum.
                    loginRequest.forgetPwd(LoginParamBuilder.forgetPwd(phoneNum, cipherPwd));
                } else {
                    ProgressDialogManager.showProgressDialog(setpwdActivity, false);
                    loginRequest.register(LoginParamBuilder.register(phoneNum, cipherPwd));
                }

            }
            // Every path that reaches here, including the two validation toasts, closes the trace
            // event opened at the start.
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
