/*
 * Lists the fixed category names in a side menu and highlights one chosen row. The caller stores
 * the chosen position with setSelectedItem and then calls refresh to redraw.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranebex.hfbapp.R;

/**
 * Left category menu of the "more" page. The row order matches the position constants of
 * MoreFragment (0 超市 ... 17 法律咨询). The selected row is highlighted.
 */
public class MoreLeftAdapter extends BaseAdapter {

    /**
     * Eighteen fixed entries; position 0 is 超市 and position 17 is 法律咨询.
     */
    private static final String[] KINDS = {"超市", "外卖", "家政", "买房", "租房", "买车", "租车",
            "跳蚤集市", "搬家", "洗衣", "家电", "管道", "抽烟机", "宠物", "花店", "蛋糕", "汽车服务", "法律咨询"};

    private Context mContext;
    /**
     * Starts with the first row highlighted.
     */
    private int selectedItem = 0;

    public MoreLeftAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only stores the index; refresh must be called to redraw.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Redraws the rows, e.g. after setSelectedItem.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return KINDS.length;
    }

    @Override
    public Object getItem(int position) {
        return KINDS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both branches set the background, text colour and mark visibility. A recycled row would
     * otherwise keep the highlight of the row it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_left, parent, false);
            vh = new ViewHold();
            vh.mMark = convertView.findViewById(R.id.view_item_more_left_mark);
            vh.mTextView = (TextView) convertView.findViewById(R.id.tv_item_more_left_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        vh.mTextView.setText(KINDS[position]);
        // The selected row gets a white background, orange text and a visible mark; other rows get
        // grey with the mark hidden but still taking space.
        if (position == selectedItem) {
            convertView.setBackgroundColor(0xffffffff);
            vh.mTextView.setTextColor(0xffff6600);
            vh.mMark.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(0xfff0f0f0);
            vh.mTextView.setTextColor(0xff333333);
            vh.mMark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHold {
        View mMark;
        TextView mTextView;
    }
}
