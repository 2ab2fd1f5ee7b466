/*
 * Feeds a list view with one row per CarTrialAddress and highlights the row at index with darker
 * text and a selected left image. Tapping a row's left image makes that row the highlighted one,
 * redraws through changeData and then reports the address to the registered CarTrialListener
 * through getAddress. Tapping the right image reports that row's address through getMap without
 * changing the highlight. Data enters through the constructor, changeData or appendData, all
 * relying on setData's null check, and rows are recycled through a ViewHold in each row's tag.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.CarTrialAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 试驾点
 */
public class CarTrialAddressAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<CarTrialAddress> addresses;
    /**
     * Position of the highlighted row; a value outside the list's positions highlights none.
     */
    private int index;

    /**
     * Null becomes an empty list; otherwise the caller's list object is held itself, so appendData
     * adds into it.
     */
    private void setData(List<CarTrialAddress> data) {
        if (data == null) {
            addresses = new ArrayList<>();
        } else {
            addresses = data;
        }
    }

    public void changeData(List<CarTrialAddress> data) {
        setData(data);
        notifyDataSetChanged();
    }

    public void appendData(List<CarTrialAddress> data) {
        if (data != null) {
            addresses.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Optional. Both click paths check it for null, so clicks made before setListener only move
     * the highlight.
     */
    private CarTrialListener mListener;

    public interface CarTrialListener {
        void getAddress(CarTrialAddress carTrialAddress);

        void getMap(CarTrialAddress carTrialAddress);
    }

    public void setListener(CarTrialListener mListener) {
        this.mListener = mListener;
    }

    public CarTrialAddressAdapter(Context context, List<CarTrialAddress> data, int index) {
        mContext = context;
        this.index = index;
        setData(data);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public CarTrialAddress getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_trial_address, null);
            vh = new ViewHold();
            vh.mImageViewLeft = (ImageView) convertView.findViewById(R.id.iv_trial_address);
            vh.mImageViewRight = (ImageView) convertView.findViewById(R.id.iv_trial_map);
            vh.mTextViewaddress = (TextView) convertView.findViewById(R.id.tv_trial_addresss_address);
            vh.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_trial_addresss_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        CarTrialAddress carTrialAddress = getItem(position);
        // Both branches set colors and selection because a recycled row keeps the state of the
        // address it showed before.
        if (position == index) {
            vh.mTextViewaddress.setTextColor(0xff686868);
            vh.mTextViewTitle.setTextColor(0xff686868);
            vh.mImageViewLeft.setSelected(true);
        } else {
            vh.mTextViewaddress.setTextColor(0xffbcbcbc);
            vh.mTextViewTitle.setTextColor(0xffbcbcbc);
            vh.mImageViewLeft.setSelected(false);
        }
        // The left image carries the position and the right image carries the address object
        // itself, which is exactly what each onClick branch reads back.
        vh.mImageViewLeft.setTag(position);
        vh.mImageViewLeft.setOnClickListener(this);
        vh.mImageViewRight.setTag(carTrialAddress);
        vh.mImageViewRight.setOnClickListener(this);
        vh.mTextViewaddress.setText(carTrialAddress.getAddress());
        vh.mTextViewTitle.setText(carTrialAddress.getTitle());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_trial_address:
                // The tag is the boxed position set in getView.
                index = (int) v.getTag();
                // A copy of the list goes to changeData, so the held list is replaced and every
                // row is rebound with the new index. getAddress then reads from that copy, which
                // holds the same address objects.
                List<CarTrialAddress> listData = new ArrayList<>();
                for (int i = 0; i < addresses.size(); i++) {
                    listData.add(addresses.get(i));
                }
                changeData(listData);
                if (mListener != null) {
                    mListener.getAddress(addresses.get(index));
                }
                break;
            case R.id.iv_trial_map:
                if (mListener != null) {
                    // The address comes straight from the tag, so the highlight and index are left
                    // unchanged.
                    mListener.getMap((CarTrialAddress) v.getTag());
                }
                break;
            default:
                break;
        }
    }

    class ViewHold {
        TextView mTextViewTitle;
        TextView mTextViewaddress;
        ImageView mImageViewLeft, mImageViewRight;
    }
}
