/*
 * Shows the About screen. After xUtils injects the annotated views, it fills the title and the
 * installed version label. Taps on the four rows and the back button all go through one onClick
 * switch. The rows open a web page for rating, the question list, the guide with its first flag
 * off, or the phone dialer with the number shown on screen.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;

public class AboutMeActivity extends BaseFragmentActivity{

	private static final String TAG = "AboutMeActivity";
	private Intent mIntent;
	@ViewInject(R.id.rl_grade)
	private RelativeLayout grade;
	@ViewInject(R.id.rl_problem)
	private RelativeLayout problem;
	@ViewInject(R.id.rl_introduce)
	private RelativeLayout introduce;
	@ViewInject(R.id.rl_callme)
	private RelativeLayout callme;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.tv_title)
	private TextView titleTxt;
	@ViewInject(R.id.txt_callme)
	private TextView txt_callme;
	@ViewInject(R.id.tv_versionDesc)
	private TextView txt_versions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutme);
		// Injection must follow setContentView so the @ViewInject fields resolve; initTitle and
		// addListener dereference those fields and would fail if it ran later or not at all.
		ViewUtils.inject(this);
		initTitle();
		addListener();
	}
	
	/**
	 * The activity itself is the listener for every row, and onClick tells the rows apart by view
	 * id.
	 */
	private void addListener() {
		grade.setOnClickListener(this);
		problem.setOnClickListener(this);
		introduce.setOnClickListener(this);
		callme.setOnClickListener(this);
	}

	private void initTitle() {
		leftBtn.setImageResource(R.drawable.btn_back);
		titleTxt.setText("关于");
		txt_versions.setText(getVersion());
		leftBtn.setOnClickListener(this);
	}
	
	/**
	 * Reads this package's versionName from PackageManager and appends the suffix, so "1.2"
	 * becomes "1.2版本"; if the lookup throws, only the suffix is returned.
	 */
	private String getVersion() {
	    String name;
	    try {  
	         PackageManager manager = this.getPackageManager();  
	         PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);  
	         String version = info.versionName;  
	         name = version+"版本";
	    } catch (Exception e) {  
	        e.printStackTrace();  
	        name = "版本";  
	    }  
	return name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_grade:
			gotoGrade();
			break;
		case R.id.rl_problem:
			someProblem();
			break;
		case R.id.rl_introduce:
			introduce();
			break;
		case R.id.rl_callme:
			callMe();
			break;
		case R.id.iv_left_btn:
			finish();
			break;
		}
	}

	/**
	 * 联系我们
	 */
	private void callMe() {
		Log.i(TAG, " 联系我们");
		// The number dialed is whatever text txt_callme currently shows, prefixed with tel:.
		// ACTION_DIAL opens the dialer prefilled rather than placing the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri
				.parse("tel:"+txt_callme.getText().toString()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * 功能介绍
	 */
	private void introduce() {
		Log.i(TAG, " 功能介绍");
		mIntent = new Intent(this, GuideActivity.class);
		// GuideActivity receives the extra first as false, so this launch differs from one where
		// that flag is true.
		mIntent.putExtra("first", false);
		startActivity(mIntent);
	}

	/**
	 * 常见问题
	 */
	private void someProblem() {
		Log.i(TAG, "常见问题");
		mIntent = new Intent(this, QuestionListeActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 评分
	 */
	private void gotoGrade() {
		Log.i(TAG, "去评分");
		// WebViewActivity takes the page address from extra uri and the bar title from extra
		// title.
		Intent intent = new Intent(this,WebViewActivity.class);
				intent.putExtra("uri","http://mobile.baidu.com/?source=mobres&from=1010680m#/item?docid=7772235");
				intent.putExtra("title","评分");
				startActivity(intent);
	}
}
