/*
 * Shows the goods of an order, each row with an image, a description and a collapsible panel
 * holding a star rating and a text box. User input is not kept in the adapter: each rating and
 * text change is written into the static MyPublishEvaluateActivity.mIntegrals map under the item's
 * id, and getView reads that entry back when a row is bound, so the map must already hold an entry
 * for every id shown. Each item's expansion flag decides whether its panel is open, and
 * MyOnClickListener flips flag and panel together. Because rows are recycled, listeners are
 * detached before a row is filled and attached again afterwards.
 */
package com.dranebex.hfbapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.MyPublishEvaluateActivity;
import com.dranebex.hfbapp.entity.MyOrderIntegralEntity;
import com.dranebex.hfbapp.entity.SaveGoodsIntegralEntity;
import com.dranebex.hfbapp.util.L;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyPublishEvaluateAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyOrderIntegralEntity> mList;
	/**
	 * Shared scratch field: each getView call points it at the holder of the row being bound, so
	 * it only has meaning during that call.
	 */
	private ViewHolder holder = null;

	public MyPublishEvaluateAdapter(Context context,
			List<MyOrderIntegralEntity> list) {
		super();
		mContext = context;
		mList = list;
	}

	/**
	 * Keeps the given list itself; null is allowed and makes getCount return 0.
	 */
	public void setData(List<MyOrderIntegralEntity> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mypublish_evaluate, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_mypublish);
			holder.ivShow = (ImageView) convertView
					.findViewById(R.id.iv_item_mypublish_showLayout);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_item_mypublish);
			holder.rlEvaluate = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_mypublish);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar_item_mypublish);
			holder.etContent = (EditText) convertView
					.findViewById(R.id.et_item_mypublish);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Detaching the previous watcher before setText matters: otherwise putting this item's
		// text into a recycled EditText would fire the old watcher and store the text under the id
		// of the item the row showed before.
		holder.etContent.removeTextChangedListener(holder.watcher);
		// A recycled row first takes this item's own rating, text and arrow. The old rating
		// listener is dropped first, so it does not write this rating into another item.
		SaveGoodsIntegralEntity saved = MyPublishEvaluateActivity.mIntegrals.get(mList.get(position).getId());
		holder.ratingBar.setOnRatingBarChangeListener(null);
		holder.ratingBar.setRating(saved.getIntNum());
		// The seeded default text is not shown, so the field keeps its hint until the user types.
		holder.etContent.setText("系统默认好评！".equals(saved.getContent()) ? "" : saved.getContent());
		// The arrow and the panel both follow the item's expansion flag, so a recycled row matches
		// this item rather than the last one it showed.
		holder.ivShow.setImageResource(mList.get(position).isExpansion() ? R.drawable.shangla : R.drawable.xiala);
		// Only an open row gets a text watcher here; a closed row stays without one, after the
		// removal above, until its arrow is clicked.
		if (mList.get(position).isExpansion()) {
			holder.rlEvaluate.setVisibility(View.VISIBLE);
			holder.etContent.requestFocus();
			InputMethodManager imm=(InputMethodManager) holder.etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(holder.etContent.getWindowToken(), 0);
			// 先隐藏键盘
			
			holder.etContent.addTextChangedListener(holder.watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					L.l("position:" + position);
					MyPublishEvaluateActivity.mIntegrals.get(
							mList.get(position).getId()).setContent(
							s.toString());
				}
			});
		} else {
			holder.rlEvaluate.setVisibility(View.GONE);
		}
		// Step size 1 over 5 stars keeps ratings whole, so the (int) cast in the listener drops
		// nothing; a rating of 3.0 is saved as 3.
		holder.ratingBar.setStepSize(1);
		holder.ratingBar.setNumStars(5);
		// A new click listener captures this holder and position on every bind, so a recycled row
		// toggles the item it now shows.
		holder.ivShow.setOnClickListener(new MyOnClickListener(holder, position));
		new BitmapUtils(mContext).display(holder.image, mList.get(position)
				.getImageUrl());
		holder.content.setText(mList.get(position).getContent());
		// Set only after setRating above, so the rating put in during binding is not written back;
		// a user change stores the whole-number rating in this item's entry and then logs every
		// entry of the map.
		holder.ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						L.l("position:" + position);
						MyPublishEvaluateActivity.mIntegrals.get(
								mList.get(position).getId()).setIntNum(
								(int) rating);
						Set<?> entrySet = MyPublishEvaluateActivity.mIntegrals
								.entrySet();
						Iterator<?> iterator = entrySet.iterator();
						while (iterator.hasNext()) {
							@SuppressWarnings("rawtypes")
							Map.Entry e = (Map.Entry) iterator.next();
							L.l("key:" + e.getKey() + ";value:" + e.getValue()
									.toString());
						}
					}
				});
		return convertView;
	}

	/**
	 * Tests the panel's visibility rather than the entity flag; the two agree because getView
	 * syncs the panel with the flag.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private ViewHolder mHolder;
		private int location;

		public MyOnClickListener(ViewHolder holder, int position) {
			mHolder = holder;
			location = position;
		}

		@Override
		public void onClick(View v) {
			if (mHolder.rlEvaluate.getVisibility() == View.GONE) {
				mList.get(location).setExpansion(true);
				mHolder.rlEvaluate.setVisibility(View.VISIBLE);
				mHolder.etContent.setVisibility(View.VISIBLE);
				mHolder.ivShow.setImageResource(R.drawable.shangla);
				mHolder.etContent.setEnabled(true);
				mHolder.etContent.requestFocus();
				InputMethodManager imm=(InputMethodManager) mHolder.etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				// toggleSoftInput flips the keyboard's current state rather than forcing it open,
				// so the keyboard appears only if it was hidden.
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
				// The old watcher is replaced and the new one stored in the holder, so the next
				// getView on this row can detach it; its edits go to this item's entry.
				mHolder.etContent.removeTextChangedListener(mHolder.watcher);
				mHolder.etContent.addTextChangedListener(mHolder.watcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						MyPublishEvaluateActivity.mIntegrals.get(
								mList.get(location).getId()).setContent(
								s.toString());
						Set<?> entrySet = MyPublishEvaluateActivity.mIntegrals
								.entrySet();
						Iterator<?> iterator = entrySet.iterator();
						while (iterator.hasNext()) {
							@SuppressWarnings("rawtypes")
							Map.Entry e = (Map.Entry) iterator.next();
							L.l("key:" + e.getKey() + ";value:" + e.getValue()
									.toString());
						}
					}
				});
			} else {
				// Clearing the flag keeps the panel shut on later binds of this item.
				mHolder.rlEvaluate.setVisibility(View.GONE);
				mList.get(location).setExpansion(false);
				mHolder.ivShow.setImageResource(R.drawable.xiala);
			}
		}
	}

	/**
	 * watcher holds the TextWatcher currently attached to etContent, the only handle by which it
	 * can later be removed.
	 */
	class ViewHolder {
		ImageView ivShow;
		ImageView image;
		TextView content;
		RatingBar ratingBar;
		EditText etContent;
		RelativeLayout rlEvaluate;
		TextWatcher watcher;
	}

}
