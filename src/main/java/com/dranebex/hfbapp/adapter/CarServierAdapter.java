/*
 * Feeds a list view with one row per Optional item. Chosen items are drawn in darker text with
 * their name and price, and unchosen ones are greyed with their type name and a 不使用 label. The
 * list enters through the constructor, changeData or appendData, each going through setData, which
 * replaces null with an empty list. Rows are recycled through a ViewHold stored in each row's tag,
 * using the same layout that CarServierTypeAdapter inflates.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Optional;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;

public class CarServierAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Optional> optionals;

    /**
     * Keeps the caller's list object itself, or a new empty list for null, so getCount and getItem
     * never see null.
     */
    private void setData(ArrayList<Optional> data) {
        if (data == null) {
            optionals = new ArrayList<>();
        } else {
            optionals = data;
        }
    }

    public void changeData(ArrayList<Optional> data) {
        setData(data);
        notifyDataSetChanged();
    }

    /**
     * Adds into the held list, which may be the caller's own, and redraws even when data is null.
     */
    public void appendData(ArrayList<Optional> data) {
        if (data != null) {
            optionals.addAll(data);
        }
        notifyDataSetChanged();
    }

    public CarServierAdapter(Context context, ArrayList<Optional> data) {
        mContext = context;
        setData(data);
    }

    @Override
    public int getCount() {
        return optionals.size();
    }

    @Override
    public Optional getItem(int position) {
        return optionals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_server_chose, null);
            vh = new ViewHold();
            vh.chose = (ImageView) convertView.findViewById(R.id.iv_sevice_chose_btn);
            vh.next = (ImageView) convertView.findViewById(R.id.iv_sevice_chose_next);
            vh.content = (TextView) convertView.findViewById(R.id.tv_sevice_chose_content);
            vh.price = (TextView) convertView.findViewById(R.id.tv_sevice_chose_price);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        Optional optional = getItem(position);
        // The choice marker is never shown in this list.
        vh.chose.setVisibility(View.GONE);
        // Both branches set colors and texts because a recycled row keeps what it showed for its
        // previous item.
        if(optional.isChose()){
            vh.content.setTextColor(0xff686868);
            vh.price.setTextColor(0xfffe6e66);
            vh.content.setText(optional.getOptionalName());
            // The price is divided by 100 before formatting, so a price of 2550 is passed to
            // Utils.changeDouble as 25.5 and the result gets a ￥ prefix.
            vh.price.setText("￥"+Utils.changeDouble(optional.getPrice()/100.00));
        }else{
            vh.content.setTextColor(0xffbcbcbc);
            vh.price.setTextColor(0xffbcbcbc);
            vh.content.setText(optional.getOptionalTypeName());
            vh.price.setText("不使用");
        }
        return convertView;
    }

    class ViewHold {
        ImageView chose, next;
        TextView content;
        TextView price;
    }
}
