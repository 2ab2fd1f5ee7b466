/*
 * Shows one contract template page in a WebView behind a mask until the user has shared it once.
 * onCreate registers for sticky EventBus events, takes the address from the "URL" extra, loads it,
 * and checks a stored flag to decide whether the mask shows. The share button opens ShareActivity
 * with a download link derived from the address. A "shareResult" event of true removes the mask
 * and stores the flag so later visits skip it. The registration made in onCreate is undone in
 * onDestroy.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.util.LogUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 合同详情的activity
 */
@SuppressLint("NewApi")
public class LowContractdetailActivity extends BaseFragmentActivity {
	private static final String TAG = "LowContractdetailActivity";

	@ViewInject(R.id.mask_wrapper)
	private LinearLayout maskWrapper;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.iv_right_btn)
	private ImageView rightBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.wv_detail)
	private WebView webView;
	@ViewInject(R.id.tv_mask)
	private TextView mask;
	private SharedPreferences shareCog;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_remenanli_detail);
		ViewUtils.inject(this);

		// Sticky registration lets a "shareResult" event that was posted as sticky before this
		// screen registered still reach getShareResult.
		EventBus.getDefault().registerSticky(this);
		setTitleBar();
		url = getIntent().getStringExtra("URL");
		Log.i(TAG, "URL-->" + url);
		configWebView();
		isShare();
		addListener();

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 查看是否分享过
	 */
	private void isShare() {
		shareCog = getSharedPreferences("islow", MODE_PRIVATE);
		// A missing key reads as false, so on first use the mask is shown.
		boolean isShare = shareCog.getBoolean("islow", false);
		LogUtil.e(TAG, isShare + "");
		if (isShare) {
			maskWrapper.setVisibility(View.GONE);
		} else {
			maskWrapper.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 配置webView
	 */
	private void configWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setSupportZoom(false);
		webView.setLongClickable(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadUrl(url);

	}

	private void addListener() {
		maskWrapper.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		mask.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		mask.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mask.getPaint().setAntiAlias(true); // 抗锯齿
	}

	private void setTitleBar() {
		title.setText("合同范本");
		leftBtn.setImageResource(R.drawable.btn_back);
		rightBtn.setImageResource(R.drawable.btn_fenxiang_2);
		rightBtn.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;
		case R.id.iv_right_btn:// 分享
			shareTofriends();
			break;
		default:
			break;
		}

	}

	/**
	 * 分享到朋友界面
	 */
	private void shareTofriends() {
		Intent it = new Intent(this, ShareActivity.class);
		// Takes the last path segment and cuts its final five characters, ".html". For
		// .../htfb/guquan.html the segment is "guquan.html", length 11, which gives "guquan"; that
		// name also selects the share text below.
		String[] strs = url.split("/");
		String string = strs[strs.length - 1].substring(0,
				strs[strs.length - 1].length() - 5);
		it.putExtra("url",
				"http://app.lawservice.example/svc/download/htfb.html?canshu="
						+ string);
		// Only the six known names set "text"; any other address starts ShareActivity with no text
		// extra.
		if ("business".equals(string)) {
			it.putExtra("text", "买卖合同范本，给你专业、精准的法务参考价值");
		} else if ("fangwu".equals(string)) {
			it.putExtra("text", "房屋合同范本，给你专业、精准的法务参考价值");
		} else if ("guquan".equals(string)) {
			it.putExtra("text", "股权合同范本，给你专业、精准的法务参考价值");
		} else if ("laodong".equals(string)) {
			it.putExtra("text", "劳动合同范本，给你专业、精准的法务参考价值");
		} else if ("wuyeguanli".equals(string)) {
			it.putExtra("text", "物业合同范本，给你专业、精准的法务参考价值");
		} else if ("zhuangxiu".equals(string)) {
			it.putExtra("text", "装修合同范本，给你专业、精准的法务参考价值");
		}
		startActivity(it);
	}

	/**
	 * eventBus接受分享的结果
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "shareResult")
	private void getShareResult(boolean isShare) {
		Log.i(TAG, "getShareResult" + isShare);

		// A false result changes nothing, so the mask stays in place.
		if (isShare) {
			webView.setVisibility(View.VISIBLE);
			maskWrapper.setVisibility(View.GONE);
			webView.setVerticalScrollBarEnabled(true);
			// Saves under the same "islow" names that isShare reads, so later openings of this
			// screen start without the mask.
			HFBAppApplication.instance.sharedPreferencesSave("islow", "islow",
					true);

		}
	}

}
