/*
 * Holds a store summary and makes it Parcelable, so it can be placed in an Intent or Bundle and
 * rebuilt on the other side. It covers the id, name, discount, logo, phone, owner name, sales
 * count, hours, coordinates, image path and base URL. The parcel layout comes only from the
 * matching write sequence in writeToParcel and read sequence in CREATOR.createFromParcel, so the
 * two must change together. The getters and setters do plain field access with no checks.
 */
package com.dranebex.hfbapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreInfo  implements Parcelable{
	private int storeId;//商铺ID
	private String storeName;//商铺名称
	private String couIntegral;//积分折扣
	private String logoUrl;//logo图片
	private String phone;//商铺联系电话
	private String storeManName;//商户名称
	// 商铺销量
	private int orderCount;
	
	/**
	 * Hours and coordinates are kept as strings, and the parcel carries them as strings too, so no
	 * parsing happens on either side.
	 */
	private String busHours;
	private String longitude;
	private String latitude;
	private String imgPath;
	private String baseWebUrl;
	public String getBusHours() {
		return busHours;
	}
	public void setBusHours(String busHours) {
		this.busHours = busHours;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getBaseWebUrl() {
		return baseWebUrl;
	}
	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}
	public int getStoreId() {
		return storeId;
	}
	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
	public String getStoreManName() {
		return storeManName;
	}
	public void setStoreManName(String storeManName) {
		this.storeManName = storeManName;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getCouIntegral() {
		return couIntegral;
	}
	public void setCouIntegral(String couIntegral) {
		this.couIntegral = couIntegral;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The order here defines the parcel layout: first the int storeId, then ten strings, then the
	 * int orderCount. Strings
	 * may be null, since writeString accepts null and readString returns it.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeInt(storeId);
			parcel.writeString(imgPath);
			parcel.writeString(baseWebUrl);
			parcel.writeString(busHours);
			parcel.writeString(longitude);
			parcel.writeString(latitude);
			parcel.writeString(storeName);
			parcel.writeString(couIntegral);
			parcel.writeString(logoUrl);
			parcel.writeString(phone);
			parcel.writeString(storeManName);
			parcel.writeInt(orderCount);
	}
	
	/**
	 * Android looks up a public static field with exactly this name to rebuild objects from a
	 * parcel. Renaming it or making it non-public stops StoreInfo from being unparcelled.
	 */
	public static final Creator<StoreInfo> CREATOR = new Creator<StoreInfo>() {
		
		@Override
		public StoreInfo[] newArray(int size) {
			return new StoreInfo[size];
		}
		
		@Override
		public StoreInfo createFromParcel(Parcel source) {
			// Creates an empty object and assigns fields directly, in exactly the write order: one
			// int, ten strings, one int. For example, if baseWebUrl were read before imgPath, each
			// field would silently receive the other's value, and no error would be raised.
			StoreInfo mBook = new StoreInfo();
			mBook.storeId = source.readInt();
			mBook.imgPath = source.readString();
			mBook.baseWebUrl = source.readString();
			mBook.busHours = source.readString();
			mBook.longitude = source.readString();
			mBook.latitude = source.readString();
			mBook.storeName=source.readString();
			mBook.couIntegral=source.readString();
			mBook.logoUrl=source.readString();
			mBook.phone=source.readString();
			mBook.storeManName=source.readString();
			mBook.orderCount = source.readInt();
			return mBook;
		}
	};

}
