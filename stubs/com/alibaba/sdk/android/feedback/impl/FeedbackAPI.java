/*
 * No feedback screen opens here; opening only prints the stored extra info.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import org.json.JSONObject;

/**
 * Stand-in for the Alibaba Baichuan feedback SDK: opening it logs the user's details that the app
 * handed on; no feedback screen or service exists here.
 */
public class FeedbackAPI {

    private static JSONObject sExtInfo;

    public static void init(Application application, String appKey) {
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        sExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        System.out.println("[feedback] opened with " + sExtInfo);
    }
}
