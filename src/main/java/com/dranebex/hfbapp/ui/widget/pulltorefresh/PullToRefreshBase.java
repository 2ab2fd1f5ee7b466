package com.dranebex.hfbapp.ui.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a scrollable view (T) and lets the user pull it past its start (down at the top, or right
 * at the left for a horizontal view) or past its end to refresh. A pull further than the
 * indicator's own size, then released, enters the refreshing state and calls the listener; the
 * indicator stays out until onRefreshComplete(). Which ends can be pulled is set by the Mode.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling. */
        DISABLED,
        /** Pull from the start (top) only. */
        PULL_FROM_START,
        /** Pull from the end (bottom) only. */
        PULL_FROM_END,
        /** Pull from both ends. */
        BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a refresh from either end (isHeaderShown()/isFooterShown() tell which). */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Separate calls for a refresh from the start and from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told whenever the wrapped view scrolls. */
    public interface MyScrollListener {
        void onScroll();
    }

    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;

    /** The indicator moves by the finger distance divided by this. */
    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final Indicator mHeader;
    private final Indicator mFooter;
    private final boolean mVertical;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private int mState = STATE_RESET;
    /** The indicator of the current pull or refresh. */
    private Indicator mCurrent;
    private boolean mIsBeingDragged;
    private float mInitialMotion, mInitialOther;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVertical = getPullOrientation() == VERTICAL;
        setOrientation(mVertical ? VERTICAL : HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mRefreshableView = createRefreshableView(context, attrs);
        // The attributes of the layout tag were read by the wrapped view too (for its own kind of
        // attributes); the ones that belong to this outer view are undone on it.
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setBackgroundDrawable(null);
        mRefreshableView.setPadding(0, 0, 0, 0);
        mRefreshableView.setVisibility(View.VISIBLE);

        if (mVertical) {
            mHeader = new Indicator(context, true, true, "下拉刷新", "松开刷新", "正在刷新...");
            mFooter = new Indicator(context, true, false, "上拉加载更多", "松开加载", "正在加载...");
        } else {
            mHeader = new Indicator(context, false, true, "右拉刷新", "松开刷新", "正在刷新");
            mFooter = new Indicator(context, false, false, "左拉加载", "松开加载", "正在加载");
        }
        addHeaderIndicator(mHeader);
        LinearLayout.LayoutParams params = mVertical
                ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        super.addView(mRefreshableView, -1, params);
        super.addView(mFooter, -1, indicatorParams());
    }

    /**
     * Creates the wrapped view; attrs are those of the layout tag.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very start, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its very end, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** isReadyForPullStart of a list or grid: empty, or its first row shown from its top. */
    protected static boolean isFirstRowShown(AbsListView view) {
        if (view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0
                && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    /** isReadyForPullEnd of a list or grid: empty, or its last row shown to its bottom. */
    protected static boolean isLastRowShown(AbsListView view) {
        int childCount = view.getChildCount();
        if (childCount == 0) {
            return true;
        }
        return view.getLastVisiblePosition() >= view.getCount() - 1
                && view.getChildAt(childCount - 1).getBottom()
                        <= view.getHeight() - view.getPaddingBottom();
    }

    /** VERTICAL, or HORIZONTAL for a view that scrolls sideways. */
    protected int getPullOrientation() {
        return VERTICAL;
    }

    /**
     * Puts the start indicator in place: by default in front of the wrapped view.
     */
    protected void addHeaderIndicator(View header) {
        super.addView(header, 0, indicatorParams());
    }

    private LinearLayout.LayoutParams indicatorParams() {
        return mVertical
                ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Children written inside the tag in a layout go into the wrapped view (a ScrollView takes
     * its one child this way).
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /** True while a pull from the start, or the refresh it started, is going on. */
    public boolean isHeaderShown() {
        return mState != STATE_RESET && mCurrent == mHeader;
    }

    /** True while a pull from the end, or the refresh it started, is going on. */
    public boolean isFooterShown() {
        return mState != STATE_RESET && mCurrent == mFooter;
    }

    /**
     * Ends the refresh: the indicator slides back in.
     */
    public void onRefreshComplete() {
        mState = STATE_RESET;
        mIsBeingDragged = false;
        mHeader.reset();
        mFooter.reset();
    }

    private boolean hasListener() {
        return mOnRefreshListener != null || mOnRefreshListener2 != null;
    }

    private float motion(MotionEvent ev) {
        return mVertical ? ev.getY() : ev.getX();
    }

    private float other(MotionEvent ev) {
        return mVertical ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mInitialMotion = motion(ev);
            mInitialOther = other(ev);
            mIsBeingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mIsBeingDragged) {
                checkStartDrag(ev);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mIsBeingDragged = false;
            break;
        }
        return mIsBeingDragged;
    }

    private void checkStartDrag(MotionEvent ev) {
        float diff = motion(ev) - mInitialMotion;
        float otherDiff = Math.abs(other(ev) - mInitialOther);
        if (Math.abs(diff) <= mTouchSlop || Math.abs(diff) <= otherDiff) {
            return;
        }
        if (diff > 0 && mMode.showHeader() && isReadyForPullStart()) {
            mCurrent = mHeader;
        } else if (diff < 0 && mMode.showFooter() && isReadyForPullEnd()) {
            mCurrent = mFooter;
        } else {
            return;
        }
        mIsBeingDragged = true;
        mState = STATE_PULLING;
        mInitialMotion = motion(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Reached when no child took the touch (for example an empty list).
            mInitialMotion = motion(ev);
            mInitialOther = other(ev);
            mIsBeingDragged = false;
            return (mMode.showHeader() && isReadyForPullStart())
                    || (mMode.showFooter() && isReadyForPullEnd());
        case MotionEvent.ACTION_MOVE:
            if (!mIsBeingDragged) {
                checkStartDrag(ev);
            }
            if (mIsBeingDragged) {
                float distance = (motion(ev) - mInitialMotion) / FRICTION;
                int size = (int) (mCurrent == mHeader ? distance : -distance);
                mCurrent.setPull(Math.max(0, size));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsBeingDragged) {
                mIsBeingDragged = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mCurrent.isPastThreshold()
                        && hasListener()) {
                    startRefresh();
                } else {
                    mState = STATE_RESET;
                    mCurrent.reset();
                }
                return true;
            }
            break;
        }
        return false;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mCurrent.showRefreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrent == mHeader) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Progress circle and label whose size along the pull direction is the pulled distance; the
     * content sits at the edge next to the wrapped view.
     */
    private static class Indicator extends LinearLayout {

        private final boolean mVerticalPull;
        private final ProgressBar mProgress;
        private final TextView mLabel;
        private final String mPullText, mReleaseText, mRefreshingText;
        /** Natural size of the content along the pull direction (the refresh threshold). */
        private int mContentSize;
        private int mSize;
        private ValueAnimator mAnimator;

        Indicator(Context context, boolean verticalPull, boolean start, String pullText,
                String releaseText, String refreshingText) {
            super(context);
            mVerticalPull = verticalPull;
            mPullText = pullText;
            mReleaseText = releaseText;
            mRefreshingText = refreshingText;
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            int progressSize = (int) (20 * density);

            if (verticalPull) {
                setOrientation(HORIZONTAL);
                setGravity((start ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL);
            } else {
                setOrientation(VERTICAL);
                setGravity((start ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
            }
            mProgress = new ProgressBar(context);
            mProgress.setVisibility(View.GONE);
            addView(mProgress, new LayoutParams(progressSize, progressSize));
            mLabel = new TextView(context);
            mLabel.setPadding(padding, padding, padding, padding);
            mLabel.setGravity(Gravity.CENTER);
            if (!verticalPull) {
                // One character a line, so the label stands upright beside a horizontal list.
                mLabel.setEms(1);
            }
            mLabel.setText(pullText);
            addView(mLabel);

            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (mVerticalPull) {
                super.onMeasure(widthMeasureSpec, unspecified);
                mContentSize = getMeasuredHeight();
                setMeasuredDimension(getMeasuredWidth(), mSize);
            } else {
                super.onMeasure(unspecified, heightMeasureSpec);
                mContentSize = getMeasuredWidth();
                setMeasuredDimension(mSize, getMeasuredHeight());
            }
        }

        private void setSize(int size) {
            if (size != mSize) {
                mSize = size;
                requestLayout();
            }
        }

        private void stopAnimation() {
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
        }

        private void animateTo(int size) {
            stopAnimation();
            mAnimator = ValueAnimator.ofInt(mSize, size);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setSize((Integer) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }

        void setPull(int size) {
            stopAnimation();
            setSize(size);
            mProgress.setVisibility(View.GONE);
            mLabel.setText(isPastThreshold() ? mReleaseText : mPullText);
        }

        boolean isPastThreshold() {
            return mSize >= mContentSize;
        }

        void showRefreshing() {
            mProgress.setVisibility(View.VISIBLE);
            mLabel.setText(mRefreshingText);
            animateTo(mContentSize);
        }

        void reset() {
            mProgress.setVisibility(View.GONE);
            mLabel.setText(mPullText);
            if (mSize != 0) {
                animateTo(0);
            }
        }
    }
}
