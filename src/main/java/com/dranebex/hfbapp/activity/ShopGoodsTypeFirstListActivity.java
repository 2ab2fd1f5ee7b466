/*
 * Shows a list of top-level goods categories that arrives as a sticky EventBus list tagged
 * "typelist", which ShopHomeActivity posts before starting this screen. onCreate injects the views
 * and then registers for sticky events. The getTypeData subscriber stores the list, binds an
 * adapter over it and removes the sticky event. Each row shows the category image, its name and
 * its subtype names joined by commas. Tapping a row opens ShopGoodsListActivity for that category,
 * and the back button finishes the activity.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.model.GoodsTypeModel;
import com.dranebex.hfbapp.model.ShopHomeMainCateModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @describe 一级分类列表
 * @see com.dranebex.hfbapp.activity
 */
public class ShopGoodsTypeFirstListActivity extends BaseFragmentActivity{
	private static final String TAG = "ShopGoodsTypeFirstListActivity";
	@ViewInject(R.id.tv_title) private TextView title;
	@ViewInject(R.id.iv_left_btn) private ImageView leftBtn;
	@ViewInject(R.id.lv_goodstype) private ListView mListView;
	/**
	 * Set only by getTypeData, and it is the same list the adapter shows, so the item click
	 * listener can index it by row position.
	 */
	private List<ShopHomeMainCateModel> models;

	private CommonAdapter<ShopHomeMainCateModel> adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodstypelist);
		ViewUtils.inject(this);
		// Sticky registration still delivers a "typelist" list that was posted before this
		// activity existed. It comes after ViewUtils.inject because the subscriber uses mListView.
		EventBus.getDefault().registerSticky(this);//注册黏性事件
		setTitleView();
		addListener();
	}

	
	/**
	 * Receives, on the main thread, only events tagged "typelist" whose type is a list of category
	 * models.
	 */
	@Subscriber(mode=ThreadMode.MAIN,tag="typelist")
	private void getTypeData(List<ShopHomeMainCateModel> data){
		this.models = data;
		Log.i(TAG, "getTypeData");
		initAdapter(data);
		mListView.setAdapter(adapter);
		// The sticky event is removed by the list's runtime class and tag, so a later sticky
		// registration does not receive this same list again.
		EventBus.getDefault().removeStickyEvent(data.getClass(), "typelist");//注销黏性事件
	}


	private void initAdapter(List<ShopHomeMainCateModel> data) {
		adapter = new CommonAdapter<ShopHomeMainCateModel>(this, data, R.layout.item_goodstype) {
			
			@Override
			public void convert(ViewHolder helper, ShopHomeMainCateModel item) {
				helper.setImageByUrl(R.id.type_img, item.getImageurl());
				helper.setText(R.id.tv_bTitle, item.getName());
				List<GoodsTypeModel> list = item.getGoodsType();
				// For subtypes "A" and "B" the loop builds "A,B,", and the trim cuts it at the
				// last comma to give "A,B". With no subtypes str stays empty and the trim is
				// skipped, so lastIndexOf returning -1 never reaches substring.
				String str = "";
				for (GoodsTypeModel gt : list) {
					str +=gt.getTypeName()+",";
				}
				if (str.length() > 0) {
					str = str.substring(0, str.lastIndexOf(","));
				}
				helper.setText(R.id.tv_sTitle,str);
			}
		};
	}
	
	private void addListener() {
		leftBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, "单击进入下一级分类");
				Intent intent = new Intent(ShopGoodsTypeFirstListActivity.this, ShopGoodsListActivity.class);
				// Row n maps to category n because models is the list bound to the adapter.
				intent.putExtra("classID", models.get(position).getId());
				intent.putExtra("pageType", 2);
				startActivity(intent);
			}
		});
	}
	
	private void setTitleView() {
		title.setText("商品分类");
		leftBtn.setImageResource(R.drawable.btn_back);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from holding this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
