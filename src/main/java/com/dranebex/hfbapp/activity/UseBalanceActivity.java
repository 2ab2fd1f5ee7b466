/*
 * Lets the user choose whether to pay with their account balance, then returns that choice to the
 * calling screen. initView shows the logged-in user's balance, and setListener sends clicks on the
 * back icon, the no-use text and the use-balance row to onClick. Both choices return RESULT_OK
 * with the visible text of the tapped view as the "balance" extra, so the caller receives display
 * text rather than a number.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.view.BaseActivity;

public class UseBalanceActivity extends BaseActivity {

	private static final String TAG = "UseBalanceActivity";
	private TextView mTitle;
	private ImageView mTitleLeft;
	private TextView mteTextViewNo; // 不使用余额
	private TextView mTextViewBalance; // 余额
	private LinearLayout mLayoutUse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_balance);
		initView();
		setListener();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mteTextViewNo = (TextView) findViewById(R.id.tv_no_use);
		mTextViewBalance = (TextView) findViewById(R.id.tv_balance);
		mLayoutUse = (LinearLayout) findViewById(R.id.ll_use_balance);
		// Needs a logged-in user on the application, as StartActivity stores after a successful
		// check; the text is a prefix character followed by getMoneyCount().
		mTextViewBalance.setText("\uffe5"
				+ HFBAppApplication.instance.getLoginUser().getMoneyCount());
		mTitle.setText("使用余额");
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
	}

	private void setListener() {
		mTitleLeft.setOnClickListener(this);
		mteTextViewNo.setOnClickListener(this);
		mLayoutUse.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			// No result is set on this path, so the caller gets the default canceled result.
			back();
			break;
		case R.id.tv_no_use:
			// Returns the label text of the no-use option, not an amount.
			setResult(RESULT_OK, new Intent().putExtra("balance",
					mteTextViewNo.getText().toString()));
			back();
			break;
		case R.id.ll_use_balance:
			setResult(RESULT_OK, new Intent().putExtra("balance",
					mTextViewBalance.getText().toString()));
			back();
			break;
		default:
			break;
		}
	}

}
