/*
 * Shows one market item as a web page loaded from the URL in the launching intent, and offers
 * either a favourite toggle or a delete button, chosen by the intent's "canDelete" extra. initData
 * reads the logged-in user's id and the intent extras first, and initView then builds the views
 * and starts the requests from those values. For a logged-in user a server check sets isCollection
 * and the star icon, and a star click then calls the remove or add endpoint according to that
 * flag. Every request shows the shared progress dialog and cancels it in both callbacks. The back
 * key steps through the web view's history before closing the screen.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.request.more.CollectionRequest;
import com.dranebex.hfbapp.request.more.DeletePublishRequest;
import com.dranebex.hfbapp.request.more.JudgeCollectionRequest;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.ToastUtil;

public class MarketDetailActivity  extends BaseFragmentActivity{
	
	ImageView mIvBack;
	ImageView mIvCollection;
	TextView mTvTitle;
	WebView mWebView;
	LinearLayout mLayoutDelete;
	
	private DefineProgressDialog dialog;
	private Context mContext;
	private String mTitle;
	/**
	 * Defaults to 0 when the intent has no "goodsId", and is sent in every request below.
	 */
	private int goodsId;
	/**
	 * Used only by the delete request.
	 */
	private int type;
	private String mUrl;
	private boolean mCanDelete;//是否显示删除按钮
	
	/**
	 * Stays 0 when no user is logged in, because initData only sets it inside the login check.
	 */
	private long userId;
	private String sessionId = "";
	private boolean isCollection = false;//是否收藏


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_detail);

		// Must run before initView, which reads mCanDelete, mUrl and mTitle.
		initData();
		initView();
	}

	private void initData() {
		HFBAppApplication.instance.activities.add(this);
		mContext = this;
		if (HFBAppApplication.instance.isLogin()) {
			User user = HFBAppApplication.instance.getLoginUser();
			userId = user.getUserID();
		}
		mTitle = this.getIntent().getStringExtra("title");
		goodsId = this.getIntent().getIntExtra("goodsId", 0);
		type = this.getIntent().getIntExtra("type", 0);
		mUrl = this.getIntent().getStringExtra("url");
		mCanDelete = this.getIntent().getBooleanExtra("canDelete", false);
	}

	private void initView() {
		dialog = new DefineProgressDialog(this);
		dialog.setCancelable(false);
		
		mIvBack = (ImageView) findViewById(R.id.iv_left_btn);
		mIvCollection = (ImageView) findViewById(R.id.iv_right_btn);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mWebView = (WebView) findViewById(R.id.wv_market_detail_webview);
		mLayoutDelete = (LinearLayout) findViewById(R.id.layout_market_detail_delete);
		// In delete mode the star is hidden and the delete bar is shown; otherwise the reverse.
		if(mCanDelete) {
			mLayoutDelete.setVisibility(View.VISIBLE);
			mIvCollection.setOnClickListener(null);
			mIvCollection.setVisibility(View.GONE);
		} else {
			mLayoutDelete.setVisibility(View.GONE);
			mIvCollection.setOnClickListener(this);
			mIvCollection.setVisibility(View.VISIBLE);
		}
		
		initWebView();
		
		// This runs after the branch above, so for a logged-out user the star stays visible but
		// gets no click handler.
		if (HFBAppApplication.instance.isLogin()) {
			//已登录 
			judgeIfCollection();
			mIvCollection.setOnClickListener(this);
		} else {
			//未登录
			mIvCollection.setOnClickListener(null);
		}
		
		mTvTitle.setText(mTitle);
		// The back button, star and delete bar all go to onClick, which tells them apart by view
		// id.
		mIvBack.setOnClickListener(this);
		mLayoutDelete.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置WebViewClient
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				L.l(url);
				boolean flag = false;
				if (url.startsWith("tel:")) {
					Intent DialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(DialIntent);
					flag = true;
				} else {
					view.loadUrl(url);
				}
				return flag;
			}
		});
		mWebView.loadUrl(mUrl);
	}

	/**
	 * 判断是否收藏
	 */
	private void judgeIfCollection() {
		// The dialog was made non-cancelable in initView, so it stays up until one of the
		// callbacks below cancels it.
		dialog.show();
		HttpHelper.doPost("http://market.example/api/user/jugecollection", JsonUtils.requestEntityToJson(new JudgeCollectionRequest(userId, sessionId, goodsId, 2)), new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				L.l("请求失败：" + arg0 + ";" + arg1);
				if(dialog.isShowing()) dialog.cancel();
				ToastUtil.showInfor(mContext, "请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				L.l("请求成功：" + responseInfo.result);
				if(dialog.isShowing()) dialog.cancel();
				// The result is judged only by whether the response text contains this phrase; any
				// other reply, including an error reply, leaves isCollection false and shows the
				// normal icon.
				if(responseInfo.result.contains("已经收藏过了")) {
					mIvCollection.setImageResource(R.drawable.btn_shoucang_pressed);
					isCollection = true;
				} else {
					mIvCollection.setImageResource(R.drawable.btn_shoucang_normal);
					isCollection = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			this.finish();
			break;

		case R.id.iv_right_btn:
			//收藏
			dialog.show();
			CollectionRequest request = new CollectionRequest(userId, sessionId, goodsId, 2);
			// isCollection picks the endpoint, and it changes only in onSuccess, so a failed
			// request leaves both the flag and the icon as they were.
			if(isCollection) {
				//取消收藏
				HttpHelper.doPost("http://market.example/api/user/removecollection", JsonUtils.requestEntityToJson(request), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						L.l("请求失败：" + arg0 + ";" + arg1);
						if(dialog.isShowing()) dialog.cancel();
						ToastUtil.showInfor(mContext, "取消收藏失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						L.l("请求成功：" + responseInfo.result);
						if(dialog.isShowing()) dialog.cancel();
						mIvCollection.setImageResource(R.drawable.btn_shoucang_normal);
						isCollection = false;
						ToastUtil.showInfor(mContext, "取消收藏成功");
					}
				});
			} else {
				HttpHelper.doPost("http://market.example/api/user/addcollection", JsonUtils.requestEntityToJson(request), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						L.l("请求失败：" + arg0 + ";" + arg1);
						if(dialog.isShowing()) dialog.cancel();
						ToastUtil.showInfor(mContext, "收藏失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						L.l("请求成功：" + responseInfo.result);
						if(dialog.isShowing()) dialog.cancel();
						mIvCollection.setImageResource(R.drawable.btn_shoucang_pressed);
						isCollection = true;
						ToastUtil.showInfor(mContext, "收藏成功");
					}
				});
			}
			
			
			break;
		case R.id.layout_market_detail_delete:
			//删除商品
			dialog.show();
			HttpHelper.doPost("http://market.example/api/shfw/deletemyreleasebyid", JsonUtils.requestEntityToJson(new DeletePublishRequest(goodsId, type, userId)), new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					L.l("请求失败：" + arg0 + ";" + arg1);
					if(dialog.isShowing()) dialog.cancel();
					ToastUtil.showInfor(mContext, "删除失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					L.l("请求成功：" + responseInfo.result);
					if(dialog.isShowing()) dialog.cancel();
					ToastUtil.showInfor(mContext, "删除成功");
					// Lowers the logged-in user's announcement count to match the deleted item.
					HFBAppApplication.instance.getLoginUser().subtractAnnounceCount();
					// Sets a static flag on the list screen before this screen closes.
					MarketListActivity.isRefresh = false;
					MarketDetailActivity.this.finish();
				}
			});
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the web view has history, back goes one page back there; only with no history left
		// does the key reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
