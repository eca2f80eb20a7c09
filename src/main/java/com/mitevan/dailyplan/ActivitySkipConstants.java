/*
 * Defines eleven distinct int constants, numbered consecutively from 1000 to 1010, with no logic.
 */
package com.mitevan.dailyplan;

public class ActivitySkipConstants {
    public static final int ANSWER_SHEET_SKIP=1000,ANSWER_SHEET_SUBMIT=1001,
            NOTICE_READ=1002,BOOK_OPENCOURSE=1003,OPENCOURSE_PRE=1004,COURSE=1005,XUEQIAN=1006,
            MEASURE_RESULT=1007,XUEHOU=1008,QUIZ=1009,NOTE_ERROR=1010 ;
}
