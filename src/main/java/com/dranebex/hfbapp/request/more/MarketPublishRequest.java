/*
 * Collects the values of a market publish form in one object. These include title, content, price
 * and place, the layout and floor fields, contact details, an image id string, and the user's id,
 * session and identity. It declares no constructor, so Java supplies the empty one and every value
 * must be set through the setters. int fields start at 0 and String fields start at null. Numbers
 * such as area, floor and price are kept as Strings, so they travel as the text the caller gave.
 * toString lists all twenty-six fields.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 发布房市请求参数
 */
public class MarketPublishRequest {
	private String area;//面积
	/**
	 * district has no note and, like area, is a String stored as given.
	 */
	private String district;
	private String  bedroom;//卧室数
	private String contactName;//联系人
	private String contactPhone;//联系电话
	private int  decorate;//装修
	private String  facilities;//附近设施
	private String  floor;//楼层
	private String countFloor;//总楼层
	private String  keting;//客厅数
	private String  toilet;//厕所
	/**
	 * leaseStyle and ground are ints with no notes; an unset one reads as 0, which cannot be told
	 * apart from an explicit 0.
	 */
	private int leaseStyle;
	private String  marketCont;//描述
	private String marketPrice;//价格
	/**
	 * marketStyle is held as an int code for the kinds named in the note; nothing here checks
	 * which codes are allowed.
	 */
	private int marketStyle;//求购 求租 出售  出租
	private int marketType;//发布人类型
	private String marketTitle;//标题
	/**
	 * maxArea and area are separate Strings, and nothing here compares them or checks that either
	 * is numeric.
	 */
	private String maxArea;//最大面积
	private String place;//地点
	private int ground;
	/**
	 * atlasIdsum is a single String and is passed on exactly as set.
	 */
	private String atlasIdsum;//图片id
	private String rolex;//朝向
	private String sessionId;//sessionId
	private long userId;//用户id
	private int identity;//用户身份  房东或者房产中介
	private String houseType;//户型
	
	
	
	
	/**
	 * The countFloor accessors sit ahead of the rest, out of field order, but they are the same
	 * plain get and set.
	 */
	public String getCountFloor() {
		return countFloor;
	}
	public void setCountFloor(String countFloor) {
		this.countFloor = countFloor;
	}
	public String getArea() {
		return area;
	}
	public String getDistrict() {
		return district;
	}
	public String getBedroom() {
		return bedroom;
	}
	public String getContactName() {
		return contactName;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public int getDecorate() {
		return decorate;
	}
	public String getFacilities() {
		return facilities;
	}
	public String getFloor() {
		return floor;
	}
	public String getKeting() {
		return keting;
	}
	public String getToilet() {
		return toilet;
	}
	public int  getLeaseStyle() {
		return leaseStyle;
	}
	public String getMarketCont() {
		return marketCont;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public int  getMarketStyle() {
		return marketStyle;
	}
	public int getMarketType() {
		return marketType;
	}
	public String getMarketTitle() {
		return marketTitle;
	}
	public String getMaxArea() {
		return maxArea;
	}
	public String getPlace() {
		return place;
	}
	public int getGround() {
		return ground;
	}
	public String getAtlasIdsum() {
		return atlasIdsum;
	}
	public String getRolex() {
		return rolex;
	}
	public String getSessionId() {
		return sessionId;
	}
	public long getUserId() {
		return userId;
	}
	
	public int getIdentity() {
		return identity;
	}
	
	public String getHouseType() {
		return houseType;
	}
	
	
	
	public void setArea(String area) {
		this.area = area;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setBedroom(String bedroom) {
		this.bedroom = bedroom;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public void setDecorate(int decorate) {
		this.decorate = decorate;
	}
	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public void setKeting(String keting) {
		this.keting = keting;
	}
	public void setToilet(String toilet) {
		this.toilet = toilet;
	}
	public void setLeaseStyle(int leaseStyle) {
		this.leaseStyle = leaseStyle;
	}
	public void setMarketCont(String marketCont) {
		this.marketCont = marketCont;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public void setMarketStyle(int marketStyle) {
		this.marketStyle = marketStyle;
	}
	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}
	public void setMarketTitle(String marketTitle) {
		this.marketTitle = marketTitle;
	}
	public void setMaxArea(String maxArea) {
		this.maxArea = maxArea;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public void setGround(int ground) {
		this.ground = ground;
	}
	public void setAtlasIdsum(String atlasIdsum) {
		this.atlasIdsum = atlasIdsum;
	}
	public void setRolex(String rolex) {
		this.rolex = rolex;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public void setIdentity(int identity) {
		this.identity = identity;
	}
	
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	@Override
	public String toString() {
		// The printed form includes contactPhone and sessionId as plain text, and null Strings
		// print as null.
		return "MarketPublishRequest [area=" + area + ", district=" + district
				+ ", bedroom=" + bedroom + ", contactName=" + contactName
				+ ", contactPhone=" + contactPhone + ", decorate=" + decorate
				+ ", facilities=" + facilities + ", floor=" + floor
				+ ", countFloor=" + countFloor + ", keting=" + keting
				+ ", toilet=" + toilet + ", leaseStyle=" + leaseStyle
				+ ", marketCont=" + marketCont + ", marketPrice="
				+ marketPrice + ", marketStyle=" + marketStyle
				+ ", marketType=" + marketType + ", marketTitle=" + marketTitle
				+ ", maxArea=" + maxArea + ", place=" + place + ", ground="
				+ ground + ", atlasIdsum=" + atlasIdsum + ", rolex=" + rolex
				+ ", sessionId=" + sessionId + ", userId=" + userId
				+ ", identity=" + identity + ", houseType=" + houseType + "]";
	}
	
	
}
