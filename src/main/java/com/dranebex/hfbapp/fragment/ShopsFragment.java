/*
 * Shows one store's detail page in a WebView, with the store's name and phone number above it and
 * a row that opens the dialer. newInstance puts the store id, name, phone and caller tag into the
 * arguments Bundle. onCreateView reads them back in initData before initView uses them, so that
 * order must hold. The page address is built from the store id and the logged-in user id. The
 * fragment registers itself as the click listener for the phone row.
 */
package com.dranebex.hfbapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;

/**
 * 网页
 */
public class ShopsFragment extends BaseFragment {

	WebView mWebView;
	LinearLayout mBtnCall;
	TextView mTvName;
	TextView mTvTelNum;

	private String mName;
	private String mTelNum;
	private String from;
	private Context mContext;
	DefineProgressDialog dialog;
	LinearLayout mLayoutCall;

	// 商家的id
	private int storeId;
	/**
	 * Keeps the field default of 0 when nobody is logged in, because initData only assigns it
	 * after a successful login check.
	 */
	private long userId;

	/**
	 * The Bundle keys written here must match the ones initData reads; a missing int key reads
	 * back as 0 and a missing string as null.
	 */
	public static ShopsFragment newInstance(int storeId, String name, String tel, String from) {
		Bundle bundle = new Bundle();
		bundle.putInt("storeId", storeId);
		bundle.putString("name", name);
		bundle.putString("tel", tel);
		bundle.putString("from", from);
		ShopsFragment fragment = new ShopsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more_detail, container, false);
		// initData must run first, because initView reads mContext, mName, mTelNum, storeId and
		// userId.
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		mContext = getActivity();
		Bundle arguments = getArguments();
		storeId = arguments.getInt("storeId");
		mName = arguments.getString("name");
		mTelNum = arguments.getString("tel");
		from = arguments.getString("from");
		if (HFBAppApplication.instance.isLogin()) {
			userId = HFBAppApplication.instance.getLoginUser().getUserID();
		}
	}

	private void initView(View view) {
		dialog = new DefineProgressDialog(mContext);
		mWebView = (WebView) view.findViewById(R.id.webView_more_detail);
		mTvName = (TextView) view.findViewById(R.id.tv_more_detail_name);
		mTvTelNum = (TextView) view.findViewById(R.id.tv_more_detail_tel_num);
		mBtnCall = (LinearLayout) view.findViewById(R.id.layout_more_detail_tel);
		mLayoutCall = (LinearLayout) view.findViewById(R.id.ll_more_fragment_detail_call);
		mTvName.setText(mName);
		mTvTelNum.setText(mTelNum);
		// Only a caller tag of "FavouriteActivity" hides the call row; the name and number text
		// are still set.
		if ("FavouriteActivity".equals(from)) {
			mLayoutCall.setVisibility(View.GONE);
		}
		initWebView();
		// The store id and user id are appended as two path segments; for example, store 12 with
		// no logged-in user ends in "/12/0".
		mWebView.loadUrl("http://hfbapp.example/hfb/market/findstoredetail/" + storeId + "/" + userId);
		mBtnCall.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		// Reloads every clicked link in this same WebView, and returning true marks the navigation
		// as handled, so links do not open in an outside browser.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_more_detail_tel:
			// A null or empty number does nothing, so the tap is ignored.
			if (!TextUtils.isEmpty(mTelNum)) {
				// ACTION_VIEW on a tel: URI opens the dialer with the number filled in and does
				// not place the call itself.
				Intent DialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mTelNum));
				startActivity(DialIntent);
			}
			break;
		default:
			break;
		}
	}
}
