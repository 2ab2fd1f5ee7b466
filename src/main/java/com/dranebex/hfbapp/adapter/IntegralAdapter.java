/*
 * Lists Integral entries as rows showing a rating bar, the user's nickname, the content text and
 * the time text, reusing rows through a ViewHolder kept in each row's tag. setData swaps in a new
 * list and refreshes; a null list shows no rows.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Integral;

import java.util.List;

/**
 * 积分 adapter
 *
 */
public class IntegralAdapter extends BaseAdapter {

    private Context mContext;
    private List<Integral> mList;

    public IntegralAdapter(Context mContext, List<Integral> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Stores the given list by reference; null is allowed and counts as empty.
     */
    public void setData(List<Integral> datas) {
        this.mList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check is needed because both the constructor and setData accept null.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_integral, null);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar_item_integral);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_item_intagral_username);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_intagral_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_intagral_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Integral item = mList.get(position);
        int numStars = item.getIntNum();
        String userName = item.getUserNick();
        String content = item.getContent();
        String time = item.getAddTime();

        // The integer count goes straight to setRating, so 3 gives a rating of 3.0, limited by the
        // bar's own star count and step.
        holder.ratingBar.setRating(numStars);
        holder.tvUserName.setText(userName);
        holder.tvContent.setText(content);
        // The time is shown as the entry's string, with no parsing.
        holder.tvTime.setText(time);

        return convertView;
    }

    class ViewHolder {
        RatingBar ratingBar;
        TextView tvUserName;
        TextView tvContent;
        TextView tvTime;
    }

}
