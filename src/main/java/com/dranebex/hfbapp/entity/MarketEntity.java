/*
 * Carries one shop-listing record as a mutable, serializable data holder with 47 private fields,
 * 41 of them text and 6 of them int. Each field is reached through its own getter and setter, with
 * no checks or conversion. An instance is built either empty and filled one field at a time
 * through the setters, or in one step through the 47-argument constructor. toString renders every
 * field for logging. Numbers, times, flags and codes other than the six int fields are kept as raw
 * strings, so any parsing or comparison falls to the caller.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * Implements Serializable so instances can pass through Java object serialization; every field is
 * a String or an int, so no nested type has to be serializable as well.
 */
public class MarketEntity implements Serializable{
	/**
	 * Leaves all 41 String fields null and all 6 int fields 0, so code reading a freshly built
	 * instance must treat null and 0 as not yet set rather than as real values.
	 */
	public MarketEntity() {
		super();
	}
	/**
	 * Takes every field by position in declaration order. With 41 String parameters side by side,
	 * swapping two of them compiles without error and silently stores values in the wrong fields.
	 * The int parameters sit at positions 16, 17, 24, 37, 46 and 47 (userId, estateId, marketId,
	 * adminId, lookCount, communityId).
	 */
	public MarketEntity(String keting, String maxArea, String marketCont,
			String ground, String marketTitle, String leaseStyle, String type,
			String buildingArea, String rolex, String identity, String area,
			String toilet, String marketType, String layout, String editTime,
			int userId, int estateId, String place, String district,
			String marketStatus, String isAlive, String goodsType,
			String facilities, int marketId, String decorate,
			String marketPrice, String contactPhone, String adminName,
			String publishTime, String countFloor, String number,
			String marketImage, String effecTime, String bedroom,
			String marketStyle, String buildingNo, int adminId, String floor,
			String address, String contactName, String houseType,
			String baseWebUrl, String buildingUnit, String decoratePlace,
			String weixincode, int lookCount, int communityId) {
		super();
		// Each assignment stores the argument reference as given, so null arguments stay null and
		// no value is trimmed, parsed or validated.
		this.keting = keting;
		this.maxArea = maxArea;
		this.marketCont = marketCont;
		this.ground = ground;
		this.marketTitle = marketTitle;
		this.leaseStyle = leaseStyle;
		this.type = type;
		this.buildingArea = buildingArea;
		this.rolex = rolex;
		this.identity = identity;
		this.area = area;
		this.toilet = toilet;
		this.marketType = marketType;
		this.layout = layout;
		this.editTime = editTime;
		// userId is the first int parameter; passing 0 cannot be told apart from an id that was
		// never supplied, because the no-argument constructor also leaves it 0.
		this.userId = userId;
		this.estateId = estateId;
		this.place = place;
		this.district = district;
		this.marketStatus = marketStatus;
		this.isAlive = isAlive;
		this.goodsType = goodsType;
		this.facilities = facilities;
		this.marketId = marketId;
		this.decorate = decorate;
		this.marketPrice = marketPrice;
		this.contactPhone = contactPhone;
		this.adminName = adminName;
		this.publishTime = publishTime;
		this.countFloor = countFloor;
		this.number = number;
		this.marketImage = marketImage;
		this.effecTime = effecTime;
		this.bedroom = bedroom;
		this.marketStyle = marketStyle;
		this.buildingNo = buildingNo;
		this.adminId = adminId;
		this.floor = floor;
		this.address = address;
		this.contactName = contactName;
		this.houseType = houseType;
		this.baseWebUrl = baseWebUrl;
		this.buildingUnit = buildingUnit;
		this.decoratePlace = decoratePlace;
		this.weixincode = weixincode;
		this.lookCount = lookCount;
		this.communityId = communityId;
	}
	/**
	 * Fixing the version number at 1 keeps the stream identifier stable when fields are added, so
	 * data written with an older field layout still deserializes, with the new fields left at null
	 * or 0; removing a field or changing its type can still break that.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 客厅
     */
    private String keting;
    /**
     * 面积(大)
     */
    private String maxArea;
    /**
     * 出租内容
     */
    private String marketCont;
    /**
     * 楼盘所在地
     */
    private String ground;
    /**
     * 出租商铺标题
     */
    private String marketTitle;
    /**
     * 租期方式
     */
    private String leaseStyle;
    /**
     * 1新房，2二手房
     */
    private String type;
    /**
     * 建筑面积
     */
    private String buildingArea;
    /**
     * 豪华装修(area)
     */
    private String rolex;
    /**
     * 假（房东、中介）
     */
    private String identity;
    /**
     * 面积（平米）
     */
    private String area;
    /**
     * 卫生间
     */
    private String toilet;
    /**
     * 类型
     */
    private String marketType;
    /**
     * 起始楼层
     */
    private String layout;
    /**
     * 刷新时间
     */
    private String editTime;
    /**
     * 用户id
     */
    private int userId;
    /**
     * 楼盘id
     */
    private int estateId;
    /**
     * 位置
     */
    private String place;
    /**
     * 商圈
     */
    private String district;
    /**
     * Free text like the other string fields; nothing in this class restricts or interprets its
     * values.
     */
    private String marketStatus;
    /**
     * 是否在发布状态
     */
    private String isAlive;
    /**
     * 经营什么类型
     */
    private String goodsType;
    /**
     * 租期
     */
    private String facilities;
    /**
     * 出租商铺id
     */
    private int marketId;
    /**
     * 豪华装修(type.int)
     */
    private String decorate;
    /**
     * 出租商铺租（售）金额
     */
    private String marketPrice;
    /**
     * 手机号
     */
    private String contactPhone;
    /**
     * 管理员用户名
     */
    private String adminName;
    /**
     * 发布时间
     */
    private String publishTime;
    /**
     * 楼层
     */
    private String countFloor;
    /**
     * 厅
     */
    private String number;
    /**
     * 首图
     */
    private String marketImage;
    /**
     * 到期时间
     */
    private String effecTime;
    /**
     * 房间
     */
    private String bedroom;
    /**
     * 商铺风格
     */
    private String marketStyle;
    /**
     * 市政编码
     */
    private String buildingNo;
    /**
     * 管理员id
     */
    private int adminId;
    /**
     * 当前楼层
     */
    private String floor;
    /**
     * 地址
     */
    private String address;
    /**
     * 姓名
     */
    private String contactName;
    /**
     * houseType is plain text; neither the constructor nor the setter checks its content.
     */
    private String houseType;
    /**
     * Stored exactly as given; nothing here combines it with other fields such as marketImage.
     */
    private String baseWebUrl;
    private String buildingUnit;
    /**
     * 现场还是精装,0,1
     */
    private String decoratePlace;
    //微信二维码
    private String weixincode;
    
    /**
     * lookCount is an int, so it is 0 on an empty instance, and it wraps past Integer.MAX_VALUE
     * (2147483647) if a caller keeps incrementing it through the setter.
     */
    private int lookCount;
    /**
     * 小区id
     */
    private int communityId;
	/**
	 * Getters return the stored reference directly; because String is immutable, a caller cannot
	 * change this object through a returned value.
	 */
	public String getKeting() {
		return keting;
	}
	public String getMaxArea() {
		return maxArea;
	}
	public String getMarketCont() {
		return marketCont;
	}
	public String getGround() {
		return ground;
	}
	public String getMarketTitle() {
		return marketTitle;
	}
	public String getLeaseStyle() {
		return leaseStyle;
	}
	public String getType() {
		return type;
	}
	public String getBuildingArea() {
		return buildingArea;
	}
	public String getRolex() {
		return rolex;
	}
	public String getIdentity() {
		return identity;
	}
	public String getArea() {
		return area;
	}
	public String getToilet() {
		return toilet;
	}
	public String getMarketType() {
		return marketType;
	}
	public String getLayout() {
		return layout;
	}
	public String getEditTime() {
		return editTime;
	}
	/**
	 * Returns 0 when no id was supplied, since int fields have no null state.
	 */
	public int getUserId() {
		return userId;
	}
	public int getEstateId() {
		return estateId;
	}
	public String getPlace() {
		return place;
	}
	public String getDistrict() {
		return district;
	}
	public String getMarketStatus() {
		return marketStatus;
	}
	public String getIsAlive() {
		return isAlive;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public String getFacilities() {
		return facilities;
	}
	/**
	 * marketId reads as 0 on an instance made by the no-argument constructor and never filled, so
	 * code that keys lookups on it has to treat 0 as missing.
	 */
	public int getMarketId() {
		return marketId;
	}
	public String getDecorate() {
		return decorate;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public String getAdminName() {
		return adminName;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public String getCountFloor() {
		return countFloor;
	}
	public String getNumber() {
		return number;
	}
	public String getMarketImage() {
		return marketImage;
	}
	public String getEffecTime() {
		return effecTime;
	}
	public String getBedroom() {
		return bedroom;
	}
	public String getMarketStyle() {
		return marketStyle;
	}
	public String getBuildingNo() {
		return buildingNo;
	}
	public int getAdminId() {
		return adminId;
	}
	public String getFloor() {
		return floor;
	}
	public String getAddress() {
		return address;
	}
	public String getContactName() {
		return contactName;
	}
	public String getHouseType() {
		return houseType;
	}
	public String getBaseWebUrl() {
		return baseWebUrl;
	}
	public String getBuildingUnit() {
		return buildingUnit;
	}
	public String getDecoratePlace() {
		return decoratePlace;
	}
	public String getWeixincode() {
		return weixincode;
	}
	public int getLookCount() {
		return lookCount;
	}
	public int getCommunityId() {
		return communityId;
	}
	/**
	 * Setters assign without validation or trimming; passing null clears the field, and each call
	 * simply overwrites the previous value.
	 */
	public void setKeting(String keting) {
		this.keting = keting;
	}
	public void setMaxArea(String maxArea) {
		this.maxArea = maxArea;
	}
	public void setMarketCont(String marketCont) {
		this.marketCont = marketCont;
	}
	public void setGround(String ground) {
		this.ground = ground;
	}
	public void setMarketTitle(String marketTitle) {
		this.marketTitle = marketTitle;
	}
	public void setLeaseStyle(String leaseStyle) {
		this.leaseStyle = leaseStyle;
	}
	/**
	 * Takes the code as text, so "1", " 1" and "01" are different strings and comparisons must use
	 * the exact text.
	 */
	public void setType(String type) {
		this.type = type;
	}
	public void setBuildingArea(String buildingArea) {
		this.buildingArea = buildingArea;
	}
	public void setRolex(String rolex) {
		this.rolex = rolex;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setToilet(String toilet) {
		this.toilet = toilet;
	}
	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}
	public void setLayout(String layout) {
		this.layout = layout;
	}
	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}
	/**
	 * Accepts any int, including 0 and negatives; nothing here rejects an id that cannot exist.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setEstateId(int estateId) {
		this.estateId = estateId;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setMarketStatus(String marketStatus) {
		this.marketStatus = marketStatus;
	}
	/**
	 * Stored as a String, not a boolean, so the field can also hold null or any other text;
	 * callers must compare on the exact string.
	 */
	public void setIsAlive(String isAlive) {
		this.isAlive = isAlive;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}
	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}
	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}
	/**
	 * The price stays text, so it is never rounded or parsed here; arithmetic on it needs an
	 * explicit parse, which can fail on non-numeric input such as an empty string.
	 */
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public void setCountFloor(String countFloor) {
		this.countFloor = countFloor;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setMarketImage(String marketImage) {
		this.marketImage = marketImage;
	}
	public void setEffecTime(String effecTime) {
		this.effecTime = effecTime;
	}
	public void setBedroom(String bedroom) {
		this.bedroom = bedroom;
	}
	public void setMarketStyle(String marketStyle) {
		this.marketStyle = marketStyle;
	}
	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}
	public void setAdminId(int adminId) {
		this.adminId = adminId;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}
	public void setBuildingUnit(String buildingUnit) {
		this.buildingUnit = buildingUnit;
	}
	/**
	 * Takes the value as text, so the two codes named in the field's comment are stored as
	 * strings, not numbers, and any other string is accepted too.
	 */
	public void setDecoratePlace(String decoratePlace) {
		this.decoratePlace = decoratePlace;
	}
	public void setWeixincode(String weixincode) {
		this.weixincode = weixincode;
	}
	public void setLookCount(int lookCount) {
		this.lookCount = lookCount;
	}
	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}
	/**
	 * Builds a one-line dump of all 47 fields in declaration order; null fields print as the word
	 * null and int fields as digits, for example userId=0 on an unfilled instance.
	 */
	@Override
	public String toString() {
		// Concatenation turns each null field into the text null instead of throwing, so this can
		// be called on a partly filled instance; the output includes contactPhone and weixincode
		// as stored.
		return "MoreRightMarketEntity [keting=" + keting + ", maxArea="
				+ maxArea + ", marketCont=" + marketCont + ", ground=" + ground
				+ ", marketTitle=" + marketTitle + ", leaseStyle=" + leaseStyle
				+ ", type=" + type + ", buildingArea=" + buildingArea
				+ ", rolex=" + rolex + ", identity=" + identity + ", area="
				+ area + ", toilet=" + toilet + ", marketType=" + marketType
				+ ", layout=" + layout + ", editTime=" + editTime + ", userId="
				+ userId + ", estateId=" + estateId + ", place=" + place
				+ ", district=" + district + ", marketStatus=" + marketStatus
				+ ", isAlive=" + isAlive + ", goodsType=" + goodsType
				+ ", facilities=" + facilities + ", marketId=" + marketId
				+ ", decorate=" + decorate + ", marketPrice=" + marketPrice
				+ ", contactPhone=" + contactPhone + ", adminName=" + adminName
				+ ", publishTime=" + publishTime + ", countFloor=" + countFloor
				+ ", number=" + number + ", marketImage=" + marketImage
				+ ", effecTime=" + effecTime + ", bedroom=" + bedroom
				+ ", marketStyle=" + marketStyle + ", buildingNo=" + buildingNo
				+ ", adminId=" + adminId + ", floor=" + floor + ", address="
				+ address + ", contactName=" + contactName + ", houseType="
				+ houseType + ", baseWebUrl=" + baseWebUrl
				+ ", buildingUnit=" + buildingUnit + ", decoratePlace="
				+ decoratePlace + ", weixincode=" + weixincode + ", lookCount="
				+ lookCount + ", communityId=" + communityId + "]";
	}
    
}
