/*
 * A single-method listener that reports only whether an operation succeeded and carries no result
 * data.
 */
package com.mitevan.dailyplan.grade;

public interface ICommonCallback {
    void callback(boolean isSuccessful);
}
