package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.ActivityGoods;
import com.dranebex.hfbapp.util.NumUtils;

import java.util.ArrayList;

/**
 * Goods grid of an activity (combo) page. Prices are in cents. The "add to cart" button of a
 * cell hands its goods to the listener.
 */
public class ActivityAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private ArrayList<ActivityGoods> goodsList;
    private ActivityAdapterListener mListener;

    public interface ActivityAdapterListener {
        void getGoods(ActivityGoods goods);
    }

    public ActivityAdapter(Context context, ArrayList<ActivityGoods> goodsList) {
        mContext = context;
        setData(goodsList);
    }

    private void setData(ArrayList<ActivityGoods> goodsList) {
        this.goodsList = goodsList == null ? new ArrayList<ActivityGoods>() : goodsList;
    }

    public void changeData(ArrayList<ActivityGoods> goodsList) {
        setData(goodsList);
        notifyDataSetChanged();
    }

    public void setListener(ActivityAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public ActivityGoods getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_goods, parent, false);
            vh = new ViewHold();
            vh.mImageView = (ImageView) convertView.findViewById(R.id.iv_activity_goods_img);
            vh.mTextViewName = (TextView) convertView.findViewById(R.id.tv_activity_goods_name);
            vh.mTextViewPrice = (TextView) convertView.findViewById(R.id.tv_activity_goods_price);
            vh.mTextViewOldPrice = (TextView) convertView.findViewById(R.id.tv_activity_goods_old_price);
            vh.mButtonAdd = (Button) convertView.findViewById(R.id.btn_activity_goods_add);
            vh.mTextViewOldPrice.getPaint().setFlags(
                    vh.mTextViewOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        ActivityGoods goods = getItem(position);
        HFBAppApplication.bitmapUtil.display(vh.mImageView, goods.getBaseUrl() + goods.getImageUrl());
        vh.mTextViewName.setText(goods.getGoodsName());
        vh.mTextViewPrice.setText("￥" + NumUtils.formatFloat((float) (goods.getActivityPrice() / 100)));
        vh.mTextViewOldPrice.setText("￥" + NumUtils.formatFloat((float) (goods.getGoodsPrice() / 100)));
        vh.mButtonAdd.setTag(goods);
        vh.mButtonAdd.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_activity_goods_add && mListener != null) {
            mListener.getGoods((ActivityGoods) v.getTag());
        }
    }

    class ViewHold {
        ImageView mImageView;
        TextView mTextViewName, mTextViewPrice, mTextViewOldPrice;
        Button mButtonAdd;
    }
}
