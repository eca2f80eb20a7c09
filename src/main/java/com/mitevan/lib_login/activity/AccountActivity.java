package com.mitevan.lib_login.activity;

import android.support.v7.a.b_2;
import android.view.MenuItem;

import com.a.a.u;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.volley.RequestCallback;

import org.json.JSONArray;

/**
 * 账号页面的共同部分：网络错误提示，返回键关闭页面
 */
public abstract class AccountActivity extends b_2 implements RequestCallback {

    @Override
    public void requestCompleted(JSONArray response, String tag) {
    }

    @Override
    public void requestEndedWithError(u error, String tag) {
        ProgressDialogManager.closeProgressDialog();
        ToastManager.showToast(this, "网络错误");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
