/*
 * Lays out global search results as one row per result kind. Each row has a title from the kinds
 * map and shows up to three matching entities. The constructor copies the map's keys into list in
 * HashMap iteration order, so a row position maps to one kind key. getView filters the full result
 * list by that key into the shared kindList before it fills the row. Tapping an entity starts a
 * detail screen through MyOnClickListener, and the look-all area sends every match for the kind to
 * KindSearchResultActivity.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.CircleDetailsActivity;
import com.dranebex.hfbapp.activity.KindSearchResultActivity;
import com.dranebex.hfbapp.activity.MarketDetailActivity;
import com.dranebex.hfbapp.activity.ShopGoodsDetailActivity;
import com.dranebex.hfbapp.entity.GlobalSearchEntity;
import com.dranebex.hfbapp.util.ArgumentsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 全局搜索结果适配器
 * 
 */
public class GlobalSearchAdapter extends BaseAdapter {
	/** 上下文 */
	private Context mContext;
	/** 数据key集合 */
	private ArrayList<Integer> list = new ArrayList<Integer>();
	/** 根据key存储数据 */
	private ArrayList<GlobalSearchEntity> kindList = new ArrayList<GlobalSearchEntity>();
	/** 类型集合 */
	private HashMap<Integer, String> mKinds;
	/** 数据集合 */
	private ArrayList<GlobalSearchEntity> mList;
	/** viewholer */
	private ViewHolder holder = null;
	/** title */
	private String title;

	/**
	 * Keeps the context, kind map and result list by reference and records each kind key once in
	 * list; a key's index in list is the row position used by getView and the look-all handler.
	 */
	public GlobalSearchAdapter(Context context, HashMap<Integer, String> kinds,
			ArrayList<GlobalSearchEntity> datas) {
		this.mContext = context;
		this.mKinds = kinds;
		this.mList = datas;
		Iterator iter = kinds.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) iter
					.next();
			list.add(entry.getKey());
		}

	}

	/**
	 * One row per kind key, even when no result carries that key; this equals the size of list
	 * because both come from the same map at construction.
	 */
	@Override
	public int getCount() {
		return mKinds.size();
	}

	/**
	 * Returns the position itself, boxed, rather than a kind key or an entity; the key for a row
	 * is read from list at that position.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are inflated and searched only when new; a recycled view brings its holder
		// back through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
		R.layout.item_global_search_kind, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_global_search_kind_title);
			holder.llLookAll = (LinearLayout) convertView
			.findViewById(R.id.ll_item_global_search_look_all);
			holder.ivItem1 = (ImageView) convertView
					.findViewById(R.id.iv_item_global_search_kind_item1);
			holder.ivItem2 = (ImageView) convertView
					.findViewById(R.id.iv_item_global_search_kind_item2);
			holder.ivItem3 = (ImageView) convertView
					.findViewById(R.id.iv_item_global_search_kind_item3);
			holder.tvItem1 = (TextView) convertView
					.findViewById(R.id.tv_item_global_search_kind_item1);
			holder.tvItem2 = (TextView) convertView
					.findViewById(R.id.tv_item_global_search_kind_item2);
			holder.tvItem3 = (TextView) convertView
					.findViewById(R.id.tv_item_global_search_kind_item3);
			holder.mLayoutItem1 = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_global_search_kind_item1);
			holder.mLayoutItem2 = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_global_search_kind_item2);
			holder.mLayoutItem3 = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_global_search_kind_item3);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// kindList is one field shared by every row, so it is emptied and rebuilt for this
		// position's kind before any of its entries are read.
		kindList.clear();
		for (GlobalSearchEntity g : mList) {
			if (list.get(position) == g.getBigtype()) {
				
				kindList.add(g);
			}
		}

		// Only the first three matches are shown. With no match, all item rows are hidden.
		if (1 == kindList.size()) {
			holder.mLayoutItem1.setVisibility(View.VISIBLE);
			holder.mLayoutItem2.setVisibility(View.GONE);
			holder.mLayoutItem3.setVisibility(View.GONE);

			holder.tvItem1.setText(Html.fromHtml(kindList.get(0).getName()));
			// Each listener keeps the entity itself, not an index into kindList, so later rebuilds
			// of kindList for other rows do not change what this tap opens.
			holder.mLayoutItem1
					.setOnClickListener(new MyOnClickListener(mContext, kindList.get(0)));
		} else if (2 == kindList.size()) {
			holder.mLayoutItem1.setVisibility(View.VISIBLE);
			holder.mLayoutItem2.setVisibility(View.VISIBLE);
			holder.mLayoutItem3.setVisibility(View.GONE);

			holder.tvItem1.setText(Html.fromHtml(kindList.get(0).getName()));
			holder.tvItem2.setText(Html.fromHtml(kindList.get(1).getName()));

			holder.mLayoutItem1
					.setOnClickListener(new MyOnClickListener(mContext, kindList.get(0)));
			holder.mLayoutItem2
					.setOnClickListener(new MyOnClickListener(mContext, kindList.get(1)));
		} else if (2 < kindList.size()) {
			// With five matches, for example, this branch shows and wires the first three; the
			// fourth and fifth are reached only through the look-all area.
			holder.mLayoutItem1.setVisibility(View.VISIBLE);
			holder.mLayoutItem2.setVisibility(View.VISIBLE);
			holder.mLayoutItem3.setVisibility(View.VISIBLE);

			holder.tvItem1.setText(Html.fromHtml(kindList.get(0).getName()));
			holder.tvItem2.setText(Html.fromHtml(kindList.get(1).getName()));
			holder.tvItem3.setText(Html.fromHtml(kindList.get(2).getName()));

			holder.mLayoutItem1
					.setOnClickListener(new MyOnClickListener(mContext, kindList.get(0)));
			holder.mLayoutItem2
					.setOnClickListener(new MyOnClickListener(mContext, kindList.get(1)));
			holder.mLayoutItem3
					.setOnClickListener(new MyOnClickListener(mContext, kindList.get(2)));
		} else {
			// Recycled rows keep their old visibility, so with zero matches all three item layouts
			// are hidden explicitly.
			holder.mLayoutItem1.setVisibility(View.GONE);
			holder.mLayoutItem2.setVisibility(View.GONE);
			holder.mLayoutItem3.setVisibility(View.GONE);
		}

		title = mKinds.get(list.get(position));
		holder.tvTitle.setText(title);
		// 查看更多
		holder.llLookAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click runs later, after other rows may have rebuilt kindList and title, so
				// it repeats the lookup and filter for its own captured position first.
				title = mKinds.get(list.get(position));
				kindList.clear();
				for (GlobalSearchEntity g : mList) {
					if (list.get(position) == g.getBigtype()) {
						kindList.add(g);
					}
				}

				Intent intent = new Intent(mContext,
						KindSearchResultActivity.class);
				// The ArrayList goes in through the Serializable overload, so the started screen
				// gets every match for the kind, not only the three shown in the row.
				intent.putExtra("datas", kindList);
				intent.putExtra("title", title);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the title, look-all area and three item layouts with their image and text views; the
	 * image views are looked up but never given content in this adapter.
	 */
	class ViewHolder {
		TextView tvTitle;
		LinearLayout llLookAll;
		RelativeLayout mLayoutItem1;
		RelativeLayout mLayoutItem2;
		RelativeLayout mLayoutItem3;
		ImageView ivItem1;
		ImageView ivItem2;
		ImageView ivItem3;
		TextView tvItem1;
		TextView tvItem2;
		TextView tvItem3;
	}

	/**
	 * 点击搜索结果
	 * 
	 */
	public static class MyOnClickListener implements View.OnClickListener {
		private Context mContext;
		private GlobalSearchEntity mEntity;

		/**
		 * Binds one search result to the click; its bigtype and type choose the screen started
		 * when tapped.
		 */
		public MyOnClickListener(Context context, GlobalSearchEntity entity) {
			mContext = context;
			mEntity = entity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			// Bigtype 1 opens the goods detail screen by id, bigtype 2 switches again on type, and
			// any other bigtype starts nothing.
			switch (mEntity.getBigtype()) {
			case 1:
				// 商品
				intent = new Intent(mContext, ShopGoodsDetailActivity.class);
				intent.putExtra("goodsID", mEntity.getId());
				mContext.startActivity(intent);
				break;
			case 2:
				// Types 1, 2, 3 and 5 each start a screen; any other type leaves the inner switch
				// without starting anything.
				switch (mEntity.getType()) {
				case 1:
					intent = new Intent(mContext, CircleDetailsActivity.class);
					intent.putExtra("title",
							ArgumentsUtil.getNameByType(mEntity.getType()));

					intent.putExtra("storeId", mEntity.getId());
					mContext.startActivity(intent);
					break;
				case 2:
					intent = new Intent(mContext, MarketDetailActivity.class);
					intent.putExtra("title",
							ArgumentsUtil.getNameByType(mEntity.getType()));
					// The detail url is a fixed path with the entity id appended, and the same id
					// also goes along as goodsId.
					intent.putExtra(
							"url",
							"http://app.example/api/market/findmarketdetail/"
									+ mEntity.getId());
					intent.putExtra("goodsId", mEntity.getId());
					mContext.startActivity(intent);
					break;
				case 3:
					intent = new Intent(mContext, MarketDetailActivity.class);
					intent.putExtra("title",
							ArgumentsUtil.getNameByType(mEntity.getType()));
					intent.putExtra(
							"url",
							"http://app.example/api/market/findmarketdetail/"
									+ mEntity.getId());
					intent.putExtra("goodsId", mEntity.getId());
					mContext.startActivity(intent);
					break;

				// Type 5 ignores the entity's id and name and opens one fixed page with a fixed
				// title, name and phone extra.
				case 5://搬家	
					intent = new Intent(mContext, MarketDetailActivity.class);
					intent.putExtra("title", "示例搬家");
					intent.putExtra("url","http://app.example/api/banjia.html");
					intent.putExtra("name", "示例搬家");
					intent.putExtra("tel", "13000000000");
					mContext.startActivity(intent);
					break;
				}
				break;
			default:
				break;
			}
		}
	}
}
