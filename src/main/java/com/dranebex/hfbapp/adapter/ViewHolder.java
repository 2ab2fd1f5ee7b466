/*
 * Inflates one list row, tags the row with its holder so a recycled row can be reused, and caches
 * each child view the first time it is looked up. Adapters get a holder through the static get
 * method, then fill the row through the set methods. Every set method goes through getView, so
 * each id is searched in the row only once.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.application.HFBAppApplication;

/**
 * Row helper of CommonAdapter: keeps the row view and caches its child views by id.
 */
public class ViewHolder {

    /**
     * Child views of this row, keyed by view id, filled as getView looks them up.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get recover this holder from a recycled row.
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates a new row.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A row whose tag is missing or of another type is not reused, and a fresh row is inflated
        // instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not in the layout gives null; a stored null reads back as absent, so the
        // row is searched again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked here, so asking for the wrong view type fails with a
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setTextFromHtml(int viewId, String html) {
        TextView view = getView(viewId);
        // Null HTML clears the text instead of failing.
        view.setText(html == null ? "" : Html.fromHtml(html));
    }

    public void setTextViewColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    public void setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
    }

    public void setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // The image is loaded through the shared BitmapUtils kept on the Application object.
        HFBAppApplication.bitmapUtil.display(view, url);
    }
}
