/*
 * One day's wrong questions. Unlike most reply models here, it has setters for every field, so
 * entries can be built or edited in code. ids is stored as a single String, not as a parsed list.
 */
package com.mitevan.dailyplan.record.model.netdata;

/**
 * 一天的错题：日期、错题数和题目 id（逗号分隔）
 */
public class WrongQuestionsModel {

    private String date;
    private int count;
    private String ids;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
