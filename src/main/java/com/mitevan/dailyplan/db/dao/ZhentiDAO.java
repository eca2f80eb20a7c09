/*
 * Local SQLite access, through ActiveAndroid, to the Zhenti table of past-exam (wrong) questions,
 * addressed by the server-side zhenti_id rather than the row Id. The finders return null when the
 * query throws, and only print the stack trace, so callers must handle null as well as an empty
 * list. The update methods change every row with the given zhenti_id, and change nothing when no
 * row matches, so a row has to be created by insert first.
 */
package com.mitevan.dailyplan.db.dao;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.mitevan.dailyplan.db.model.Zhenti;

import java.util.List;

/**
 * 本地真题（错题）表
 */
public class ZhentiDAO {

    /**
     * Returns the first row whose zhenti_id matches, or null when none matches or the query fails.
     */
    public static Zhenti findByZhentiId(int zhenti_id) {
        Zhenti zhenti = null;
        try {
            zhenti = new Select().from(Zhenti.class).where("zhenti_id = ?", zhenti_id).executeSingle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zhenti;
    }

    /**
     * Rows for one date string, in insertion order because they are ordered by the auto-increment
     * Id. Returns null, not an empty list, if the query throws.
     */
    public static List<Zhenti> findByDate(String date) {
        List<Zhenti> zhentis = null;
        try {
            zhentis = new Select().from(Zhenti.class).where("date = ?", date).orderBy("Id").execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zhentis;
    }

    /**
     * Rows of one task and question type, sorted by the ordernum column so they come back in
     * display order.
     */
    public static List<Zhenti> findByTaskIdAndZhentiType(int task_id, String zhenti_type) {
        List<Zhenti> zhentis = null;
        try {
            zhentis = new Select().from(Zhenti.class)
                    .where("task_id = ? AND zhenti_type = ?", task_id, zhenti_type)
                    .orderBy("ordernum").execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zhentis;
    }

    /**
     * Fills only the listed columns and saves a new row, without checking whether that zhenti_id
     * already exists, so calling it twice makes duplicates. Unlike the other methods here, an
     * exception from save is not caught and reaches the caller.
     */
    public static void insert(int zhenti_id, int cat_id, int note_id, String topic, boolean is_wrong, String date) {
        Zhenti zhenti = new Zhenti();
        zhenti.zhenti_id = zhenti_id;
        zhenti.cat_id = cat_id;
        zhenti.note_id = note_id;
        zhenti.topic = topic;
        zhenti.is_wrong = is_wrong;
        zhenti.date = date;
        zhenti.save();
    }

    /**
     * The boolean is passed as 1 or 0 because SQLite stores booleans as integers.
     */
    public static void update(int zhenti_id, int cat_id, int note_id, String topic, boolean is_wrong, String date) {
        try {
            new Update(Zhenti.class)
                    .set("cat_id = ?, note_id = ?, topic = ?, is_wrong = ?, date = ?",
                            cat_id, note_id, topic, is_wrong ? 1 : 0, date)
                    .where("zhenti_id = ?", zhenti_id).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only user_answer and leaves every other column as it was.
     */
    public static void updateZhentiUserAnswer(int zhenti_id, String user_answer) {
        try {
            new Update(Zhenti.class).set("user_answer = ?", user_answer)
                    .where("zhenti_id = ?", zhenti_id).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
