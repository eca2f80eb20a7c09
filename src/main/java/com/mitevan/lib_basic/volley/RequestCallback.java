/*
 * Receives the outcome of a lib_basic Request: one of these methods runs per reply, with the
 * overload chosen by the request's type.
 */
package com.mitevan.lib_basic.volley;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求的回调：tag 为请求标识
 */
public interface RequestCallback {

    void requestCompleted(JSONObject response, String tag);

    void requestCompleted(JSONArray response, String tag);

    void requestEndedWithError(VolleyError error, String tag);
}
