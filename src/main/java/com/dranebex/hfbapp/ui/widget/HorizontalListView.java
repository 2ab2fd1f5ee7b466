/*
 * Lays out every adapter item as a child in one row and scrolls that row with scrollX, kept
 * between 0 and the content width minus the padded view width. A data change, from the observer or
 * from setAdapter, only marks the data stale and requests layout; onMeasure then rebuilds all
 * children before measuring them. onInterceptTouchEvent and onTouchEvent share the down point and
 * the drag flag. A mostly sideways move past the touch slop starts a drag; releasing a drag may
 * start a fling, which computeScroll then follows; releasing without a drag is a tap, resolved by
 * its x position.
 */
package com.dranebex.hfbapp.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * List laid out from left to right that scrolls sideways by dragging and flinging. All items of
 * the adapter are created as children (the lists shown here are short). A tap on an item is
 * reported to the OnItemClickListener and to the OnItemSelectedListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Starts true so the first measure builds the children; with no adapter, rebuildChildren only
     * empties the list.
     */
    private boolean mDataChanged = true;
    /**
     * Sum of the children's measured widths from the last onMeasure, without padding; getMaxScroll
     * uses it, so before the first measure every clamp pins scrolling at 0.
     */
    private int mContentWidth;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * The down point is used for the slop and direction test; mLastX is the x of the previous
     * move, so each move scrolls by its own step.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    /**
     * Both callbacks only mark the data stale; the children are rebuilt in the next onMeasure.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Stops a running fling so computeScroll does not keep moving over the new content, then
        // starts again at the left.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept; setSelection only scrolls.
        return null;
    }

    /**
     * Scrolls so that the item at this position starts at the left edge (as far as possible).
     */
    @Override
    public void setSelection(int position) {
        // The position is used as a child index, which matches the adapter position because each
        // item is added in order. For example, with left padding 10 and the item's left at 310,
        // scrollX becomes 300, cut to the maximum scroll near the end.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clamp(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    private void rebuildChildren() {
        // The InLayout variants add and remove children without requesting another layout while
        // onMeasure is running.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No view is passed back to the adapter for reuse, so it creates each item anew on
            // every rebuild.
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // An item view with no params gets a width that wraps its content and a height that
            // fills the list.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Appending at -1 keeps each child's index equal to its adapter position, which
            // setSelection and onTap rely on.
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            rebuildChildren();
            mDataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int childHeightSpec;
        // With a bounded height, children may be at most the padded height; with an unbounded
        // height, they stay unbounded.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - verticalPadding),
                    MeasureSpec.AT_MOST);
        }
        int maxChildHeight = 0;
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Only a fixed pixel width is exact; wrap_content, match_parent and 0 all measure
            // unbounded, since the row has no fixed width to fill.
            int childWidthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int thisHeightSpec = childHeightSpec;
            // A fixed height wins; match_parent fills the padded height only when this view's
            // height is exact; otherwise the AT_MOST cap from above applies.
            if (params.height > 0) {
                thisHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT
                    && heightMode == MeasureSpec.EXACTLY) {
                thisHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - verticalPadding),
                        MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, thisHeightSpec);
            mContentWidth += child.getMeasuredWidth();
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // With any bounded mode, even AT_MOST, the view takes the full offered width, whatever the
        // content width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mContentWidth + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // For example, with AT_MOST 200, padding 8 + 8 and a tallest child of 150, the height is
        // 166; a tallest child of 250 gives 200.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = maxChildHeight + verticalPadding;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children sit edge to edge from the left padding with no gaps; anything past the right
        // edge is reached through scrollX, not by moving the children.
        int x = getPaddingLeft();
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, childTop, x + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Re-clamps after a size or content change, for example when items were removed and the
        // old scrollX would now be past the end.
        scrollTo(clamp(getScrollX()), 0);
    }

    /**
     * For example, content 1000, width 400 and padding 20 + 20 give 1000 − 360 = 640; narrower
     * content gives 0, so no scrolling.
     */
    private int getMaxScroll() {
        return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, getMaxScroll()));
    }

    @Override
    public void computeScroll() {
        // This is true while a fling runs; each frame moves to the scroller's x, and
        // postInvalidate asks for the next frame until the fling ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    private void startDrag() {
        mDragging = true;
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps ancestors, such as a vertical scroll container, from taking the rest of the
            // gesture once a sideways drag has begun.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            // A down during a fling stops it and counts as a drag at once, so the gesture is
            // intercepted from its start instead of tapping a child.
            mDragging = !mScroller.isFinished();
            mScroller.forceFinished(true);
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - mDownX);
            // The move must be past the slop and more sideways than vertical; mLastX is reset here
            // so the slop distance is not applied as a jump.
            if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                mLastX = ev.getX();
                startDrag();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            break;
        }
        // Returning true takes the rest of the gesture from the child, which then gets a cancel,
        // and sends it to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only events that reach onTouchEvent are tracked; the tracker is created on the first one
        // and released in endTouch.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            mScroller.forceFinished(true);
            break;
        case MotionEvent.ACTION_MOVE:
            float x = ev.getX();
            if (!mDragging && Math.abs(x - mDownX) > mTouchSlop
                    && Math.abs(x - mDownX) > Math.abs(ev.getY() - mDownY)) {
                mLastX = x;
                startDrag();
            }
            if (mDragging) {
                // For example, mLastX 300 and x 280 (finger moving left) add 20 to scrollX; the
                // cast drops fractions, and since mLastX takes the exact x, those fractions are
                // lost.
                scrollTo(clamp(getScrollX() + (int) (mLastX - x)), 0);
                mLastX = x;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                // Velocity is in pixels per second, capped at the platform's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated because a leftward finger (negative velocity) must
                    // increase scrollX; the fling stays within 0 and the maximum scroll.
                    mScroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScroll(), 0, 0);
                    postInvalidate();
                }
            } else {
                // A release without a drag counts as a tap even if the finger moved slightly, as
                // long as it stayed within the slop.
                onTap(ev.getX());
            }
            endTouch();
            break;
        case MotionEvent.ACTION_CANCEL:
            endTouch();
            break;
        }
        // Always consumes, so a down that no child took still brings the rest of the gesture here.
        return true;
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            // The recycled tracker goes back to the platform pool; nulling it makes the next
            // gesture obtain a fresh one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** The item whose column was tapped (the whole height of the list counts). */
    private void onTap(float x) {
        // Converts the view x to a content x. For example, scrollX 300 and a tap at 50 give 350,
        // which hits a child spanning 320 to 420; a tap in the padding or past the last item
        // reports nothing.
        int scrolledX = (int) x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (scrolledX >= child.getLeft() && scrolledX < child.getRight()) {
                // Without an adapter, the index stands in as the id.
                long id = mAdapter != null ? mAdapter.getItemId(i) : i;
                performItemClick(child, i, id);
                OnItemSelectedListener selectedListener = getOnItemSelectedListener();
                if (selectedListener != null) {
                    selectedListener.onItemSelected(this, child, i, id);
                }
                return;
            }
        }
    }
}
