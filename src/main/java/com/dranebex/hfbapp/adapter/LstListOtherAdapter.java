/*
 * Builds menu rows from two parallel lists of resource ids, one for icons and one for titles,
 * paired by index. It inflates the row layout only when no recycled row is given and caches its
 * two views in a holder on the row's tag.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Local menu of the "more" page: icon (drawable id) and title (string id) per row, taken from
 * two parallel lists.
 */
public class LstListOtherAdapter extends BaseAdapter {

    private Context mContext;
    private List<Integer> images;
    private List<Integer> titles;

    public LstListOtherAdapter(Context context, List<Integer> images, List<Integer> titles) {
        mContext = context;
        this.images = images == null ? new ArrayList<Integer>() : images;
        // A null list becomes empty, and the row count is then zero.
        this.titles = titles == null ? new ArrayList<Integer>() : titles;
    }

    @Override
    public int getCount() {
        // Only index pairs present in both lists are shown, e.g. 5 icons and 4 titles give 4 rows.
        return Math.min(images.size(), titles.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns the title's string resource id.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_other, parent, false);
            vh = new ViewHold();
            vh.mImageView = (ImageView) convertView.findViewById(R.id.iv_item_more_other_icon);
            vh.mTextView = (TextView) convertView.findViewById(R.id.tv_item_more_other_title);
            convertView.setTag(vh);
        } else {
            // A recycled row reuses the views found when it was first inflated.
            vh = (ViewHold) convertView.getTag();
        }
        vh.mImageView.setImageResource(images.get(position));
        // The Integer is unboxed, so setText treats it as a string resource id.
        vh.mTextView.setText(titles.get(position));
        return convertView;
    }

    class ViewHold {
        ImageView mImageView;
        TextView mTextView;
    }
}
