package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Pager of the legal packages: one inflated page per package.
 */
public class LowPagerAdapter extends AdvAdapter {

    public LowPagerAdapter(Context context, List<View> views) {
        super(views);
    }
}
