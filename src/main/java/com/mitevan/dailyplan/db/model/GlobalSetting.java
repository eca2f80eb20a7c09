/*
 * Stores one text content column per row through the inherited ActiveAndroid Model.
 */
package com.mitevan.dailyplan.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

/**
 * Global 配置项 实体类
 */
public class GlobalSetting extends Model {

    @Column(name = "content")
    public String content;
}
