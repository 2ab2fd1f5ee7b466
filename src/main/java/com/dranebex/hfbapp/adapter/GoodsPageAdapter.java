/*
 * Supplies a fixed list of fragments to a pager, one page per fragment, in list order.
 */
package com.dranebex.hfbapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the goods detail screen (detail and evaluation fragments).
 */
public class GoodsPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public GoodsPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // A null list becomes empty, giving zero pages.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the given instance itself, not a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
