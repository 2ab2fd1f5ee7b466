/*
 * Routes database work through one shared IDao. The constructor builds the package-private
 * DbDaoImpl by reflection. exe then stores its argument in the field matching its runtime type and
 * runs the mode's operation on that field, under a lock on this executor. getModel exposes the
 * last model stored.
 */
package com.dranebex.hfbapp.dao;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.dranebex.hfbapp.model.DaoMode;
import com.dranebex.hfbapp.model.IModel;

import java.lang.reflect.Constructor;
import java.util.List;

@SuppressWarnings("unchecked")
public class DaoExcutor{
	private IDao dao;
	private IModel model;
	private int index;
	private List<IModel> list;
	private Selector selector;
	public DaoExcutor(Context context) {
		try {
			// Reflection reaches DbDaoImpl's private constructor; if it fails, the stack trace is
			// printed and dao stays null.
			Constructor<DbDaoImpl> cons = DbDaoImpl.class.getDeclaredConstructor(Context.class);
			cons.setAccessible(true);
			dao = cons.newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object exe(DaoMode.EXE_MODE mode, Object obj) {
		Object result = null;
		// Only the field for obj's type is replaced; a mode that reads a different field uses
		// whatever an earlier call left there.
		if (obj instanceof IModel) {
			model = (IModel) obj;
		} else if (obj instanceof Integer) {
			index = (Integer) obj;
		} else if (obj instanceof List<?>) {
			list = (List<IModel>) obj;
		} else if (obj instanceof Selector) {
			selector = (Selector) obj;
		} else {
			System.out.println("Object 类型不符合要求");
			return null;
		}
		synchronized (this) {  //防止多线程共享对DBUtil操作
			switch (mode) {
			case SAVE_ONE:
				dao.saveOne(model);
				break;
			case GET_ALL:
				result = dao.getAll(model);
				break;
			case REMOVE_ONE:
				result = dao.removeOne(model);
				break;
			case CLEAR_ALL:
				result = dao.clearAll(list);
				break;
			case GET_ONE_BT_SELECTOR:
				result = dao.getOne(selector);
				break;
			case SAVE_ALL:
				dao.saveObjList(list);
				break;
			case GET_BY_SELECTOR:
				result = dao.getBySelector(selector);
				break;
			default:
				break;
			}
		}
		return result;
	}

	public IModel getModel() {
		return model;
	}
}
