/*
 * Login screen for account-and-password, social and guest sign-in. login() checks the input,
 * encrypts the password and asks the server whether the account exists. Every server response
 * comes back through requestCompleted and is passed with this activity to LoginModel.dealResp.
 * Success ends at mHandler message 1, which marks the guest-to-user switch, returns RESULT_OK and
 * closes the screen. onResume also sends that message whenever a user id is already stored, as
 * after registration in another screen.
 */
package com.mitevan.dailyplan.model.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.ToastManager;
import com.mitevan.dailyplan.utils.UmengManager;
import com.mitevan.lib_login.activity.AccountActivity;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;

/**
 * 登录界面：手机号/邮箱加密码、微信、微博、游客
 */
public class LoginActivity extends AccountActivity {

    /**
     * Kept on the instance, not as locals, because the reply to isUserExists arrives later and is
     * handled with this activity as an argument.
     */
    public String mUsername;
    public String mPwd;
    public String mPwdEncrypt;
    public String mSocialLoginType;
    public Request mRequest;
    public ImageView mIvWeixinPre;
    public ImageView mIvWeiboPre;
    /**
     * Copied from UmengManager when the activity object is built, so it refers to whatever
     * controller was set at that moment.
     */
    public UMSocialService mController = UmengManager.mController;

    /**
     * 1 登录成功，0 失败
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Globals.is_fromGuestToUser = true;
                setResult(RESULT_OK);
                finish();
            } else {
                ToastManager.showToast(LoginActivity.this, "登录失败");
            }
        }
    };

    private EditText mEtUsername;
    private EditText mEtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        CommonModel.setActionBar(this);
        setTitle(R.string.login_btn_login);

        // The activity is passed twice, as context and as the receiver of request callbacks that
        // arrive in requestCompleted.
        mRequest = new Request(this, this);
        LoginModel loginModel = new LoginModel(this);
        LoginModel.mPwdErrorCount = 0; // 连续输错两次才提示找回密码：每次打开登录页重新计数

        mEtUsername = (EditText) findViewById(R.id.login_et_username);
        mEtPwd = (EditText) findViewById(R.id.login_et_pwd);
        mIvWeixinPre = (ImageView) findViewById(R.id.login_iv_weixin_pre);
        mIvWeiboPre = (ImageView) findViewById(R.id.login_iv_weibo_pre);
        // Prefills the last used login name and lets LoginModel mark the social login used before.
        mEtUsername.setText(LoginModel.getPreLoginName());
        LoginModel.checkPreOAuthLoginType(this);

        findViewById(R.id.login_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // Password recovery needs the account text first, because LoginModel.showForgetPwdAlert
        // receives it to choose where to send the reset.
        findViewById(R.id.login_tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = mEtUsername.getText().toString().trim();
                if (username.length() == 0) {
                    ToastManager.showToast(LoginActivity.this, "请先输入手机号或邮箱");
                    return;
                }
                LoginModel.showForgetPwdAlert(LoginActivity.this, username);
            }
        });
        findViewById(R.id.login_tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, MobileRegisterActivity.class));
            }
        });
        findViewById(R.id.login_tv_guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginModel.showGuestAlert(LoginActivity.this, mRequest);
            }
        });
        // The social buttons use listeners owned by the LoginModel instance built above, not by
        // this activity.
        findViewById(R.id.login_btn_weixin).setOnClickListener(loginModel.weixinOnClick);
        findViewById(R.id.login_btn_weibo).setOnClickListener(loginModel.weiboOnClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册页面完成注册后回到这里：已是登录用户
        if (!LoginModel.getUserId().equals("")) {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * The username is trimmed but the password is not, so spaces in a password are kept. A
     * password of only spaces therefore passes the empty check.
     */
    private void login() {
        mUsername = mEtUsername.getText().toString().trim();
        mPwd = mEtPwd.getText().toString();
        if (mUsername.length() == 0) {
            ToastManager.showToast(this, "账号不能为空");
            return;
        }
        if (mPwd.length() == 0) {
            ToastManager.showToast(this, "密码为空");
            return;
        }
        // Only the encrypted form is sent on. mPwd keeps the plain text for the rest of the flow.
        mPwdEncrypt = LoginModel.encrypt(mPwd, "ENCRYPTION_KEY_PLACEHOLDER");
        ProgressDialogManager.showProgressDialog(this);
        // The progress dialog stays open until the response handling closes it.
        mRequest.isUserExists(mUsername);
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        // Every tag is handled by LoginModel, so new request types must be handled there.
        LoginModel.dealResp(response, tag, this);
    }
}
