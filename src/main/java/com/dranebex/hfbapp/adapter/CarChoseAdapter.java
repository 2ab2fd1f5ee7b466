/*
 * Feeds a list view with one row per MyCar, showing the car's image, its getHphm text and its
 * brand name, with a selection marker that is always drawn unselected. The car list lives in one
 * field that the constructor, changeData and appendData all go through. changeData replaces that
 * list and appendData adds to it, and both then ask the list view to redraw. getView reuses
 * recycled rows through a ViewHold stored in each row's tag.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.MyCar;
import com.dranebex.hfbapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CarChoseAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyCar> myCars;

    /**
     * Null becomes an empty list, so getCount and getItem never see null. Otherwise the caller's
     * list object itself is kept, so later changes the caller makes to it show up on the next
     * redraw.
     */
    private void setData(List<MyCar> data) {
        if (data == null) {
            myCars = new ArrayList<>();
        } else {
            myCars = data;
        }
    }

    public void changeData(List<MyCar> data) {
        setData(data);
        notifyDataSetChanged();
    }

    /**
     * Adds to whatever list is held now, which may be the caller's own list object, and redraws
     * even when nothing was added.
     */
    public void appendData(List<MyCar> data) {
        if (data != null) {
            myCars.addAll(data);
        }
        notifyDataSetChanged();
    }

    public CarChoseAdapter(Context context, List<MyCar> data) {
        mContext = context;
        setData(data);
    }

    @Override
    public int getCount() {
        return myCars.size();
    }

    @Override
    public MyCar getItem(int position) {
        return myCars.get(position);
    }

    /**
     * The id is just the row position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_chose_list, null);
            vh = new ViewHold();
            vh.carImage = (ImageView) convertView.findViewById(R.id.iv_car_chose_car);
            vh.showInfor = (ImageView) convertView.findViewById(R.id.iv_btn_chose);
            vh.carNum = (TextView) convertView.findViewById(R.id.tv_car_chose_number);
            vh.carType = (TextView) convertView.findViewById(R.id.tv_car_chose_type);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        MyCar myCar = getItem(position);
        // Reset on every bind because a recycled row may still carry the state it had for another
        // car.
        vh.showInfor.setSelected(false);
        if (!StringUtils.isEmpty(myCar.getHphm())) {
            vh.carNum.setText(myCar.getHphm());
        } else {
            vh.carNum.setText("");
        }
        vh.carType.setText(myCar.getBrandName());
        // The image address is the base path and the image path joined with no separator, loaded
        // through the application's shared bitmap helper.
        HFBAppApplication.bitmapUtil.display(vh.carImage, myCar.getBasepath() + myCar.getImageUrl());
        return convertView;
    }

    class ViewHold {
        TextView carNum;
        TextView carType;
        ImageView carImage;
        ImageView showInfor;
    }
}
