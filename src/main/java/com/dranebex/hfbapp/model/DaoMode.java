/*
 * Names the kinds of database operation a caller can request: saves, reads, removal and clearing.
 */
package com.dranebex.hfbapp.model;

public interface DaoMode 
{
	enum EXE_MODE
	{
		SAVE_ALL,
		SAVE_ONE,
		GET_ALL,
		GET_ONE_BT_SELECTOR,
		REMOVE_ONE,
		CLEAR_ALL,
		GET_BY_SELECTOR
	}
	
	
}
