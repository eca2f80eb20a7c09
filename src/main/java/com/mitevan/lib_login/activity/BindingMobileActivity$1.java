package com.mitevan.lib_login.activity;

import android.view.View;
import android.widget.EditText;

import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 绑定手机号界面
 */
class BindingMobileActivity$1 implements View.OnClickListener {
    final BindingMobileActivity bindingMobileActivity;
    final EditText etMobile;

    BindingMobileActivity$1(BindingMobileActivity bindingMobileActivity, EditText etMobile) {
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

        ProgressDialogManager.showProgressDialog(bindingMobileActivity, false);
        bindingMobileActivity.mLoginRequest.isUserExists(bindingMobileActivity.mPhoneNum);
        NBSEventTraceEngine.onClickEventExit();
    }
}
