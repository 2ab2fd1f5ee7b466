/*
 * Keeps a pager's page count and selected page on screen as dots. setViewPager attaches a page
 * listener that records the selected page and redraws, and a data observer on the pager's adapter
 * that re-measures when the pages change; both are first detached from any previous pager.
 * onMeasure sizes the view to hold the whole row, and onDraw centres the row in the space left
 * inside the padding.
 */
package com.dranebex.hfbapp.ui.widget.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, centred in the view; the dot of the current page is
 * filled. It follows the pager through its own page change listener, so the pager's other
 * listeners are not replaced.
 */
public class CirclePageIndicator extends View {

    private ViewPager mViewPager;
    /**
     * Index of the filled dot; a value outside 0..count-1 leaves every dot unfilled.
     */
    private int mCurrentPage;
    private final float mRadius;
    private final float mGap;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ViewPager.SimpleOnPageChangeListener mPageListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mCurrentPage = position;
                    invalidate();
                }
            };

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and gap are given in dp and turned into pixels once here, so at density 2 a dot
        // has an 8 px radius and the gap is 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 8 * density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xFFFF893B);
        mStrokePaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setColor(0xFFCCCCCC);
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing the pager that is already attached does nothing, so its listeners are not added
        // twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            // Detaching from the old pager and its adapter first keeps them from calling into this
            // view after the switch.
            mViewPager.removeOnPageChangeListener(mPageListener);
            if (mViewPager.getAdapter() != null) {
                mViewPager.getAdapter().unregisterDataSetObserver(mDataObserver);
            }
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(mPageListener);
            if (mViewPager.getAdapter() != null) {
                mViewPager.getAdapter().registerDataSetObserver(mDataObserver);
            }
            // Start from the pager's current page, because the listener only hears of later
            // selections.
            mCurrentPage = mViewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The +1 leaves room for the fraction that the int cast drops. With 3 pages, an 8 px
        // radius and a 16 px gap, the width is 48 + 32 + 1 = 81 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mGap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // x starts at the first dot's centre. For example, 200 px of content and an 80 px row
        // leave 60 px on each side, so with an 8 px radius the first centre is at paddingLeft +
        // 68.
        float x = getPaddingLeft() + (contentWidth - rowWidth) / 2 + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mFillPaint : mStrokePaint);
            // Each step moves one dot diameter plus one gap to the next centre.
            x += 2 * mRadius + mGap;
        }
    }
}
