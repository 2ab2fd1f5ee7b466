/*
 * Shows clause titles in rows; the number label is derived from the row position, not from the
 * data.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dranebex.hfbapp.R;

import java.util.List;

/**
 * Clause titles of one legal service package, numbered from 1.
 */
public class LowClauseAdapter extends CommonAdapter<String> {

    public LowClauseAdapter(Context context, List<String> clauses) {
        super(context, clauses, R.layout.item_low_clause);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((ViewHolder) view.getTag()).setText(R.id.tv_item_low_clause_index, (position + 1) + ".");
        return view;
    }

    @Override
    public void convert(ViewHolder helper, String clause) {
        helper.setText(R.id.tv_item_low_clause_title, clause);
    }
}
