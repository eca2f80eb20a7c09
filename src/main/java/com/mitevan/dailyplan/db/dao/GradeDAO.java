/*
 * Tracks the rating prompt for each app version in the Grade table: whether the user rated, when
 * the store was opened, and when they left without rating. Writes go through findOrCreate, so the
 * first write for a version inserts its row. Reads treat a missing row as not rated, with a
 * timestamp of 0.
 */
package com.mitevan.dailyplan.db.dao;

import com.activeandroid.query.Select;
import com.mitevan.dailyplan.db.model.Grade;

/**
 * 评价表（Grade）：每个版本一行
 */
public class GradeDAO {

    /** 未评价时，离开评价页后再隔多久重新显示评价卡片 */
    private static final long SHOW_AGAIN_AFTER = 7L * 24 * 60 * 60 * 1000;

    private static Grade find(String app_version) {
        return new Select().from(Grade.class).where("app_version = ?", app_version).executeSingle();
    }

    private static Grade findOrCreate(String app_version) {
        Grade grade = find(app_version);
        if (grade == null) {
            grade = new Grade();
            grade.app_version = app_version;
        }
        return grade;
    }

    /**
     * @return 1 已评价，0 未评价
     */
    public static int isGrade(String app_version) {
        Grade grade = find(app_version);
        return grade == null ? 0 : grade.is_grade;
    }

    public static void setGrade(String app_version) {
        Grade grade = findOrCreate(app_version);
        grade.is_grade = 1;
        grade.save();
    }

    public static long getGradeTimestamp(String app_version) {
        Grade grade = find(app_version);
        return grade == null ? 0 : grade.grade_timestamp;
    }

    /**
     * 打开应用商店的时间
     */
    public static void saveGradeTimestamp(String app_version, long grade_timestamp) {
        Grade grade = findOrCreate(app_version);
        grade.grade_timestamp = grade_timestamp;
        grade.save();
    }

    /**
     * 未评价就离开的时间
     */
    public static void updateTimestamp(String app_version, long timestamp) {
        Grade grade = findOrCreate(app_version);
        grade.timestamp = timestamp;
        grade.save();
    }

    /**
     * 未评价，且没有在最近 7 天内未评价就离开过
     */
    public static boolean isShowGradeTask(String app_version) {
        Grade grade = find(app_version);
        // A version with no row shows the card at once. Otherwise the card shows only when the
        // version is unrated and at least seven days have passed since updateTimestamp; leaving 3
        // days ago hides it, and leaving 8 days ago shows it.
        return grade == null
                || (grade.is_grade != 1 && System.currentTimeMillis() - grade.timestamp >= SHOW_AGAIN_AFTER);
    }
}
