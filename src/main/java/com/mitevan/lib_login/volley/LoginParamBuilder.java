/*
 * Thin wrappers over ParamBuilder that build the URLs and parameter maps the login screens send
 * through LoginRequest.
 */
package com.mitevan.lib_login.volley;

import com.mitevan.dailyplan.network.ParamBuilder;

import java.util.Map;

public class LoginParamBuilder {

    public static String finalUrl(String url) {
        return ParamBuilder.finalUrl(url);
    }

    /**
     * 推广页面的地址：加上公共参数，保留 target 自带的参数
     */
    public static String getPromoteSkipUrl(String target) {
        if (target == null) {
            return null;
        }
        // For "page?id=5", the part before ? goes through finalUrl and "&id=5" is appended after
        // it; a target without ? goes through finalUrl whole.
        int query = target.indexOf('?');
        return query < 0 ? finalUrl(target) : finalUrl(target.substring(0, query)) + "&" + target.substring(query + 1);
    }

    public static Map<String, String> register(String account, String pswd) {
        return ParamBuilder.register(account, pswd);
    }

    public static Map<String, String> forgetPwd(String account, String pswd) {
        return ParamBuilder.forgetPwd(account, pswd);
    }

    /**
     * 授权绑定：手机号绑定没有微信 openid
     */
    public static Map<String, String> authHandle(String auth_type, String handle_type, String auth_id, String password) {
        return ParamBuilder.authHandle(auth_type, handle_type, auth_id, password, "");
    }
}
