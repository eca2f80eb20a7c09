package com.c.a;

import com.google.gson.Gson;

/**
 * Stand-in name for Gson (obfuscated com.c.a.k); hands on to the served Gson.
 */
public class k {

    private final Gson mGson = new Gson();

    /** fromJson */
    public <T> T a(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    /** toJson */
    public String b(Object src) {
        return mGson.toJson(src);
    }
}
