/*
 * Password entry screen with three modes, picked by the "type" extra: 1 registers a new account, 2
 * resets a forgotten password, and 3 just hands a new password back to the caller. Modes 1 and 2
 * check the two fields, send an MD5 hash of the password to the server and move on to the login or
 * main screen. Mode 3 returns the plain text as a result. The "from" extra is passed through to
 * LoginActivity and also decides whether a successful registration opens MainActivity.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import org.json.JSONObject;

public class SetPassworldActivity extends BaseActivity {
	
	private TextView mTitle,mTextViewFinish,mTitleRight;
	private ImageView mTitleLeft;
	private EditText mEditTextPassworld,mEditTextPassworldAgin;
	private static final String TAG="SetPassworldActivity";
	private Intent mIntent;
	private int type;
	private String phone;
	private HttpHandler<String> mCommitHandler,mForgetHandler;
	private int from;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_passworld);
		// If the extras are missing, type and from both default to 1, which means registration
		// mode.
		type=getIntent().getIntExtra("type",1);
		phone=getIntent().getStringExtra("phone");
		from=getIntent().getIntExtra("from",1);
		LogUtil.e(TAG, phone);
	}
	
	@Override
	protected void onStart() {
		initView();
		setListener();
		super.onStart();
	}
	
	private void initView() {
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewFinish = (TextView) findViewById(R.id.tv_passworld_finish);
		mTitleRight=(TextView) findViewById(R.id.tv_right_btn);
		mEditTextPassworld=(EditText) findViewById(R.id.et_passworld);
		mEditTextPassworldAgin=(EditText) findViewById(R.id.et_passworld_agin);
		
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTitleRight.setText("完成");
		// Only mode 3 swaps the bottom finish button for the title-bar button. For any type
		// outside 1 to 3 the title stays unset and the finish button stays visible.
		switch(type){
			case 1:
				mTitle.setText(getResources().getString(R.string.title_register));
				break;
			case 2:
				mTitle.setText(getResources().getString(R.string.title_forget));
				break;
			case 3:
				mTitle.setText(getResources().getString(R.string.title_set_passworld));
				mTitleRight.setVisibility(View.VISIBLE);
				mTextViewFinish.setVisibility(View.GONE);
				break;
		}
	}
	
	private void setListener() {
		mTitleLeft.setOnClickListener(this);
		mTextViewFinish.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			back();
			break;
		case R.id.tv_passworld_finish:
			LogUtil.e(TAG, "register/foget");
			// Only type 1 registers. Every other type reaching the finish button, including values
			// outside 1 to 3, runs the password-reset request.
			if(type==1){
				register();
			}else{
				foget();
			}			
			break;
		case R.id.tv_right_btn:
			LogUtil.e(TAG, "set");
			setCommit();
			break;
		}
	}
		
	private void foget() {
		// A password must be non-empty and at least 6 characters, and both fields must match. For
		// example, "abc12" has length 5 and gets the passworld_empty toast even though it is not
		// empty.
		if(!StringUtils.isEmpty(mEditTextPassworld.getText().toString())&&mEditTextPassworld.getText().toString().length()>=6){
			if(!mEditTextPassworld.getText().toString().equals(mEditTextPassworldAgin.getText().toString())){
				Toast.makeText(this, getResources().getString(R.string.passworld_error), Toast.LENGTH_LONG).show();
			}else{
				dialog.show();
				JsonObject object=new JsonObject();
				object.addProperty("userPhone", phone);
				// Only the MD5 hash from StringUtils.getMd5String is sent, never the typed text.
				object.addProperty("userPassword", StringUtils.getMd5String(mEditTextPassworld.getText().toString()));
				object.addProperty("isRetrieve", 1);
				object.addProperty("isRetrieve", "");
				object.addProperty("userNick", "");
				object.addProperty("headImg", "");
				object.addProperty("weixincode", "");
				object.addProperty("chooseState", "");
				object.addProperty("estateId", "");
				mForgetHandler=HttpHelper.doPost("https://app.example/hfb/user/setUser", object.toString(), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure");
						ToastUtil.showNetError(SetPassworldActivity.this);
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtil.e(TAG, "HttpSuccess response:"+response.result);
						if(HFBAppApplication.instance.isRequestSuccess(response.result)){
							try {
								JSONObject json=new JSONObject(response.result);
								// The reset only counts as successful when the body's code is 200;
								// the user then goes to LoginActivity with from as its type and
								// this screen closes.
								if(json.getInt("code")==200){
									mIntent=new Intent(SetPassworldActivity.this, LoginActivity.class);
									mIntent.putExtra("type", from);
									startActivity(mIntent);
									finish();
								}else{
									ToastUtil.showInfor(SetPassworldActivity.this, "找回失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "json解析异常");
								ToastUtil.showNetError(SetPassworldActivity.this);
							}
						}
						dialog.dismiss();
					}
				});
			}
		}else{
			Toast.makeText(this, getResources().getString(R.string.passworld_empty), Toast.LENGTH_LONG).show();
		}
	}

	private void register() {
		if(!StringUtils.isEmpty(mEditTextPassworld.getText().toString())&&mEditTextPassworld.getText().toString().length()>=6){
			if(!mEditTextPassworld.getText().toString().equals(mEditTextPassworldAgin.getText().toString())){
				Toast.makeText(this, getResources().getString(R.string.passworld_error), Toast.LENGTH_LONG).show();
			}else{
				dialog.show();
				JsonObject object=new JsonObject();
				object.addProperty("userPhone", phone);
				object.addProperty("userPassword", StringUtils.getMd5String(mEditTextPassworld.getText().toString()));
				mCommitHandler=HttpHelper.doPost("https://app.example/hfb/user/userRegister", object.toString(), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure");
						ToastUtil.showNetError(SetPassworldActivity.this);
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// the response carries the password hash, so its body is not logged
						LogUtil.e(TAG, "HttpSuccess");
						if(HFBAppApplication.instance.isRequestSuccess(response.result)){
							try {
								JSONObject resultJson=new JSONObject(response.result);
								if(resultJson.getInt("code")==200){
									JSONObject listJson = resultJson.getJSONObject("list");
									//极光推送Alias绑定
									if(!listJson.isNull("alias")){
										// The push alias is bound only when the reply gives a
										// non-null alias value.
										JPushInterface.setAlias(SetPassworldActivity.this, listJson.getString("alias"), null);
									}
									// 用户信息保存
									JSONObject userJson=listJson.getJSONObject("data");
									User user=new User();
									user.setIndentCount(listJson.getInt("myDingdan"));
									user.setIntegralCount(listJson.getInt("myJifen"));
									user.setAnnounceCount(listJson.getInt("fabuCount"));
									user.setInformCount(listJson.getInt("msgCount"));
									user.setMoneyCount(listJson.getDouble("myJiner"));
									user.setAssistant(listJson.getBoolean("isAssistant"));
									user.setUserID(userJson.getLong("id"));
									user.setUserPhone(userJson.getString("userPhone"));
									user.setWeixincode(userJson.getString("weixincode"));
									user.setSex(userJson.getString("sex"));
									user.setWeixinName(userJson.getString("nickname"));
									user.setHeadimgurl(userJson.getString("headimgurl"));
									user.setCtiy(userJson.getString("city"));
									user.setProvince(userJson.getString("province"));
									user.setAddress(userJson.getString("address"));
									user.setCommunityId(userJson.getLong("communityId"));
									user.setEstateId(userJson.getLong("estateId"));
									user.setHeadImg(userJson.getString("headImg"));
									user.setUserPassword(userJson.getString("userPassword"));
									// A nonzero estateId means the reply has a nested estate
									// object, whose community, estate id, province and city
									// override the top-level values; with estateId 0 the user
									// keeps the top-level fields and has no estate name, area or
									// estate address.
									if(userJson.getLong("estateId")!=0){
										JSONObject estateJson = userJson.getJSONObject("estate");
										user.setEstateAddress(estateJson.getString("address"));
										user.setCommunityId(estateJson.getLong("communityId"));
										user.setEstateId(estateJson.getLong("estateId"));
										user.setProvince(estateJson.getString("province"));
										user.setCtiy(estateJson.getString("city"));
										user.setArea(estateJson.getString("area"));
										user.setEstateName(estateJson.getString("estateName"));
									}
									// The user is stored in the application and its id is saved
									// under "userID" in the loginconf preferences. Any missing key
									// before this point throws and ends in the catch block, so
									// nothing is saved.
									HFBAppApplication.instance.setLoginUser(user);
									HFBAppApplication.instance.sharedPreferencesSave("loginconf", 
											"userID", String.valueOf(user.getUserID()));
									
									// Only when from is 1 is MainActivity opened; otherwise the
									// screen just closes and returns to whatever launched it.
									if(from==1){
										mIntent=new Intent(SetPassworldActivity.this, MainActivity.class);
										startActivity(mIntent);
									}								
									finish();
								}else{
									ToastUtil.showInfor(SetPassworldActivity.this, "注册失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "json解析异常");
								ToastUtil.showNetError(SetPassworldActivity.this);
							}
						}
						dialog.dismiss();
					}
				});
			}
		}else{
			Toast.makeText(this, getResources().getString(R.string.passworld_empty), Toast.LENGTH_LONG).show();
		}
	}
	
	private void setCommit() {
		if(!StringUtils.isEmpty(mEditTextPassworld.getText().toString())&&mEditTextPassworld.getText().toString().length()>=6){
			if(!mEditTextPassworld.getText().toString().equals(mEditTextPassworldAgin.getText().toString())){
				Toast.makeText(this, getResources().getString(R.string.passworld_error), Toast.LENGTH_LONG).show();
			}else{
				// Mode 3 returns the plain password under "passworld" and sends nothing to the
				// server here.
				setResult(RESULT_OK, new Intent().putExtra("passworld", mEditTextPassworld.getText().toString()));
				finish();
			}
		}else{
			Toast.makeText(this, getResources().getString(R.string.passworld_empty), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void back() {
		// Going back from register or reset mode reopens LoginActivity with the same from value.
		// In mode 3, RESULT_OK comes with an empty "passworld", which the caller gets in place of
		// a new password.
		if(type==1||type==2){
			mIntent=new Intent(SetPassworldActivity.this, LoginActivity.class);
			mIntent.putExtra("type", from);
			startActivity(mIntent);
		}else if(type==3){
			setResult(RESULT_OK, new Intent().putExtra("passworld", ""));
		}
		super.back();
	}
}
