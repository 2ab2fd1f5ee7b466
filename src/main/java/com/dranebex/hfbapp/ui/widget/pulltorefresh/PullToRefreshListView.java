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
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int childCount = list.getChildCount();
        if (childCount == 0) {
            return true;
        }
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && list.getChildAt(childCount - 1).getBottom()
                        <= list.getHeight() - list.getPaddingBottom();
    }
}
