package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Building;

import java.util.ArrayList;
import java.util.List;

/**
 * Buildings (estates) to choose from: name and address per row.
 */
public class BuildingAdapter extends BaseAdapter {

    private Context mContext;
    private List<Building> buildings;

    public BuildingAdapter(Context context, List<Building> buildings) {
        mContext = context;
        setData(buildings);
    }

    private void setData(List<Building> buildings) {
        this.buildings = buildings == null ? new ArrayList<Building>() : buildings;
    }

    /**
     * Replaces the rows (first page).
     */
    public void changeData(List<Building> buildings) {
        setData(buildings);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void appendData(List<Building> buildings) {
        if (buildings != null) {
            this.buildings.addAll(buildings);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buildings.size();
    }

    @Override
    public Building getItem(int position) {
        return buildings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_building, parent, false);
            vh = new ViewHold();
            vh.mTextViewName = (TextView) convertView.findViewById(R.id.tv_item_building_name);
            vh.mTextViewAddress = (TextView) convertView.findViewById(R.id.tv_item_building_address);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        Building building = getItem(position);
        vh.mTextViewName.setText(building.getBuildingName());
        vh.mTextViewAddress.setText(building.getBuildingAddress());
        return convertView;
    }

    class ViewHold {
        TextView mTextViewName, mTextViewAddress;
    }
}
