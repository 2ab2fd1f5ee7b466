/*
 * Shows a swipeable intro of three text pages, numbered "1/3" to "3/3", with a start button on the
 * last page only. The "first" extra decides what that button does: it either opens the login
 * screen and finishes, or just finishes.
 */
package com.dranebex.hfbapp.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.AdvAdapter;
import com.dranebex.hfbapp.ui.view.BaseActivity;

/** 引导页 */
public class GuideActivity extends BaseActivity {

	/**
	 * One page is built per entry, and the array's length is the total used in the page labels.
	 */
	private static final String[] TEXTS = { "社区服务，一手掌握", "生活所需，送货上门", "汽车、法律服务，随时预约" };

	/** true：第一次使用（StartActivity），结束后进入登录；false：从“关于”进入，结束后返回 */
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_guide);
		// A missing extra counts as false, so the button only closes the guide.
		isFirst = getIntent().getBooleanExtra("first", false);

		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < TEXTS.length; i++) {
			// For i = 1 the label reads "2/3".
			View page = inflater.inflate(R.layout.screen_guide_page, null);
			((TextView) page.findViewById(R.id.tv_screen_guide_text)).setText(TEXTS[i]);
			((TextView) page.findViewById(R.id.tv_screen_guide_page)).setText((i + 1) + "/" + TEXTS.length);
			// Only the last page gets a visible start button; it stays hidden on the others.
			if (i == TEXTS.length - 1) {
				View start = page.findViewById(R.id.btn_screen_guide_start);
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(this);
			}
			views.add(page);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.vp_screen_guide);
		pager.setAdapter(new AdvAdapter(views));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_screen_guide_start:
			if (isFirst) {
				// 第一次使用还没有登录过，同 StartActivity 进入登录界面
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			// Finishing in both cases removes the guide from the back stack.
			finish();
			break;
		}
	}
}
