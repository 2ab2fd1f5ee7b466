/*
 * Implements IDao on an xUtils DbUtils database, where each model's class maps to its table. Every
 * DbException is printed and swallowed, so callers get null from reads, false from removeOne and
 * clearAll, and nothing from the saves.
 */
package com.dranebex.hfbapp.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.dranebex.hfbapp.model.IModel;

import java.util.List;

class DbDaoImpl implements IDao {

	private DbUtils db;
	private DbDaoImpl(Context context) {
		db = com.lidroid.xutils.DbUtils.create(context);
		// 创建数据库（如果数据库存在则不会执行）.
	}

	@Override
	public void saveOne(IModel model) {
		try {
			db.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<IModel> getAll(IModel model) {
		try {
			// A missing table returns null early; if the check itself throws, the code falls
			// through to findAll anyway.
			boolean bl = db.tableIsExist(model.getClass());
			if (!bl) {
				return null;
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		List list = null;
		try {
			list = db.findAll(model.getClass());
		} catch (DbException e) {
			e.printStackTrace();
		}
		// An empty result is turned into null, so a null return covers no table, no rows and a
		// failed query alike.
		if (list == null || list.size() <= 0)
			list = null;
		return list;
	}

	@Override
	public boolean removeOne(IModel index) {
		try {
			db.delete(index);
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean clearAll(List<IModel> list) {
		try {
			db.deleteAll(list);
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public IModel getOne(Selector s) {
		IModel obj = null;
		try {
			obj = db.findFirst(s);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void saveObjList(List<IModel> list) {
		try {
			db.saveAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<IModel> getBySelector(Selector s) {
		List<IModel> list = null;
		try {
			list = db.findAll(s);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// As in getAll, zero rows and a failed query both yield null.
		if (list == null || list.size() <= 0)
			list = null;
		return list;
	}
}
