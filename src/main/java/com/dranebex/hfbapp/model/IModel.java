/*
 * Empty marker interface. BaseModel implements it, so every BaseModel subclass is an IModel.
 */
package com.dranebex.hfbapp.model;

public interface IModel
{
	
}
