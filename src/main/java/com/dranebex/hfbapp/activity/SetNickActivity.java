/*
 * Edits a nickname and returns the typed text to the caller. The title bar's right button saves,
 * the clear icon empties the field and the left button goes back without a result.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.LogUtil;

public class SetNickActivity extends BaseActivity {
	
	private TextView mTitle,mTitleRight;
	private ImageView mTitleLeft,mImageViewClean;
	private EditText mEditText;
	private static final String TAG="SetNickActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nick);
	}
		
	@Override
	protected void onStart() {
		// The views are bound and the listeners set before super.onStart runs, and this is
		// repeated on each start.
		initView();
		setListener();
		super.onStart();
	}
	
	private void initView() {
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mImageViewClean = (ImageView) findViewById(R.id.iv_user_nick_clean);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleRight = (TextView) findViewById(R.id.tv_right_btn);
		mEditText = (EditText) findViewById(R.id.et_user_nick);
		
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTitle.setText(getResources().getString(R.string.title_set_nickname));
		mTitleRight.setText("保存");
		mTitleRight.setVisibility(View.VISIBLE);
	}
		
	private void setListener() {
		mTitleLeft.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
		mImageViewClean.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			back();
			break;
		case R.id.iv_user_nick_clean:
			LogUtil.e(TAG, "clean");
			mEditText.setText("");
			break;
		case R.id.tv_right_btn:
			LogUtil.e(TAG, "setNick");
			// The text goes back under "info" with RESULT_OK exactly as typed, so an empty field
			// returns an empty string.
			setResult(RESULT_OK, new Intent().putExtra("info", mEditText.getText().toString()));
			finish();
			break;
		}
	}
}
