/*
 * Pages a fixed list of prebuilt views: each view is added to the container when its page is
 * created and removed when the page is destroyed. Each view is its own page key.
 */
package com.dranebex.hfbapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: one page per given view (usually an ImageView).
 */
public class AdvAdapter extends PagerAdapter {

    private List<View> views;

    public AdvAdapter(List<View> views) {
        // A null list becomes empty, giving zero pages.
        this.views = views == null ? new ArrayList<View>() : views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same view instance is reused each time its page is created, and destroyItem removes
        // it again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
