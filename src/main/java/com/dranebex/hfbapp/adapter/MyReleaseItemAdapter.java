/*
 * Lists the user's releases, one row per MyReleaseEntity with an image, a title, an add time and a
 * passed-status text. The list comes in through the constructor or setData, which calls
 * notifyDataSetChanged so the list view rebuilds its rows; a null list shows no rows because
 * getCount and getItem both check for it. Rows reuse their views through a ViewHolder kept in the
 * view tag, and images go through the loader shared on HFBAppApplication.
 */
package com.dranebex.hfbapp.adapter;

import android.annotation.SuppressLint;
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
import com.dranebex.hfbapp.entity.MyReleaseEntity;

import java.util.ArrayList;

public class MyReleaseItemAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MyReleaseEntity> mDatas;

	public MyReleaseItemAdapter(Context context,
			ArrayList<MyReleaseEntity> datas) {
		super();
		this.mContext = context;
		this.mDatas = datas;
	}

	/**
	 * Keeps the given list itself, so changes the caller later makes to that list show up once the
	 * list view redraws.
	 */
	public void setData(ArrayList<MyReleaseEntity> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_myrelease, null);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_item_myrelease_image);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_title);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_type);
			holder.tvAddTime = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_addtime);
			holder.tvIsPassed =(TextView)convertView.findViewById(R.id.tv_item_myrelease_ispassed) ;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyReleaseEntity mMyReleaseEntity = mDatas.get(position);
		holder.tvTitle.setText(mMyReleaseEntity.getTitle());
		holder.tvAddTime.setText(mMyReleaseEntity.getAddtime());
		// The passed status is shown exactly as the entity gives it, with no mapping to other
		// wording.
		holder.tvIsPassed.setText(mMyReleaseEntity.getIsPassed());
		String image = mMyReleaseEntity.getImageUrl();
		// An image request is made only for a non-empty URL. For an empty URL the ImageView is
		// cleared.
		if (!TextUtils.isEmpty(image)) {
			HFBAppApplication.bitmapUtil.display(holder.ivImage, image);
		} else {
			// Clearing matters because a recycled row would otherwise keep showing the previous
			// item's picture.
			holder.ivImage.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivImage;
		TextView tvTitle;
		TextView tvAddTime;
		TextView tvType;
		TextView tvIsPassed;
	}
}
