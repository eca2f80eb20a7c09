/*
 * Checks for a newer app version in two independent halves. It starts a request whose reply saves
 * the server's version in preferences. Meanwhile it compares the version saved by an earlier check
 * against the running one. Because the reply arrives asynchronously, the result never reflects the
 * request made in the same call. A newer saved version shows a toast and returns true.
 */
package com.mitevan.lib_basic.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.mitevan.dailyplan.R;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.volley.ApiConstants;
import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版本检查：服务器报告的最新版本保存在本地，下次检查时与当前版本比较
 */
public class AppUpdate {

    /**
     * @return 有比 version 更新的版本时返回 true，并提示用户更新
     */
    public static boolean checkNewAppVersion(Context context, String version) {
        final SharedPreferences prefs = context.getSharedPreferences("app_update", Context.MODE_PRIVATE);
        new Request(context, new RequestCallback() {
            @Override
            public void requestCompleted(JSONObject response, String tag) {
                // Only a reply with response_code 1 overwrites the saved version; failures and
                // array replies leave the last saved value in place.
                if (response.optInt("response_code") == 1) {
                    prefs.edit().putString("newest_version", response.optString("version")).apply();
                }
            }

            @Override
            public void requestCompleted(JSONArray response, String tag) {
            }

            @Override
            public void requestEndedWithError(VolleyError error, String tag) {
            }
        }).asyncRequest(LoginParamBuilder.finalUrl(ApiConstants.getAppVersion), "app_version", "object");

        String newest = prefs.getString("newest_version", "");
        if (compareVersion(newest, version) > 0) {
            ToastManager.showToast(context, context.getString(R.string.update_found, newest));
            return true;
        }
        return false;
    }

    /**
     * 按段比较 "2.2.4" 形式的版本号
     */
    static int compareVersion(String a, String b) {
        // Segments compare as integers, not text, and missing or empty segments count as 0: "2.10"
        // vs "2.9" gives 10 - 9 = 1, and "2.2" vs "2.2.0" gives 0.
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length && !as[i].isEmpty() ? Integer.parseInt(as[i]) : 0;
            int y = i < bs.length && !bs[i].isEmpty() ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                // The first differing segment decides, and callers use only the sign of the
                // result.
                return x - y;
            }
        }
        return 0;
    }
}
