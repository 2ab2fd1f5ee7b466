/*
 * Lists four combo package categories as pictures and opens the package list for the one tapped.
 * The adapter's data is the drawable ids themselves, and refreshing is turned off. A tap sends its
 * position minus one to LowCourseListActivity as the "type" extra.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐类型展示页面
 */
public class LowCourseActivity extends BaseFragmentActivity {

	private PullToRefreshListView mListView;
	private CommonAdapter<Integer> adapter;

	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_remenanli);
		ViewUtils.inject(this);

		mListView = (PullToRefreshListView) findViewById(R.id.lv_qiye);

		setTitleBar();
		initAdapter();
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setAdapter(adapter);
		addListener();

	}

	private void initAdapter() {
		// The list order sets the type id: a row's index in data (0 to 3) is sent as "type" to
		// LowCourseListActivity and on to the server. Reordering changes which combos each picture
		// loads.
		int[] res = new int[] { R.drawable.xiaowei, R.drawable.xiaoxing,
				R.drawable.zhongxing, R.drawable.daxing };
		List<Integer> data = new ArrayList<Integer>();
		for (int i = 0; i < res.length; i++) {
			data.add(res[i]);
		}
		adapter = new CommonAdapter<Integer>(this, data,
				R.layout.item_low_taocan) {

			@Override
			public void convert(ViewHolder helper, Integer item) {
				// Each item is a drawable id, so a row shows nothing but that picture.
				helper.setImageResource(R.id.iv_qiyeType, item);

			}

		};

	}

	private void addListener() {
		leftBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is reduced by one before use. The row reported at position 1
				// yields type 0 and position 4 yields type 3, matching the indexes in res.
				getDataById(position - 1);
			}
		});
	}

	/**
	 * 跳转到对应类型的套餐列表
	 */
	private void getDataById(int typeId) {
		// Only the type is passed on; LowCourseListActivity reads it with a default of -1 and
		// requests page 1 for it.
		Intent intent = new Intent(this, LowCourseListActivity.class);
		intent.putExtra("type", typeId);
		startActivity(intent);
	}

	private void setTitleBar() {
		title.setText("法务套餐");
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
