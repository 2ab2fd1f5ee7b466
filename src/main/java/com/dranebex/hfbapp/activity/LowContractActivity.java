/*
 * Shows a fixed grid of contract template types and opens a detail page for the one tapped.
 * onCreate reads the titles from a resource array, and initData pairs each title with a drawable
 * by index. The list goes into a CommonAdapter, and then the grid and the back button are wired. A
 * tap's grid position picks the page address from a six-entry table in skipByPosAndData. The
 * string array, the image table and the address table are matched only by index.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.model.HeTongModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同范本类型展示
 */
public class LowContractActivity extends BaseFragmentActivity {

	private PullToRefreshGridView mGridView;
	private CommonAdapter<HeTongModel> adapter;
	/**
	 * Titles from R.array.low_hetongType; they must be loaded before initData runs, because
	 * initData loops over their length.
	 */
	private String[] strs;

	@ViewInject(R.id.animWrapper)
	private LinearLayout animWrapper;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_pinpailvshi);
		ViewUtils.inject(this);

		mGridView = (PullToRefreshGridView) findViewById(R.id.gv_pinpailvshi);
		setTitleBar();
		strs = getResources().getStringArray(R.array.low_hetongType);
		// The loading-animation area is hidden because the grid data is built on the spot, with no
		// request to wait for.
		animWrapper.setVisibility(View.GONE);
		initAdapter(initData());
		configGv();
		addListener();

	}

	/**
	 * 配置adapter
	 */
	private void configGv() {
		mGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		mGridView.setAdapter(adapter);
	}

	private void initAdapter(List<HeTongModel> data) {
		adapter = new CommonAdapter<HeTongModel>(this, data,
				R.layout.item_gv_fawuhetong) {

			@Override
			public void convert(ViewHolder helper, HeTongModel item) {
				helper.setText(R.id.tv_hetongType, item.getTitle());
				helper.setImageResource(R.id.iv_bigimg, item.getRes());
			}

		};
	}

	private void addListener() {
		leftBtn.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				skipByPosAndData(position);
			}
		});
	}

	private List<HeTongModel> initData() {
		List<HeTongModel> list = new ArrayList<HeTongModel>();
		// Entry i of images belongs to entry i of strs, so the string array may hold at most six
		// entries and must follow this order.
		int[] images = new int[] { R.drawable.gq_law, R.drawable.jz_law,
				R.drawable.ll_law, R.drawable.mm_law, R.drawable.wy_law,
				R.drawable.zl_law };
		for (int i = 0; i < strs.length; i++) {
			HeTongModel model = new HeTongModel();
			model.setRes(images[i]);
			model.setTitle(strs[i]);
			list.add(model);
		}
		return list;
	}

	/**
	 * 跳转详情页面
	 */
	private void skipByPosAndData(int position) {
		// Ordered like images in initData: position 0 is the guquan page and position 5 is the
		// fangwu page. The detail screen rebuilds its share key from the last path segment, so
		// each address must end in a name plus ".html".
		String[] URL = new String[] {
				"http://app.lawservice.example/svc/fawu/hetong/htfb/guquan.html",
				"http://app.lawservice.example/svc/fawu/hetong/htfb/zhuangxiu.html",
				"http://app.lawservice.example/svc/fawu/hetong/htfb/laodong.html",
				"http://app.lawservice.example/svc/fawu/hetong/htfb/business.html",
				"http://app.lawservice.example/svc/fawu/hetong/htfb/wuyeguanli.html",
				"http://app.lawservice.example/svc/fawu/hetong/htfb/fangwu.html"

		};
		Intent intent = new Intent(this, LowContractdetailActivity.class);
		intent.putExtra("URL", URL[position]);
		startActivity(intent);

	}

	private void setTitleBar() {
		title.setText("合同范本");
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

}
