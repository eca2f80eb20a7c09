/*
 * Static helpers read and write Dailytopic rows through ActiveAndroid, keyed by the dailytopic_id
 * column rather than the row's Id. save is the upsert entry point: it looks a topic up with
 * findByDailyTopicId, then passes the same seven values to insert or update. Query failures are
 * printed and swallowed, so callers see null or no change instead of an exception.
 */
package com.mitevan.dailyplan.db.dao;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.mitevan.dailyplan.db.model.Dailytopic;

import java.util.List;

public class DailytopicDAO {

    public static Dailytopic findByDailyTopicId(int dailytopic_id){
        // Stays null if the query throws, so callers must check for null.
        Dailytopic one_topic = null;
        try{
            one_topic = new Select()
                    .from(Dailytopic.class)
                    .where("dailytopic_id = ?",dailytopic_id)
                    .executeSingle();
        }catch(Exception e){
            e.printStackTrace();
        }
        return one_topic;
    }

    public static List<Dailytopic> findByTaskNoteGuileiId(int task_id, int note_id, int guilei_id){
        // Stays null only when the query throws; a result must match all three ids at once.
        List<Dailytopic> topics = null;
        try{
            topics = new Select()
                    .from(Dailytopic.class)
                    .where("task_id = ? and note_id = ? and guilei_id = ?",task_id,note_id,guilei_id)
                    .orderBy("Id")
                    .execute();
        }catch(Exception e){
            e.printStackTrace();
        }
        return topics;
    }

    public static void insert(int dailytopic_id,String content,String title,int timestamp,int task_id,
                               int note_id,int guilei_id){
        // Unlike the other methods, this has no try/catch, so an exception from save() reaches the
        // caller.
        Dailytopic topic = new Dailytopic();
        topic.dailytopic_id = dailytopic_id;
        topic.content = content;
        topic.title = title;
        topic.timestamp = timestamp;
        topic.task_id = task_id;
        topic.note_id = note_id;
        topic.guilei_id = guilei_id;
        topic.save();
    }

    public static void update(int dailytopic_id,String content,String title,int timestamp,
                               int task_id, int note_id, int guilei_id){
        try{
            // Overwrites every column except dailytopic_id; if no row has that id, nothing changes
            // and no error is raised.
            new Update(Dailytopic.class)
                    .set("content = ?, title = ?, timestamp = ?, task_id = ?, note_id = ?, guilei_id = ?",
                            content,title,timestamp,task_id,note_id,guilei_id)
                    .where("dailytopic_id = ?",dailytopic_id)
                    .execute();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void save(int dailytopic_id,String content,String title,int timestamp,
                            int task_id, int note_id, int guilei_id){
        Dailytopic dailytopic = findByDailyTopicId(dailytopic_id);
        // A lookup that threw also returns null, so that case inserts a new row instead of
        // updating.
        if(dailytopic == null)
            insert(dailytopic_id, content, title, timestamp, task_id, note_id, guilei_id);
        else
            update(dailytopic_id, content, title, timestamp, task_id, note_id, guilei_id);
    }
}
