/*
 * Plain holder for the type and question id used to build a share link.
 */
package com.mitevan.dailyplan.model.entity.umeng;

/**
 * 分享链接实体：类型和题目 id
 */
public class UMShareUrlEntity {

    public String type;
    public String question_id;
}
