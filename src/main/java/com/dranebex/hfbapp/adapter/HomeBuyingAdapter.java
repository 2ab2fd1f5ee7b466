/*
 * Supplies rows that each show a buying entry's image and two prices. setData always leaves a
 * non-null list for getCount and getItem. addData appends into that list and changeData replaces
 * it, and each then notifies the list view so it redraws.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.HomeBuying;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Gallery适配器
 * 
 */
public class HomeBuyingAdapter extends BaseAdapter {
	/** 上下文 */
	private Context mContext;
	/** 数据集合 */
	private List<HomeBuying> buyings;

	/**
	 * 设置数据
	 * 
	 * @param buyings
	 */
	private void setData(List<HomeBuying> buyings) {
		// A null list becomes an empty one, so getCount and addData never dereference null; a
		// given list is kept by reference and shared with the caller.
		if (buyings == null) {
			this.buyings = new ArrayList<HomeBuying>();
		} else {
			this.buyings = buyings;
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param buyings
	 */
	public void addData(List<HomeBuying> buyings) {
		// Null or empty input changes nothing and skips the redraw; otherwise items are appended
		// to the held list, which may be the caller's own.
		if (buyings != null && buyings.size() > 0) {
			this.buyings.addAll(buyings);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 改变数据
	 * 
	 * @param buyings
	 */
	public void changeData(List<HomeBuying> buyings) {
		this.setData(buyings);
		this.notifyDataSetChanged();
	}

	public HomeBuyingAdapter(Context context, List<HomeBuying> buyings) {
		this.mContext = context;
		this.setData(buyings);
	}

	@Override
	public int getCount() {
		return buyings.size();
	}

	@Override
	public HomeBuying getItem(int position) {
		return buyings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHould vh;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_home_buying,null);
			vh = new ViewHould();
			vh.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_home_buying_goods);
			vh.mTextView1 = (TextView) convertView
					.findViewById(R.id.tv_home_buying_money_1);
			vh.mTextView2 = (TextView) convertView
					.findViewById(R.id.tv_home_buying_money_2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHould) convertView.getTag();
		}
		HomeBuying buying = getItem(position);
		// The image address is the base url with the image path appended directly, with no
		// separator added; loading is handed to the shared bitmapUtil.
		HFBAppApplication.bitmapUtil.display(
				vh.mImageView,
				new StringBuilder(String.valueOf(buying.getBaseWebUrl()))
						.append(buying.getImagPath()).toString());
		// The price string is parsed, divided by 100 and passed to Utils.changeDouble, then
		// prefixed with the money string; "1250" becomes 12.5 before formatting.
		vh.mTextView1.setText(new StringBuilder(String.valueOf(mContext
				.getResources().getString(R.string.money)))
				.append(Utils.changeDouble(Double.parseDouble(buying
						.getRobPrice()) / 100)).toString());
		// The original price takes the same steps; a string Double.parseDouble cannot read makes
		// getView throw NumberFormatException.
		vh.mTextView2.setText(new StringBuilder(String.valueOf(mContext
				.getResources().getString(R.string.money)))
				.append(Utils.changeDouble(Double.parseDouble(buying
						.getOriginalPrice()) / 100)).toString());
		return convertView;
	}

	class ViewHould {
		ImageView mImageView;
		TextView mTextView1;
		TextView mTextView2;
	}
}
