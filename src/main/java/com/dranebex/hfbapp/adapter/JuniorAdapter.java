/*
 * Lists Junior entries as single text rows showing each name. changeData swaps in a new list and
 * refreshes, and null is replaced by an empty list so getCount and getItem never see null.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Junior;

import java.util.ArrayList;
import java.util.List;

public class JuniorAdapter extends BaseAdapter {

    private List<Junior> juniors;
    private Context mContext;

    /**
     * A list that isn't null is kept by reference, so later changes to it appear after changeData
     * or another refresh.
     */
    private void setData(List<Junior> juniors) {
        if (juniors == null) {
            this.juniors = new ArrayList<Junior>();
        } else {
            this.juniors = juniors;
        }

    }

    public void changeData(List<Junior> juniors) {
        setData(juniors);
        notifyDataSetChanged();
    }

    public JuniorAdapter(List<Junior> juniors, Context mContext) {
        this.mContext = mContext;
        setData(juniors);
    }

    @Override
    public int getCount() {
        return juniors.size();
    }

    @Override
    public Junior getItem(int position) {
        return juniors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHold vh = null;
        // 优化listview的结果，使用的是viewHold机制，
        //在getView的时候，如果convertView为null，
        //则调用inflate方法，然后将holder中的每个view与对应的值绑定在一起，并且用setTag方法将ViewHolder与convertView绑定在一起。
        //在convertView不为null的时候，
        //只需要从convertView中取出ViewHolder的值即可，这样就简化了解析布局，和加载颜色等属性的代码，大大提交效率
        if (cv == null) {
            cv = View.inflate(mContext, R.layout.item_text, null);
            vh = new ViewHold();
            vh.mTextView = (TextView) cv.findViewById(R.id.tv_text);
            cv.setTag(vh);
        } else {
            vh = (ViewHold) cv.getTag();
        }
        Junior junior = getItem(position);
        // The name is set on every bind, so a recycled row never keeps the previous entry's text.
        vh.mTextView.setText(junior.getName());
        return cv;
    }

    class ViewHold {
        TextView mTextView;
    }


}
