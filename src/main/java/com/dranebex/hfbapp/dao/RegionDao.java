/*
 * Reads and writes Region rows in a table whose name each instance receives at construction, using
 * the shared DBHelper database. Rows have three columns, id, name and code, and both reads map
 * them onto new Region objects.
 */
package com.dranebex.hfbapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dranebex.hfbapp.entity.Region;

import java.util.ArrayList;
import java.util.List;

public class RegionDao {
	private DBHelper helper;
	private String tableName;

	public RegionDao(Context context, String tableName) {
		helper = DBHelper.getInstance(context);
		this.tableName = tableName;
	}

	public void addRegion(List<Region> regions) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < regions.size(); i++) {
			Region region = regions.get(i);
			// VALUES names no columns, so the values go in by the table's column order: id, name,
			// code. Each statement is logged before it runs.
			String sql = "INSERT INTO " + tableName + " VALUES (?,?,?)";
			Log.e(tableName, "sql: " + sql);
			db.execSQL(sql, new Object[] { region.getId(), region.getName(),
					region.getCode() });
		}
	}

	public List<Region> getRegionList() {
		List<Region> result = null;
		SQLiteDatabase db = helper.getReadableDatabase();

		// Returns every row of the table; an empty table gives an empty list when the cursor is
		// non-null.
		String sql = "select * from " + tableName;
		Cursor c = db.rawQuery(sql, null);
		Region region;

		if (c != null) {
			result = new ArrayList<Region>();
			while (c.moveToNext()) {
				region = new Region();
				region.setId(c.getInt(c.getColumnIndex(DBHelper.REGION_ID_NAME)));
				region.setName(c.getString(c.getColumnIndex(DBHelper.REGION_NAME)));
				region.setCode(c.getString(c.getColumnIndex(DBHelper.REGION_CODE_NAME)));
				result.add(region);
			}
			c.close();
		}
		db.close();
		return result;
	}

	public List<Region> getRegionList(String search) {
		List<Region> result = null;
		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "select * from " + tableName + " where " + DBHelper.REGION_CODE_NAME + " like ?";
		// This is a prefix match on code: search "34" binds "34%", which matches a code "3401" but
		// not "1340". Any % or _ inside search also acts as a wildcard.
		Cursor c = db.rawQuery(sql, new String[] { search + "%" });
		Region region;

		if (c != null) {
			result = new ArrayList<Region>();
			while (c.moveToNext()) {
				region = new Region();
				region.setId(c.getInt(c.getColumnIndex(DBHelper.REGION_ID_NAME)));
				region.setName(c.getString(c.getColumnIndex(DBHelper.REGION_NAME)));
				region.setCode(c.getString(c.getColumnIndex(DBHelper.REGION_CODE_NAME)));
				result.add(region);
			}
			c.close();
		}
		db.close();
		return result;
	}
}
