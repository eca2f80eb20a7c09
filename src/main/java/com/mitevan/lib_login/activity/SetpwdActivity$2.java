package com.mitevan.lib_login.activity;

import android.view.View;
import android.widget.EditText;

import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.lib_login.volley.LoginRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 设置密码界面
 */
class SetpwdActivity$2 implements View.OnClickListener {
    final SetpwdActivity setpwdActivity;
    final EditText etPwd;
    final LoginRequest loginRequest;

    SetpwdActivity$2(SetpwdActivity setpwdActivity, EditText etPwd, LoginRequest loginRequest) {
        super();
        this.setpwdActivity = setpwdActivity;
        this.etPwd = etPwd;
        this.loginRequest = loginRequest;
    }

    @Override
    public void onClick(View v) {
        // Each early return must call onClickEventExit to match this enter call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        String password = etPwd.getText().toString();

        // Checks run in order, so an empty password gets its own message before the length check.
        if (password.isEmpty()) {
            ToastManager.showToast(setpwdActivity, "密码为空");
        } else if (password.length() < 6 || password.length() > 16) {
            ToastManager.showToast(setpwdActivity, "密码长度为6-16位");
        } else {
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
            if (type != null && type.equals("add")) {
                // The add branch reads phoneNum again and returns silently if it is null or empty.
                setpwdActivity.mPhoneNum = setpwdActivity.getIntent().getStringExtra("phoneNum");
                if (setpwdActivity.mPhoneNum == null || setpwdActivity.mPhoneNum.equals("")) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Each branch shows the dialog just before its own request is sent.
                ProgressDialogManager.showProgressDialog(setpwdActivity, false);
                loginRequest.authHandle(LoginParamBuilder.authHandle("0", type,
                        setpwdActivity.mPhoneNum, cipherPwd));
            }
            // 密码找回
            else if (type != null && type.equals("forget_pwd")) {
                ProgressDialogManager.showProgressDialog(setpwdActivity, false);
                loginRequest.forgetPwd(LoginParamBuilder.forgetPwd(phoneNum, cipherPwd));
            } else {
                ProgressDialogManager.showProgressDialog(setpwdActivity, false);
                loginRequest.register(LoginParamBuilder.register(phoneNum, cipherPwd));
            }

        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
