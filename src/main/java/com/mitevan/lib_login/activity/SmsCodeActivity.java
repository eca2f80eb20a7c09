/*
 * Shared base for the SMS code screens. Each subclass calls initSmsCode from onCreate; it lays out
 * the screen, wires the resend, next and cannot-receive views, and starts a one-second timer. The
 * timer's task comes from the subclass through newCountDownTask; it lowers the static mTimeLimit
 * and posts messages 1 and 2 to mHandler. Submitting a code sends a check request, and
 * requestCompleted passes an accepted "check_sms_code" reply to the subclass's smsCodeChecked.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.login.activity.CannotGetSmsActivity;
import com.mitevan.dailyplan.model.login.model.netdata.CommonResponseModel;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.volley.LoginRequest;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 收取验证码界面（注册、找回密码、绑定手机号）：60 秒后可重新发送，验证码验证后交给各界面
 * 倒计时由各界面的 CountDownTask 减少 mTimeLimit 并向 mHandler 发送消息 1（计时）与 2（结束）
 */
public abstract class SmsCodeActivity extends AccountActivity {

    /**
     * These are static, so every SMS screen in the process shares one countdown value and one
     * timer; startTimer resets both.
     */
    static int mTimeLimit;
    static Timer mTimer;

    /**
     * The timer tasks run on the Timer's own thread and only post messages here, so the label
     * changes happen on the thread that built this handler.
     */
    Handler mHandler = new CountDownHandler();

    LoginRequest mLoginRequest;
    String mPhoneNum;
    private TextView mTvResend;

    class CountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The >= 0 guard drops the tick at -1, so the label counts 59 down to 0 and then
            // message 2 replaces it with the resend text.
            if (msg.what == 1 && mTimeLimit >= 0) {
                mTvResend.setText(mTimeLimit + "秒后可重新发送");
            } else if (msg.what == 2) {
                mTvResend.setText(R.string.login_resend);
                mTvResend.setEnabled(true);
            }
        }
    }

    /** 各界面的倒计时任务（CountDownTask） */
    abstract TimerTask newCountDownTask();

    /** 验证码正确之后 */
    abstract void smsCodeChecked();

    /**
     * 显示界面并开始倒计时；smsType 为重新发送验证码时的用途
     */
    void initSmsCode(int titleId, String phoneNum, final String smsType) {
        setContentView(R.layout.login_activity_sms_code);
        CommonModel.setActionBar(this);
        setTitle(titleId);

        mPhoneNum = phoneNum;
        mLoginRequest = new LoginRequest(this, this);

        ((TextView) findViewById(R.id.smscode_tv_phone)).setText("验证码已发送至 " + mPhoneNum);
        final EditText etCode = (EditText) findViewById(R.id.smscode_et_code);
        mTvResend = (TextView) findViewById(R.id.smscode_tv_resend);
        // Resending asks for a new code with the subclass's smsType and restarts the countdown,
        // which disables this view again until message 2.
        mTvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoginRequest.getSmsCode(ParamBuilder.phoneNumParams(mPhoneNum, smsType));
                startTimer();
            }
        });
        findViewById(R.id.smscode_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so whitespace alone counts as empty and is rejected before
                // any dialog or request.
                String code = etCode.getText().toString().trim();
                if (code.length() == 0) {
                    ToastManager.showToast(SmsCodeActivity.this, "验证码不能为空");
                    return;
                }
                ProgressDialogManager.showProgressDialog(SmsCodeActivity.this, false);
                mLoginRequest.checkSmsCode(ParamBuilder.checkSmsCodeParams(mPhoneNum, code));
            }
        });
        findViewById(R.id.smscode_tv_cannot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SmsCodeActivity.this, CannotGetSmsActivity.class));
            }
        });
        startTimer();
    }

    private void startTimer() {
        mTvResend.setEnabled(false);
        // The first tick fires one second after scheduling and then one fires every second, so
        // starting from 60 gives about a minute before message 2.
        mTimeLimit = 60;
        mTimer = new Timer();
        mTimer.schedule(newCountDownTask(), 1000, 1000);
    }

    /**
     * 去设置密码界面；type 见 SetpwdActivity
     */
    void startSetpwd(String type) {
        Intent intent = new Intent(this, SetpwdActivity.class);
        intent.putExtra("phoneNum", mPhoneNum);
        intent.putExtra("type", type);
        startActivity(intent);
        // The SMS screen finishes as the set-password screen opens, so going back from there skips
        // it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        // Only code-check replies are handled here; subclasses override this method for their own
        // tags and call it first.
        if ("check_sms_code".equals(tag)) {
            ProgressDialogManager.closeProgressDialog();
            CommonResponseModel resp = GsonManager.getModel(response.toString(), CommonResponseModel.class);
            if (resp == null || resp.getResponse_code() != 1) {
                ToastManager.showToast(this, "验证码不正确");
            } else {
                smsCodeChecked();
            }
        }
    }
}
