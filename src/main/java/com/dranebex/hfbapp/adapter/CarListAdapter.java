/*
 * Feeds a list view with one row per MyCar, where only the row at index shows its violation panel
 * (count, score and fine) and has its toggle image selected. Tapping a row's toggle image sets
 * index to that row and calls changeData with a fresh copy of the list, which triggers the redraw
 * that moves the open panel. Data enters through the constructor, changeData or appendData, all
 * relying on setData's null handling. Rows are recycled through a ViewHold stored in each row's
 * tag.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.MyCar;
import com.dranebex.hfbapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<MyCar> myCars;
    /**
     * Position of the expanded row; a value outside 0 to getCount()-1, such as -1, leaves every
     * row collapsed.
     */
    private int index;

    /**
     * Null becomes an empty list; otherwise the caller's list object is held as is, so appendData
     * adds into it.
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

    public void appendData(List<MyCar> data) {
        if (data != null) {
            myCars.addAll(data);
        }
        notifyDataSetChanged();
    }

    public CarListAdapter(Context context, List<MyCar> data, int index) {
        this.index = index;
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_list, null);
            vh = new ViewHold();
            vh.carImage = (ImageView) convertView.findViewById(R.id.iv_car_image);
            vh.showInfor = (ImageView) convertView.findViewById(R.id.iv_car_show_info);
            vh.carNum = (TextView) convertView.findViewById(R.id.tv_car_num);
            vh.count = (TextView) convertView.findViewById(R.id.tv_car_violation_untreated);
            vh.fine = (TextView) convertView.findViewById(R.id.tv_car_violation_fine);
            vh.score = (TextView) convertView.findViewById(R.id.tv_car_violation_score);
            vh.violence = (LinearLayout) convertView.findViewById(R.id.ll_car_list_violation);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        MyCar myCar = getItem(position);
        // Both branches set visibility and selection because a recycled row keeps what it showed
        // for its last position.
        if (position == index) {
            vh.violence.setVisibility(View.VISIBLE);
            vh.showInfor.setSelected(true);
        } else {
            vh.violence.setVisibility(View.GONE);
            vh.showInfor.setSelected(false);
        }
        // The position travels in the tag so that onClick, shared by all rows, can tell which row
        // was tapped.
        vh.showInfor.setTag(position);
        vh.showInfor.setOnClickListener(this);
        HFBAppApplication.bitmapUtil.display(vh.carImage, myCar.getBasepath() + myCar.getImageUrl());
        if (!StringUtils.isEmpty(myCar.getHphm())) {
            vh.carNum.setText(myCar.getHphm());
        } else {
            vh.carNum.setText("");
        }
        // Appending an empty string turns each numeric value into its text form before display.
        vh.count.setText(myCar.getCount() + "");
        vh.score.setText(myCar.getTotal_score() + "");
        vh.fine.setText(myCar.getTotal_money() + "");
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_show_info:
                // The tag holds the boxed position set in getView. Tapping the row that is already
                // expanded leaves it expanded; a second tap does not collapse it.
                index = (int) v.getTag();
                // Copying the elements into a new list and passing it to changeData replaces the
                // held list and calls notifyDataSetChanged, so every visible row is rebound
                // against the new index.
                List<MyCar> listData = new ArrayList<>();
                for (int i = 0; i < myCars.size(); i++) {
                    listData.add(myCars.get(i));
                }
                changeData(listData);
                break;
            default:
                break;
        }
    }

    class ViewHold {
        TextView carNum;
        TextView count;
        TextView score;
        TextView fine;
        ImageView carImage;
        ImageView showInfor;
        LinearLayout violence;
    }
}
