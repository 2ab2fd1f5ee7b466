/*
 * Holds a search keyword, an estateId and a user phone number for a search request; it carries no
 * user or session id.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 搜索参数
 */
public class GlobalSearchListRequest {
	private String searchName;//搜索关键字
	private long estateId;//地产id
	private String userPhone;//用户手机号码
	
	public GlobalSearchListRequest() {
	}
	/**
	 * estateId is taken as an int here and widened into the long field, so a value beyond the int
	 * range can only be set through setEstateId.
	 */
	public GlobalSearchListRequest(String searchName, int estateId,
			String userPhone) {
		this.searchName = searchName;
		this.estateId = estateId;
		this.userPhone = userPhone;
	}
	public String getSearchName() {
		return searchName;
	}
	public long getEstateId() {
		return estateId;
	}
	public String getUserPhone() {
		return userPhone;
	}
	
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	public void setEstateId(long estateId) {
		this.estateId = estateId;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	@Override
	public String toString() {
		return "GlobalSearchListRequest [searchName=" + searchName
				+ ", estateId=" + estateId + ", userPhone=" + userPhone + "]";
	}
	
}
