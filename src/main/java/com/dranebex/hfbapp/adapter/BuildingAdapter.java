/*
 * Binds building rows showing name and address. It supports replacing the list for a first page
 * and appending for later pages, and redraws after each change.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Building;

import java.util.ArrayList;
import java.util.List;

/**
 * Buildings (estates) to choose from: name and address per row.
 */
public class BuildingAdapter extends CommonAdapter<Building> {

    public BuildingAdapter(Context context, List<Building> buildings) {
        super(context, buildings, R.layout.item_building);
    }

    /**
     * Replaces the rows (first page).
     */
    public void changeData(List<Building> buildings) {
        // The given list is kept as is and replaces the current rows.
        mDatas = buildings;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void appendData(List<Building> buildings) {
        // Appending before any list exists starts a new one.
        if (mDatas == null) {
            mDatas = new ArrayList<Building>();
        }
        // A null page adds nothing, but the rows are still redrawn.
        if (buildings != null) {
            mDatas.addAll(buildings);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, Building building) {
        helper.setText(R.id.tv_item_building_name, building.getBuildingName());
        helper.setText(R.id.tv_item_building_address, building.getBuildingAddress());
    }
}
