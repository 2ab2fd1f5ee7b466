/*
 * Shows either a web page from the "uri" extra or HTML text from the "content" extra under a title
 * bar. The URL wins when both are given. back() walks the page history before closing, and the
 * WebView is destroyed with the activity.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;

/**
 * 网页界面：extra "uri" 加载网址；没有 "uri" 时显示 extra "content" 的文字。"title" 为标题。
 */
public class WebViewActivity extends BaseActivity {

	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_web_view);
		ImageView back = (ImageView) findViewById(R.id.iv_screen_web_back);
		back.setImageResource(R.drawable.btn_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_screen_web_title);
		String titleText = getIntent().getStringExtra("title");
		// A missing title shows an empty bar.
		title.setText(titleText == null ? "" : titleText);

		mWebView = (WebView) findViewById(R.id.wv_screen_web);
		// JavaScript is on for loaded pages and inline content alike.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 链接在本界面内打开
		mWebView.setWebViewClient(new WebViewClient());

		String uri = getIntent().getStringExtra("uri");
		if (uri != null) {
			mWebView.loadUrl(uri);
		} else {
			String content = getIntent().getStringExtra("content");
			// The content is rendered as UTF-8 HTML with no base URL; a missing extra gives a
			// blank page.
			mWebView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
		}
	}

	@Override
	public void back() {
		// Steps back through the visited pages first, and closes only when there is no history.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_screen_web_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the WebView's resources along with the activity.
		mWebView.destroy();
		super.onDestroy();
	}
}
