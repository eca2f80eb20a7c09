/*
 * First step of registering by phone. The entered number is sent to request an SMS code. When the
 * reply has response_code 1, the number is passed to RegisterSmsCodeActivity and this screen
 * closes. Any other reply shows a toast and lets the user edit the number.
 */
package com.mitevan.dailyplan.model.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.login.model.netdata.CommonResponseModel;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.ToastManager;
import com.mitevan.dailyplan.utils.gson.GsonManager;
import com.mitevan.lib_login.activity.AccountActivity;
import com.mitevan.lib_login.activity.RegisterSmsCodeActivity;

import org.json.JSONObject;

/**
 * 手机号注册：输入手机号，发送验证码
 */
public class MobileRegisterActivity extends AccountActivity {

    private Request mRequest;
    /**
     * Stored when the button is pressed so the callback, which runs later, can forward the same
     * number.
     */
    private String mPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_mobile);
        CommonModel.setActionBar(this);
        setTitle(R.string.login_register);

        mRequest = new Request(this, this);
        final EditText etMobile = (EditText) findViewById(R.id.mobile_et_mobile);
        findViewById(R.id.mobile_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneNum = etMobile.getText().toString().trim();
                if (mPhoneNum.length() == 0) {
                    ToastManager.showToast(MobileRegisterActivity.this, "手机号不能为空");
                    return;
                }
                ProgressDialogManager.showProgressDialog(MobileRegisterActivity.this);
                // The second argument to phoneNumParams is an empty string. The dialog opened
                // above is closed in requestCompleted.
                mRequest.getSmsCode(ParamBuilder.phoneNumParams(mPhoneNum, ""));
            }
        });
    }

    /**
     * The tag is ignored, so any JSON reply to this activity is read as the SMS-code response.
     */
    @Override
    public void requestCompleted(JSONObject response, String tag) {
        ProgressDialogManager.closeProgressDialog();
        // The whole JSON object is reparsed into the shared response model. A null result is
        // treated like a failure code.
        CommonResponseModel resp = GsonManager.getGson().fromJson(response.toString(), CommonResponseModel.class);
        if (resp != null && resp.getResponse_code() == 1) {
            Intent intent = new Intent(this, RegisterSmsCodeActivity.class);
            intent.putExtra("user_phone", mPhoneNum);
            startActivity(intent);
            // Finishing here means Back from the code screen does not return to number entry.
            finish();
        } else {
            ToastManager.showToast(this, "该手机号无法注册");
        }
    }
}
