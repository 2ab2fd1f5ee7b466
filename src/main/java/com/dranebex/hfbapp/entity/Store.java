/*
 * Holds one row of the store master table as mutable fields, filled either through the 28-argument
 * constructor or through the setters and read back through the getters. No method here checks or
 * converts a value. Times, coordinates, the discount, the state flag and the various paths stay as
 * raw strings, while the ids, the sales count and the view count are ints. The object shares no
 * state beyond its own fields and needs no particular call order. toString prints every field,
 * which makes it usable for logging a whole record.
 */
package com.dranebex.hfbapp.entity;

public class Store {
	/* ---商铺信息总表---*/
	
	// 商铺ID(主键ID)
	private int storeId;
	// 商铺分类ID
	private int storeTypeId;
	// 商铺名称
	private String storeName;
	// 联系电话
	private String phone;
	// 所属地区
	private String district;
	//所属小区
	private String area;
	// 客服电话
	private String charService;
	// 营业时间
	private String busHours;
	// 积分折扣
	private String couIntegral;
	// Html路径
	private String htmlContent;
	// mp3路径
	private String fileUrl;
	// 主页顶部图片路径
	private String imageUrl;
	// LogoUrl
	private String logoUrl;
	// 推荐语
	private String adWord;
	// 商铺销量
	private int orderCount;
	// 商铺用户ID
	private int storeManId;
	// 添加时间
	private String addTime;
	//是否需要审核
	private String state;
	// 修改时间
	private String editTime;
	// 分站管理员ID
	private int adminId;
	// 分站名称
	private String adminName;
	
	//已开通小区
	private String estateArea;
	/**
	 * Kept as a plain String like the other flags in this class; nothing here gives it a fixed set
	 * of values or checks what is stored.
	 */
	private String infoFinish;
	private String baseWebUrl;
	
	//--------------------------------
	private String longitude;//经度
	/**
	 * Both coordinates are kept as text, so any distance or map use has to parse them first; a
	 * null or non-numeric value is stored and returned unchanged.
	 */
	private String latitude;//纬度
	//服务范围
	private String scope;
	//浏览次数
	private int views;
	/**
	 * Leaves every int field at 0 and every String field at null, so a Store filled only partly
	 * through setters reports 0 for an unset storeId, orderCount or views.
	 */
	public Store() {
		super();
	}
	/**
	 * Copies each of the 28 parameters into the field of the same name, with no checks. The
	 * arguments are positional, and long runs share a type, for example the Strings from district
	 * through adWord. Swapping two neighbours therefore still compiles and silently stores the
	 * values in the wrong fields.
	 */
	public Store(int storeId, int storeTypeId, String storeName, String phone,
			String district, String area, String charService,
			String busHours, String couIntegral, String htmlContent,
			String fileUrl, String imageUrl, String logoUrl, String adWord,
			int orderCount, int storeManId, String addTime, String state,
			String editTime, int adminId, String adminName,
			String estateArea,String infoFinish,String baseWebUrl,String longitude, String latitude,String scope,int views) {
		super();
		this.storeId = storeId;
		this.storeTypeId = storeTypeId;
		this.storeName = storeName;
		this.phone = phone;
		this.district = district;
		this.area = area;
		this.charService = charService;
		this.busHours = busHours;
		this.couIntegral = couIntegral;
		this.htmlContent = htmlContent;
		this.fileUrl = fileUrl;
		this.imageUrl = imageUrl;
		this.logoUrl = logoUrl;
		this.adWord = adWord;
		this.orderCount = orderCount;
		this.storeManId = storeManId;
		this.addTime = addTime;
		this.state = state;
		this.editTime = editTime;
		this.adminId = adminId;
		this.adminName = adminName;
		this.estateArea=estateArea;
		this.infoFinish=infoFinish;
		this.baseWebUrl=baseWebUrl;
		this.longitude = longitude;
		this.latitude = latitude;
		this.scope=scope;
		this.views=views;
	}
	/**
	 * Getters and setters below are direct field access with no side effects. A setter never
	 * touches editTime or any other field, so editTime changes only when setEditTime is called.
	 */
	public int getStoreId() {
		return storeId;
	}
	public int getStoreTypeId() {
		return storeTypeId;
	}
	public String getStoreName() {
		return storeName;
	}
	public String getPhone() {
		return phone;
	}
	public String getDistrict() {
		return district;
	}
	public String getArea() {
		return area;
	}
	public String getCharService() {
		return charService;
	}
	public String getBusHours() {
		return busHours;
	}
	public String getCouIntegral() {
		return couIntegral;
	}
	public String getHtmlContent() {
		return htmlContent;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public String getAdWord() {
		return adWord;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public int getStoreManId() {
		return storeManId;
	}
	public String getAddTime() {
		return addTime;
	}
	public String getState() {
		return state;
	}
	public String getEditTime() {
		return editTime;
	}
	public int getAdminId() {
		return adminId;
	}
	public String getAdminName() {
		return adminName;
	}
	
	public String getEstateArea() {
		return estateArea;
	}
	public String getInfoFinish() {
		return infoFinish;
	}
	
	public String getBaseWebUrl() {
		return baseWebUrl;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getScope() {
		return scope;
	}
	public int getViews() {
		return views;
	}
	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
	public void setStoreTypeId(int storeTypeId) {
		this.storeTypeId = storeTypeId;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCharService(String charService) {
		this.charService = charService;
	}
	public void setBusHours(String busHours) {
		this.busHours = busHours;
	}
	public void setCouIntegral(String couIntegral) {
		this.couIntegral = couIntegral;
	}
	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setAdWord(String adWord) {
		this.adWord = adWord;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public void setStoreManId(int storeManId) {
		this.storeManId = storeManId;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}
	public void setAdminId(int adminId) {
		this.adminId = adminId;
	}
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	
	public void setEstateArea(String estateArea) {
		this.estateArea = estateArea;
	}
	public void setInfoFinish(String infoFinish) {
		this.infoFinish = infoFinish;
	}
	
	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public void setViews(int views) {
		this.views = views;
	}
	/**
	 * Concatenates all 28 fields in declaration order. A null String prints as the text null, and
	 * long values such as htmlContent are printed in full.
	 */
	@Override
	public String toString() {
		return "Store [storeId=" + storeId + ", storeTypeId=" + storeTypeId
				+ ", storeName=" + storeName + ", phone=" + phone
				+ ", district=" + district + ", area=" + area
				+ ", charService=" + charService + ", busHours=" + busHours
				+ ", couIntegral=" + couIntegral + ", htmlContent="
				+ htmlContent + ", fileUrl=" + fileUrl + ", imageUrl="
				+ imageUrl + ", logoUrl=" + logoUrl + ", adWord=" + adWord
				+ ", orderCount=" + orderCount + ", storeManId=" + storeManId
				+ ", addTime=" + addTime + ", state=" + state + ", editTime="
				+ editTime + ", adminId=" + adminId + ", adminName="
				+ adminName + ", estateArea=" + estateArea
				+ ", infoFinish=" + infoFinish + ", baseWebUrl="
				+ baseWebUrl + ", longitude=" + longitude + ", latitude="
				+ latitude + ", scope=" + scope + ", views=" + views + "]";
	}
	
}
