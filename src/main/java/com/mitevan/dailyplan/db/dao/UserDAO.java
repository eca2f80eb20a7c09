/*
 * Keeps the current account's user JSON and exam JSON in a single User row with Id 1, inside the
 * account database that DailyPlanApp selects at startup. Query and update errors are printed and
 * swallowed, so callers see null or no change instead of an exception.
 */
package com.mitevan.dailyplan.db.dao;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.mitevan.dailyplan.db.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前账号的用户信息：每个账号的数据库里只有 Id 为 1 的一行
 */
public class UserDAO {

    public static User findById() {
        User user = null;
        try {
            // Any query exception leaves user null, just as a missing row does.
            user = new Select()
                    .from(User.class)
                    .where("Id = ?", 1)
                    .executeSingle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 保存用户信息和考试信息（均为 JSON）
     */
    public static void save(String user, String exam) {
        // Inserts only when no Id 1 row is found; otherwise both columns are updated in place.
        if (findById() == null) {
            User one = new User();
            one.user = user;
            one.exam = exam;
            one.save();
        } else {
            update("user = ?, exam = ?", user, exam);
        }
    }

    public static void updateExamInfo(String exam) {
        update("exam = ?", exam);
    }

    /**
     * Shared path for updating the Id 1 row. set is a SET clause with ? placeholders, filled from
     * args in order.
     */
    private static void update(String set, Object... args) {
        try {
            new Update(User.class)
                    .set(set, args)
                    .where("Id = ?", 1)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改用户信息里的手机号
     */
    public static void updateMobileNum(String mobileNum) {
        User user = findById();
        if (user == null) {
            return;
        }
        try {
            // A null user JSON starts from an empty object; otherwise existing fields are kept and
            // only mobile_num is replaced.
            JSONObject json = user.user == null ? new JSONObject() : new JSONObject(user.user);
            json.put("mobile_num", mobileNum);
            new Update(User.class)
                    .set("user = ?", json.toString())
                    .where("Id = ?", 1)
                    .execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
