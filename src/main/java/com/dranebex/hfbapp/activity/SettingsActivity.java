/*
 * Settings screen whose rows all route clicks through one onClick switch. The back icon returns,
 * three rows open the about, feedback and share screens, one asks the Umeng update service for a
 * new version, and one logs the user out. Views are bound by xUtils annotation injection in
 * onCreate, so ViewUtils.inject must run after setContentView and before initTitle and addListener
 * read the fields. Login state is read from the shared HFBAppApplication instance.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.ToastUtil;

public class SettingsActivity extends BaseActivity {

	private static final String TAG = "SettingsActivity";
	@ViewInject(R.id.tv_title)
	private TextView titleTxt;
	@ViewInject(R.id.txt_version)
	private TextView verisonTxt;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.rl_checkUpdate)
	private RelativeLayout updateVersion;
	@ViewInject(R.id.rl_share)
	private RelativeLayout shareTofriend;
	@ViewInject(R.id.rl_suggust)
	private RelativeLayout suggust;
	@ViewInject(R.id.rl_aboutMe)
	private RelativeLayout aboutUs;
	@ViewInject(R.id.rl_logout)
	private RelativeLayout logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Fills every @ViewInject field from the layout just set; before this call the fields are
		// null, and the setOnClickListener calls in initTitle and addListener would throw a
		// NullPointerException.
		ViewUtils.inject(this);

		initTitle();

		addListener();
	}

	private void addListener() {
		// The activity itself is the listener for each row, and onClick tells the rows apart by
		// view id.
		updateVersion.setOnClickListener(this);
		shareTofriend.setOnClickListener(this);
		suggust.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	private void initTitle() {

		// 设置左上按钮背景图
		leftBtn.setImageResource(R.drawable.btn_back);
		// 设置标题
		titleTxt.setText(getResources().getString(R.string.set_title));

		leftBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			back();
			break;
		case R.id.rl_checkUpdate:
			checkUpdateVersion(v);
			break;
		case R.id.rl_share:
			shareToFriends(v);
			break;
		case R.id.rl_suggust:
			suggustToUs(v);
			break;
		case R.id.rl_aboutMe:
			aboutUs(v);
			break;
		case R.id.rl_logout:
			// A logged-out user gets a notice and stays on this screen; only a logged-in user
			// reaches logoutUser.
			if (!HFBAppApplication.instance.isLogin())
				ToastUtil.showInfor(this, "您已处于未登录状态");
			else
				logoutUser();
			break;
		default:
			break;
		}
	}

	// 注销用户
	private void logoutUser() {
		if (HFBAppApplication.instance.isLogin())
			HFBAppApplication.instance.logout();
		// The screen closes right after logout.
		Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	// 关于我们
	private void aboutUs(View v) {
		Log.i("SettingsActivity","aboutUs");
		// Each navigation helper ignores the clicked view and just starts its target activity,
		// leaving this screen on the back stack beneath it.
		Intent intent = new Intent(SettingsActivity.this, AboutMeActivity.class);
		startActivity(intent);
	}

	// 意见建议
	private void suggustToUs(View v) {
		Log.i("SettingsActivity","suggustToUs");
		Intent intent = new Intent(SettingsActivity.this,
				FeedBackActivity.class);
		startActivity(intent);
	}

	// 分享给好友
	private void shareToFriends(View v) {
		Log.i("SettingsActivity","shareToFriends");
		Intent intent = new Intent(SettingsActivity.this,
				ShareActivity.class);
		startActivity(intent);
	}
	
	// 检查版本更新
	private void checkUpdateVersion(View v) {
		Log.i("SettingsActivity","checkUpdateVersion");
		// Starts the update check; its result arrives later through the listener registered on the
		// next line, not as a return value here.
		UmengUpdateAgent.forceUpdate(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Statuses other than the two handled cases end silently, with no message to the
				// user.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SettingsActivity.this, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(SettingsActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
	}
}
