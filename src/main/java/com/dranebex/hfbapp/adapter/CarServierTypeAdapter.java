/*
 * Feeds a list view with one row per CarService, showing only the service's name and a choice
 * marker that is selected on the first row alone. It uses the same row layout as CarServierAdapter
 * but hides that layout's arrow and price. The list enters through the constructor, changeData or
 * appendData, all going through setData, which turns null into an empty list. Recycled rows are
 * reused through a ViewHold stored in each row's tag.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.CarService;

import java.util.ArrayList;

public class CarServierTypeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CarService> services;

    private void setData(ArrayList<CarService> data) {
        if (data == null) {
            services = new ArrayList<>();
        } else {
            services = data;
        }
    }

    public void changeData(ArrayList<CarService> data) {
        setData(data);
        notifyDataSetChanged();
    }

    /**
     * Adds into the held list, which may be the caller's own list object, and redraws even when
     * nothing was added.
     */
    public void appendData(ArrayList<CarService> data) {
        if (data != null) {
            services.addAll(data);
        }
        notifyDataSetChanged();
    }

    public CarServierTypeAdapter(Context context, ArrayList<CarService> data) {
        mContext = context;
        setData(data);
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public CarService getItem(int position) {
        return services.get(position);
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
        CarService service = getItem(position);
        // The arrow and price are hidden on every type row.
        vh.next.setVisibility(View.GONE);
        vh.price.setVisibility(View.GONE);
        // Selection depends only on position, not on the service, so after changeData the marker
        // sits on whichever item is now first. It is set on every bind so a recycled row drops a
        // stale mark.
        vh.chose.setSelected(position==0);
        vh.content.setText(service.getName());
        return convertView;
    }

    class ViewHold {
        ImageView chose, next;
        TextView content;
        TextView price;
    }
}
