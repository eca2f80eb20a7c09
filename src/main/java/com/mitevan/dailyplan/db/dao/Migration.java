/*
 * Opens an existing SQLite database through SQLiteOpenHelper without creating or upgrading any
 * schema. It reads paged counts of wrong answers per date from a Zhenti table. open() must run
 * first, because getWrongTaskCount returns null while the db field is still null, and closedb()
 * releases that same handle.
 */
package com.mitevan.dailyplan.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitevan.dailyplan.record.model.netdata.WrongQuestionsModel;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class Migration extends SQLiteOpenHelper {

	private SQLiteDatabase db;
	
	public Migration(Context context, String database, CursorFactory factory,
			int version) {
		super(context, database, factory, version);
	}
	

	/**
	 * Left empty, so a newly created database has no tables and isTableExists("Zhenti") then
	 * reports false.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Migration open() throws SQLException{
		db = getReadableDatabase();
		return this;
	}
	
	public void closedb(){
		db.close();
	}
	
	/**
	 * Reopens the handle if it is closed, then looks the name up in sqlite_master; a non-empty
	 * cursor means the table exists.
	 */
	private boolean isTableExists(String tableName){
		if(db == null || !db.isOpen()){
			db = getReadableDatabase();
		}
		String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{tableName});
		if(cursor != null){
			if(cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}
	/**
	 * 迁移指定的错题数据
	 * 
	 */
	
	public List<WrongQuestionsModel> getWrongTaskCount(int pageStart, int pageSize) {
		List<WrongQuestionsModel> list ;
		
		if (db!=null&&isTableExists("Zhenti")) {

			try {
				// LIMIT takes the offset first and then the count, so pageStart 20 with pageSize
				// 10 yields the 21st to 30th dates, newest first, each with its number of rows
				// where is_wrong is 1.
				String sql = "SELECT date,COUNT(date) FROM Zhenti WHERE is_wrong = 1 GROUP BY date ORDER BY date DESC"+" LIMIT "+String.valueOf(pageStart)+","+String.valueOf(pageSize);
				Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
				// An empty result, a missing table, an unopened db or any exception all give null,
				// never an empty list.
				if (cursor != null && cursor.moveToFirst()) {
					list = new ArrayList<WrongQuestionsModel>();
					do {
						WrongQuestionsModel wrongQuestionsModel = new WrongQuestionsModel();
						String date = cursor.getString(0);
						int count = cursor.getInt(1);
						wrongQuestionsModel.setDate(date);
						wrongQuestionsModel.setCount(count);
						list.add(wrongQuestionsModel);
					} while (cursor.moveToNext());
					closeCursor(cursor);
					return list;
				}
				closeCursor(cursor);
			} catch (Exception e) {

				return null;
			}
		}
		return null;
	}
	
	private void closeCursor(Cursor cursor){
		if(cursor != null ){
			cursor.close();
		}
	}

}
