/*
 * Per-subject counts. Utils.get2DotRate(right, total) can turn such a pair into a ratio with two
 * decimals, and it gives 0 when total is 0.
 */
package com.mitevan.dailyplan.record.model.netdata;

/**
 * 计划概览：一个科目的答对数和答题数
 */
public class SummaryCategoryModel {

    private String name;
    private int right;
    private int total;

    public String getName() {
        return name;
    }

    public int getRight() {
        return right;
    }

    public int getTotal() {
        return total;
    }
}
