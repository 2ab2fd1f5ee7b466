/*
 * Shows the payment result and the payment method, then returns to MainActivity when the home
 * button is tapped. onCreate first draws the result from the launching intent's extras, then
 * passes the intent to the WeChat SDK. If the intent carries a WeChat reply, onResp redraws the
 * view as a WeChat payment. onNewIntent runs the same SDK step for later intents. showResult is
 * the only method that writes the two text views.
 */
package com.dranebex.hfbapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.MainActivity;
import com.dranebex.hfbapp.util.LogUtil;

/**
 * 支付结果界面。微信支付的结果由 onResp 送来；货到付款和支付宝由应用自己打开，
 * 带 extra "isSuccess"(boolean) 和 "payType"(int：1 货到付款，3 支付宝，其他为微信)。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

	private static final String TAG = "WXPayEntryActivity";
	/** 微信api第三方介入接口 */
	private IWXAPI api;
	/**
	 * Written only by showResult, which needs both views found in onCreate before its first call.
	 */
	private TextView mTextViewResult;
	private TextView mTextViewWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_pay_result);
		mTextViewResult = (TextView) findViewById(R.id.tv_screen_pay_result);
		mTextViewWay = (TextView) findViewById(R.id.tv_screen_pay_way);
		findViewById(R.id.btn_screen_pay_home).setOnClickListener(this);

		// 先按应用传来的 extra 显示；微信的回调会再覆盖
		showResult(getIntent().getBooleanExtra("isSuccess", false), getIntent().getIntExtra("payType", 2));

		// Created after the first showResult. onNewIntent relies on this field having been set
		// here.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the intent just delivered.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; this screen only handles payment replies.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.e(TAG, "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);
		// A WeChat reply always shows the WeChat method (type 2). Any error code other than ERR_OK
		// shows the failure text.
		showResult(resp.errCode == BaseResp.ErrCode.ERR_OK, 2);
	}

	private void showResult(boolean isSuccess, int payType) {
		if (isSuccess) {
			// Cash on delivery (type 1) reports that the order was placed, since nothing has been
			// paid yet.
			mTextViewResult.setText(payType == 1 ? "下单成功" : "支付成功");
		} else {
			mTextViewResult.setText("支付失败");
		}
		// Success and failure use different opaque colours.
		mTextViewResult.setTextColor(isSuccess ? 0xFF3A9A48 : 0xFFE04040);
		String way;
		// Any type other than 1 or 3, including the default 2, is labelled as WeChat.
		if (payType == 1) {
			way = "货到付款";
		} else if (payType == 3) {
			way = "支付宝支付";
		} else {
			way = "微信支付";
		}
		mTextViewWay.setText("支付方式：" + way);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_screen_pay_home:
			Intent intent = new Intent(this, MainActivity.class);
			// Combined with SINGLE_TOP, an existing MainActivity is brought forward and gets
			// onNewIntent instead of a new instance, and the screens above it are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		}
	}
}
