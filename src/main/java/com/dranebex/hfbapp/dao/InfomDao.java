/*
 * Reads and writes MyInform rows in the inform table of the DBHelper singleton's SQLite database.
 * Each method opens its own database handle and closes it before returning, so no connection is
 * held between calls. Rows carry a flag column. markerCategoryRead and its per-type variant move
 * rows from flag 1 to flag 2, and the size methods count rows still at flag 1. Reads map every
 * column of a cursor row onto a fresh MyInform.
 */
package com.dranebex.hfbapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranebex.hfbapp.entity.MyInform;

import java.util.ArrayList;
import java.util.List;

public class InfomDao {
	private DBHelper helper;

	public InfomDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	/**
	 * Inserts all fields except the id and returns the new row id, or -1 if SQLiteDatabase.insert
	 * fails.
	 */
	public long addInform(MyInform inform) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.INFOM_FLAG_NAME, inform.getFlag());
		cv.put(DBHelper.INFOM_TITLE_NAME, inform.getInformTitle());
		cv.put(DBHelper.INFOM_TIME_NAME, inform.getInformTime());
		cv.put(DBHelper.INFOM_DETAILS_NAME, inform.getInformDetails());
		cv.put(DBHelper.INFOM_TYPE_NAME, inform.getMsgType());
		cv.put(DBHelper.INFOM_PHONE_NAME, inform.getMsgPhone());

		long rows = db.insert(DBHelper.INFOM_TABLE_NAME, null, cv);
		db.close();
		return rows;
	}

	public int deleteInform(MyInform inform) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Returns the number of rows deleted, which is 0 when no row has this id.
		int rows = db.delete(DBHelper.INFOM_TABLE_NAME, DBHelper.INFOM_ID_NAME
				+ "=" + inform.getInformId(), null);
		db.close();
		return rows;
	}

	public int updateInform(MyInform inform) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The id is written back along with the other fields; the where clause matches that same
		// id, so it keeps its value.
		cv.put(DBHelper.INFOM_ID_NAME, inform.getInformId());
		cv.put(DBHelper.INFOM_FLAG_NAME, inform.getFlag());
		cv.put(DBHelper.INFOM_TITLE_NAME, inform.getInformTitle());
		cv.put(DBHelper.INFOM_TIME_NAME, inform.getInformTime());
		cv.put(DBHelper.INFOM_DETAILS_NAME, inform.getInformDetails());
		cv.put(DBHelper.INFOM_TYPE_NAME, inform.getMsgType());
		cv.put(DBHelper.INFOM_PHONE_NAME, inform.getMsgPhone());

		// Returns the number of rows updated; 0 means no row had this id.
		int row = db.update(DBHelper.INFOM_TABLE_NAME, cv,
				DBHelper.INFOM_ID_NAME + "=" + inform.getInformId(), null);
		db.close();
		return row;

	}

	public int markerCategoryRead() {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Every row at flag 1 becomes flag 2, across all message types; returns how many rows
		// changed.
		cv.put(DBHelper.INFOM_FLAG_NAME, 2);
		int row = db.update(DBHelper.INFOM_TABLE_NAME, cv,
				DBHelper.INFOM_FLAG_NAME + "=1", null);
		db.close();
		return row;

	}
	public int markerCategoryReadOfEstateList(String type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.INFOM_FLAG_NAME, 2);
		// Same as markerCategoryRead, but limited to rows whose msgType equals type, which is
		// bound as a parameter.
		int row = db.update(DBHelper.INFOM_TABLE_NAME, cv,
				"msgType = ? and " + DBHelper.INFOM_FLAG_NAME + "=1", new String[] { String.valueOf(type) });
		db.close();
		return row;

	}
	

	public List<MyInform> getInformList() {
		List<MyInform> result = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from " + DBHelper.INFOM_TABLE_NAME;
		Cursor c = db.rawQuery(sql, null);
		MyInform inform;
		// With a non-null cursor, an empty table gives an empty list rather than null.
		if (c != null) {
			result = new ArrayList<MyInform>();
			while (c.moveToNext()) {
				inform = new MyInform();
				inform.setFlag(c.getInt(c.getColumnIndex(DBHelper.INFOM_FLAG_NAME)));
				inform.setInformDetails(c.getString(c
						.getColumnIndex(DBHelper.INFOM_DETAILS_NAME)));
				inform.setInformId(
						c.getLong(c.getColumnIndex(DBHelper.INFOM_ID_NAME)));
				inform.setInformTime(c.getString(c
						.getColumnIndex(DBHelper.INFOM_TIME_NAME)));
				inform.setInformTitle(c.getString(c
						.getColumnIndex(DBHelper.INFOM_TITLE_NAME)));
				inform.setMsgPhone(c.getString(c
						.getColumnIndex(DBHelper.INFOM_PHONE_NAME)));
				inform.setMsgType(c.getString(c
						.getColumnIndex(DBHelper.INFOM_TYPE_NAME)));
				result.add(inform);
			}
			c.close();
		}
		db.close();
		return result;
	}
	public int getInformListSize() {
		List<MyInform> result = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Counts rows at flag 1 by loading them all into objects and returning the list size; for
		// example, three flag-1 rows and five flag-2 rows give 3.
		String sql = "select * from " + DBHelper.INFOM_TABLE_NAME + " where " + DBHelper.INFOM_FLAG_NAME + " = 1";
		Cursor c = db.rawQuery(sql, null);
		MyInform inform;
		if (c != null) {
			result = new ArrayList<MyInform>();
			while (c.moveToNext()) {
				inform = new MyInform();
				inform.setFlag(c.getInt(c.getColumnIndex(DBHelper.INFOM_FLAG_NAME)));
				inform.setInformDetails(c.getString(c
						.getColumnIndex(DBHelper.INFOM_DETAILS_NAME)));
				inform.setInformId(
						c.getLong(c.getColumnIndex(DBHelper.INFOM_ID_NAME)));
				inform.setInformTime(c.getString(c
						.getColumnIndex(DBHelper.INFOM_TIME_NAME)));
				inform.setInformTitle(c.getString(c
						.getColumnIndex(DBHelper.INFOM_TITLE_NAME)));
				inform.setMsgPhone(c.getString(c
						.getColumnIndex(DBHelper.INFOM_PHONE_NAME)));
				inform.setMsgType(c.getString(c
						.getColumnIndex(DBHelper.INFOM_TYPE_NAME)));
				result.add(inform);
			}
			c.close();
		}
		db.close();
		return result.size();
	}
	public int getInformOfEstateListSize(String type) {
		List<MyInform> result = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from " + DBHelper.INFOM_TABLE_NAME + " where " + DBHelper.INFOM_TYPE_NAME + " = ? and "+ DBHelper.INFOM_FLAG_NAME + " = 1";
		// type is bound to the single placeholder and the flag filter is literal, so only flag-1
		// rows of that type are counted.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(type) });
		MyInform inform;
		if (c != null) {
			result = new ArrayList<MyInform>();
			while (c.moveToNext()) {
				inform = new MyInform();
				inform.setFlag(c.getInt(c.getColumnIndex(DBHelper.INFOM_FLAG_NAME)));
				inform.setInformDetails(c.getString(c
						.getColumnIndex(DBHelper.INFOM_DETAILS_NAME)));
				inform.setInformId(
						c.getLong(c.getColumnIndex(DBHelper.INFOM_ID_NAME)));
				inform.setInformTime(c.getString(c
						.getColumnIndex(DBHelper.INFOM_TIME_NAME)));
				inform.setInformTitle(c.getString(c
						.getColumnIndex(DBHelper.INFOM_TITLE_NAME)));
				inform.setMsgPhone(c.getString(c
						.getColumnIndex(DBHelper.INFOM_PHONE_NAME)));
				inform.setMsgType(c.getString(c
						.getColumnIndex(DBHelper.INFOM_TYPE_NAME)));
				result.add(inform);
			}
			c.close();
		}
		db.close();
		return result.size();
	}

	public String getUpdateTime() {
		return null;
	}

	public boolean exists(MyInform inform) {
		boolean isExist = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select  *  from  " + DBHelper.INFOM_TABLE_NAME + "  where  "
				+ DBHelper.INFOM_ID_NAME + "=?";
		// The id is converted to a string for the bound parameter.
		Cursor c = db.rawQuery(sql, new String[] { inform.getInformId()+""
				 });
		// moveToFirst succeeds only when at least one row matches, which is all the existence test
		// needs.
		if (c != null && c.moveToFirst()) {
			isExist = true;
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return isExist;
	}

	public int getCount() {
		int count = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from " + DBHelper.INFOM_TABLE_NAME;
		Cursor c = db.rawQuery(sql, null);
		if(c!=null) {
			// getCount on the cursor gives the number of rows the query returned, which is every
			// row in the table regardless of flag.
			count = c.getCount();
			c.close();
		}
		db.close();
		return count;
		
	}
}
