/*
 * Base for the account screens, each of which acts as the RequestCallback for its own requests and
 * implements only the object reply. Array replies are ignored. Any request error closes the shared
 * progress dialog and shows a network error toast. registered turns a registration reply into a
 * saved login.
 */
package com.mitevan.lib_login.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.LoginResponseModel;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号页面的共同部分：网络错误提示，返回键关闭页面，注册的回应
 */
public abstract class AccountActivity extends AppCompatActivity implements RequestCallback {

    @Override
    public void requestCompleted(JSONArray response, String tag) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        // Closing here releases the non-cancelable dialogs that subclasses show before requesting.
        ProgressDialogManager.closeProgressDialog();
        ToastManager.showToast(this, "网络错误");
    }

    /**
     * 注册的回应：保存账号（由游客转为用户）；失败时提示
     *
     * @return 是否注册成功
     */
    boolean registered(JSONObject response) {
        // The parsed model, possibly null, goes straight to saveToLocal, whose boolean alone
        // decides success.
        LoginResponseModel resp = GsonManager.getModel(response.toString(), LoginResponseModel.class);
        if (LoginModel.saveToLocal(resp, this)) {
            Globals.is_fromGuestToUser = true;
            return true;
        }
        ToastManager.showToast(this, "注册失败");
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home tap still reaches super after finish, and super's result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
