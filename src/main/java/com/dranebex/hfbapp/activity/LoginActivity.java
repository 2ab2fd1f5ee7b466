/*
 * Signs a user in with phone and password, or sends a WeChat authorization request, and routes to
 * phone verification for registration or password recovery. onCreate reads the launch mode,
 * onStart looks up the views and wires them to onClick, and onClick handles each tap. A password
 * login posts the phone and the MD5 of the password through HttpHelper. getUserInfo parses the
 * reply into a User, stores it in HFBAppApplication and in preferences, then calls back(), which
 * opens MainActivity only for launch mode 1.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity{
	private static final String TAG = "LoginActivity";
	
	private ImageView mImageViewClose;
	private TextView mTextViewForget;
	private TextView mTextViewLogin;
	private TextView mTextViewRegister;
	private TextView mTextViewWeixin;
	
	private EditText mEditTextPhone;
	
	private EditText mEditTextPassworld;
	private Intent mIntent;
	
	private HttpHandler<String> mHttpHandler;
	
	public static IWXAPI api;//微信登陆

	/**
	 * Launch mode from the "type" extra, 1 when absent. Only 1 makes back() open MainActivity, and
	 * the value is passed on as "from" to VerifyPhoneActivity.
	 */
	private int type;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		type = getIntent().getIntExtra("type", 1);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the views are looked up and the listeners set again whenever
		// the activity becomes visible.
		initView();
		setListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mImageViewClose = (ImageView) findViewById(R.id.iv_login_close);
		mTextViewForget = (TextView) findViewById(R.id.tv_login_forget);
		mTextViewLogin = (TextView) findViewById(R.id.tv_login_login);
		mTextViewRegister = (TextView) findViewById(R.id.tv_login_register);
		mTextViewWeixin = (TextView) findViewById(R.id.tv_login_weixin);
		mEditTextPassworld = (EditText) findViewById(R.id.et_login_passworld);
		mEditTextPhone = (EditText) findViewById(R.id.et_login_phone);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// The activity is the listener for all five views, and onClick tells them apart by view
		// id.
		mImageViewClose.setOnClickListener(this);
		mTextViewForget.setOnClickListener(this);
		mTextViewLogin.setOnClickListener(this);
		mTextViewRegister.setOnClickListener(this);
		mTextViewWeixin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Cleared so an intent built by an earlier click is not started again. The forget and
		// register branches fill it, and the check after the switch starts it and finishes this
		// screen.
		mIntent = null;
		switch (v.getId()) {
		case R.id.iv_login_close://关闭登陆界面
			back();
			break;
		case R.id.tv_login_login://登录
			login();
			break;
		case R.id.tv_login_forget://前往忘记密码
			LogUtil.e(TAG, "gotoForget");
			mIntent = new Intent(this, VerifyPhoneActivity.class);
			// Mode 2 here and mode 1 in the register branch tell VerifyPhoneActivity which flow to
			// run.
			mIntent.putExtra("type", 2);
			mIntent.putExtra("from", type);
			break;
		case R.id.tv_login_weixin://微信登陆
			LogUtil.e(TAG, "gotoWeixin");
			loginForWeixin();
			break;
		case R.id.tv_login_register://前往注册
			LogUtil.e(TAG, "gotoRegister");
			mIntent = new Intent(this, VerifyPhoneActivity.class);
			mIntent.putExtra("type", 1);
			mIntent.putExtra("from", type);
			break;
		default:
			break;
		}
		if (null != mIntent) {
			startActivity(mIntent);
			finish();
		}
		
	}

	/**
	 * 微信登陆
	 */
	private void loginForWeixin() {
		// Kept in the static field api so other classes can still reach it after this activity
		// finishes.
		api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");//获取到一个微信的api接口
		api.registerApp("YOUR_WECHAT_APP_ID"); //将应用注册到微信
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "carjob_wx_login";
		api.sendReq(req);
		// The screen closes right after sending the request, without back(), so MainActivity is
		// not opened from here.
		finish();
	}

	/**
	 * 登陆
	 */
	private void login() {
		LogUtil.e(TAG, "gotoLogin");
		// The dialog is shown before validation, so each failed check below dismisses it before
		// returning.
		dialog.show();
		if (StringUtils.isEmpty(mEditTextPhone.getText().toString()) || !StringUtils.isMobileNO(mEditTextPhone.getText().toString())) {
			ToastUtil.showInfor(this, "请正确填写手机号");
			dialog.dismiss();
			return;
		}
		if (StringUtils.isEmpty(mEditTextPassworld.getText().toString()) || mEditTextPassworld.getText().toString().length() < 6) {
			ToastUtil.showInfor(this, "请正确填写6-20位密码");
			dialog.dismiss();
			return;
		}
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("userPhone", mEditTextPhone.getText().toString());
			// The typed password is not sent; only its MD5 string goes out.
			jsonObject.addProperty("userPassword", StringUtils.getMd5String(mEditTextPassworld.getText().toString()));
			mHttpHandler = HttpHelper.doPost("https://app.example/user/loginUserInfo", jsonObject.toString(), new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					LogUtil.e(TAG, "HttpFailure" + msg);
					ToastUtil.showNetError(LoginActivity.this);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					LogUtil.e(TAG, "HttpSuccess");
					// The dialog stays up while getUserInfo parses the reply and possibly
					// navigates away through back().
					getUserInfo(info.result);
					dialog.dismiss();
				}
			});
		
	}
	/**
	 * 获取用户信息
	 * @param response
	 */
	protected void getUserInfo(String response) {
		// Nothing runs unless isRequestSuccess accepts the response. Inside, any code other than
		// 200 is reported as a wrong phone or password.
		if (HFBAppApplication.instance.isRequestSuccess(response)) {
			try {
				JSONObject json = new JSONObject(response);
				if (200 == json.getInt("code")) {
					JSONObject list = json.getJSONObject("list");
					// The JPush alias is set only when the server sends one.
					if (!list.isNull("alias")) {
						JPushInterface.setAlias(this,
								list.getString("alias"), null);
					}
					JSONObject data = list.getJSONObject("data");
					User user = new User();
					// Counters come from "list" and the profile from its nested "data". A missing
					// key makes a getter throw, which ends in the catch and its network-error
					// toast.
					user.setIndentCount(list.getInt("myDingdan"));
					user.setIntegralCount(list.getInt("myJifen"));
					user.setAnnounceCount(list.getInt("fabuCount"));
					user.setInformCount(list.getInt("msgCount"));
					user.setMoneyCount(list.getDouble("myJiner"));
					user.setAssistant(list.getBoolean("isAssistant"));
					user.setUserID(data.getLong("id"));
					user.setUserPhone(data.getString("userPhone"));
					user.setWeixincode(data.getString("weixincode"));
					user.setSex(data.getString("sex"));
					user.setWeixinName(data.getString("nickname"));
					user.setHeadimgurl(data.getString("headimgurl"));
					user.setCtiy(data.getString("city"));
					user.setProvince(data.getString("province"));
					user.setAddress(data.getString("address"));
					user.setCommunityId(data.getLong("communityId"));
					user.setEstateId(data.getLong("estateId"));
					if (!data.isNull("chooseState")) {
						user.setChooseState(data.getInt("chooseState"));
					}
					user.setHeadImg(data.getString("headImg"));
					user.setNickname(data.getString("userNick"));
					user.setUserPassword(data.getString("userPassword"));
					// A non-zero estateId means a bound estate. Its nested object then overwrites
					// community, estate, province and city, and adds area, address and name. With
					// estateId 0, "estate" is never read.
					if (data.getLong("estateId") != 0) {
						JSONObject estate = data.getJSONObject("estate");
						user.setEstateAddress(estate.getString("address"));
						user.setCommunityId(estate.getLong("communityId"));
						user.setEstateId(estate.getLong("estateId"));
						user.setProvince(estate.getString("province"));
						user.setCtiy(estate.getString("city"));
						user.setArea(estate.getString("area"));
						user.setEstateName(estate.getString("estateName"));
					}
					HFBAppApplication.instance.setLoginUser(user);
					// 保存用户登陆ID
					HFBAppApplication.instance.sharedPreferencesSave("loginconf", "userID", String.valueOf(user.getUserID()));
					back();
				} else {
					ToastUtil.showInfor(this, "用户名或密码错误");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "json解析异常");
				ToastUtil.showNetError(LoginActivity.this);
			}
		}
	}
	
	@Override
	public void back() {
		// Launch mode 1 opens MainActivity before the base back() runs; other modes leave
		// navigation to the base back().
		if (type == 1) {
		mIntent = new Intent(this, MainActivity.class);
		startActivity(mIntent);
		}
		super.back();
	}
}
