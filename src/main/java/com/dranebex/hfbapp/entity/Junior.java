/*
 * Plain serializable holder for one option entry, with a numeric id, a display name and a second
 * name string, each behind a getter and setter with no logic.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * 二级选项：车型版本（versionId/versionName/versionPin），也用于省份、城市。
 * Returned as a Serializable extra.
 */
public class Junior implements Serializable {

	/**
	 * Fixed serialization version. If it changes, objects that were serialized with the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String namePin;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamePin() {
		return namePin;
	}

	public void setNamePin(String namePin) {
		this.namePin = namePin;
	}
}
