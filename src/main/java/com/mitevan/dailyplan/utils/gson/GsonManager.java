package com.mitevan.dailyplan.utils.gson;

import com.c.a.k;
import com.d.a.f;

/**
 * Gson 管理
 */
public class GsonManager {

    private static k sGson;

    public static k getGson() {
        if (sGson == null) {
            sGson = initGson();
        }
        return sGson;
    }

    public static f initGson() {
        return new f();
    }
}
