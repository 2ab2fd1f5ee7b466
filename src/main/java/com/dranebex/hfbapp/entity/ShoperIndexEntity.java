/*
 * Holds one store's profile as a flat Serializable bean of 28 fields. These cover a phone, images
 * and a logo, several names and ids, business hours, location as longitude, latitude, district and
 * area, HTML content, an order count and several status strings. It is filled through setters
 * after the no-argument constructor or all at once through the 28-argument constructor, and
 * toString prints every field for logging.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

public class ShoperIndexEntity implements Serializable
{
	/**
	 * Kept at 1L so copies serialized before a field is added or removed still load, with missing
	 * fields at their defaults; changing the value makes older copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String phone;
	private String imageUrl;
	private String state;
	/**
	 * orderCount, storeTypeId, storeManId, adminId and storeId are the only int fields; everything
	 * else is text, including values that look numeric.
	 */
	private int orderCount;
	/**
	 * Held as raw text; this class neither parses nor escapes it.
	 */
	private String htmlContent;
	private int storeTypeId;
	private String area;
	private String storeManName;
	private int storeManId;
	private String imgPath;
	private String editTime;
	/**
	 * Longitude and latitude are strings and sit far apart in the constructor's parameter list,
	 * and parsing them into numbers is left to the caller.
	 */
	private String longitude;
	private String district;
	private String couIntegral;
	private String busHours;
	private String storeName;
	private String estateArea;
	private String adminName;
	private String logoUrl;
	private String infoFinish;
	private String fileUrl;
	private int adminId;
	private String adWord;
	private String baseWebUrl;
	private String latitude;
	private int storeId;
	private String charService;
	private String addTime;

	/**
	 * Leaves all strings null and all ints 0 until setters are called.
	 */
	public ShoperIndexEntity()
	{
		super();
	}

	/**
	 * Parameters are positional and mostly String, so swapping two of them, such as longitude and
	 * latitude, still compiles but stores the values in the wrong fields. Each argument is
	 * assigned as given, with no null checks.
	 */
	public ShoperIndexEntity(String phone, String imageUrl, String state, int orderCount, String htmlContent,
			int storeTypeId, String area, String storeManName, int storeManId, String imgPath, String editTime,
			String longitude, String district, String couIntegral, String busHours, String storeName,
			String estateArea, String adminName, String logoUrl, String infoFinish, String fileUrl, int adminId,
			String adWord, String baseWebUrl, String latitude, int storeId, String charService, String addTime)
	{
		super();
		this.phone = phone;
		this.imageUrl = imageUrl;
		this.state = state;
		this.orderCount = orderCount;
		this.htmlContent = htmlContent;
		this.storeTypeId = storeTypeId;
		this.area = area;
		this.storeManName = storeManName;
		this.storeManId = storeManId;
		this.imgPath = imgPath;
		this.editTime = editTime;
		this.longitude = longitude;
		this.district = district;
		this.couIntegral = couIntegral;
		this.busHours = busHours;
		this.storeName = storeName;
		this.estateArea = estateArea;
		this.adminName = adminName;
		this.logoUrl = logoUrl;
		this.infoFinish = infoFinish;
		this.fileUrl = fileUrl;
		this.adminId = adminId;
		this.adWord = adWord;
		this.baseWebUrl = baseWebUrl;
		this.latitude = latitude;
		this.storeId = storeId;
		this.charService = charService;
		this.addTime = addTime;
	}

	public String getPhone()
	{
		return phone;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getState()
	{
		return state;
	}

	/**
	 * Returns the stored count as set; nothing in this class computes it from other fields.
	 */
	public int getOrderCount()
	{
		return orderCount;
	}

	public String getHtmlContent()
	{
		return htmlContent;
	}

	public int getStoreTypeId()
	{
		return storeTypeId;
	}

	public String getArea()
	{
		return area;
	}

	public String getStoreManName()
	{
		return storeManName;
	}

	public int getStoreManId()
	{
		return storeManId;
	}

	public String getImgPath()
	{
		return imgPath;
	}

	public String getEditTime()
	{
		return editTime;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public String getDistrict()
	{
		return district;
	}

	public String getCouIntegral()
	{
		return couIntegral;
	}

	public String getBusHours()
	{
		return busHours;
	}

	public String getStoreName()
	{
		return storeName;
	}

	public String getEstateArea()
	{
		return estateArea;
	}

	public String getAdminName()
	{
		return adminName;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public String getInfoFinish()
	{
		return infoFinish;
	}

	public String getFileUrl()
	{
		return fileUrl;
	}

	public int getAdminId()
	{
		return adminId;
	}

	public String getAdWord()
	{
		return adWord;
	}

	public String getBaseWebUrl()
	{
		return baseWebUrl;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public int getStoreId()
	{
		return storeId;
	}

	public String getCharService()
	{
		return charService;
	}

	public String getAddTime()
	{
		return addTime;
	}

	/**
	 * Setters assign directly with no validation, so empty, null or malformed values pass through
	 * unchanged.
	 */
	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public void setOrderCount(int orderCount)
	{
		this.orderCount = orderCount;
	}

	public void setHtmlContent(String htmlContent)
	{
		this.htmlContent = htmlContent;
	}

	public void setStoreTypeId(int storeTypeId)
	{
		this.storeTypeId = storeTypeId;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public void setStoreManName(String storeManName)
	{
		this.storeManName = storeManName;
	}

	public void setStoreManId(int storeManId)
	{
		this.storeManId = storeManId;
	}

	public void setImgPath(String imgPath)
	{
		this.imgPath = imgPath;
	}

	public void setEditTime(String editTime)
	{
		this.editTime = editTime;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public void setDistrict(String district)
	{
		this.district = district;
	}

	public void setCouIntegral(String couIntegral)
	{
		this.couIntegral = couIntegral;
	}

	public void setBusHours(String busHours)
	{
		this.busHours = busHours;
	}

	public void setStoreName(String storeName)
	{
		this.storeName = storeName;
	}

	public void setEstateArea(String estateArea)
	{
		this.estateArea = estateArea;
	}

	public void setAdminName(String adminName)
	{
		this.adminName = adminName;
	}

	public void setLogoUrl(String logoUrl)
	{
		this.logoUrl = logoUrl;
	}

	public void setInfoFinish(String infoFinish)
	{
		this.infoFinish = infoFinish;
	}

	public void setFileUrl(String fileUrl)
	{
		this.fileUrl = fileUrl;
	}

	public void setAdminId(int adminId)
	{
		this.adminId = adminId;
	}

	public void setAdWord(String adWord)
	{
		this.adWord = adWord;
	}

	public void setBaseWebUrl(String baseWebUrl)
	{
		this.baseWebUrl = baseWebUrl;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public void setStoreId(int storeId)
	{
		this.storeId = storeId;
	}

	public void setCharService(String charService)
	{
		this.charService = charService;
	}

	/**
	 * addTime and editTime are plain strings, so their format comes from whoever sets them and no
	 * ordering between them is enforced.
	 */
	public void setAddTime(String addTime)
	{
		this.addTime = addTime;
	}

	/**
	 * Concatenates every field in declaration order. Null strings print as the text null, and
	 * htmlContent is printed whole, so log lines can grow long.
	 */
	@Override
	public String toString()
	{
		// The prefix is the literal text MoreRightShoperIndexEntity rather than getClass(), so
		// renaming this class leaves the log output unchanged.
		return "MoreRightShoperIndexEntity [phone=" + phone + ", imageUrl=" + imageUrl + ", state=" + state
				+ ", orderCount=" + orderCount + ", htmlContent=" + htmlContent + ", storeTypeId=" + storeTypeId
				+ ", area=" + area + ", storeManName=" + storeManName + ", storeManId=" + storeManId + ", imgPath="
				+ imgPath + ", editTime=" + editTime + ", longitude=" + longitude + ", district=" + district
				+ ", couIntegral=" + couIntegral + ", busHours=" + busHours + ", storeName=" + storeName
				+ ", estateArea=" + estateArea + ", adminName=" + adminName + ", logoUrl=" + logoUrl + ", infoFinish="
				+ infoFinish + ", fileUrl=" + fileUrl + ", adminId=" + adminId + ", adWord=" + adWord + ", baseWebUrl="
				+ baseWebUrl + ", latitude=" + latitude + ", storeId=" + storeId + ", charService=" + charService
				+ ", addTime=" + addTime + "]";
	}

}
