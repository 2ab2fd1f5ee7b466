/*
 * Adds pull-to-refresh and load-more to a ListView through a header row and a footer row built in
 * code. The header is hidden by a negative top padding equal to its measured height. onTouchEvent
 * moves it by half the finger travel and steps mState through pull, release and refreshing,
 * calling onRefresh when the finger lifts past the threshold. Scroll callbacks and footer taps all
 * go through startLoadMore, which uses mLoadingMore to stop overlapping loads. The owner must call
 * onRefreshComplete and onLoadMoreComplete when its work ends, because nothing else clears those
 * states.
 */
package com.dranebex.hfbapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header row that shows the pull state) and load-more (a
 * footer row; it loads when it scrolls into view or is tapped). The header is row 0, so item ids
 * (not positions) index the adapter's data.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Header states: DONE is hidden, PULL is dragged less than the header height, RELEASE is
     * dragged at least that far, and REFRESHING waits for onRefreshComplete.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /** Finger distance is divided by this, so the header moves slower than the finger. */
    private static final float RATIO = 2f;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private LinearLayout mHeader;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private int mHeaderHeight;
    private int mState = STATE_DONE;
    /**
     * The Y position the pull is measured from. It is reset on ACTION_DOWN and on every move while
     * the list is not at its top.
     */
    private float mStartY;
    /**
     * The system touch slop in pixels. A downward move must exceed it before a pull starts, so
     * small jitters still scroll or click normally.
     */
    private final int mTouchSlop;

    private LinearLayout mFooter;
    private LinearLayout mFooterContent;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    /**
     * Load-more is on by default, but the footer only shows once a load listener is also set.
     */
    private boolean mCanLoadMore = true;
    /**
     * True from startLoadMore until onLoadMoreComplete or setCanLoadMore(false). While true it
     * blocks repeated load calls.
     */
    private boolean mLoadingMore;
    /**
     * The last scroll state seen. onScroll uses it to tell user scrolls apart from layout passes.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        int progressSize = (int) (20 * density);

        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        mHeader.addView(mHeaderProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(padding, padding, padding, padding);
        mHeaderText.setText("下拉刷新");
        mHeader.addView(mHeaderText);
        // Measured with unspecified specs so the header reports its natural height before any
        // layout. That height drives both the hiding offset and the release threshold.
        mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeader.getMeasuredHeight();
        // A top padding of minus the header's height pushes its content out of view while the row
        // stays in the list.
        setHeaderTop(-mHeaderHeight);
        // Added as a non-selectable header, so it takes position 0 and every adapter item sits one
        // position later.
        addHeaderView(mHeader, null, false);

        mFooter = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        mFooterText = new TextView(context);
        mFooterText.setPadding(padding, padding, padding, padding);
        mFooterText.setText("加载更多");
        mFooterContent.addView(mFooterText);
        // The outer footer layout stays in the list, so hiding mFooterContent collapses the row's
        // content without removing the footer view.
        mFooter.addView(mFooterContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // Hides the footer content for now, because no load listener is set yet.
        updateFooter();

        // The list registers itself through super. A later setOnScrollListener call would replace
        // this class as the listener, and scroll-driven loading would stop.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Shows the footer now that a listener exists, as long as load-more is enabled.
        updateFooter();
    }

    /**
     * Turns load-more on or off; when off the footer row is empty.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        // Turning load-more off also clears a pending loading flag, so re-enabling it later does
        // not start out blocked.
        if (!canLoadMore) {
            mLoadingMore = false;
        }
        updateFooter();
    }

    public void onRefreshComplete() {
        // Returns to DONE and hides the header. Nothing else leaves STATE_REFRESHING, and touch
        // handling is bypassed until this is called.
        mState = STATE_DONE;
        updateHeader();
        setHeaderTop(-mHeaderHeight);
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
        updateFooter();
    }

    private void setHeaderTop(int top) {
        // Only the top padding changes. For example, with a 60 px header, -60 hides it, 0 shows it
        // fully, and -30 shows half of it.
        mHeader.setPadding(0, top, 0, 0);
    }

    private void updateHeader() {
        switch (mState) {
        case STATE_PULL:
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderText.setText("下拉刷新");
            break;
        case STATE_RELEASE:
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderText.setText("松开刷新");
            break;
        case STATE_REFRESHING:
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderText.setText("正在刷新...");
            break;
        default:
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderText.setText("下拉刷新");
            break;
        }
    }

    private void updateFooter() {
        // The content is hidden rather than the row removed, which leaves an empty footer row.
        if (!mCanLoadMore || mLoadMoreListener == null) {
            mFooterContent.setVisibility(View.GONE);
            return;
        }
        mFooterContent.setVisibility(View.VISIBLE);
        if (mLoadingMore) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterText.setText("正在加载...");
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText("加载更多");
        }
    }

    private void startLoadMore() {
        // Returns early when load-more is disabled, already loading, has no listener, or a refresh
        // is running, so a load never starts during a refresh.
        if (!mCanLoadMore || mLoadingMore || mLoadMoreListener == null
                || mState == STATE_REFRESHING) {
            return;
        }
        // Set before the callback so that a re-entrant call, from onLoadMore or from another
        // scroll event, returns early.
        mLoadingMore = true;
        updateFooter();
        mLoadMoreListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        // getCount includes the header and footer, so this holds when the footer is the last
        // visible row. For example, 10 items give a count of 12 and a last index of 11.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    /**
     * Runs on every scroll frame while the end is visible. The mLoadingMore guard in startLoadMore
     * stops repeated calls.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only a scroll made by the user loads more, not the first layout of a short list.
        if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no refresh listener, or while a refresh is running, touches go straight to the
        // list.
        if (mRefreshListener == null || mState == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mStartY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A pull can only start while the header row is at the top of the list.
            if (mState == STATE_DONE && !isAtTop()) {
                // The pull is measured from where the list reached its top.
                mStartY = ev.getY();
                break;
            }
            // Finger travel is divided by RATIO. For example, 120 px down gives a pull of 60,
            // which reaches RELEASE with a 60 px header.
            float pull = (ev.getY() - mStartY) / RATIO;
            // Before a pull begins, raw travel must exceed the slop. With a 16 px slop, a 10 px
            // move is left to the list.
            if (mState == STATE_DONE && pull * RATIO <= mTouchSlop) {
                break;
            }
            if (pull > 0) {
                if (mState == STATE_DONE) {
                    // The pull takes over the gesture: no row click or long click.
                    cancelTouch(ev);
                }
                // The threshold is the header height in pulled units, which is twice that distance
                // in finger travel.
                mState = pull >= mHeaderHeight ? STATE_RELEASE : STATE_PULL;
                updateHeader();
                // The header follows the pull. A pull of 30 with a 60 px header gives padding -30,
                // so half the header shows.
                setHeaderTop((int) pull - mHeaderHeight);
                // Consumes the move so the list does not scroll at the same time.
                return true;
            } else if (mState != STATE_DONE) {
                mState = STATE_DONE;
                updateHeader();
                setHeaderTop(-mHeaderHeight);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Only a lift while in RELEASE starts a refresh. ACTION_CANCEL in RELEASE falls
            // through to the next branch and resets.
            if (mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                mState = STATE_REFRESHING;
                updateHeader();
                // Padding 0 keeps the header fully visible while the refresh runs.
                setHeaderTop(0);
                cancelTouch(ev);
                // Called after the state change, so a listener that calls onRefreshComplete at
                // once ends in DONE.
                mRefreshListener.onRefresh();
                return true;
            } else if (mState != STATE_DONE) {
                mState = STATE_DONE;
                updateHeader();
                setHeaderTop(-mHeaderHeight);
                // The list has already seen a DOWN and some MOVEs. The synthetic cancel ends that
                // gesture, so lifting the finger does not click a row.
                cancelTouch(ev);
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // True only when the header row is visible and its top is not above the list padding. An
        // empty view with no children gives false.
        return getFirstVisiblePosition() == 0 && getChildCount() > 0
                && getChildAt(0).getTop() >= getListPaddingTop();
    }

    /** Ends the list's own handling of the gesture, so the pull does not also click a row. */
    private void cancelTouch(MotionEvent ev) {
        // Works on a copy so the caller's event is left unchanged, and recycle returns the copy to
        // the event pool.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
