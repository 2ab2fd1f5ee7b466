/*
 * Carries one market entry's id, title, place, price, image, coordinates and related strings, and
 * implements Parcelable so it can travel between Android components. writeToParcel writes the int
 * marketId first and then twelve strings in a fixed order. CREATOR.createFromParcel reads them
 * back in that same order into a fresh instance, so the two lists must change together.
 */
package com.dranebex.hfbapp.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only lint's ParcelCreator check is silenced; the public static final CREATOR below is what
 * Parcel looks up at runtime.
 */
@SuppressLint("ParcelCreator")
public class SelllInfo  implements Parcelable{

	private int marketId;
	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	/**
	 * Coordinates are stored as text, so callers must parse them before any arithmetic.
	 */
	private String lng;
	private String lat;
	private String publishTime;
	private String rolex;
	private String ground;
	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getRolex() {
		return rolex;
	}

	public void setRolex(String rolex) {
		this.rolex = rolex;
	}

	public String getGround() {
		return ground;
	}

	public void setGround(String ground) {
		this.ground = ground;
	}

	public String getBaseWebUrl() {
		return baseWebUrl;
	}

	public void setBaseWebUrl(String baseWebUrl) {
		this.baseWebUrl = baseWebUrl;
	}

	private String marketTitle;
	private String place;
	private String marketPrice;
	private String marketImage;
	private String baseWebUrl;
	private String layout;
	private String maxArea;

	public String getMarketTitle() {
		return marketTitle;
	}

	public void setMarketTitle(String marketTitle) {
		this.marketTitle = marketTitle;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getMarketImage() {
		return marketImage;
	}

	public void setMarketImage(String marketImage) {
		this.marketImage = marketImage;
	}



	
	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getMaxArea() {
		return maxArea;
	}

	public void setMaxArea(String maxArea) {
		this.maxArea = maxArea;
	}

	/**
	 * Reads fields by position: marketId as an int, then layout, marketTitle, ground, rolex and
	 * the rest exactly as writeToParcel wrote them. Adding a field on one side only would shift
	 * every later value into the wrong field.
	 */
	public static final Parcelable.Creator<SelllInfo> CREATOR = new Parcelable.Creator<SelllInfo>() {
		@Override
		public SelllInfo createFromParcel(Parcel source) {
			SelllInfo mBook = new SelllInfo();
			mBook.marketId = source.readInt();
			mBook.layout=source.readString();
			mBook.marketTitle = source.readString();
			mBook.ground = source.readString();
			mBook.rolex = source.readString();
			mBook.publishTime = source.readString();
			mBook.lng = source.readString();
			mBook.lat = source.readString();
			mBook.place = source.readString();
			mBook.marketPrice = source.readString();
			mBook.marketImage = source.readString();
			mBook.baseWebUrl=source.readString();
			mBook.maxArea=source.readString();
			return mBook;
		}

		@Override
		public SelllInfo[] newArray(int size) {
			return new SelllInfo[size];
		}
	};

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is not used, since the object holds only an int and strings; null strings
	 * round-trip as null through writeString and readString.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeInt(marketId);
		parcel.writeString(layout);
		parcel.writeString(marketTitle);
		parcel.writeString(ground);
		parcel.writeString(rolex);
		parcel.writeString(publishTime);
		parcel.writeString(lng);
		parcel.writeString(lat);
		parcel.writeString(place);
		parcel.writeString(marketPrice);
		parcel.writeString(marketImage);
		parcel.writeString(baseWebUrl);
		parcel.writeString(maxArea);
	}

}
