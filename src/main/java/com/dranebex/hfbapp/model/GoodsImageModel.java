/*
 * Describes one stored image: its id, a status code, the table it links to, its server path, and
 * original and thumbnail links, each behind a plain getter and setter.
 */
package com.dranebex.hfbapp.model;

public class GoodsImageModel {

	
	/**
	 * Defaults to 0 when never set, which by the codes below reads as normal rather than deleted.
	 */
	private int state;//状态(0:正常，1:被删除)
	private String addtime;//创建时间
	private String imageName;//图片名
	private String basePath;//照片服务器
	private int imageid;//图片ID
	/**
	 * loadinid and imageid use all-lowercase accessors (getLoadinid, getImageid), unlike loadInId
	 * in other models, so name-based mapping must match this spelling.
	 */
	private int loadinid;
	private String tableName;//图片关联表数据库名
	private String originalUrl;//原始图片链接
	private String microUrl;//缩略图片链接
	
	
	public int getLoadinid() {
		return loadinid;
	}
	public void setLoadinid(int loadinid) {
		this.loadinid = loadinid;
	}
	
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getImageid() {
		return imageid;
	}
	public void setImageid(int imageid) {
		this.imageid = imageid;
	}
	public String getBasePath() {
		return basePath;
	}
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	public String getOriginalUrl() {
		return originalUrl;
	}
	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getMicroUrl() {
		return microUrl;
	}
	public void setMicroUrl(String microUrl) {
		this.microUrl = microUrl;
	}
	
	
}
