/*
 * Converts objects to JSON and back with one Gson instance, created when the class loads and
 * shared by all callers.
 */
package com.mitevan.lib_basic.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonManager {

    private static final Gson sGson = new Gson();

    public static String modelToString(Object model) {
        return sGson.toJson(model);
    }

    /**
     * 解析 JSON，格式不对时返回 null
     */
    public static <T> T getModel(String json, Class<T> cls) {
        try {
            // Only malformed JSON is caught; a null json string also yields null from Gson.
            return sGson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
