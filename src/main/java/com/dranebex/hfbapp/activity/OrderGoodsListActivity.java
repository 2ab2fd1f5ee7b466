/*
 * Shows a read-only list of the goods in an order, which arrives as a sticky event-bus list tagged
 * "orderList" rather than through the intent. onCreate injects the annotated views and registers
 * for sticky events, so a list posted before this screen opened is still delivered. getData then
 * builds the adapter on the main thread and clears the sticky event. onDestroy unregisters the
 * activity from the bus.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.model.ShoppingCarModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.util.NumUtils;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class OrderGoodsListActivity extends BaseFragmentActivity {

	@ViewInject(R.id.listview_disable)
	private ListView mListView;
	/**
	 * Holds the last non-null list that was delivered; a null delivery leaves the previous value
	 * in place.
	 */
	private List<ShoppingCarModel> selectedList;
	private CommonAdapter<ShoppingCarModel> adapter;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		ViewUtils.inject(this);
		// Registration comes after ViewUtils.inject because getData writes into mListView, which
		// the injection fills.
		EventBus.getDefault().registerSticky(this);
		setTitleView();
		addListener();
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "orderList")
	private void getData(List<ShoppingCarModel> data) {
		if (data != null) {
			this.selectedList = data;
		}
		initAdapter(data);
		mListView.setAdapter(adapter);
		// Removing the sticky event stops the same list from being delivered again to a later
		// registration.
		EventBus.getDefault().removeStickyEvent(data.getClass(), "orderList");

	}

	private void initAdapter(List<ShoppingCarModel> data) {
		adapter = new CommonAdapter<ShoppingCarModel>(
		this,
		data,
		R.layout.item_orderlist) {
			@Override
			public void convert(ViewHolder helper, ShoppingCarModel bean) {
				helper.setImageByUrl(R.id.goods_image, bean.getThumbUrl());
				helper.setText(R.id.goodsName, bean.getTitle());
				// price is stored in cents
				helper.setText(R.id.goodsPrice,
						"￥ " + NumUtils.formatFloat(Float.parseFloat(bean.getPrice()) / 100));
				helper.setText(R.id.goodsCount, "X " + bean.getCount());
			}
		};

	}
	private void addListener() {
		// The activity itself is the click listener, so taps on the back button are routed to
		// onClick below.
		leftBtn.setOnClickListener(this);
	}
	private void setTitleView() {
		title.setText("商品清单");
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
		EventBus.getDefault().unregister(this);
	}
}
