/*
 * Supplies cells that each show one home category image, loaded from the category's base url
 * joined to its image path. setData turns null into an empty list, addData appends and changeData
 * replaces, and both of these last two notify the view to redraw.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.HomeClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类适配
 * 
 */
public class HomeClassifyAdapter extends BaseAdapter {

	/** 上下文 */
	private Context mContext;
	/** 分类数据集合 */
	private List<HomeClassify> classifies;

	/**
	 * 设置数据
	 * 
	 * @param classifies
	 */
	private void setData(List<HomeClassify> classifies) {
		// Null becomes an empty list, so getCount never dereferences null; a non-null list is kept
		// by reference, not copied.
		if (classifies == null) {
			this.classifies = new ArrayList<HomeClassify>();
		} else {
			this.classifies = classifies;
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param classifies
	 */
	public void addData(List<HomeClassify> classifies) {
		// Null or empty input is ignored with no redraw; other items are appended to the held
		// list, which the caller may also hold.
		if (classifies != null && classifies.size() > 0) {
			this.classifies.addAll(classifies);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 改变数据
	 * 
	 * @param classifies
	 */
	public void changeData(List<HomeClassify> classifies) {
		this.setData(classifies);
		this.notifyDataSetChanged();
	}

	public HomeClassifyAdapter(Context context, List<HomeClassify> classifies) {
		this.mContext = context;
		setData(classifies);
	}

	@Override
	public int getCount() {
		return classifies.size();
	}

	@Override
	public HomeClassify getItem(int position) {
		return classifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHould vh;
		// Only a new cell is inflated and searched; a recycled one returns its holder from the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_home_classify,
					null);
			vh = new ViewHould();
			vh.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_home_classify);
			convertView.setTag(vh);
		} else {
			vh = (ViewHould) convertView.getTag();
		}
		HomeClassify classify = getItem(position);
		// The base url and image path are concatenated with nothing between them, so any separator
		// must already be in one of the two values.
		HFBAppApplication.bitmapUtil.display(
				vh.mImageView,
				new StringBuilder(String.valueOf(classify.getBaseWebUrl()))
						.append(classify.getImagPath()).toString());
		return convertView;
	}

	class ViewHould {
		ImageView mImageView;
	}
}
