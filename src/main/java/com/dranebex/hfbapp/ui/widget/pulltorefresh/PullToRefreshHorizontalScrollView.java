/*
 * Puts a HorizontalScrollView inside the pull-to-refresh base and works out from its horizontal
 * scroll position whether the content rests at its left end or its right end, which the base's two
 * readiness hooks ask for.
 */
package com.dranebex.hfbapp.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Pull-to-refresh HorizontalScrollView: pulled sideways at its left or right end. The child
 * written inside the tag is the scrolled content.
 */
public class PullToRefreshHorizontalScrollView extends PullToRefreshBase<HorizontalScrollView> {

    public PullToRefreshHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HorizontalScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new HorizontalScrollView(context, attrs);
    }

    @Override
    protected int getPullOrientation() {
        return HORIZONTAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollX() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        HorizontalScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // With no child there is nothing to scroll, so the right end counts as reached.
        if (child == null) {
            return true;
        }
        // For a child 1000 px wide in a 400 px view with 10 px padding on each side, the test is
        // scrollX >= 1000 - 400 + 20 = 620.
        return scrollView.getScrollX() >= child.getWidth() - scrollView.getWidth()
                + scrollView.getPaddingLeft() + scrollView.getPaddingRight();
    }
}
