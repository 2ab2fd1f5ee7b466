package com.dranebex.hfbapp.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh GridView (no header row: positions match the adapter).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        if (grid.getChildCount() == 0) {
            return true;
        }
        return grid.getFirstVisiblePosition() == 0
                && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        int childCount = grid.getChildCount();
        if (childCount == 0) {
            return true;
        }
        return grid.getLastVisiblePosition() >= grid.getCount() - 1
                && grid.getChildAt(childCount - 1).getBottom()
                        <= grid.getHeight() - grid.getPaddingBottom();
    }
}
