/*
 * Reads the single global-settings row and parses its JSON content into GlobalSettingsResp with
 * the Gson from GsonManager.
 */
package com.mitevan.dailyplan.db.dao;

import com.activeandroid.query.Select;
import com.mitevan.dailyplan.db.model.GlobalSetting;
import com.mitevan.dailyplan.model.netdata.GlobalSettingsResp;
import com.mitevan.dailyplan.utils.gson.GsonManager;

/**
 * 全局配置表（GlobalSetting）：一行，content 为 get_global_settings 返回的 JSON
 */
public class GlobalSettingDAO {

    /**
     * @return 保存的全局配置；没有保存过时为 null
     */
    public static GlobalSettingsResp getGlobalSettingsResp() {
        // executeSingle takes the first row, and a missing row or null content returns null.
        GlobalSetting setting = new Select().from(GlobalSetting.class).executeSingle();
        if (setting == null || setting.content == null)
            return null;
        return GsonManager.getGson().fromJson(setting.content, GlobalSettingsResp.class);
    }
}
