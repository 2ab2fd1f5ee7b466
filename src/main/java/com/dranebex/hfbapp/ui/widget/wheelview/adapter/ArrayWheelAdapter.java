/*
 * Supplies item views to a wheel from a fixed array. getItem reuses a TextView passed back as
 * convertView or builds a new one, then fills in the element's text; observer calls are handed to
 * a DataSetObservable.
 */
package com.dranebex.hfbapp.ui.widget.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: each item is shown as a centred TextView with the item's text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final T[] items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices give null, which WheelView skips when drawing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view of any other type is ignored and a fresh TextView is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
        T item = items[index];
        // A null element shows as empty text.
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
        view.setText("");
        return view;
    }

    private TextView createTextView() {
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        // The size is in sp, so it follows the user's font scale.
        view.setTextSize(18);
        view.setSingleLine(true);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws if the observer is null or already registered, and
        // unregistering an observer that is not registered also throws.
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
