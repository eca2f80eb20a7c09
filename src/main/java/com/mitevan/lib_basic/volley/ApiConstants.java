/*
 * Server endpoint constants; interface fields are implicitly public, static and final.
 */
package com.mitevan.lib_basic.volley;

public interface ApiConstants {

    /**
     * 最新的应用版本
     */
    String getAppVersion = "https://api.service.example/common/get_app_version";
}
