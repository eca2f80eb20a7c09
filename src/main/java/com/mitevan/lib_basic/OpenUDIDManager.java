/*
 * Gives the device one random identifier. sync loads it from private preferences, creating and
 * saving a fresh one the first time, and getID returns the copy held in memory.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：第一次启动时生成并保存，之后一直不变
 */
public class OpenUDIDManager {

    private static String sId;

    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("openudid", Context.MODE_PRIVATE);
        sId = prefs.getString("openudid", null);
        if (sId == null) {
            sId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openudid", sId).apply();
        }
    }

    /**
     * Returns null until sync has run in this process.
     */
    public static String getID() {
        return sId;
    }
}
