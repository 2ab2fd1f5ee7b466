/*
 * Fills a list with one row per MarketEntity, showing its icon and a title cut to six characters.
 * The list comes in through the constructor or changeData, and changeData calls
 * notifyDataSetChanged so the list view rebuilds its rows through getCount and getView. Icons are
 * loaded by the image loader shared on HFBAppApplication.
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
import com.dranebex.hfbapp.entity.MarketEntity;

import java.util.ArrayList;
import java.util.List;

public class MoreRightMarketAdapter extends BaseAdapter {
	Context mContext;
	List<MarketEntity> datas = new ArrayList<MarketEntity>();
	LayoutInflater inflater;

	public MoreRightMarketAdapter(Context context, List<MarketEntity> data) {
		mContext = context;
		datas = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument is turned into an empty list, so getCount returns 0 instead of failing.
	 */
	public void changeData(List<MarketEntity> data) {
		if (data == null) {
			datas = new ArrayList<MarketEntity>();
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
	 * Hands back the position itself, not the MarketEntity at that position.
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
		String marketTitle = datas.get(position).getMarketTitle();
		// For example "ABCDEFGH" becomes "ABCDEF…"; titles of six characters or fewer, and empty
		// ones, are shown as they are.
		if (!TextUtils.isEmpty(marketTitle) && marketTitle.length() > 6) {
			holder.lable.setText(marketTitle.substring(0, 6) + "…");
		} else {
			holder.lable.setText(marketTitle);
		}
		String url = datas.get(position).getBaseWebUrl()
				+ datas.get(position).getMarketImage();
		// Both parts must be non-empty before the joined URL is loaded; otherwise the default
		// picture is set, which also clears an icon left over on a recycled row.
		if (!TextUtils.isEmpty(datas.get(position).getBaseWebUrl())
				&& !TextUtils.isEmpty(datas.get(position).getMarketImage())) {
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
