package com.mitevan.lib_login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.UserDAO;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.login.model.netdata.CommonResponseModel;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.volley.LoginRequest;

import org.json.JSONObject;

/**
 * 设置密码界面：注册（默认）、找回密码（type=forget_pwd）、绑定手机号（type=add）
 */
public class SetpwdActivity extends AccountActivity {

    String mPhoneNum;

    Handler mHandler = new SetpwdActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_setpwd);
        CommonModel.setActionBar(this);
        setTitle("设置密码");

        LoginRequest loginRequest = new LoginRequest(this, this);
        EditText etPwd = (EditText) findViewById(R.id.setpwd_et_pwd);
        findViewById(R.id.setpwd_btn_confirm).setOnClickListener(new SetpwdActivity$2(this, etPwd, loginRequest));
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        ProgressDialogManager.closeProgressDialog();
        if ("register".equals(tag)) {
            if (registered(response)) {
                mHandler.sendEmptyMessage(10);
            }
            return;
        }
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
}
