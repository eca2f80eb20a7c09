/*
 * Plain holder for share text content: type, display name and an accuracy value as a float.
 */
package com.mitevan.dailyplan.model.entity.umeng;

/**
 * 分享内容实体：类型、名称和正确率
 */
public class UMShareContentEntity {

    public String type;
    public String name;
    public float accuracy;
}
