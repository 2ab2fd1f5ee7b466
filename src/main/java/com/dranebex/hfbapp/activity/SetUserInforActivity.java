/*
 * Lets the logged-in user edit their profile (avatar, nickname, sex, phone, estate and password)
 * and saves the changes to the server when leaving the screen. onCreate copies the application's
 * login user into the working copy setUser, and each row opens a child activity for a result.
 * onActivityResult writes the returned value into setUser and marks isSetting. back() then commits
 * instead of leaving: a picked avatar is uploaded first, and the upload's messages on mHandler
 * lead through getImageUrl to commintInfo. On success, commintInfo replaces the application's
 * login user and calls back() again, which now finishes.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Building;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.ui.widget.RoundImage;
import com.dranebex.hfbapp.util.FileUpLode;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import java.io.File;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SetUserInforActivity extends BaseActivity {

	private RoundImage mImageUser;
	private ImageView mTitleLeft;
	private RelativeLayout mLayoutImage;
	private RelativeLayout mLayoutNick;
	private RelativeLayout mLayoutSex;
	private RelativeLayout mLayoutPhone;
	private RelativeLayout mLayoutEstate;
	private RelativeLayout mLayoutPassworld;
	private TextView mTitle;
	private TextView mTextViewNick;
	private TextView mTextViewSex;
	private TextView mTextViewPhone;
	private TextView mTextViewEstate;
	private Intent mIntent;
	private String mNickName;
	private String mSex;
	private String mPhone;
	private String mPassworld;
	/**
	 * Local file path returned by the photo picker; when non-empty, commint uploads it before
	 * posting the profile.
	 */
	private String mImagePath;
	/**
	 * Server path parsed from the upload response by getImageUrl, then copied into setUser's
	 * headImg by the MSG_WHAT_UPLODE_SUCCESS message.
	 */
	private String mImageUrl;
	private FileUpLode mLode;
	/**
	 * One-slot array handed to the uploader; the slot is reset to null when an upload fails.
	 */
	private String[] filePathStrings = new String[1];
	/**
	 * Each request code tells onActivityResult which child screen is replying.
	 */
	private static final int REQUEST_CODE_GET_PHOTO = 0x7d1;
	public static final int REQUSET_CODE_GET_PHONE = 0x7d2;
	public static final int REQUSET_CODE_GET_NICKNAME = 0x7d3;
	public static final int REQUEST_CODE_GET_PASSWORLD = 0x7d5;//2005
	public static final int REQUEST_CODE_GET_SEX = 0X7d6;//2006
	private static final int REQUEST_CODE_GET_BUILDING=0X7d4;//选择楼盘返回的requestCode为2004
	private static final String TAG = "SetUserInforActivity";
	/**
	 * True once a child screen has returned a usable value; back() uses it to choose between
	 * committing and leaving.
	 */
	private boolean isSetting = false;
	/**
	 * Working copy that collects edits; loginUser is the application's user as it was when the
	 * screen opened.
	 */
	private User setUser;
	private User loginUser;
	private HttpHandler<String> mHandlerSet;
	/**
	 * Message codes for the upload chain: the uploader reports under IMAGE, and getImageUrl
	 * answers with FAILD or SUCCESS.
	 */
	private static final int MSG_WHAT_UPLODE_IMAGE = 0;
	private static final int MSG_WHAT_UPLODE_FAILD = 1;
	private static final int MSG_WHAT_UPLODE_SUCCESS = 2;

	/**
	 * Created on the UI thread, so the upload steps and commintInfo run there one message at a
	 * time.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_WHAT_UPLODE_IMAGE:
				// The uploader's message must carry a Boolean in obj; unboxing a null would throw
				// here.
				boolean isUplodeOK = (Boolean) msg.obj;
				if (isUplodeOK) {
					Log.e(TAG, mLode.getFileResult());
					// getImageUrl does not continue the commit itself; it posts SUCCESS or FAILD
					// back to this handler.
					getImageUrl(mLode.getFileResult());
				} else {
					dialog.dismiss();
					ToastUtil.showInfor(SetUserInforActivity.this, "上传头像失败");
					isSetting = false;
					// mImagePath is left set, so a later back() tries the upload again.
					filePathStrings[0] = null;
				}

				break;
			case MSG_WHAT_UPLODE_FAILD:
				dialog.dismiss();
				ToastUtil.showInfor(SetUserInforActivity.this, "上传头像失败");
				isSetting = false;
				filePathStrings[0] = null;
				break;
			case MSG_WHAT_UPLODE_SUCCESS:

				setUser.setHeadImg(mImageUrl);
				// setUser now holds the new server path, so the posted profile points at the
				// uploaded image.
				commintInfo();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Set from the estate picker's result; when true, back() opens RecommendBuildingActivity
	 * before finishing and the success toast is skipped.
	 */
	private boolean isRecommend=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_user_infor);
		setUser = new User();
		// initData reads loginUser right away, so the application must already hold a logged-in
		// user.
		loginUser = HFBAppApplication.instance.getLoginUser();
		initView();
	}

	/**
	 * Expects upload JSON with a commonUrlPath key, e.g. {"commonUrlPath":"a.jpg"} gives mImageUrl
	 * "a.jpg" and a SUCCESS message; a missing or null key, or text that is not JSON, sends FAILD.
	 */
	protected void getImageUrl(String info) {
		Log.e(TAG, "UPLODEIMG:" + info);
		try {
			JSONObject json = new JSONObject(info);
			if (!json.isNull("commonUrlPath")) {
				mImageUrl = json.getString("commonUrlPath");
				mHandler.sendEmptyMessage(MSG_WHAT_UPLODE_SUCCESS);
			} else {
				Log.e(TAG, "UPLODEIMG:json的commonUrlPath为空");
				mHandler.sendEmptyMessage(MSG_WHAT_UPLODE_FAILD);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "UPLODEIMG:json解析错误");
			mHandler.sendEmptyMessage(MSG_WHAT_UPLODE_FAILD);
		}

	}

	@Override
	protected void onStart() {
		// Runs on every start; setting the same listener again only replaces it.
		addListener();
		super.onStart();
	}

	private void initView() {
		mImageUser = (RoundImage) findViewById(R.id.iv_user_image);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mLayoutImage = (RelativeLayout) findViewById(R.id.rl_user_set_image);
		mLayoutNick = (RelativeLayout) findViewById(R.id.rl_user_set_nickname);
		mLayoutSex = (RelativeLayout) findViewById(R.id.rl_user_set_sex);
		mLayoutPhone = (RelativeLayout) findViewById(R.id.rl_user_set_phone);
		mLayoutEstate = (RelativeLayout) findViewById(R.id.rl_user_set_estate);
		mLayoutPassworld = (RelativeLayout) findViewById(R.id.rl_user_set_passworld);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewNick = (TextView) findViewById(R.id.tv_user_nickname);
		mTextViewSex = (TextView) findViewById(R.id.tv_user_sex);
		mTextViewPhone = (TextView) findViewById(R.id.tv_user_phone);
		mTextViewEstate = (TextView) findViewById(R.id.tv_user_estate);
		mTitle.setText(getResources().getString(R.string.user_infor_title));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		initData();
	}

	private void initData() {
		// Every field is copied so that commintInfo posts the unchanged values for anything the
		// user did not edit.
		setUser.setAddress(loginUser.getAddress());
		setUser.setAnnounceCount(loginUser.getAnnounceCount());
		setUser.setArea(loginUser.getArea());
		setUser.setAssistant(loginUser.isAssistant());
		setUser.setCommunityId(loginUser.getCommunityId());
		setUser.setCtiy(loginUser.getCtiy());
		setUser.setEstateAddress(loginUser.getEstateAddress());
		setUser.setEstateId(loginUser.getEstateId());
		setUser.setEstateName(loginUser.getEstateName());
		setUser.setHeadImg(loginUser.getHeadImg());
		setUser.setHeadimgurl(loginUser.getHeadimgurl());
		setUser.setIndentCount(loginUser.getIndentCount());
		setUser.setInformCount(loginUser.getInformCount());
		setUser.setIntegralCount(loginUser.getIntegralCount());
		setUser.setMoneyCount(loginUser.getMoneyCount());
		setUser.setNickname(loginUser.getNickname());
		setUser.setProvince(loginUser.getProvince());
		setUser.setSex(loginUser.getSex());
		setUser.setUserID(loginUser.getUserID());
		setUser.setUserPassword(loginUser.getUserPassword());
		setUser.setUserPhone(loginUser.getUserPhone());
		setUser.setWeixincode(loginUser.getWeixincode());
		setUser.setWeixinName(loginUser.getWeixinName());
		setUser.setChooseState(loginUser.getChooseState());
		
		// A headImg containing "http" is used as a full URL; any other value is treated as a
		// relative path under the server base. headImg is dereferenced, so it must not be null.
		if (setUser.getHeadImg().contains("http")) {
			HFBAppApplication.bitmapUtil.display(mImageUser,
					setUser.getHeadImg());
		} else {
			HFBAppApplication.bitmapUtil.display(mImageUser,
					"http://hfbapp.example/hfb/"
							+setUser.getHeadImg());
		}

		// Falls back to the WeChat name; if both are empty, the text view keeps its layout
		// default.
		if (!StringUtils.isEmpty(setUser.getNickname())) {
			mTextViewNick.setText(setUser.getNickname());
		} else if (!StringUtils.isEmpty(setUser.getWeixinName())) {
			mTextViewNick.setText(setUser.getWeixinName());
		}

		// The sex text is left unset when the value is empty or is a suffix of the literal,
		// including the literal itself.
		if (!StringUtils.isEmpty(setUser.getSex())
				&& !"保密".endsWith(setUser.getSex())) {
			mTextViewSex.setText(setUser.getSex());
		}

		// Without a phone the password row is hidden; a phone result later shows it again.
		if (!StringUtils.isEmpty(setUser.getUserPhone())) {
			mTextViewPhone.setText(setUser.getUserPhone());
		} else {
			mLayoutPassworld.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(setUser.getEstateName())) {
			mTextViewEstate.setText(setUser.getEstateName());
		}

	}

	private void addListener() {
		mLayoutImage.setOnClickListener(this);
		mLayoutNick.setOnClickListener(this);
		mLayoutSex.setOnClickListener(this);
		mLayoutPhone.setOnClickListener(this);
		mLayoutEstate.setOnClickListener(this);
		mLayoutPassworld.setOnClickListener(this);
		mTitleLeft.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child results are ignored and leave isSetting as it was.
		if (resultCode == Activity.RESULT_OK) {
			// Set first, then each branch turns it back off when the returned value is empty.
			isSetting = true;
			switch (requestCode) {
			case REQUEST_CODE_GET_PHOTO:
				// The picked photo is shown at once as a preview; the upload waits until back().
				mImagePath = data.getStringExtra("face");
				if (!StringUtils.isEmpty(mImagePath)) {
					Log.e(TAG, mImagePath);
					try {
						mImageUser.setImageBitmap(null);
						Bitmap bmp = MediaStore.Images.Media.getBitmap(
								getContentResolver(),
								Uri.fromFile(new File(mImagePath)));
						Log.e(TAG, "修改头像:" + mImagePath);
						if (bmp == null) {
							Log.e(TAG, "bmp is null！");
						}
						mImageUser.setImageBitmap(bmp);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				} else {
					isSetting = false;
				}

				break;
			case REQUSET_CODE_GET_PHONE:
				mPhone = data.getStringExtra("phone");
				Log.e(TAG, "mPhone:" + mPhone);
				if (!StringUtils.isEmpty(mPhone)) {
					mTextViewPhone.setText(mPhone);
					setUser.setUserPhone(mPhone);
					mLayoutPassworld.setVisibility(View.VISIBLE);
				} else {
					isSetting = false;
				}
				break;
			case REQUSET_CODE_GET_NICKNAME:
				mNickName = data.getStringExtra("info");
				Log.e(TAG, "nickname:" + mNickName);
				if (!StringUtils.isEmpty(mNickName)) {
					mTextViewNick.setText(mNickName);
					setUser.setNickname(mNickName);
				} else {
					isSetting = false;
				}
				break;
			case REQUEST_CODE_GET_PASSWORLD:
				mPassworld = data.getStringExtra("passworld");
				Log.e(TAG, "mPassworld received");
				if (!StringUtils.isEmpty(mPassworld)) {
					// Only the MD5 of the entered text goes into setUser and is later posted.
					setUser.setUserPassword(StringUtils.getMd5String(mPassworld));
				} else {
					isSetting = false;
				}
				break;
			case REQUEST_CODE_GET_SEX:
				mSex=data.getStringExtra("sex");
				Log.e(TAG, "mSex:" + mSex);
				if (!StringUtils.isEmpty(mSex)) {
					mTextViewSex.setText(mSex);
					setUser.setSex(mSex);
				} else {
					isSetting = false;
				}
				break;
			case REQUEST_CODE_GET_BUILDING:
				// The flag defaults to true when the extra is missing. If true, back() runs at
				// once with isSetting already true, so commint posts setUser unchanged. The
				// success callback then skips the toast, clears isSetting, and back() opens
				// RecommendBuildingActivity and finishes.
				isRecommend=data.getBooleanExtra("isRcommend", true);
				if(!isRecommend){
					Building b=(Building) data.getSerializableExtra("building");
					if(b!=null){
						mTextViewEstate.setText(b.getBuildingName());
						setUser.setEstateAddress(b.getBuildingAddress());
						if(!StringUtils.isEmpty(b.getCommunityID())){
							// A community ID that is not numeric makes parseLong throw, and
							// nothing here catches it.
							setUser.setCommunityId(Long.parseLong(b.getCommunityID()));
						}
						setUser.setEstateId(b.getBuildingId());
						setUser.setEstateName(b.getBuildingName());
						setUser.setChooseState(2);
					}else{isSetting=false;}
				}else{back();}
		
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			back();
			break;
		case R.id.rl_user_set_image:
			LogUtil.e(TAG, "SetImage");
			setImage();
			break;
		case R.id.rl_user_set_nickname:
			LogUtil.e(TAG, "SetNick");
			setNick();
			break;
		case R.id.rl_user_set_sex:
			LogUtil.e(TAG, "SetSex");
			setSex();
			break;
		case R.id.rl_user_set_phone:
			LogUtil.e(TAG, "SetPhone");
			setPhone();
			break;
		case R.id.rl_user_set_estate:
			LogUtil.e(TAG, "SetEstate");
			setEstate();
			break;
		case R.id.rl_user_set_passworld:
			LogUtil.e(TAG, "SetPassworld");
			setPassworld();
			break;
		default:
			break;
		}
	}
	private void setEstate() {
		mIntent=new Intent(this, ChoseBuildingActivity.class);
		startActivityForResult(mIntent, REQUEST_CODE_GET_BUILDING);
	}

	private void setNick() {
		mIntent = new Intent(this, SetNickActivity.class);
		startActivityForResult(mIntent, REQUSET_CODE_GET_NICKNAME);
	}

	private void setPhone() {
		mIntent = new Intent(this, VerifyPhoneActivity.class);
		// Whether a password exists is checked on the application's login user, not on setUser.
		mIntent.putExtra("type", 3);
		startActivityForResult(mIntent, REQUSET_CODE_GET_PHONE);
	}

	private void setPassworld() {
		// Without a stored password the user sets one directly; otherwise the old one is verified
		// first. Both screens reply under the same request code.
		if (StringUtils.isEmpty(HFBAppApplication.instance.getLoginUser()
				.getUserPassword())) {
			mIntent = new Intent(this, SetPassworldActivity.class)
					.putExtra("type", 3);
		} else {
			mIntent = new Intent(this, VerifyPassworldActivity.class);
		}
		startActivityForResult(mIntent, REQUEST_CODE_GET_PASSWORLD);
		// Called right after starting the child so that its transition uses these animations.
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);

	}

	private void setSex() {
		mIntent = new Intent(this, ChoseSexActivity.class);
		startActivityForResult(mIntent, REQUEST_CODE_GET_SEX);
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);

	}

	private void setImage() {
		mIntent = new Intent(this, ModifyPhotoActivity.class);
		startActivityForResult(mIntent, REQUEST_CODE_GET_PHOTO);
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
	}

	@Override
	public void back() {
		if (isSetting) {
			commint();
		}else{
			if(isRecommend){
				mIntent=new Intent(this, RecommendBuildingActivity.class);
				startActivity(mIntent);
			}
			super.back();
		}
	}

	private void commint() {
		// Shown here and dismissed on every failure path of the upload and in each post callback.
		dialog.show();
		if (!StringUtils.isEmpty(mImagePath)) {
			upLodeImag();
		} else {
			commintInfo();
		}
	}

	private void commintInfo() {

		// The body is built entirely from setUser, so edited and unedited fields are both sent;
		// isRetrieve is fixed at 0.
		JsonObject json = new JsonObject();
		json.addProperty("userPhone", setUser.getUserPhone());
		json.addProperty("userPassword", setUser.getUserPassword());
		json.addProperty("sex", setUser.getSex());
		json.addProperty("userNick", setUser.getNickname());
		json.addProperty("isRetrieve", 0);
		json.addProperty("headImg", setUser.getHeadImg());
		json.addProperty("weixincode", setUser.getWeixincode());
		json.addProperty("chooseState", setUser.getChooseState());
		json.addProperty("estateId", setUser.getEstateId());
		mHandlerSet = HttpHelper.doPost(
				"http://hfbapp.example/hfb/user/setUser",
				json.toString(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure" + msg);
						ToastUtil.showNetError(SetUserInforActivity.this);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						LogUtil.e(TAG, "HttpSuccess response:" + responseInfo.result);
						// Responses that fail the application's check skip parsing; a code other
						// than 200 shows an error toast, and a parse error shows the network-error
						// toast.
						if (HFBAppApplication.instance.isRequestSuccess(responseInfo.result)) {
							try {
								JSONObject jsons = new JSONObject(responseInfo.result);
								if (jsons.getInt("code") == 200) {

									JSONObject json = jsons
											.getJSONObject("list");
									// Registers the returned alias with JPush only when the server
									// supplies one.
									if (!json.isNull("alias")) {
										JPushInterface.setAlias(
												SetUserInforActivity.this,
												json.getString("alias"), null);
									}
									JSONObject userJSONObject = json
											.getJSONObject("data");
									// A fresh User is built from the response instead of reusing
									// setUser, so the server's values become the login user.
									// Counts come from list and profile fields from list.data.
									User u = new User();
									u.setIndentCount(json.getInt("myDingdan"));
									u.setIntegralCount(json.getInt("myJifen"));
									u.setAnnounceCount(json.getInt("fabuCount"));
									u.setInformCount(json.getInt("msgCount"));
									u.setMoneyCount(json.getDouble("myJiner"));
									u.setAssistant(json
											.getBoolean("isAssistant"));
									u.setUserID(userJSONObject.getLong("id"));
									u.setUserPhone(userJSONObject
											.getString("userPhone"));
									u.setWeixincode(userJSONObject
											.getString("weixincode"));
									u.setSex(userJSONObject.getString("sex"));
									u.setWeixinName(userJSONObject
											.getString("nickname"));
									u.setHeadimgurl(userJSONObject
											.getString("headimgurl"));
									u.setCtiy(userJSONObject.getString("city"));
									u.setProvince(userJSONObject
											.getString("province"));
									u.setAddress(userJSONObject
											.getString("address"));
									u.setCommunityId(userJSONObject
											.getLong("communityId"));
									u.setEstateId(userJSONObject
											.getLong("estateId"));
									if (!userJSONObject.isNull("chooseState")) {
										u.setChooseState(userJSONObject
												.getInt("chooseState"));
									}
									u.setHeadImg(userJSONObject
											.getString("headImg"));
									u.setNickname(userJSONObject
											.getString("userNick"));
									u.setUserPassword(userJSONObject
											.getString("userPassword"));
									// A nonzero estateId means a nested estate object is present;
									// its values replace the community, estate and location fields
									// read above.
									if (userJSONObject.getLong("estateId") != 0) {
										JSONObject estate = userJSONObject
												.getJSONObject("estate");
										u.setEstateAddress(estate
												.getString("address"));
										u.setCommunityId(estate
												.getLong("communityId"));
										u.setEstateId(estate.getLong("estateId"));
										u.setProvince(estate
												.getString("province"));
										u.setCtiy(estate.getString("city"));
										u.setArea(estate.getString("area"));
										u.setEstateName(estate
												.getString("estateName"));
									}
									// The new user replaces the application's login user, and its
									// ID is saved under "loginconf".
									HFBAppApplication.instance.setLoginUser(u);
									HFBAppApplication.instance
											.sharedPreferencesSave(
													"loginconf",
													"userID",
													String.valueOf(u.getUserID()));
									if(!isRecommend){ToastUtil.showInfor(SetUserInforActivity.this,"修改成功");}

									// Cleared before calling back() so that it finishes instead of
									// committing again.
									isSetting=false;
									back();
								} else {
									ToastUtil.showInfor(
											SetUserInforActivity.this, "用户名或密码错误");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "json解析异常");
								ToastUtil
										.showNetError(SetUserInforActivity.this);
							}
						}
						// Reached after every onSuccess path, including responses rejected by
						// isRequestSuccess.
						dialog.dismiss();
					}
				});

	}

	private void upLodeImag() {
		// A new uploader is made for each attempt. mHandler reads its result through
		// mLode.getFileResult(), so mLode must not be replaced until the MSG_WHAT_UPLODE_IMAGE
		// message arrives.
		mLode = new FileUpLode();
		this.filePathStrings[0] = mImagePath;
		mLode.uplode(
				filePathStrings,
				"http://hfbapp.example/hfb/user/commonadjunct", "upload",
				mHandler, MSG_WHAT_UPLODE_IMAGE);
	}
}
