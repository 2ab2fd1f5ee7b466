/*
 * Offers two sex choices on a reused photo-source layout and returns the picked value under the
 * "sex" extra with RESULT_OK.
 */
package com.dranebex.hfbapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.LogUtil;

/**修改性别*/
public class ChoseSexActivity extends BaseActivity {

	private static final String TAG = "ChoseSexActivity";

	private TextView mTextViewCancel, mTextViewMan, mTextViewWoman;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_photo);
	}

	@Override
	protected void onStart() {
		// initView gives the camera and album entries of the reused layout the two sex labels.
		initView();
		setListener();
		super.onStart();
	}

	private void initView() {
		mTextViewCancel = (TextView) findViewById(R.id.tv_getfrom_cancel);
		mTextViewMan = (TextView) findViewById(R.id.tv_getfrom_camera);
		mTextViewWoman = (TextView) findViewById(R.id.tv_getfrom_album);
		mTextViewMan.setText("男");
		mTextViewWoman.setText("女");
	}

	private void setListener() {
		mTextViewCancel.setOnClickListener(this);
		mTextViewMan.setOnClickListener(this);
		mTextViewWoman.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_getfrom_camera:
				LogUtil.e(TAG, "男");
				setResult(Activity.RESULT_OK,new Intent().putExtra("sex","男"));
				break;
			case R.id.tv_getfrom_album:
				LogUtil.e(TAG, "女");
				setResult(Activity.RESULT_OK,new Intent().putExtra("sex","女"));
				break;
		}
		back();
	}

}
