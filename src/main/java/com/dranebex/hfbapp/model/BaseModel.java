/*
 * Abstract base holding an int id that xUtils stores as given, without auto-increment.
 */
package com.dranebex.hfbapp.model;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public abstract class BaseModel implements IModel
{
	@NoAutoIncrement
	protected int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
	
}
