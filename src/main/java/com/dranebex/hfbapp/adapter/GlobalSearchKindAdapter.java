/*
 * Lists search result entities, one row each, with the name rendered from HTML. The row count is
 * capped at three unless the from marker names the kind results screen.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.GlobalSearchEntity;

import java.util.ArrayList;

/**
 * 点击查看更多适配器
 * 
 */
public class GlobalSearchKindAdapter extends BaseAdapter {
	/** 上下文 */
	private Context mContext;
	/** 数据集合 */
	private ArrayList<GlobalSearchEntity> kindList;
	/** 跳转标示 */
	private String from;

	public GlobalSearchKindAdapter(Context context,
			ArrayList<GlobalSearchEntity> datas, String from) {
		this.mContext = context;
		this.kindList = datas;
		this.from = from;
	}

	/**
	 * All items are shown when from equals KindSearchResultActivity, otherwise at most three: five
	 * items elsewhere give a count of 3, two give 2.
	 */
	@Override
	public int getCount() {
		int count = 3;
		if ("KindSearchResultActivity".equals(from)) {
			count = kindList.size();
		} else {
			if (kindList.size() <= 3) {
				count = kindList.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return kindList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_imageview_and_textview, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_image_and_textview);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_item_image_and_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount never exceeds the list size, so positions from the list view stay in range; the
		// image view keeps its inflated content.
		GlobalSearchEntity entity = kindList.get(position);
		holder.title.setText(Html.fromHtml(entity.getName()));
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView title;
	}
}
