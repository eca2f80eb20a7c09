/*
 * Collects a phone number to bind and checks with the server that no account uses it yet. The Next
 * button stores the number on the activity, shows a non-cancelable progress dialog and asks
 * LoginRequest whether the user exists. The is_user_exists reply then either shows why the number
 * can't be used, or requests an SMS code and moves to BindingSmsCodeActivity, closing this screen.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.login.model.netdata.IsUserExistsResp;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.volley.LoginRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONObject;

/**
 * 绑定手机号界面：未注册的手机号才能绑定，发送验证码
 */
public class BindingMobileActivity extends AccountActivity {

    /**
     * Read back in requestCompleted to request the SMS code and to pass on as the phoneNum extra,
     * so it must hold the number that was checked.
     */
    String mPhoneNum;
    /**
     * Reports to this activity, so replies arrive in requestCompleted and errors in
     * AccountActivity.requestEndedWithError.
     */
    LoginRequest mLoginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_mobile);
        CommonModel.setActionBar(this);
        setTitle(R.string.login_bind_mobile);

        mLoginRequest = new LoginRequest(this, this);
        EditText etMobile = (EditText) findViewById(R.id.mobile_et_mobile);
        // The listener gets the EditText itself, so it reads the current text on each click.
        findViewById(R.id.mobile_btn_next).setOnClickListener(new NextClickListener(this, etMobile));
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        // Replies with any other tag return at once and leave the progress dialog untouched.
        if (!"is_user_exists".equals(tag)) {
            return;
        }
        // The dialog shown by the click is closed before any branch, so every outcome of the check
        // releases it.
        ProgressDialogManager.closeProgressDialog();
        IsUserExistsResp resp = GsonManager.getModel(response.toString(), IsUserExistsResp.class);
        // A reply that doesn't parse and one with a response_code other than 1 both end as a
        // verification failure.
        if (resp == null || resp.getResponse_code() != 1) {
            ToastManager.showToast(this, "验证失败");
        } else if (resp.isUser_exists()) {
            ToastManager.showToast(this, "该手机号已注册");
        } else {
            // The SMS code request is started here, before the next screen opens, not by that
            // screen.
            mLoginRequest.getSmsCode(ParamBuilder.phoneNumParams(mPhoneNum, ""));
            Intent intent = new Intent(this, BindingSmsCodeActivity.class);
            // Copying every extra of this intent carries the source and analytics values that
            // BindingSmsCodeActivity reads from its own intent.
            intent.putExtras(getIntent());
            intent.putExtra("phoneNum", mPhoneNum);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so going back from the code
            // screen skips it.
            finish();
        }
    }

    /**
     * 下一步：手机号不为空时查询它是否已注册
     */
    static class NextClickListener implements View.OnClickListener {
        /**
         * Static class holding the activity explicitly; it reaches mPhoneNum and mLoginRequest
         * through this reference.
         */
        final BindingMobileActivity bindingMobileActivity;
        final EditText etMobile;

        NextClickListener(BindingMobileActivity bindingMobileActivity, EditText etMobile) {
            super();
            this.bindingMobileActivity = bindingMobileActivity;
            this.etMobile = etMobile;
        }

        @Override
        public void onClick(View v) {
            // Every return path must call onClickEventExit to pair with this enter call.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Kept on the activity, not a local, so the number outlives this click.
            bindingMobileActivity.mPhoneNum = etMobile.getText().toString();
            // Only empty input is rejected; format is not checked before the existence request.
            if (bindingMobileActivity.mPhoneNum.isEmpty()) {
                ToastManager.showToast(bindingMobileActivity, "手机号不能为空");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // Non-cancelable, so the dialog stays until a reply or an error closes it.
            ProgressDialogManager.showProgressDialog(bindingMobileActivity, false);
            bindingMobileActivity.mLoginRequest.isUserExists(bindingMobileActivity.mPhoneNum);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
