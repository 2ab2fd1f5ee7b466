/*
 * Fills a list with one row per ShoperIndexEntity, showing the shop image and a store name cut to
 * six characters, in the same row layout as the market list. Data arrives through the constructor
 * or changeData, whose notifyDataSetChanged makes the list view call getCount and getView again.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.ShoperIndexEntity;

import java.util.ArrayList;
import java.util.List;

public class MoreRightShopAdapter extends BaseAdapter {
	Context mContext;
	List<ShoperIndexEntity> datas = new ArrayList<ShoperIndexEntity>();
	LayoutInflater inflater;

	public MoreRightShopAdapter(Context context, List<ShoperIndexEntity> data) {
		mContext = context;
		datas = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the whole list; null becomes an empty list so getCount returns 0 instead of
	 * failing.
	 */
	public void changeData(List<ShoperIndexEntity> data) {
		if (data == null) {
			datas = new ArrayList<ShoperIndexEntity>();
		} else {
			datas = data;
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	/**
	 * Returns the position as an Integer rather than the entity.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_morelistone, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.lable = (TextView) convertView.findViewById(R.id.tex_lable);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String marketTitle = datas.get(position).getStoreName();
		// Names over six characters are cut, so a seven-character name shows its first six
		// followed by "…"; shorter or empty names pass through unchanged.
		if (!TextUtils.isEmpty(marketTitle) && marketTitle.length() > 6) {
			holder.lable.setText(marketTitle.substring(0, 6) + "…");
		} else {
			holder.lable.setText(marketTitle);
		}
		String url = datas.get(position).getBaseWebUrl()
				+ datas.get(position).getImgPath();
		// The image is requested only when both the base URL and the image path are present;
		// otherwise the default picture replaces whatever a recycled row was showing.
		if (!TextUtils.isEmpty(datas.get(position).getBaseWebUrl())
				&& !TextUtils.isEmpty(datas.get(position).getImgPath())) {
			HFBAppApplication.bitmapUtil.display(holder.icon, url);
		} else {
			holder.icon.setImageResource(R.drawable.default_big);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView lable;
	}

}
