/*
 * Supplies the rows of a shop category list, where each row shows a category image and name plus
 * up to six sub-type buttons. Rows alternate between two layouts by position parity. Tapping the
 * image or the name opens ShopGoodsListActivity with the category id under "classID". Tapping a
 * sub-type button opens the same activity with the sub-type id under "typeid". Both paths also
 * pass "pageType" 2.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.ShopGoodsListActivity;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.GoodsTypeModel;
import com.dranebex.hfbapp.model.ShopHomeMainCateModel;

import java.util.List;

public class ShopHomeMidAdapter extends BaseAdapter {

	/**
	 * Backing data; getCount, getItem and getView all read it by position.
	 */
	private List<ShopHomeMainCateModel> list;
	private LayoutInflater mInflater;
	/**
	 * Kept so the click listeners can build intents and start ShopGoodsListActivity from it.
	 */
	private Context context;
	private int typeid;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public ShopHomeMidAdapter(Context context, List<ShopHomeMainCateModel> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * The number of items is the number of categories in the list.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the category at the given position.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Use the array index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item if the list is reordered.
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View v, ViewGroup parent) {

		final ShopHomeMainCateModel model = list
				.get(position);

		boolean dan = false;
		// Parity test: position 3 gives 3 % 2 = 1, so dan is true and the image-left layout is
		// used; position 4 gives 0 and the image-right layout.
		if (position % 2 > 0) {
			dan = true;
		} else {
			dan = false;
		}

		// Odd rows show the image on the left, even rows on the right
		if (dan) {
			// A fresh view is inflated on every call and the passed-in view is not reused, so each
			// row always gets the layout that matches its parity.
			v = mInflater.inflate(R.layout.item_shopcategory_imgleft, null);
		} else {
			v = mInflater.inflate(R.layout.item_shopcategory_imgright, null);
		}

		// The holder only gathers this call's views and is not stored as a tag on the row.
		TheHolder holder = new TheHolder();
		holder.thumb = (ImageView) v.findViewById(R.id.iv_shop_thumb);
		holder.mainBtn = (Button) v.findViewById(R.id.btn_cate_main);
		holder.putyBtn01 = (Button) v.findViewById(R.id.btn_cate_puty01);
		holder.putyBtn02 = (Button) v.findViewById(R.id.btn_cate_puty02);
		holder.putyBtn03 = (Button) v.findViewById(R.id.btn_cate_puty03);
		holder.putyBtn04 = (Button) v.findViewById(R.id.btn_cate_puty04);
		holder.putyBtn05 = (Button) v.findViewById(R.id.btn_cate_puty05);
		holder.putyBtn06 = (Button) v.findViewById(R.id.btn_cate_puty06);

		// Loads the category image from its URL into the thumbnail through the application-wide
		// bitmapUtil.
		HFBAppApplication.bitmapUtil.display(holder.thumb, model.getImageurl());

		holder.mainBtn.setText(model.getName());
		// The main button and the thumbnail get separate listeners carrying the same category id,
		// so either tap opens the same goods list.
		holder.mainBtn.setOnClickListener(new BtnClick(model.getId()));
		holder.thumb.setOnClickListener(new BtnClick(model.getId()));
		System.out.println("classID---->>"+model.getId());
		// Ordering the buttons in an array lets sub-type i map directly to button i in the loop
		// below.
		Button[] btn = new Button[] { holder.putyBtn01, holder.putyBtn02,
				holder.putyBtn03, holder.putyBtn04, holder.putyBtn05,
				holder.putyBtn06 };
		List<GoodsTypeModel> strs = model.getGoodsType();

		int count;

		// At most six sub-type buttons are available
		if (strs.size() > 6) {
			count = 6;
		} else {
			count = strs.size();
		}

		for (int i = 0; i < count; i++) {
			// Only the first count buttons are made visible here; the rest keep the visibility set
			// by the inflated layout.
			btn[i].setVisibility(View.VISIBLE);
			btn[i].setText(strs.get(i).getTypeName());
			btn[i].setOnClickListener(new MiniBtnClick(strs.get(i).getTypeId()));
		}

		return v;

	}

	/**
	 * Holder for the list items.
	 */
	class TheHolder {
		private ImageView thumb;
		private Button mainBtn;
		private Button putyBtn01;
		private Button putyBtn02;
		private Button putyBtn03;
		private Button putyBtn04;
		private Button putyBtn05;
		private Button putyBtn06;

	}

	/**
	 * Holds the category id captured when the row is bound and opens the goods list filtered by
	 * that category.
	 */
	private class BtnClick implements View.OnClickListener {
		private int classID;

		public BtnClick(int id) {
			this.classID = id;
			System.out.println("classID--->" + classID);
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ShopGoodsListActivity.class);
			System.out.println("classID--->" + classID);
			intent.putExtra("classID", classID);
			intent.putExtra("pageType", 2);
			context.startActivity(intent);
		}

	}

	/**
	 * Same as BtnClick, except it sends the sub-type id under "typeid" instead of "classID".
	 */
	private class MiniBtnClick implements View.OnClickListener {
		private int typeID = 0;

		public MiniBtnClick(int typeid) {
			this.typeID = typeid;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ShopGoodsListActivity.class);
			intent.putExtra("typeid", typeID);
			intent.putExtra("pageType", 2);
			context.startActivity(intent);
		}

	}

}
