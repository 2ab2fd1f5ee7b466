/*
 * Declares the persistence operations DaoExcutor dispatches to: saving, reading, deleting and
 * selector-based lookups of IModel entities.
 */
package com.dranebex.hfbapp.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.dranebex.hfbapp.model.IModel;

import java.util.List;

public interface IDao {

	public void saveOne(IModel item);

	/**
	 * @return 查询失败返回null,查询成功返回List数据
	 */
	public List<IModel> getAll(IModel model);

	public boolean removeOne(IModel index);

	public boolean clearAll(List<IModel> list);

	public IModel getOne(Selector s);

	public void saveObjList(List<IModel> list);

	public List<IModel> getBySelector(Selector s);
}
