/*
 * Binds each goods item to one grid cell by putting its image, name and price into the cell
 * layout, and lets the shown list be swapped out later.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.CommodityList;

import java.util.ArrayList;

/**
 * Goods grid of a store: image, name and price per cell.
 */
public class ShopAdapter extends CommonAdapter<CommodityList> {

    public ShopAdapter(Context context, ArrayList<CommodityList> dataList) {
        // The cell layout id goes to the superclass, which inflates it for every cell that convert
        // then fills.
        super(context, dataList, R.layout.item_shop_goods);
    }

    /**
     * Replaces the goods shown.
     */
    public void setDataList(ArrayList<CommodityList> dataList) {
        // The caller's list is stored as is and not copied, so later changes the caller makes to
        // it show up on the next redraw.
        mDatas = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, CommodityList goods) {
        // The full image address is the base web URL with the relative image path appended; a null
        // part turns into the text "null" in the joined string.
        helper.setImageByUrl(R.id.iv_item_shop_goods_img, goods.getBaseWebUrl() + goods.getImageUrl());
        helper.setText(R.id.tv_item_shop_goods_name, goods.getComName());
        // The price is shown as it comes from the goods, with the yuan sign ￥ put in front.
        helper.setText(R.id.tv_item_shop_goods_price, "￥" + goods.getPrice());
    }
}
