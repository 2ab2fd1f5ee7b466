/*
 * Carries one item's name, image path, price and base web URL as strings and lets that item pass
 * between Android components inside a Parcel. writeToParcel writes the four strings in a fixed
 * order, and CREATOR reads them back in that same order; this shared order is the whole parcel
 * format.
 */
package com.dranebex.hfbapp.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class StoreDetailsInfo implements Parcelable{
	private String comName;
	private String imageUrl;
	private String price;
	private String baseWebUrl;
	
	public String getBaseWebUrl() {
		return baseWebUrl;
	}
	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}
	public String getComName() {
		return comName;
	}
	public void setComName(String comName) {
		this.comName = comName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(comName);
		parcel.writeString(imageUrl);
		parcel.writeString(price);
		parcel.writeString(baseWebUrl);
	}
	public static final Creator<StoreDetailsInfo> CREATOR = new Creator<StoreDetailsInfo>() {
		
		@Override
		public StoreDetailsInfo[] newArray(int size) {
			return new StoreDetailsInfo[size];
		}
		
		@Override
		public StoreDetailsInfo createFromParcel(Parcel source) {
			StoreDetailsInfo mBook = new StoreDetailsInfo();
			mBook.comName = source.readString();
			mBook.imageUrl = source.readString();
			mBook.price = source.readString();
			mBook.baseWebUrl = source.readString();
			return mBook;
		}
	};

}
