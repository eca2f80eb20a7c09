/*
 * Static persistence for Paper rows keyed by paper_id. Each save method first calls findById, then
 * updates the existing row or inserts a new one, and the getters turn a missing row into a default
 * value. Because findById prints and swallows query errors, a failed lookup looks like no row to
 * every caller.
 */
package com.mitevan.dailyplan.model.measure.db;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

public class PaperDAO {

    /**
     * Returns the single matching row, or null when none matches or the query throws.
     */
    public static Paper findById(int paper_id) {

        Paper paper = null;
        try {

            paper = new Select().from(Paper.class).where(
                    "paper_id = ?", paper_id).executeSingle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paper;
    }

    public static void insert(int paper_id, int last_position) {

        Paper paper = new Paper();
        paper.paper_id = paper_id;
        paper.last_position = last_position;
        paper.save();
    }

    public static void update(int paper_id, int last_position) {

        try {

            new Update(Paper.class).set("last_position = ?", last_position).where("paper_id = ?", paper_id).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upsert for the position; a row created here leaves user_answer unset.
     */
    public static void saveLastPosition(int paper_id, int last_position) {

        if (findById(paper_id) != null) {
            update(paper_id,last_position);
        } else {
            insert(paper_id,last_position);
        }
    }

    /**
     * A missing row gives 0, so a paper never saved resumes at position 0.
     */
    public static int getLastPosition(int paper_id) {

        Paper paper = findById(paper_id);
        return (paper == null) ? 0 : paper.last_position;
    }

    /**
     * Same upsert pattern for the answer; a row created here keeps last_position at 0, and
     * exceptions from the update are ignored.
     */
    public static void saveUserAnswer(int paper_id, String user_answer){

        if (findById(paper_id) == null) {
            Paper paper = new Paper();
            paper.paper_id = paper_id;
            paper.user_answer = user_answer;
            paper.save();
        } else {
            try {
                new Update(Paper.class).
                        set("user_answer = ?", user_answer).
                        where("paper_id = ?", paper_id).execute();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A missing row gives an empty string, but a row created only by saveLastPosition returns its
     * unset user_answer, which is null.
     */
    public static String getUserAnswer(int paper_id) {
        Paper paper = findById(paper_id);
        return (paper == null) ? "" : paper.user_answer;
    }
}
