/*
 * Puts a ListView inside the pull-to-refresh base. The base's indicator view is added to the list
 * as a header row, adapter and item-click calls go straight to the list, and the readiness hooks
 * hand the list to the base's row checks.
 */
package com.dranebex.hfbapp.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The pull-down indicator is the list's header row, so adapter item i
 * is at list position i + 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addHeaderIndicator(View header) {
        // Null data and false for selectable keep the indicator row from being selected, so item
        // clicks are not reported for it.
        getRefreshableView().addHeaderView(header, null, false);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstRowShown(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastRowShown(getRefreshableView());
    }
}
