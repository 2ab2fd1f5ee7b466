/*
 * Screen that only inflates activity_shiyongyue; it binds no views, and its click handler does
 * nothing.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.view.View;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;

public class UseAccountActivity extends BaseFragmentActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiyongyue);
		
	}

	@Override
	public void onClick(View v) {

	}

}
