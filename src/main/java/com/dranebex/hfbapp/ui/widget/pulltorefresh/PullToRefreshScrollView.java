/*
 * Puts a ScrollView inside the pull-to-refresh base and works out from its vertical scroll
 * position whether the content rests at its top or bottom end. It also forwards each scroll change
 * of the inner view to one optional listener, and getMyScrollY exposes the current offset.
 */
package com.dranebex.hfbapp.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh ScrollView; the child written inside the tag is the scrolled content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /**
     * Single listener slot: setting a new one replaces the old one, and null turns forwarding off.
     */
    private MyScrollListener mScrollListener;

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // An anonymous subclass is needed because onScrollChanged is protected; it runs on each
        // scroll step of the inner view.
        return new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mScrollListener != null) {
                    mScrollListener.onScroll();
                }
            }
        };
    }

    public void setOnScrollListener(MyScrollListener listener) {
        mScrollListener = listener;
    }

    /** Vertical scroll offset of the content in pixels. */
    public int getMyScrollY() {
        return getRefreshableView().getScrollY();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return true;
        }
        // For a child 1000 px tall in a 600 px view with 10 px padding above and below, the test
        // is scrollY >= 1000 - 600 + 20 = 420.
        return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight()
                + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
    }
}
