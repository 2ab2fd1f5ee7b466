package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CommodityList;

import java.util.ArrayList;

/**
 * Goods grid of a store: image, name and price per cell.
 */
public class ShopAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CommodityList> dataList;

    public ShopAdapter(Context context, ArrayList<CommodityList> dataList) {
        mContext = context;
        setData(dataList);
    }

    private void setData(ArrayList<CommodityList> dataList) {
        this.dataList = dataList == null ? new ArrayList<CommodityList>() : dataList;
    }

    /**
     * Replaces the goods shown.
     */
    public void setDataList(ArrayList<CommodityList> dataList) {
        setData(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_goods, parent, false);
            vh = new ViewHold();
            vh.mImageView = (ImageView) convertView.findViewById(R.id.iv_item_shop_goods_img);
            vh.mTextViewName = (TextView) convertView.findViewById(R.id.tv_item_shop_goods_name);
            vh.mTextViewPrice = (TextView) convertView.findViewById(R.id.tv_item_shop_goods_price);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        CommodityList goods = dataList.get(position);
        HFBAppApplication.bitmapUtil.display(vh.mImageView, goods.getBaseWebUrl() + goods.getImageUrl());
        vh.mTextViewName.setText(goods.getComName());
        vh.mTextViewPrice.setText("￥" + goods.getPrice());
        return convertView;
    }

    class ViewHold {
        ImageView mImageView;
        TextView mTextViewName, mTextViewPrice;
    }
}
