/*
 * SQLite helper for a single table of search-history strings in erke.db. Each operation gets the
 * database from the helper, runs one statement and closes it again, so callers need nothing beyond
 * constructing the helper. selectList returns the records newest first, ordered by descending id.
 * An upgrade or a call to deleteSerchHistoryTable drops and recreates the table, losing all of its
 * rows.
 */
package com.torridex.prj_erke.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MySqlite extends SQLiteOpenHelper {
	
	/**数据库名**/
	public static final String DB_NAME = "erke.db"; 
	public static final int VERSION = 1;// 版本号

	/**
	 * 构造器
	 * @param context
	 * @param name 数据库名
	 * @param factory
	 * @param version 版本号
	 */
	public MySqlite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	public MySqlite(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**数据库第一次被创建时onCreate会被调用**/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// With autoincrement, each insert gets a larger id than any earlier row, which the
		// newest-first order of selectList depends on. record has no unique constraint, so
		// repeating a search stores a duplicate row.
		String sql = "create table if not exists serch_history( id INTEGER PRIMARY KEY autoincrement, record TEXT);";
		db.execSQL(sql);
	}

	/**
	 * 
	 * @param db
	 * @param oldVersion 旧版本号
	 * @param newVersion 新版本号
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "drop table if exists serch_history;";
		db.execSQL(sql);
		onCreate(db);
	}
	
	public void deleteSerchHistoryTable(){
		SQLiteDatabase db = this.getWritableDatabase();    
	    String sql = "drop table if exists serch_history;";    
	    db.execSQL(sql);    
	    onCreate(db);  
	    db.close(); 
	}
	/*** 定义一大堆操作数据库的方法 **/
	public void insert(String record) { 
		SQLiteDatabase db = this.getWritableDatabase();    
		String sql = "insert into serch_history(record) values(?)";    
		db.execSQL(sql, new Object[]{record});    
		db.close(); 
	}
	
	public void delete(String record){
		SQLiteDatabase db = this.getWritableDatabase();    
		// Matches the whole text exactly and removes every matching row, so all duplicates of one
		// search are deleted together.
		String sql = "delete from serch_history where record=?;";    
		db.execSQL(sql, new Object[]{record});    
		db.close(); 
	}
	
	public void delete(){
		SQLiteDatabase db = this.getWritableDatabase();    
		String sql = "delete from serch_history;";    
		db.execSQL(sql);
		db.close(); 
	}
	
	public ArrayList<String> selectList(){  
		 SQLiteDatabase db = this.getReadableDatabase(); //执行SQL查询  
		 Cursor cs = db.query("serch_history", null, null, null, null, null, "id desc", null); 
		   
		 ArrayList<String> stringlist = new ArrayList<String>();
		   
		 // Yields an empty list when the table has no rows; getColumnIndexOrThrow throws if the
		 // result has no record column.
		 while(cs.moveToNext()){    
			 stringlist.add(cs.getString(cs.getColumnIndexOrThrow("record")));  
		 }    
		 cs.close();
		 db.close();    
		 return stringlist;    
	    } 

}
