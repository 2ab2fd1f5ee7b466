package com.dranebex.hfbapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final int version = 1;
	private static final String PROVINCE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS province(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT)";
	public static final String PROVINCE_TABLE_NAME = "province";
	private static final String CITY_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS city(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT)";
	public static final String CITY_TABLE_NAME = "city";
	private static final String DISTRICT_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS district(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT)";
	public static final String DISTRICT_TABLE_NAME = "district";
	private static final String NOTICE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS notice(id INTEGER PRIMARY KEY AUTOINCREMENT, noticeId INTEGER)";
	public static final String NOTICE_TABLE_NAME = "notice";
	private static final String INFOM_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS infom(informId INTEGER PRIMARY KEY AUTOINCREMENT, flag INTEGER,informTitle TEXT,informTime TEXT,informDetails TEXT,msgType TEXT,msgPhone TEXT)";
	public static final String INFOM_TABLE_NAME = "infom";
	public static final String REGION_ID_NAME = "id";
	public static final String NOTICE_ID_NAME = "id";
	public static final String NOTICE_ID_NOTICE = "noticeId";
	public static final String REGION_NAME = "name";
	public static final String REGION_CODE_NAME = "code";

	// 消息表的列名
	public static final String INFOM_ID_NAME = "informId";
	public static final String INFOM_FLAG_NAME = "flag";
	public static final String INFOM_TITLE_NAME = "informTitle";
	public static final String INFOM_TIME_NAME = "informTime";
	public static final String INFOM_DETAILS_NAME = "informDetails";
	public static final String INFOM_TYPE_NAME = "msgType";
	public static final String INFOM_PHONE_NAME = "msgPhone";

	private static DBHelper instance = null;

	private DBHelper(Context context) {
		super(context, "HFBAPP.db", null, version);
	}

	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(INFOM_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteDatabase(Context context) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "DELETE FROM infom";
		db.execSQL(sql);
	}

	/**
	 * 查询数据库中的未读信息数目
	 */
	public int getDBUnreadCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(INFOM_TABLE_NAME, null, "flag=?",
				new String[] { "1" }, null, null, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

}
