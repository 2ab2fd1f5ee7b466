/*
 * Holds one store commodity entry: commodity and store ids plus name, image, price, state, and add
 * and update names and times, all except the ids stored as strings. It implements Parcelable:
 * writeToParcel emits two ints followed by ten strings, and CREATOR rebuilds a fresh instance by
 * reading them in exactly that order. getCreator returns that same CREATOR.
 */
package com.dranebex.hfbapp.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class ShopInfo implements Parcelable
{
    private int   commodityId;
    private int   storeId;
    private String comName;
    private String imageUrl;

    public int getCommodityId()
    {
        return commodityId;
    }

    public void setCommodityId(int commodityId)
    {
        this.commodityId = commodityId;
    }

    public int getStoreId()
    {
        return storeId;
    }

    public void setStoreId(int storeId)
    {
        this.storeId = storeId;
    }

    public String getComName()
    {
        return comName;
    }

    public void setComName(String comName)
    {
        this.comName = comName;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getReserve()
    {
        return reserve;
    }

    public void setReserve(String reserve)
    {
        this.reserve = reserve;
    }

    /**
     * price is kept as a string, so it is shown or sent exactly as received and must be parsed
     * before any calculation.
     */
    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getAddTime()
    {
        return addTime;
    }

    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getAddName()
    {
        return addName;
    }

    public void setAddName(String addName)
    {
        this.addName = addName;
    }

    public String getUpdName()
    {
        return updName;
    }

    public void setUpdName(String updName)
    {
        this.updName = updName;
    }

    public String getLastUpdTime()
    {
        return lastUpdTime;
    }

    public void setLastUpdTime(String lastUpdTime)
    {
        this.lastUpdTime = lastUpdTime;
    }

    public String getBaseWebUrl()
    {
        return baseWebUrl;
    }

    public void setBaseWebUrl(String baseWebUrl)
    {
        this.baseWebUrl = baseWebUrl;
    }

    private String reserve;
    private String price;
    private String addTime;
    private String state;
    private String addName;
    private String updName;
    private String lastUpdTime;
    private String baseWebUrl;

    /**
     * Reading order must mirror writeToParcel: commodityId and storeId, then comName through
     * baseWebUrl. Reading an int where a string was written, or skipping a value, shifts every
     * later field.
     */
    public static final Parcelable.Creator<ShopInfo> CREATOR = new Creator<ShopInfo>()
    {

        @Override
        public ShopInfo createFromParcel(Parcel source)
        {
            // Each call builds a new instance with the default constructor and then reads every
            // field into it.
            ShopInfo mBook = new ShopInfo();
            mBook.commodityId = source.readInt();
            mBook.storeId = source.readInt();
            mBook.comName = source.readString();
            mBook.imageUrl = source.readString();
            mBook.reserve = source.readString();
            mBook.price = source.readString();
            mBook.addTime = source.readString();
            mBook.state = source.readString();
            mBook.addName = source.readString();
            mBook.updName = source.readString();
            mBook.lastUpdTime = source.readString();
            mBook.baseWebUrl = source.readString();
            return mBook;
        }

        @Override
        public ShopInfo[] newArray(int size)
        {
            return new ShopInfo[size];
        }
    };

    /**
     * Static accessor that returns the shared CREATOR instance, for code that needs the creator
     * through a method rather than the field.
     */
    public static Parcelable.Creator<ShopInfo> getCreator()
    {
        return CREATOR;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The flags argument is not used. String fields may be null; writeString records the null, so
     * readString returns null again.
     */
    @Override
    public void writeToParcel(Parcel parcel, int arg1)
    {
        parcel.writeInt(commodityId);
        parcel.writeInt(storeId);
        parcel.writeString(comName);
        parcel.writeString(imageUrl);
        parcel.writeString(reserve);
        parcel.writeString(price);
        parcel.writeString(addTime);
        parcel.writeString(state);
        parcel.writeString(addName);
        parcel.writeString(updName);
        parcel.writeString(lastUpdTime);
        parcel.writeString(baseWebUrl);

    }

}
