/*
 * Plain holder pairing an int type id with its display name, with getters and setters and no
 * logic.
 */
package com.dranebex.hfbapp.model;

/**
 * 商品二级分类。
 */
public class GoodsTypeModel {

	private int typeId;
	private String typeName;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
