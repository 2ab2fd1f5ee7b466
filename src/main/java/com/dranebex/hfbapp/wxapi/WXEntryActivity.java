/*
 * Receives WeChat SDK callbacks for login authorization and sharing. onCreate registers the app
 * and hands the launch intent to the SDK, which calls onResp. Responses of type 2 take the
 * share-result branch, and the others take the login branch. An approved login runs a chain of
 * asynchronous requests: getToken exchanges the code for an access token and openid, getUserInfor
 * fetches the profile into a User, and wechatLogin asks the app server for the account. If the
 * server code is not 200, wechatRegister creates the account. A successful login or registration
 * stores the user in the application object and preferences, then opens MainActivity.
 */
package com.dranebex.hfbapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dranebex.hfbapp.activity.LoginActivity;
import com.dranebex.hfbapp.activity.MainActivity;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	/** 微信api第三方介入接口 */
	private IWXAPI api;
	/** 要打开界面的意图对象 */
	private Intent mIntent;

	/**
	 * handleIntent dispatches the response carried by the launching intent to onReq or onResp, so
	 * the API object must be created and registered first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取微信接口对象
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// 将应用的appId注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 剩余的事儿交给handler
		api.handleIntent(getIntent(), this);
	}

	/**
	 * Requests initiated from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * Both denial and cancellation of a login return to LoginActivity. Error codes outside these
	 * three cases do nothing before finish(). finish() runs right after the switch, before any
	 * started request returns. The later callbacks still use this activity as the Context for
	 * toasts and startActivity.
	 */
	@Override
	public void onResp(BaseResp resp) {

		LogUtil.e(TAG, "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝授权
			if (2 == resp.getType()) {
				LogUtil.e(TAG, "dyn"); // 分享

			} else {
				// 微信登录
				mIntent = new Intent(this, LoginActivity.class);
				// LoginActivity receives the same type extra, 1, in both the denied and the
				// cancelled login cases.
				mIntent.putExtra("type", 1);
				startActivity(mIntent);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
			if (2 == resp.getType()) {
				LogUtil.e(TAG, "success");
			} else {
				// 微信登录
				mIntent = new Intent(this, LoginActivity.class);
				mIntent.putExtra("type", 1);
				startActivity(mIntent);
			}
			break;
		case BaseResp.ErrCode.ERR_OK:// 用户同意
			if (2 == resp.getType()) {
				// 分享
				LogUtil.e(TAG, "success");
				ToastUtil.showInfor(this, "分享成功");
				// Posts true under the tag "shareResult", so only EventBus subscribers registered
				// for that tag receive it.
				EventBus.getDefault().post(true, "shareResult");
			} else {
				// The cast relies on every response that is not type 2 being a SendAuth.Resp.
				SendAuth.Resp newResp = ((SendAuth.Resp) resp);
				String code = newResp.code;
				// 微信登录
				getToken(code);
			}
			break;
		}
		// 关闭授权界面提示
		finish();
	}

	/**
	 * 获取token
	 */
	private void getToken(String code) {
		// On success, parses access_token and openid and passes them to getUserInfor. If the reply
		// lacks either field, getString throws JSONException, which the catch turns into the
		// failure toast.
		HttpHelper.doGet(
				"https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WECHAT_APP_ID" + "&secret="
						+ "YOUR_WECHAT_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.showInfor(WXEntryActivity.this, "登录失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.result);
							getUserInfor(jsonObject.getString("access_token"), jsonObject.getString("openid"));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showInfor(WXEntryActivity.this, "登录失败");
						}
					}
				});
	}

	/**
	 * 获取用户信息
	 * 
	 * @param accessToken
	 * @param openid
	 */
	protected void getUserInfor(String accessToken, String openid) {
		// Builds a User only from the WeChat profile, and the next step uses only its openid and
		// the profile fields.
		HttpHelper.doGet(
				"https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.showInfor(WXEntryActivity.this, "登录失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.result);
							User user = new User();
							user.setWeixincode(jsonObject.getString("openid"));
							user.setWeixinName(jsonObject.getString("nickname"));
							user.setHeadimgurl(jsonObject.getString("headimgurl"));
							user.setProvince(jsonObject.getString("province"));
							user.setCtiy(jsonObject.getString("city"));
							// Maps sex 1 to the male string and 2 to the female string. Any other
							// value gives the unknown string.
							if (jsonObject.getInt("sex") == 1) {
								user.setSex("男");
							} else if (jsonObject.getInt("sex") == 2) {
								user.setSex("女");
							} else {
								user.setSex("未知");
							}
							// 微信登录
							wechatLogin(user);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showInfor(WXEntryActivity.this, "登录失败");
						}
					}
				});
	}

	/**
	 * 微信登录
	 * 
	 * @param user
	 */
	protected void wechatLogin(final User user) {
		// Sends only the openid as weixincode. A code of 200 fills a new User from list and
		// list.data; any other code registers a new account with the WeChat profile. A missing
		// required field throws and shows the login-failure toast without registering.
		JsonObject object = new JsonObject();
		object.addProperty("weixincode", user.getWeixincode());
		HttpHelper.doPost("https://api.example/hfb/user/loginWeixin", object.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.showInfor(WXEntryActivity.this, "登录失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject resultJson = new JSONObject(response.result);
					if (resultJson.getInt("code") == 200) {
						// 获取list对象
						JSONObject listJson = resultJson.getJSONObject("list");
						// isNull is true for both an absent and a JSON-null alias, so in either
						// case no alias is set.
						if (!listJson.isNull("alias")) {
							// 注册alias别名
							JPushInterface.setAlias(WXEntryActivity.this, listJson.getString("alias"), null);
						}
						// 获取data对象
						JSONObject userJson = listJson.getJSONObject("data");
						// 保存用户的信息、个数
						User loginUser = new User();
						// 我的订单表示
						loginUser.setIndentCount(listJson.getInt("myDingdan"));
						// 我的积分
						loginUser.setIntegralCount(listJson.getInt("myJifen"));
						// 发布的个数
						loginUser.setAnnounceCount(listJson.getInt("fabuCount"));
						// 消息个数
						loginUser.setInformCount(listJson.getInt("msgCount"));
						// 我的金额
						loginUser.setMoneyCount(listJson.getDouble("myJiner"));
						// 是否是管家
						loginUser.setAssistant(listJson.getBoolean("isAssistant"));
						// ID
						loginUser.setUserID(userJson.getLong("id"));
						// 手机
						loginUser.setUserPhone(userJson.getString("userPhone"));
						// 微信码
						loginUser.setWeixincode(userJson.getString("weixincode"));
						// 性别
						loginUser.setSex(userJson.getString("sex"));
						// 微信昵称
						loginUser.setWeixinName(userJson.getString("nickname"));
						// 微信头像
						loginUser.setHeadimgurl(userJson.getString("headimgurl"));
						// 市
						loginUser.setCtiy(userJson.getString("city"));
						// 省
						loginUser.setProvince(userJson.getString("province"));
						// 地址
						loginUser.setAddress(userJson.getString("address"));
						// 我的房宝ID
						loginUser.setCommunityId(userJson.getLong("communityId"));
						// This estateId, together with communityId, province and city, is
						// overwritten below when estateId is nonzero.
						loginUser.setEstateId(userJson.getLong("estateId"));

						// chooseState is optional, so the User keeps its default when the field is
						// absent or null.
						if (!userJson.isNull("chooseState")) {
							// 是否选择了小区
							loginUser.setChooseState(userJson.getInt("chooseState"));
						}
						// 头像
						loginUser.setHeadImg(userJson.getString("headImg"));
						// 昵称
						loginUser.setNickname(userJson.getString("userNick"));
						// 密码
						loginUser.setUserPassword(userJson.getString("userPassword"));
						// 小区
						if (userJson.getLong("estateId") != 0) {

							// With a nonzero estateId, the estate object must exist, and its
							// values replace the ones read from data. With estateId 0, the data
							// values stay, and estate address, area and name are never set.
							JSONObject estateJson = userJson.getJSONObject("estate");
							loginUser.setEstateAddress(estateJson.getString("address"));
							loginUser.setCommunityId(estateJson.getLong("communityId"));
							loginUser.setEstateId(estateJson.getLong("estateId"));
							loginUser.setProvince(estateJson.getString("province"));
							loginUser.setCtiy(estateJson.getString("city"));
							loginUser.setArea(estateJson.getString("area"));
							loginUser.setEstateName(estateJson.getString("estateName"));
						}

						// 保存用户
						HFBAppApplication.instance.setLoginUser(loginUser);
						// 保存userID 保存到本地
						HFBAppApplication.instance.sharedPreferencesSave("loginconf", "userID",
								String.valueOf(loginUser.getUserID()));
						mIntent = new Intent(WXEntryActivity.this, MainActivity.class);
						startActivity(mIntent);
					} else {
						// 微信注册
						wechatRegister(user);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showInfor(WXEntryActivity.this, "登录失败");
				}
			}
		});

	}

	/**
	 * Registers with an empty phone, password and estateId, chooseState 1 and isRetrieve 0, plus
	 * sex, nickname, avatar and openid from the WeChat profile.
	 */
	protected void wechatRegister(final User user) {
		JsonObject json = new JsonObject();
		json.addProperty("userPhone", "");
		json.addProperty("userPassword", "");
		json.addProperty("sex", user.getSex());
		json.addProperty("userNick", user.getWeixinName());
		json.addProperty("isRetrieve", 0);
		json.addProperty("headImg", user.getHeadimgurl());

		json.addProperty("weixincode", user.getWeixincode());
		json.addProperty("chooseState", 1);
		json.addProperty("estateId", "");
		HttpHelper.doPost("https://api.example/hfb/user/userRegister", json.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.showInfor(WXEntryActivity.this, "注册失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response");
				// 是否请求为正确
				if (HFBAppApplication.instance.isRequestSuccess(response.result)) {

					try {
						// 反序列为对象
						JSONObject resultJson = new JSONObject(response.result);
						// If isRequestSuccess passes but the code is not 200, nothing happens: no
						// toast and no navigation. Inside this block, the local User shadows the
						// parameter user.
						if (resultJson.getInt("code") == 200) {
							// 获取list对象
							JSONObject listJson = resultJson.getJSONObject("list");
							if (!listJson.isNull("alias")) {
								// 注册alias别名
								JPushInterface.setAlias(WXEntryActivity.this, listJson.getString("alias"), null);
							}
							// 获取data对象
							JSONObject userJson = listJson.getJSONObject("data");

							// =====================保存用户的信息===========================

							// 保存用户的信息、个数
							User user = new User();
							// 我的订单表示
							user.setIndentCount(listJson.getInt("myDingdan"));
							// 我的积分
							user.setIntegralCount(listJson.getInt("myJifen"));
							// 发布的个数
							user.setAnnounceCount(listJson.getInt("fabuCount"));
							// 消息个数
							user.setInformCount(listJson.getInt("msgCount"));
							// 我的金额
							user.setMoneyCount(listJson.getDouble("myJiner"));
							// 是否是管家
							user.setAssistant(listJson.getBoolean("isAssistant"));
							// ID
							user.setUserID(userJson.getLong("id"));
							// 手机
							user.setUserPhone(userJson.getString("userPhone"));
							// 微信码
							user.setWeixincode(userJson.getString("weixincode"));
							// 性别
							user.setSex(userJson.getString("sex"));
							// 微信昵称
							user.setWeixinName(userJson.getString("nickname"));
							// 微信头像
							user.setHeadimgurl(userJson.getString("headimgurl"));
							// 市
							user.setCtiy(userJson.getString("city"));
							// 省
							user.setProvince(userJson.getString("province"));
							// 地址
							user.setAddress(userJson.getString("address"));
							// 我的房宝ID
							user.setCommunityId(userJson.getLong("communityId"));
							// As in wechatLogin, a nonzero estateId makes the values from the
							// estate object replace these.
							user.setEstateId(userJson.getLong("estateId"));
							// 头像
							user.setHeadImg(userJson.getString("headImg"));
							// 昵称
							user.setNickname(userJson.getString("userNick"));
							// 密码
							user.setUserPassword(userJson.getString("userPassword"));
							// 小区
							if (userJson.getLong("estateId") != 0) {

								JSONObject estateJson = userJson.getJSONObject("estate");
								user.setEstateAddress(estateJson.getString("address"));
								user.setCommunityId(estateJson.getLong("communityId"));
								user.setEstateId(estateJson.getLong("estateId"));
								user.setProvince(estateJson.getString("province"));
								user.setCtiy(estateJson.getString("city"));
								user.setArea(estateJson.getString("area"));
								user.setEstateName(estateJson.getString("estateName"));
							}

							// 保存用户
							HFBAppApplication.instance.setLoginUser(user);
							// 保存userID
							HFBAppApplication.instance.sharedPreferencesSave("loginconf", "userID",
									String.valueOf(user.getUserID()));
							// Follows the same final steps as a successful login: store the user,
							// save userID and open MainActivity.
							mIntent = new Intent(WXEntryActivity.this, MainActivity.class);
							startActivity(mIntent);

						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showInfor(WXEntryActivity.this, "注册失败");
					}
				} else {
					ToastUtil.showInfor(WXEntryActivity.this, "注册失败");
				}

			}
		});
	}

}
