/*
 * Confirmation screen shown after a market listing is published. It reads the target text, title
 * and market id from the launching intent and displays the target. It offers a back button and a
 * button that opens the new listing's detail page.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;

public class PublishSuccessActivity extends BaseActivity {

	TextView mTvTarget;
	Button mBtnCheck;
	ImageView mIvBack;
	TextView mTvTitle;
	private String target;
	private int marketId;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_success);
		initData();
		initView();
	}

	private void initData() {
		target = getIntent().getStringExtra("target");
		title = getIntent().getStringExtra("title");
		// Defaults to 0 when the intent carries no marketId, and the detail URL then ends in 0.
		marketId = getIntent().getIntExtra("marketId", 0);
	}

	private void initView() {
		mTvTarget = (TextView) findViewById(R.id.tv_activity_publish_success_target);
		mBtnCheck = (Button) findViewById(R.id.btn_activity_publish_success_check);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_left_btn);
		mIvBack.setImageResource(R.drawable.btn_back);
		mTvTarget.setText(target);
		mTvTitle.setText("发布成功");
		// This activity handles both buttons in onClick, which tells them apart by view id.
		mBtnCheck.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.iv_left_btn:
				finish();
				break;
			case R.id.btn_activity_publish_success_check:
				// Opens the detail page for the listing with deletion enabled and type 3, building
				// its URL by appending marketId to a fixed path. The screen then finishes, so
				// pressing back from the detail page skips this confirmation.
				Intent intent = new Intent(getApplicationContext(), MarketDetailActivity.class);
				intent.putExtra("canDelete", true);
				intent.putExtra("title", title);
				intent.putExtra("url", "http://hfbapp.example/hfb/market/findmarketdetail/" + marketId);
				intent.putExtra("goodsId", marketId);
				intent.putExtra("type",3);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}

	}
}
