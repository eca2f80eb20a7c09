/*
 * Keeps one Gson instance, built by initGson on the first getGson call and reused by every later
 * call.
 */
package com.mitevan.dailyplan.utils.gson;

import com.google.gson.Gson;

/**
 * Gson 管理
 */
public class GsonManager {

    private static Gson sGson;

    public static Gson getGson() {
        if (sGson == null) {
            sGson = initGson();
        }
        return sGson;
    }

    public static Gson initGson() {
        return new Gson();
    }
}
