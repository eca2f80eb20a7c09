/*
 * Keeps one Diagram summary in the row whose Id is 1: save looks that row up, then either inserts
 * a new Diagram or rewrites its summary.
 */
package com.mitevan.dailyplan.db.dao;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.mitevan.dailyplan.db.model.Diagram;

public class DiagramDAO {
    public static Diagram findById(){
        Diagram one_diagram = null;
        try{
            one_diagram = new Select()
                    .from(Diagram.class)
                    .where("Id = ?", 1)
                    .executeSingle();
        }catch(Exception e){
            e.printStackTrace();
        }
        return one_diagram;
    }

    private static void insert(String summary){
        // Id is left to the database here, while findById and update both target Id 1, so later
        // saves update this row only if it got Id 1.
        Diagram diagram = new Diagram();
        diagram.summary = summary;
        diagram.save();
    }

    private static void update(String summary){
        try{
            new Update(Diagram.class)
                    .set("summary = ?", summary)
                    .where("Id = ?", 1)
                    .execute();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void save(String summary){
        // A null from a lookup that threw also leads to insert.
        Diagram tmp = findById();
        if(tmp==null)
            insert(summary);
        else
            update(summary);
    }
}
