/*
 * Splash screen that starts location tracking and then chooses the next screen: the guide, the
 * login screen or the main screen. onCreate reuses the application's LocationUtil or creates one
 * and stores it there, then registers this activity so OnSuccess can copy the first location fix
 * into application fields. onStart reads a first-use flag and a saved user ID from preferences. A
 * first-time user, or one with no saved ID, waits two seconds on a background thread. Otherwise
 * the saved ID is sent to the user-info service, and a reply with code 200 is turned into a User
 * stored on the application. Every route ends by posting a message to mHandler, which starts the
 * target activity and finishes this one.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.map.geolocation.TencentLocation;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LocationUtil;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;

import org.json.JSONObject;

/*欢迎界面*/
public class StartActivity extends BaseActivity implements LocationUtil.OnSuccessLocationService{

	private static final String TAG = "StartActivity";
	/**
	 * Filled by isFirst() and used only there.
	 */
	private SharedPreferences useCog;
	/**
	 * Assigned inside isLogin(), so onStart may read it only after isLogin() has run.
	 */
	private SharedPreferences loginCog;
	/**
	 * Starts as true and is overwritten by isFirst(); showLogo's thread reads it later to choose
	 * between the guide and the login screen.
	 */
	private boolean isFirst = true;
	/**
	 * Rebuilt in each handler case; it holds only the most recent navigation intent.
	 */
	private Intent mIntent;
	/**
	 * These codes are the only messages mHandler acts on; any other what value is ignored.
	 */
	private final static int MSG_WHAT_FIRST_USE = 1;
	private final static int MSG_WHAT_GOTO_LOGIN = 2;
	private final static int MSG_WHAT_GOTO_MAINACTIVITY = 3;
	private LocationUtil locationUtil;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 第一次使用,进入引导页
			case MSG_WHAT_FIRST_USE:
				mIntent = new Intent(StartActivity.this, GuideActivity.class);
				// Tells GuideActivity it was opened on first use.
				mIntent.putExtra("first", true);
				startActivity(mIntent);
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here; the other two cases finish for the same reason.
				finish();
				break;
			// 没有登录过,或者注销,进入登陆界面

			case MSG_WHAT_GOTO_LOGIN:
				mIntent = new Intent(StartActivity.this, LoginActivity.class);
				// Login is opened with type 1 from this screen.
				mIntent.putExtra("type", 1);
				startActivity(mIntent);
				finish();
				break;
			// 进入主界面
			case MSG_WHAT_GOTO_MAINACTIVITY:
				mIntent = new Intent(StartActivity.this, MainActivity.class);
				startActivity(mIntent);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		HFBAppApplication.instance.setUpdataEsteta(true);
		
		// Keeps a single LocationUtil on the application, so an instance created here is reused
		// the next time this screen is created.
		if(HFBAppApplication.instance.locationUtil != null){
			locationUtil = HFBAppApplication.instance.locationUtil;
		}else{
			locationUtil = LocationUtil.getInstance(this);
			HFBAppApplication.instance.locationUtil = locationUtil;
		}
		locationUtil.startLacationService();
		locationUtil.setOnSuccessLocationService(this);
		
	}

	@Override
	protected void onStart() {
		// onStart runs every time the activity becomes visible, so the checks and the network
		// request repeat if it is shown again before a handler message finishes it.
		super.onStart();
		
		// 判断是否为第一次使用
		if (isFirst()) {
			showLogo();
		} else {
			// 判断是否登录
			if (isLogin()) {

				// An empty default cannot reach this point, because isLogin() already returned
				// true for this stored value.
				String userID = loginCog.getString("userID", "");
				// 做网络查询判断是否登录
				JsonObject json = new JsonObject();
				// The request body is a single-field JSON object, for example {"userId":"15"}.
				json.addProperty("userId", userID);
				HttpHelper.doPost("https://api.example/service/user/findUserInfo", json.toString(),
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								LogUtil.e(TAG, "HttpFailure" + msg);
								// Any transport failure falls back to the login screen rather than
								// leaving the splash open.
								mHandler.sendEmptyMessage(MSG_WHAT_GOTO_LOGIN);
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								LogUtil.e(TAG, "HttpSuccess response received");
								// The raw result must pass the application's isRequestSuccess
								// check before it is parsed; otherwise the user goes to login.
								if (HFBAppApplication.instance
										.isRequestSuccess(response.result)) {
									try {
										JSONObject resultJson = new JSONObject(
												response.result);
										int code = resultJson
												.getInt("code");
										// Only code 200 counts as a valid session; every other
										// code goes to login.
										if (code == 200) {
											
											JSONObject listJson = resultJson
													.getJSONObject("list");
											// 如果存在别名，那么设置JPush的Alias
											
											if(!listJson.isNull("alias")){
												JPushInterface.setAlias(
														StartActivity.this,
														listJson.getString("alias"),
														null);
											}
											// 如果不存在别名，那么不做处理
											// 得到user的info的jsonobj
											JSONObject userJson = listJson
													.getJSONObject("data");
											User mLoginUser = new User();
											// 赋值
											mLoginUser.setIndentCount(listJson.getInt("myDingdan"));
											mLoginUser.setIntegralCount(listJson.getInt("myJifen"));
											mLoginUser.setAnnounceCount(listJson.getInt("fabuCount"));
											mLoginUser.setInformCount(listJson.getInt("msgCount"));
											mLoginUser.setMoneyCount(listJson.getDouble("myJiner"));
											mLoginUser.setAssistant(listJson.getBoolean("isAssistant"));
											
											mLoginUser.setUserID(userJson
													.getLong("id"));
											mLoginUser.setUserPhone(userJson
													.getString("userPhone"));
											mLoginUser.setWeixincode(userJson
													.getString("weixincode"));
											mLoginUser.setSex(userJson
													.getString("sex"));
											mLoginUser.setWeixinName(userJson
													.getString("nickname"));
											mLoginUser
													.setHeadimgurl(userJson
															.getString("headimgurl"));
											mLoginUser.setCtiy(userJson
													.getString("city"));
											mLoginUser
													.setProvince(userJson
															.getString("province"));
											mLoginUser.setAddress(userJson
													.getString("address"));
											mLoginUser
													.setCommunityId(userJson
															.getLong("communityId"));
											mLoginUser.setEstateId(userJson
													.getLong("estateId"));
											// chooseState is the only optional profile field here;
											// it stays at the User default when it is null.
											if (!userJson
													.isNull("chooseState")) {
												mLoginUser
														.setChooseState(userJson
																.getInt("chooseState"));
											}
											mLoginUser
													.setHeadImg(userJson
															.getString("headImg"));
											mLoginUser
													.setNickname(userJson
															.getString("userNick"));
											mLoginUser
													.setUserPassword(userJson
															.getString("userPassword"));
											// 如果estateId不为0，那么说明该用户有所对应的小区信息
											
											if (userJson
													.getLong("estateId") != 0) {
												
												JSONObject estateJson = userJson
														.getJSONObject("estate");
												mLoginUser.setEstateAddress(estateJson
														.getString("address"));
												mLoginUser
														.setCommunityId(estateJson
																.getLong("communityId"));
												mLoginUser
														.setEstateId(estateJson
																.getLong("estateId"));
												mLoginUser
														.setProvince(estateJson
																.getString("province"));
												mLoginUser.setCtiy(estateJson
														.getString("city"));
												mLoginUser.setArea(estateJson
														.getString("area"));
												mLoginUser
														.setEstateName(estateJson
																.getString("estateName"));
											}
											// The user is stored on the application before
											// navigation; later screens read it through
											// getLoginUser, as UseBalanceActivity does.
											HFBAppApplication.instance
													.setLoginUser(mLoginUser);
											// 重新保存user登录的ID
											HFBAppApplication.instance
													.sharedPreferencesSave(
															"loginconf",
															"userID",
															String.valueOf(mLoginUser
																	.getUserID()));
											// 跳转到主页
											
											mHandler.sendEmptyMessage(MSG_WHAT_GOTO_MAINACTIVITY);
										} else {
											// 跳转到登录页
											mHandler.sendEmptyMessage(MSG_WHAT_GOTO_LOGIN);
										}
									} catch (Exception e) {
										// Any exception in the parsing above, including a missing
										// key, sends the user to login.
										e.printStackTrace();
										Log.e(TAG, "json解析异常");
										mHandler.sendEmptyMessage(MSG_WHAT_GOTO_LOGIN);
									}

								} else {
									// 跳转到登录页
									mHandler.sendEmptyMessage(MSG_WHAT_GOTO_LOGIN);
								}

							}
						});

			} else {
				// isFirst is already false on this path, so showLogo ends on the login screen.
				showLogo();
			}
		}
	}

	/**
	 * 延时两秒后跳转
	 */
	private void showLogo() {
		// The two-second wait runs off the main thread so the logo stays visible without blocking
		// the UI.
		new Thread() {
			public void run() {
				try {
					// If the sleep is interrupted, the exception is only printed and the message
					// is still sent.
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Reads the field that isFirst() set in onStart.
				if (isFirst)
					mHandler.sendEmptyMessage(MSG_WHAT_FIRST_USE);
				else
					mHandler.sendEmptyMessage(MSG_WHAT_GOTO_LOGIN);
			};
		}.start();
	}

	private boolean isLogin() {
		// Returns false for an empty ID or the string "0"; for example "15" returns true.
		loginCog = getSharedPreferences("loginconf", MODE_PRIVATE);
		String userId = loginCog.getString("userID", "");
		if (StringUtils.isEmpty(userId) || userId.equals("0"))
			return false;
		else
			return true;
	}

	/**
	 * 判断是否为第一次使用程序
	 * 
	 * @return
	 */
	private boolean isFirst() {
		
		useCog = this.getSharedPreferences("isfirst", MODE_PRIVATE);
		// The default of true means a missing key counts as first use; nothing in this class
		// writes the flag.
		isFirst = useCog.getBoolean("isfirst", true);
		return isFirst;
	}

	@Override
	public void onClick(View v) {
		
		// This screen has no clickable views, so the switch only reaches default.
		switch (v.getId()) {
		

		default:
			break;
		}
	}

	@Override
	public void OnSuccess(TencentLocation mLocation) {
		
		// The fix is copied into the application's public fields, which act as shared location
		// state.
		HFBAppApplication.instance.latitude = mLocation.getLatitude();
		HFBAppApplication.instance.longitude = mLocation.getLongitude();
		HFBAppApplication.instance.address = mLocation.getAddress();
		HFBAppApplication.instance.province = mLocation.getProvince();
		HFBAppApplication.instance.city = mLocation.getCity();
		HFBAppApplication.instance.area = mLocation.getDistrict();
		
		// Unregisters after storing the values, so later updates do not overwrite them through
		// this callback.
		locationUtil.unRegisterLactionService();
		
		Log.e(TAG, "longitude:" + HFBAppApplication.instance.longitude + "latitude:"
				+ HFBAppApplication.instance.latitude + "address"
				+ HFBAppApplication.instance.address);
	}

}
