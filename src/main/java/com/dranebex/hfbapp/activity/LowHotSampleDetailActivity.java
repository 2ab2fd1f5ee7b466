/*
 * Shows one hot case whose HTML arrives in the "content" intent extra. onCreate shows the
 * placeholder first and hides the mask, then configWebView either leaves the placeholder up with
 * the empty image when the extra is missing or empty, or reveals the content and renders the HTML
 * with JavaScript and zoom off.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;

import pl.droidsonroids.gif.GifImageView;

public class LowHotSampleDetailActivity extends BaseFragmentActivity {

	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.tv_mask)
	private TextView mask;
	@ViewInject(R.id.iv_right_btn)
	private ImageView rightBtn;

	/**无数据*/
	@ViewInject(R.id.animWrapper)
	private LinearLayout animWrapper;
	@ViewInject(R.id.loadgif)
	private GifImageView gif;
	/**正常状态*/
	@ViewInject(R.id.contentContainer)
	private RelativeLayout contentContainer;
	@ViewInject(R.id.wv_detail)
	private WebView webView;


	@ViewInject(R.id.mask_wrapper)
	private LinearLayout maskWrapper;
	private String contentHtml;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_remenanli_detail);
		ViewUtils.inject(this);
		setTitleBar();
		isShowContent(false);
		maskWrapper.setVisibility(View.GONE);
		contentHtml = getIntent().getStringExtra("content");
		Log.e("contentHtml",String.valueOf(contentHtml));
		configWebView();
		addListener();

	}

	/**
	 * Makes exactly one of the content container and the placeholder visible.
	 */
	private void isShowContent(boolean isShow){
		contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
		animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	private void configWebView(){
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.setLongClickable(false);
		webView.setVerticalScrollBarEnabled(true);
		// TextUtils.isEmpty treats a missing extra (null) and an empty string alike.
		if(TextUtils.isEmpty(contentHtml)){
			isShowContent(false);
			gif.setImageResource(R.drawable.load_empty);
		}else{
			isShowContent(true);
			// No base URL is given, and the HTML is loaded as UTF-8 text/html.
			webView.loadDataWithBaseURL(null, contentHtml, "text/html", "UTF-8", null);
		}
	}

	private void addListener() {
		leftBtn.setOnClickListener(this);
		mask.setOnClickListener(this);
	}

	private void setTitleBar() {
		title.setText("热门案例");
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
