/*
 * Shows a list of Information entries, each row rendering the entry's HTML content in a WebView
 * together with an image view. Tapping the image passes its entry to the listener's getInform, and
 * long-pressing it lets the listener build a context menu through deleatInform. changeData
 * replaces the data list and appendData extends it, and both refresh the list.
 */
package com.dranebex.hfbapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Information;
import com.dranebex.hfbapp.util.LogUtil;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class InformAdapter extends BaseAdapter implements View.OnClickListener, View.OnCreateContextMenuListener {
    private ArrayList<Information> informations;
    private Context mContext;
    private InformAdapterListene mListene;

    /**
     * Null becomes a new empty list, so getCount and appendData can rely on a non-null list. A
     * list that isn't null is kept by reference.
     */
    private void setData(ArrayList<Information> informations) {
        if (informations == null) {
            this.informations = new ArrayList<Information>();
        } else {
            this.informations = informations;
        }

    }

    /**
     * 修改数据源
     *
     * @param informations
     */
    public void changeData(ArrayList<Information> informations) {
        setData(informations);
        notifyDataSetChanged();
    }

    /**
     * 在原有基础上添加数据
     *
     * @param informations
     */
    public void appendData(ArrayList<Information> informations) {
        if (informations != null) {
            // Adds to the list currently held, which is the caller's own list object when one was
            // passed in, so that list grows too. Null input adds nothing but still triggers a
            // refresh.
            this.informations.addAll(informations);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置接口监听对象：长按获取点击
     *
     * @param mListene
     */
    public void setListener(InformAdapterListene mListene) {
        // Must be set before the first tap or long-press on an image, since onClick and
        // onCreateContextMenu call it without a null check.
        this.mListene = mListene;
    }

    /**
     * 长按接口回调，类对象
     *
     */
    public interface InformAdapterListene {
        /**
         * 点击事件
         *
         * @param info
         */
        public void getInform(Information info);

        /**
         * 删除对象！
         * @param menu
         * @param v
         * @param menuInfo
         */
        public void deleatInform(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);
    }

    public InformAdapter(Context mContex, ArrayList<Information> informations) {
        this.mContext = mContex;
        setData(informations);
    }

    @Override
    public int getCount() {
        return informations.size();
    }

    @Override
    public Information getItem(int position) {
        return informations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHold vh = null;
        if (cv == null) {
            cv = View.inflate(mContext, R.layout.item_info_detail, null);
            vh = new ViewHold();
            vh.mView = (WebView) cv.findViewById(R.id.wv_info_content);
            // JavaScript is turned on once, when the row is inflated, and recycled rows keep the
            // setting.
            vh.mView.getSettings().setJavaScriptEnabled(true);
            vh.mImageView = (ImageView) cv.findViewById(R.id.iv_info);
            LogUtil.e("cv.getHeight()", "" + cv.getHeight());
            cv.setTag(vh);
        } else {
            vh = (ViewHold) cv.getTag();
        }
        final Information information = getItem(position);
        // Listeners are attached on every bind, and the entry goes into the image's tag, so
        // onClick and the context-menu callback get this position's entry rather than the one a
        // recycled row last showed.
        vh.mImageView.setOnClickListener(this);
        // 设置注册监听
        vh.mImageView.setOnCreateContextMenuListener(this);
        vh.mImageView.setTag(information);
        // The content is loaded as UTF-8 HTML with no base URL.
        vh.mView.loadDataWithBaseURL(null, information.getContent(), "text/html", "utf-8", null);
        return cv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the image view's id is handled, and the tag set in getView supplies the entry.
            case R.id.iv_info:
                mListene.getInform((Information) v.getTag());
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        mListene.deleatInform(menu, v, menuInfo);
    }

    class ViewHold {
        WebView mView;
        ImageView mImageView;
    }
}
