/*
 * Shows an order total received as a sticky EventBus event, lets the user choose one of two
 * payment options, and starts a payment task for the chosen one. onCreate registers for sticky
 * events before getMap can run, and getMap fills totalNum and params, which gotoPay later reads.
 * Clicks on the two check images change isWXZF, isZFBZF and payWay together. Only the non-2 branch
 * of gotoPay attaches a listener, and it opens WXPayEntryActivity with the outcome.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pay.core.OnPayListener;
import com.pay.core.PayUtils;
import com.pay.core.WXOrderModel;
import com.pay.core.WXPay;
import com.pay.core.ZFBOrderModel;
import com.pay.core.ZFBPay;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.util.NumUtils;
import com.dranebex.hfbapp.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class OnLinePayActivity extends BaseFragmentActivity{

	public static final String TAG = "OnLinePayActivity";

	@ViewInject(R.id.tv_totalPrice)
	private TextView totalP;
	@ViewInject(R.id.tv_payTotal)
	private TextView payTotal;
	@ViewInject(R.id.btn_submit)
	private Button submitBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.iv_pay_wxCheck)
	private ImageView wxCheck;
	@ViewInject(R.id.iv_pay_zfbCheck)
	private ImageView zfbCheck;

	private DefineProgressDialog dialog;
	private Map<String, Object> params;

	/**
	 * Payment choice read by gotoPay: 2 takes the first branch, any other value the second. It
	 * starts at 2 to match isWXZF being true.
	 */
	private int payWay = 2;
	private boolean isWXZF = true;
	private boolean isZFBZF = false;
	private String totalNum = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_payway);
		ViewUtils.inject(this);
		// Registering as sticky delivers an "order_params" map posted before this activity
		// existed. The views must be injected first, because getMap writes to totalP and payTotal.
		EventBus.getDefault().registerSticky(this);
		setTitleView();

		dialog = new DefineProgressDialog(this);

		addListener();
	}

	/**
	 * Runs on the main thread because it updates TextViews.
	 */
	@Subscriber(tag = "order_params", mode = ThreadMode.MAIN)
	private void getMap(Map<String, Object> p){
		// The total arrives as a string in hundredths, so "1250" is shown as 12.5 after
		// formatFloat.
		totalNum = (String) p.get("finallyTotalPrice");
		totalP.setText("￥ " + NumUtils.formatFloat((Float.parseFloat(totalNum) / 100)));
		payTotal.setText("￥ " + NumUtils.formatFloat((Float.parseFloat(totalNum) / 100)));

		params = p;
		// Removing the sticky event keeps the same order from being delivered again to a later
		// registration.
		EventBus.getDefault().removeStickyEvent(p.getClass(), "order_params");

	}

	private void addListener(){
		leftBtn.setOnClickListener(this);
		wxCheck.setOnClickListener(this);
		zfbCheck.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	private void setTitleView(){
		title.setText("在线支付");
		leftBtn.setImageResource(R.drawable.btn_back);

		payWay = 2;
		wxCheck.setImageResource(isWXZF ? R.drawable.btn_xuanze_pressed : R.drawable.icon_weixuan);
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.iv_left_btn:
				finish();
				break;
			case R.id.iv_pay_wxCheck:
				// Clicking the option that is already selected does nothing, so at least one
				// option stays selected.
				if (isWXZF) break;
				// Both flags are flipped, and the clicked option's setter runs last so its payWay
				// wins. For example, with WX selected and the second image clicked, isWXZF becomes
				// false, isZFBZF becomes true, and payWay ends at 3.
				setZFBCheckBox();
				setWXCheckBox();
				break;
			case R.id.iv_pay_zfbCheck:
				if (isZFBZF) break;
				setWXCheckBox();
				setZFBCheckBox();
				break;
			case R.id.btn_submit:
				gotoPay(payWay);
				break;
		}
	}

	@Override
	protected void onStop(){
		super.onStop();
		// Hides the progress dialog, which only the first branch of gotoPay shows, once the
		// activity is no longer visible.
		dialog.dismiss();
	}

	// 在线支付
	private void gotoPay(int way){
		if (way == 2) {
			dialog.show();
			WXOrderModel wxOrder = new WXOrderModel();
			wxOrder.setSubject((String) params.get("subject"));
			// This branch passes the unformatted float string ("1250" gives "12.5"), while the
			// other branch runs it through formatFloat.
			wxOrder.setPriceCount((Float.parseFloat(totalNum) / 100) + "");
			wxOrder.setOut_trade_no((String) params.get("fromNo"));
			PayUtils payUtils = new PayUtils(wxOrder, WXPay.getInstance(this), this);
			payUtils.exetutePayTask();
		} else {
			ZFBOrderModel zfbOrder = new ZFBOrderModel();
			zfbOrder.setSubject((String) params.get("subject"));
			zfbOrder.setPriceCount(NumUtils.formatFloat((Float.parseFloat(totalNum) / 100)) + "");
			zfbOrder.setOut_trade_no((String) params.get("fromNo"));
			PayUtils payUtils = new PayUtils(zfbOrder, ZFBPay.getInstance(this), this);
			payUtils.setListener(new OnPayListener() {
				@Override
				public void onPayTaskPreExecute(){

				}

				@Override
				public void onPayTaskFinished(){

				}

				@Override
				public void onPayTaskExecuting(){

				}

				@Override
				public void onPaySuccess(String result){
					// Success and failure both open WXPayEntryActivity with payType 3 and the
					// isSuccess flag, then close this screen.
					Intent intent = new Intent(OnLinePayActivity.this, WXPayEntryActivity.class);
					intent.putExtra("isSuccess", true);
					intent.putExtra("payType", 3);
					startActivity(intent);
					finish();
				}

				@Override
				public void onPayFailure(String result){
					Intent intent = new Intent(OnLinePayActivity.this, WXPayEntryActivity.class);
					intent.putExtra("isSuccess", false);
					intent.putExtra("payType", 3);
					startActivity(intent);
					finish();
				}
			});
			payUtils.exetutePayTask();
		}
	}

	private void setZFBCheckBox(){
		isZFBZF = !isZFBZF;
		payWay = 3;
		zfbCheck.setImageResource(isZFBZF ? R.drawable.btn_xuanze_pressed : R.drawable.icon_weixuan);

	}

	private void setWXCheckBox(){
		isWXZF = !isWXZF;
		payWay = 2;
		wxCheck.setImageResource(isWXZF ? R.drawable.btn_xuanze_pressed : R.drawable.icon_weixuan);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerSticky call in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
