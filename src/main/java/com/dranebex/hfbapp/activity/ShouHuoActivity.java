/*
 * Shows the activity_shouhuodizhi layout. Its onClick handler does nothing, so clicks routed to it
 * have no effect.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.view.View;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;

/**
 * @describe 收货地址
 * @see com.dranebex.hfbapp.activity
 */
public class ShouHuoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouhuodizhi);
	}

	@Override
	public void onClick(View v) {
		
	}

}
