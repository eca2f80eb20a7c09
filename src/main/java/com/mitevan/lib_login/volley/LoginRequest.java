/*
 * Sends the three account requests as POSTs through the inherited postRequest. Each request
 * carries a tag ("register", "forget_pwd", "auth_handle"), and the callback's requestCompleted
 * uses that tag to tell the replies apart.
 */
package com.mitevan.lib_login.volley;

import android.content.Context;

import com.mitevan.dailyplan.network.Request;
import com.mitevan.lib_basic.volley.RequestCallback;

import java.util.Map;

/**
 * 账号相关的请求：注册、找回密码、授权绑定（其余在 Request 里）
 */
public class LoginRequest extends Request {

    public LoginRequest(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    /**
     * The map comes from LoginParamBuilder; the URL field and getFinalUrl come from Request.
     */
    public void register(Map<String, String> map) {
        this.postRequest(getFinalUrl(register), map, "register", "object");
    }

    public void forgetPwd(Map<String, String> map) {
        this.postRequest(getFinalUrl(forgetPwd), map, "forget_pwd", "object");
    }

    public void authHandle(Map<String, String> map) {
        this.postRequest(getFinalUrl(authHandle), map, "auth_handle", "object");
    }
}
