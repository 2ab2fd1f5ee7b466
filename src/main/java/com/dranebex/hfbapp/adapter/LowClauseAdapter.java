package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranebex.hfbapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clause titles of one legal service package, numbered from 1.
 */
public class LowClauseAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> clauses;

    public LowClauseAdapter(Context context, List<String> clauses) {
        mContext = context;
        this.clauses = clauses == null ? new ArrayList<String>() : clauses;
    }

    @Override
    public int getCount() {
        return clauses.size();
    }

    @Override
    public Object getItem(int position) {
        return clauses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_low_clause, parent, false);
            vh = new ViewHold();
            vh.mTextViewIndex = (TextView) convertView.findViewById(R.id.tv_item_low_clause_index);
            vh.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_item_low_clause_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        vh.mTextViewIndex.setText((position + 1) + ".");
        vh.mTextViewTitle.setText(clauses.get(position));
        return convertView;
    }

    class ViewHold {
        TextView mTextViewIndex, mTextViewTitle;
    }
}
