/*
 * Shows a full-screen layout that closes itself when the rl_engine_show area is tapped.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;

public class EngineShowActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_engine_show);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The listener is attached in onStart, so it is set again on every return to the
		// foreground.
		initView();
	}
	private void initView(){
		RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.rl_engine_show);
		mLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Every click routed here finishes the activity, whichever view sent it.
		this.finish();
	}
}
