/*
 * Checks the old password before sending the user to set a new one, then passes the new password
 * back to its own caller. Views are looked up and listeners attached in onStart, so they are bound
 * again each time the screen becomes visible. Confirm runs verifyPassworld, which needs at least
 * six characters and compares an MD5 string of the input with the logged-in user's stored
 * password. On a match it opens SetPassworldActivity with type 3 for a result. onActivityResult
 * forwards the returned "passworld" extra as this screen's RESULT_OK result and closes.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;

public class VerifyPassworldActivity extends BaseActivity {

	/**
	 * Matches the result from SetPassworldActivity in onActivityResult.
	 */
	public static final int REQUEST_CODE_GET_PASSWORLD = 2011;
	private TextView mTextViewCancel; // 取消
	private TextView mTextViewConfirm; // 确认
	private EditText mEditText; // 验证旧密码框
	private String mPassworld;
	private static final String TAG = "VerifyPassworldActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_passworld);
	}

	@Override
	protected void onStart() {
		// initView has to run first, because setListener uses the views it finds.
		initView();
		setListener();
		super.onStart();
	}

	private void initView() {
		mEditText = (EditText) findViewById(R.id.et_old_passworld);
		mTextViewCancel = (TextView) findViewById(R.id.tv_verify_passworld_cancel);
		mTextViewConfirm = (TextView) findViewById(R.id.tv_verify_passworld_ok);
	}

	private void setListener() {
		mTextViewCancel.setOnClickListener(this);
		mTextViewConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_verify_passworld_cancel:
			back();
			break;
		case R.id.tv_verify_passworld_ok:
			verifyPassworld();
			break;
		default:
			break;
		}
	}

	private void verifyPassworld() {
		LogUtil.e(TAG, "verify");
		// Inputs shorter than six characters are rejected before hashing; for example "abc12"
		// fails and "abc123" goes on to the comparison.
		if (!StringUtils.isEmpty(mEditText.getText().toString())
				&& mEditText.getText().toString().length() >= 6) {
			// Passes when the stored password ends with the MD5 string of the input, which
			// includes the case where the two are equal.
			if (HFBAppApplication.instance.getLoginUser().getUserPassword()
					.endsWith(StringUtils.getMd5String(mEditText.getText().toString()))) {
				Intent mIntent = new Intent(this, SetPassworldActivity.class);
				mIntent.putExtra("type", 3);
				startActivityForResult(mIntent, REQUEST_CODE_GET_PASSWORLD);
			} else
				Toast.makeText(this, "请核对您输入的旧密码", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "请核对您输入的旧密码", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 获取密码后的操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so the screen stays open for another try.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GET_PASSWORLD:
				mPassworld = data.getStringExtra("passworld");
				Log.e(TAG, "mPassworld received");
				// An empty password sets no result, but the screen still closes below.
				if (!StringUtils.isEmpty(mPassworld))
					setResult(RESULT_OK, new Intent().putExtra("passworld",
							mPassworld));
				back();
				break;
			default:
				break;
			}
		}
	}
}
