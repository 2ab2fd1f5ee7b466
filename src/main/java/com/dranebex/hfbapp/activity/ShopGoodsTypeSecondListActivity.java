/*
 * Shows the same category list as the first-level screen, received as a sticky EventBus list
 * tagged "typelist" and bound once in getTypeData. Rows have no click listener here. Instead, each
 * row's next button reposts the stored list as a sticky event tagged "scondType". The back button
 * finishes the activity, and onDestroy unregisters from the bus.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
 * @describe 二级分类列表
 * @see com.dranebex.hfbapp.activity
 */
public class ShopGoodsTypeSecondListActivity extends BaseFragmentActivity{
	private static final String TAG = "ShopGoodsTypeFirstListActivity";
	@ViewInject(R.id.tv_title) private TextView title;
	@ViewInject(R.id.iv_left_btn) private ImageView leftBtn;
	@ViewInject(R.id.lv_goodstype) private ListView mListView;
	private List<ShopHomeMainCateModel> models;

	private CommonAdapter<ShopHomeMainCateModel> adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodstypelist);
		ViewUtils.inject(this);
		// Sticky registration lets a list posted before this screen started still reach
		// getTypeData. It follows ViewUtils.inject because that subscriber sets the adapter on
		// mListView.
		EventBus.getDefault().registerSticky(this);//注册黏性事件
		setTitleView();
		addListener();
	}

	
	@Subscriber(mode=ThreadMode.MAIN,tag="typelist")
	private void getTypeData(List<ShopHomeMainCateModel> data){
		this.models = data;
		Log.i(TAG, "getTypeData");
		initAdapter(data);
		mListView.setAdapter(adapter);
		// Removing the sticky "typelist" event by the list's class keeps it from being delivered
		// again to later sticky registrations.
		EventBus.getDefault().removeStickyEvent(data.getClass(), "typelist");//注销黏性事件
	}


	private void initAdapter(List<ShopHomeMainCateModel> data) {
		adapter = new CommonAdapter<ShopHomeMainCateModel>(this, data, R.layout.item_goodstype) {
			
			@Override
			public void convert(ViewHolder helper, ShopHomeMainCateModel item) {
				helper.setImageByUrl(R.id.type_img, item.getImageurl());
				helper.setText(R.id.tv_bTitle, item.getName());
				List<GoodsTypeModel> list = item.getGoodsType();
				String str = "";
				for (GoodsTypeModel gt : list) {
					str +=gt.getTypeName()+",";
				}
				// The trailing comma is cut only when something was appended, so "A,B," becomes
				// "A,B" and an empty subtype list leaves "".
				if (str.length() > 0) {
					str = str.substring(0, str.lastIndexOf(","));
				}
				helper.setText(R.id.tv_sTitle,str);
				// convert runs on every bind, so the button gets a fresh listener each time a row
				// is shown or reused.
				helper.getView(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.i(TAG, "单击进入下一级分类");
						// The whole models list is posted, whichever row was tapped. Because it is
						// sticky, a subscriber tagged "scondType" that registers later still
						// receives it.
						EventBus.getDefault().postSticky(models,"scondType" );
					}
				});
			}
		};
	}
	
	private void addListener() {
		leftBtn.setOnClickListener(this);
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
		// Releases the bus registration made in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
