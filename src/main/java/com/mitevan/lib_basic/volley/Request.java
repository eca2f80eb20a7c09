/*
 * Sends GET or form POST requests through one Volley queue shared by every instance, and hands
 * each parsed reply to the instance's callback. Both public methods build a StringRequest in send.
 * On success the body is parsed as a JSON array when type is "array" and as an object otherwise.
 * Any parse failure or network error goes to requestEndedWithError with the caller's tag.
 */
package com.mitevan.lib_basic.volley;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 网络请求：结果按 type（"object" 或 "array"）解析后交给 RequestCallback
 */
public class Request {

    /**
     * Created from the application context by the first constructor call and reused afterwards, so
     * the queue is not tied to the Activity that first built it.
     */
    private static RequestQueue sQueue;

    /**
     * May be null; replies and errors are then dropped.
     */
    private final RequestCallback mCallback;

    public Request(Context context) {
        this(context, null);
    }

    public Request(Context context, RequestCallback requestCallback) {
        mCallback = requestCallback;
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * GET 请求
     */
    public void asyncRequest(String url, String tag, String type) {
        send(com.android.volley.Request.Method.GET, url, null, tag, type);
    }

    /**
     * POST 请求，参数以表单提交
     */
    public void postRequest(String url, Map<String, String> params, String tag, String type) {
        send(com.android.volley.Request.Method.POST, url, params, tag, type);
    }

    /**
     * Volley delivers both listeners on the main thread, so callbacks may update views.
     */
    private void send(int method, String url, final Map<String, String> params, final String tag, final String type) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mCallback == null) {
                    return;
                }
                try {
                    if ("array".equals(type)) {
                        mCallback.requestCompleted(new JSONArray(response), tag);
                    } else {
                        mCallback.requestCompleted(new JSONObject(response), tag);
                    }
                } catch (JSONException e) {
                    // Wrapping the JSONException in ParseError sends bad bodies down the same
                    // error path as network failures.
                    mCallback.requestEndedWithError(new ParseError(e), tag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCallback != null) {
                    mCallback.requestEndedWithError(error, tag);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        sQueue.add(request);
    }
}
