/*
 * Fills grid cells for activity goods with image, name, activity price and a struck-through
 * original price. Each cell's add button carries its goods in the view tag, so a single click
 * handler can report which goods was chosen to the listener set by the screen.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.ActivityGoods;
import com.dranebex.hfbapp.util.NumUtils;

import java.util.ArrayList;

/**
 * Goods grid of an activity (combo) page. Prices are in cents. The "add to cart" button of a
 * cell hands its goods to the listener.
 */
public class ActivityAdapter extends CommonAdapter<ActivityGoods> implements View.OnClickListener {

    private ActivityAdapterListener mListener;

    public interface ActivityAdapterListener {
        void getGoods(ActivityGoods goods);
    }

    public ActivityAdapter(Context context, ArrayList<ActivityGoods> goodsList) {
        // Cells use the item_activity_goods layout.
        super(context, goodsList, R.layout.item_activity_goods);
    }

    public void changeData(ArrayList<ActivityGoods> goodsList) {
        // The given list replaces the current one and is kept as is.
        mDatas = goodsList;
        notifyDataSetChanged();
    }

    public void setListener(ActivityAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public void convert(ViewHolder helper, ActivityGoods goods) {
        // The image address is the base URL joined directly to the relative image path.
        helper.setImageByUrl(R.id.iv_activity_goods_img, goods.getBaseUrl() + goods.getImageUrl());
        helper.setText(R.id.tv_activity_goods_name, goods.getGoodsName());
        // The stored price is divided by 100 before formatting, following the class note that
        // prices are in cents.
        helper.setText(R.id.tv_activity_goods_price, "￥" + NumUtils.formatFloat((float) (goods.getActivityPrice() / 100)));
        TextView oldPrice = helper.getView(R.id.tv_activity_goods_old_price);
        // The flag is ORed in, so applying it again on a recycled cell leaves it unchanged.
        oldPrice.getPaint().setFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrice.setText("￥" + NumUtils.formatFloat((float) (goods.getGoodsPrice() / 100)));
        View add = helper.getView(R.id.btn_activity_goods_add);
        // The tag must be reset on every bind, because recycled cells would otherwise report the
        // goods shown before.
        add.setTag(goods);
        add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (v.getId() == R.id.btn_activity_goods_add && mListener != null) {
            mListener.getGoods((ActivityGoods) v.getTag());
        }
    }
}
