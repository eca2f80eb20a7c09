package com.mitevan.lib_login.volley;

import com.mitevan.dailyplan.network.ParamBuilder;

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
        int query = target.indexOf('?');
        return query < 0 ? finalUrl(target) : finalUrl(target.substring(0, query)) + "&" + target.substring(query + 1);
    }
}
