/*
 * Keeps a current item index and a pixel offset, and draws the rows around the centre line from
 * those two values. Every movement goes through doScroll: finger drags, Scroller flings and
 * Scroller snap animations alike. doScroll turns the combined position into a new current item and
 * a leftover offset, and notifies listeners on each change. When a fling ends, afterScroll starts
 * a snap that animates the leftover offset to zero; mSnapping tells the two kinds of scroller run
 * apart. Item views come from the adapter and are reused through a cache keyed by each row's
 * distance from the centre.
 */
package com.dranebex.hfbapp.ui.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dranebex.hfbapp.ui.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the adapter's item views are stacked around the centre line and the
 * item on the line is the current item. Dragging or flinging turns the wheel (it settles on the
 * nearest item), a tap above or below the line turns it to the tapped item; a cyclic wheel wraps
 * around. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    /** How far (pixels) the items are moved down from where the current item sits on the line. */
    private int mOffset;
    /**
     * Cached item height in pixels. 0 means not yet measured, and it is reset to 0 whenever the
     * adapter or its data changes.
     */
    private int mItemHeight;

    private final List<OnWheelChangedListener> mChangingListeners =
            new ArrayList<OnWheelChangedListener>();

    private final Scroller mScroller;
    /**
     * Scroller position already applied, so computeScroll hands doScroll only the change since the
     * last frame.
     */
    private int mLastScrollerY;
    /**
     * True while the scroller runs a snap or tap animation and false during a fling; afterScroll
     * reads it to decide whether a snap must follow.
     */
    private boolean mSnapping;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private float mDownY, mLastY;
    private boolean mDragging;

    private final LinearLayout mItemsParent;
    /**
     * Item views by slot i + half, where i is the row's distance from the current item; each slot
     * is handed back to the adapter as its convertView on the next draw.
     */
    private final List<View> mViewCache = new ArrayList<View>();
    private final Paint mLinePaint = new Paint();
    private final Paint mShadePaint = new Paint();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Item views may have changed size, so the cached height is dropped and measured
            // again.
            mItemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mItemsParent = new LinearLayout(context);
        mLinePaint.setColor(0xFFCCCCCC);
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A running fling or snap belongs to the old items, so it is stopped and the offset
        // cleared.
        mScroller.forceFinished(true);
        mOffset = 0;
        int count = getItemsCount();
        // The current item is kept while it is still in range; otherwise it goes back to 0 and
        // listeners hear of it.
        if (mCurrentItem >= count) {
            changeCurrentItem(0);
        }
        // Cached views came from the old adapter and must not reach the new one as convertView.
        mViewCache.clear();
        mItemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * Moves the wheel straight to the item (wrapped for a cyclic wheel, else kept in range).
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 5 items, a cyclic wheel maps -1 to 4 and 7 to 2, while a non-cyclic wheel clamps
        // them to 0 and 4.
        index = mCyclic ? floorMod(index, count) : Math.max(0, Math.min(index, count - 1));
        mScroller.forceFinished(true);
        mOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private static int floorMod(int a, int b) {
        // Java's % keeps the sign of a, so -1 % 5 is -1, and adding b gives 4.
        int m = a % b;
        return m < 0 ? m + b : m;
    }

    private static int floorDiv(int a, int b) {
        int d = a / b;
        // Integer division rounds toward zero. For operands of opposite sign with a remainder, the
        // result is moved down one, so -7 / 2 gives -4 rather than -3.
        if ((a % b != 0) && ((a < 0) != (b < 0))) {
            d--;
        }
        return d;
    }

    private int getItemHeight() {
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        View view = getItemsCount() > 0 ? mAdapter.getItem(0, null, mItemsParent) : null;
        if (view != null) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = view.getMeasuredHeight();
        }
        if (mItemHeight <= 0) {
            // With no items, no view or a zero height, the wheel falls back to 40 dp, so the
            // divisions by item height in drawing, scrolling and tapping never see zero.
            mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        // Every item is measured to find the widest, once per item on each measure pass.
        for (int i = 0; i < getItemsCount(); i++) {
            View view = mAdapter.getItem(i, null, mItemsParent);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
            }
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        int height = DEFAULT_VISIBLE_ITEMS * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int centerY = getPaddingTop() + contentHeight / 2;
        if (count > 0 && contentWidth > 0) {
            // Rows drawn above and below the centre. With 200 px of content and 40 px items this
            // is 200 / 40 / 2 + 1 = 3, one more than fits, so a row sliding in under the offset is
            // already drawn.
            int half = contentHeight / itemHeight / 2 + 1;
            while (mViewCache.size() < 2 * half + 1) {
                mViewCache.add(null);
            }
            for (int i = -half; i <= half; i++) {
                int index = mCurrentItem + i;
                if (mCyclic) {
                    index = floorMod(index, count);
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View view = mAdapter.getItem(index, mViewCache.get(i + half), mItemsParent);
                if (view == null) {
                    continue;
                }
                mViewCache.set(i + half, view);
                // Each view is measured and laid out at its own origin, then moved into place by
                // the canvas translate.
                view.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, contentWidth, itemHeight);
                // Row i sits i item heights from the line, shifted by mOffset. With centerY 100,
                // 40 px items and an offset of -15, row 1 has its top at 100 - 20 + 40 - 15 = 105.
                int top = centerY - itemHeight / 2 + i * itemHeight + mOffset;
                canvas.save();
                canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidth,
                        getPaddingTop() + contentHeight);
                canvas.translate(getPaddingLeft(), top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Items away from the centre fade out; the current item sits between two lines.
        int shadeHeight = Math.max(0, contentHeight / 2 - itemHeight / 2);
        // Each band runs from a content edge to the line nearest it. With 200 px of content and 40
        // px items both bands are 80 px, which leaves the current row's band uncovered.
        if (shadeHeight > 0) {
            mShadePaint.setShader(new LinearGradient(0, getPaddingTop(), 0,
                    getPaddingTop() + shadeHeight, 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + shadeHeight,
                    mShadePaint);
            int bottom = getPaddingTop() + contentHeight;
            mShadePaint.setShader(new LinearGradient(0, bottom, 0, bottom - shadeHeight,
                    0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, bottom - shadeHeight, getWidth(), bottom, mShadePaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
    }

    /**
     * Moves the items down by dy pixels (up for a negative dy). The item nearest the centre line
     * becomes the current item.
     */
    private void doScroll(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        // position is the scroll distance in pixels from item 0 to the line; moving the items down
        // by dy lowers it by dy.
        int position = mCurrentItem * itemHeight - mOffset - dy;
        if (!mCyclic) {
            // This clamp stops a non-cyclic wheel at its first and last item, whatever a drag or
            // fling asks for.
            position = Math.max(0, Math.min(position, (count - 1) * itemHeight));
        }
        // With 40 px items, current item 2, offset 0 and dy 25 give position 55. The nearest item
        // is floorDiv(75, 40) = 1 and the new offset is 40 - 55 = -15, so item 1 sits 15 px above
        // the line.
        int nearest = floorDiv(position + itemHeight / 2, itemHeight);
        mOffset = nearest * itemHeight - position;
        // A cyclic position can count past either end, so the index is wrapped back into range.
        changeCurrentItem(mCyclic ? floorMod(nearest, count) : nearest);
        invalidate();
    }

    private void startScroll(int dy) {
        mScroller.forceFinished(true);
        // The scroller starts from 0, so each frame's getCurrY is the distance moved so far.
        mLastScrollerY = 0;
        mSnapping = true;
        mScroller.startScroll(0, 0, 0, dy, 300);
        invalidate();
    }

    private void snap() {
        if (mOffset != 0) {
            // Moving by minus the offset brings the nearest item exactly onto the line.
            startScroll(-mOffset);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollerY);
            mLastScrollerY = y;
            if (mScroller.isFinished()) {
                afterScroll();
            } else {
                postInvalidate();
            }
        }
    }

    private void afterScroll() {
        // End of a snap or tap animation: any offset left over is cleared so the item rests on the
        // line.
        if (mSnapping) {
            mSnapping = false;
            if (mOffset != 0) {
                mOffset = 0;
                invalidate();
            }
        } else {
            // End of a fling: the wheel now animates onto the nearest item.
            snap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mScroller.forceFinished(true);
            mSnapping = false;
            mDownY = mLastY = event.getY();
            mDragging = false;
            ViewParent parent = getParent();
            if (parent != null) {
                // Scrolling parents are asked not to intercept, so a vertical drag turns the wheel
                // instead of moving the page.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                mDragging = true;
            }
            if (mDragging) {
                int dy = (int) (event.getY() - mLastY);
                if (dy != 0) {
                    doScroll(dy);
                    // Adding the whole pixels applied, rather than taking the raw y, carries the
                    // dropped fractions into the next move.
                    mLastY += dy;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                // Units of 1000 give pixels per second, the unit that Scroller.fling and the
                // minimum fling velocity use.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.forceFinished(true);
                    mLastScrollerY = 0;
                    mSnapping = false;
                    // The fling starts at 0 with bounds far out on both sides, so it runs until
                    // its speed decays; a non-cyclic wheel still halts at its ends through the
                    // clamp in doScroll.
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2,
                            Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    snap();
                }
            } else {
                int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
                // A tap picks the row under the finger. 85 px below the line with 40 px items
                // rounds 2.125 to 2, and the scroll of -80 - mOffset brings that row onto the
                // line.
                int items = Math.round((event.getY() - centerY) / getItemHeight());
                startScroll(-items * getItemHeight() - mOffset);
            }
            releaseTracker();
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture keeps no velocity, so the wheel just settles on the nearest
            // item.
            snap();
            releaseTracker();
            break;
        }
        return true;
    }

    private void releaseTracker() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
