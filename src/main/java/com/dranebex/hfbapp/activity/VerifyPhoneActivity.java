/*
 * Lets the user enter a phone number, request a verification code from the server and check that
 * code before going on. The "type" extra sets the title; type 3 also swaps the bottom next button
 * for the title-bar submit button. verify() opens SetPassworldActivity on success, while commit()
 * returns the phone number to the caller. getCode() starts a countdown: a background thread posts
 * ticks to mHandler, which updates the button text. flag is shared by the countdown, the handler
 * and onStart, so the button stays unclickable while the countdown is running. Every response
 * passes HFBAppApplication.instance.isRequestSuccess before its "code" field decides what happens.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import org.json.JSONObject;

public class VerifyPhoneActivity extends BaseActivity {

	private static final String TAG = "VerifyPhoneActivity";

	private ImageView mTitleLeft;
	private TextView mTitle, mTextViewGetCode, mTextViewNext, mTitleRight;
	private EditText mEditTextCode, mEditTextPhone;
	/**
	 * Handles returned by HttpHelper.doPost; verify() and commit() both assign mHttpHandlerCheck,
	 * so the later request replaces the earlier handle.
	 */
	private HttpHandler<String> mHttpHandlerCheck, mHttpHandlerCode;
	/**
	 * True from the moment countDowm() starts until the handler's final tick resets it.
	 */
	private boolean flag = false;
	/**
	 * type picks the screen mode (1 register, 2 forgot password, 3 bind phone, going by the
	 * titles) and from is passed on unchanged; count is the seconds left on the code button.
	 */
	private int type, from, count = 60;
	private Intent mIntent;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The tick after the one that showed "1" lands here, restoring the button text,
				// clickability and a fresh count of 60 for the next request.
				if (count == 0) {
					flag = false;
					count = 60;
					mTextViewGetCode.setText(getResources().getString(
							R.string.get_code_agin));
					mTextViewGetCode.setClickable(true);
				} else {
					mTextViewGetCode.setText(count + "");
					count--;
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		// A missing extra defaults to 1, giving the register title and the normal next button.
		type = getIntent().getIntExtra("type", 1);
		from = getIntent().getIntExtra("from", 1);
	}

	@Override
	protected void onStart() {
		// Both calls run on every onStart, so views are looked up again and listeners reattached
		// each time the screen becomes visible.
		initView();
		setListener();
		// setOnClickListener() makes the view clickable again, so the countdown state is applied after it.
		mTextViewGetCode.setClickable(!flag);
		super.onStart();
	}

	private void initView() {
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewGetCode = (TextView) findViewById(R.id.tv_get_code);
		mTextViewNext = (TextView) findViewById(R.id.tv_phone_next);
		mTitleRight = (TextView) findViewById(R.id.tv_right_btn);
		mEditTextCode = (EditText) findViewById(R.id.et_phone_code);
		mEditTextPhone = (EditText) findViewById(R.id.et_phone_phone);
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTitleRight.setText("提交");
		// Clickable here is only a default; onStart overrides it with !flag right after the
		// listeners are set.
		mTextViewGetCode.setClickable(true);
		switch (type) {
		case 1:
			mTitle.setText(getResources().getString(R.string.title_register));
			break;
		case 2:
			mTitle.setText(getResources().getString(R.string.title_forget));
			break;

		case 3:
			mTitle.setText(getResources()
					.getString(R.string.title_bundle_phone));
			mTitleRight.setVisibility(View.VISIBLE);
			mTextViewNext.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void setListener() {
		mTitleLeft.setOnClickListener(this);
		mTextViewGetCode.setOnClickListener(this);
		mTextViewNext.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back arrow returns, the code button requests a code, next runs verify() and the
		// title-bar submit runs commit().
		switch (v.getId()) {
		case R.id.iv_left_btn:
			back();
			break;
		case R.id.tv_get_code:
			LogUtil.e(TAG, "getCode");
			getCode();
			break;

		case R.id.tv_phone_next:
			LogUtil.e(TAG, "Next");
			verify();
			break;

		case R.id.tv_right_btn:
			LogUtil.e(TAG, "Bundle");
			commit();
			break;
		default:
			break;
		}
	}

	private void verify() {
		// The phone must pass StringUtils.isMobileNO and the code must be non-empty; otherwise
		// only a toast is shown and no request is made.
		if (!StringUtils.isMobileNO(mEditTextPhone.getText().toString())) {
			Toast.makeText(this,
					getResources().getString(R.string.phone_error),
					Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(mEditTextCode.getText().toString())) {
			Toast.makeText(this,
					getResources().getString(R.string.code_error),
					Toast.LENGTH_LONG).show();
		} else {
			dialog.show();
			JsonObject object = new JsonObject();
			object.addProperty("userPhone", mEditTextPhone.getText().toString());
			object.addProperty("vercode", mEditTextCode.getText().toString());
			mHttpHandlerCheck = HttpHelper.doPost("https://api.example/hfb/user/checkCode",
					object.toString(), new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							dialog.dismiss();
							LogUtil.e(TAG, "HttpFailure");
							ToastUtil.showNetError(VerifyPhoneActivity.this);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							LogUtil.e(TAG,
									"HttpSuccess response:" + response.result);
							// When isRequestSuccess rejects the body, this callback shows nothing
							// itself and only dismisses the dialog.
							if (HFBAppApplication.instance.isRequestSuccess(response.result)) {

								try {
									JSONObject resultJson = new JSONObject(
											response.result);
									// Only 200 moves on; 1001 and 1002 show the server's msg, and
									// any other code gives no message at all.
									if (resultJson.getInt("code") == 200) {
										mIntent = new Intent(
												VerifyPhoneActivity.this,
												SetPassworldActivity.class);
										mIntent.putExtra("type", type);
										mIntent.putExtra("phone",
												mEditTextPhone.getText()
														.toString());
										mIntent.putExtra("from", from);
										startActivity(mIntent);
										finish();
									} else if (resultJson.getInt("code") == 1001) {
										ToastUtil.showInfor(
												VerifyPhoneActivity.this,
												resultJson.getString("msg"));
									} else if (resultJson.getInt("code") == 1002) {
										ToastUtil.showInfor(
												VerifyPhoneActivity.this,
												resultJson.getString("msg"));
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "json解析异常");
									ToastUtil
											.showNetError(VerifyPhoneActivity.this);
								}
							}
							// Reached on every success path, including the rejected and exception
							// cases, so the dialog never stays open after a response.
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * Same checks and the same checkCode request as verify(); it differs only in what it does on
	 * code 200.
	 */
	private void commit() {
		if (!StringUtils.isMobileNO(mEditTextPhone.getText().toString())) {
			Toast.makeText(this,
					getResources().getString(R.string.phone_error),
					Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(mEditTextCode.getText().toString())) {
			Toast.makeText(this,
					getResources().getString(R.string.code_error),
					Toast.LENGTH_LONG).show();
		} else {
			dialog.show();
			JsonObject object = new JsonObject();
			object.addProperty("userPhone", mEditTextPhone.getText().toString());
			object.addProperty("vercode", mEditTextCode.getText().toString());
			mHttpHandlerCheck = HttpHelper.doPost("https://api.example/hfb/user/checkCode",
					object.toString(), new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							dialog.dismiss();
							LogUtil.e(TAG, "HttpFailure" + arg1);
							ToastUtil.showNetError(VerifyPhoneActivity.this);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							LogUtil.e(TAG,
									"HttpSuccess response:" + response.result);
							if (HFBAppApplication.instance.isRequestSuccess(response.result)) {

								try {
									JSONObject resultJson = new JSONObject(
											response.result);
									if (resultJson.getInt("code") == 200) {
										// Hands the checked phone number back to the starting
										// activity as the "phone" extra with RESULT_OK instead of
										// opening another screen.
										setResult(
												RESULT_OK,
												new Intent()
														.putExtra(
																"phone",
																mEditTextPhone
																		.getText()
																		.toString()));
										finish();
									} else if (resultJson.getInt("code") == 1001) {
										ToastUtil.showInfor(
												VerifyPhoneActivity.this,
												resultJson.getString("msg"));
									} else if (resultJson.getInt("code") == 1002) {
										ToastUtil.showInfor(
												VerifyPhoneActivity.this,
												resultJson.getString("msg"));
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "json解析异常");
									ToastUtil
											.showNetError(VerifyPhoneActivity.this);
								}
							}
							dialog.dismiss();
						}
					});
		}
	}

	private void getCode() {
		if (!StringUtils.isMobileNO(mEditTextPhone.getText().toString())) {
			Toast.makeText(this,
					getResources().getString(R.string.phone_error),
					Toast.LENGTH_LONG).show();
		} else {
			// The countdown starts before the request is sent, so the button stays locked for the
			// full minute even if the request fails.
			countDowm();
			dialog.show();
			JsonObject object = new JsonObject();
			object.addProperty("userPhone", mEditTextPhone.getText().toString());
			// Only the forgot-password mode (type 2) sends isRetrieve 1; register and bind send 0.
			if (type == 2) {
				object.addProperty("isRetrieve", 1);
			} else {
				object.addProperty("isRetrieve", 0);
			}

			mHttpHandlerCode = HttpHelper.doPost("https://api.example/hfb/user/getSecCode",
					object.toString(), new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							dialog.dismiss();
							LogUtil.e(TAG, "HttpFailure");
							ToastUtil.showNetError(VerifyPhoneActivity.this);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							LogUtil.e(TAG,
									"HttpSuccess response:" + response.result);
							if (HFBAppApplication.instance.isRequestSuccess(response.result)) {

								try {
									JSONObject resultJson = new JSONObject(
											response.result);
									// All four known codes just show the server's msg; a code
									// outside 200, 1000, 1001 and 1002 is not shown.
									if (resultJson.getInt("code") == 200) {
										ToastUtil.showInfor(
												VerifyPhoneActivity.this,
												resultJson.getString("msg"));
									} else if (resultJson.getInt("code") == 1000) {
										ToastUtil.showInfor(
												VerifyPhoneActivity.this,
												resultJson.getString("msg"));
									} else if (resultJson.getInt("code") == 1001) {
										ToastUtil.showInfor(
												VerifyPhoneActivity.this,
												resultJson.getString("msg"));
									} else if (resultJson.getInt("code") == 1002) {
										ToastUtil.showInfor(
												VerifyPhoneActivity.this,
												resultJson.getString("msg"));
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "json解析异常");
									ToastUtil
											.showNetError(VerifyPhoneActivity.this);
								}
							}
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * Disables the button and sends one tick per second from a background thread, 61 times. The
	 * handler shows count and decrements it on each tick, so count is only touched on the main thread.
	 */
	private void countDowm() {
		flag = true;
		mTextViewGetCode.setClickable(false);
		new Thread() {
			public void run() {
				try {
					// flag was set to true just before the thread started, so this check passes
					// when the thread begins running.
					if (flag == true) {
						// i runs from 0 to 60: ticks 1 to 60 show 60 down to 1, and tick 61 finds
						// count at 0 and resets the button.
						for (int i = 0; i <= 60; i++) {
							mHandler.sendEmptyMessage(0);
							sleep(1000);
						}
					}
				} catch (Exception e) {
					// An interrupted sleep ends the loop early, leaving flag true and the button
					// locked with its last number.
					System.out.println(e);
				}
			}
		}.start();
	}

	@Override
	public void back() {
		// Register and forgot-password modes reopen LoginActivity, passing "from" as its "type"
		// extra. Bind mode (3) just goes back.
		if (type == 1 || type == 2) {
			mIntent = new Intent(VerifyPhoneActivity.this, LoginActivity.class);
			mIntent.putExtra("type", from);
			startActivity(mIntent);
		}
		super.back();
	}
}
