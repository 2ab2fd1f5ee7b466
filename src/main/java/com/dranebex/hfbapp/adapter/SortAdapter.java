package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Car brands (logo and name) sorted by first letter (A-Z, "#" for others). The first row of each
 * letter shows the letter as a section header.
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        mContext = context;
        this.list = list == null ? new ArrayList<SortModel>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The section of a row: the char of its first letter, e.g. 'B'; -1 when it has none.
     */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        if (letters == null || letters.length() == 0) {
            return -1;
        }
        return letters.charAt(0);
    }

    /**
     * The first row of a section (a letter char such as 'B'), or -1 when no row has it.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.length() > 0
                    && letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
            vh = new ViewHold();
            vh.mTextViewLetter = (TextView) convertView.findViewById(R.id.tv_item_sort_letter);
            vh.mImageViewLogo = (ImageView) convertView.findViewById(R.id.iv_item_sort_logo);
            vh.mTextViewName = (TextView) convertView.findViewById(R.id.tv_item_sort_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        SortModel model = list.get(position);
        int section = getSectionForPosition(position);
        if (section != -1 && position == getPositionForSection(section)) {
            vh.mTextViewLetter.setVisibility(View.VISIBLE);
            vh.mTextViewLetter.setText(model.getSortLetters());
        } else {
            vh.mTextViewLetter.setVisibility(View.GONE);
        }
        HFBAppApplication.bitmapUtil.display(vh.mImageViewLogo, model.getLogoUrl());
        vh.mTextViewName.setText(model.getName());
        return convertView;
    }

    class ViewHold {
        ImageView mImageViewLogo;
        TextView mTextViewLetter, mTextViewName;
    }
}
