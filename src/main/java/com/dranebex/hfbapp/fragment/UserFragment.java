/*
 * Personal-centre screen: it shows login state, profile, order, post and balance counts, plus five
 * menu entries. onCreate builds the message DAO and a non-cancelable progress dialog. onCreateView
 * injects the annotated views and builds parallel arrays for the menu. On each onResume, a
 * logged-in user triggers a user-info request, which copies counters onto the shared login User
 * and then calls initView; a logged-out user goes straight to initView. initView renders only from
 * HFBAppApplication state and wires the listeners. onClick sends most taps to LoginActivity with
 * type 2 when nobody is logged in.
 */
package com.dranebex.hfbapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.AccountActivity;
import com.dranebex.hfbapp.activity.AddressActivity;
import com.dranebex.hfbapp.activity.CarListActivity;
import com.dranebex.hfbapp.activity.FavouriteActivity;
import com.dranebex.hfbapp.activity.InfromActivity;
import com.dranebex.hfbapp.activity.LoginActivity;
import com.dranebex.hfbapp.activity.MyOrderActivity;
import com.dranebex.hfbapp.activity.MyPublishActivity;
import com.dranebex.hfbapp.activity.SetUserInforActivity;
import com.dranebex.hfbapp.activity.SettingsActivity;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.dao.InfomDao;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.MyItemView;
import com.dranebex.hfbapp.ui.widget.RoundImage;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshScrollView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class UserFragment extends BaseFragment {

	@ViewInject(R.id.user_login)
	private RelativeLayout login;// 已登录布局

	@ViewInject(R.id.user_Logout)
	private RelativeLayout logout;// 登录提示布局

	/**
	 * These three count wrappers are shown only when logged in, and initView hides them otherwise.
	 */
	@ViewInject(R.id.ll_userInfo_myorder)
	private LinearLayout myOrderWrapper;
	@ViewInject(R.id.ll_userInfo_mypublish)
	private LinearLayout myPublishWrapper;
	@ViewInject(R.id.ll_userInfo_mybalance)
	private LinearLayout myAccountWrapper;

	@ViewInject(R.id.opt_car)
	private MyItemView myCar;
	@ViewInject(R.id.opt_msg)
	private MyItemView myMsg;
	@ViewInject(R.id.opt_favourite)
	private MyItemView myFav;
	@ViewInject(R.id.opt_address)
	private MyItemView myAdd;
	@ViewInject(R.id.opt_settings)
	private MyItemView settings;
	@ViewInject(R.id.iv_user_face)
	private RoundImage userFace;
	@ViewInject(R.id.tv_user_nickname)
	private TextView userNick;

	@ViewInject(R.id.tv_user_xiaoqu)
	private TextView userVillage;

	@ViewInject(R.id.tv_userInfo_myorder)
	private TextView myOrderNum;
	@ViewInject(R.id.tv_userInfo_mypublish)
	private TextView myPublishNum;
	@ViewInject(R.id.tv_userInfo_mybalance)
	private TextView myAccountNum;
	/**
	 * Injected here and looked up again in initView before its listener is set.
	 */
	@ViewInject(R.id.view_user)
	private View mViewUser;

	@ViewInject(R.id.sv_userContainer)
	private PullToRefreshScrollView pullableWrapper;

	/**
	 * opt, drawable and optName are parallel arrays indexed together in initView, in the order
	 * car, messages, favourites, address, settings. The string array resource must therefore hold
	 * at least five names in that same order.
	 */
	private MyItemView[] opt;
	private int[] drawable;
	private String[] optName;
	/**
	 * The root view is kept so that onResume and the HTTP callback can pass it to initView later.
	 */
	private View view;
	private InfomDao infomDao;

	private DefineProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infomDao = new InfomDao(getActivity());

		dialog = new DefineProgressDialog(getActivity());
		// Non-cancelable, so the user cannot dismiss it while the request runs; both HTTP
		// callbacks dismiss it.
		dialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_user, null);
		// 资源注入
		ViewUtils.inject(this, view);
		drawable = new int[] { R.drawable.icon_wodeaiche, R.drawable.icon_wodexiaoxi, R.drawable.icon_wodeshoucang,
				R.drawable.icon_shouhuodizhi, R.drawable.icon_shezhi };
		optName = getResources().getStringArray(R.array.user_opt_name);
		opt = new MyItemView[] { myCar, myMsg, myFav, myAdd, settings };
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from an edit or order screen fetches fresh counts.
		if (HFBAppApplication.instance.isLogin()) {
			getData();
		} else {
			initView(view);
		}
	}

	private void getData() {
		dialog.show();
		JsonObject json = new JsonObject();
		// The request body is a JSON object with only the userId property.
		json.addProperty("userId", HFBAppApplication.instance.getLoginUser().getUserID());

		HttpHelper.doPost("http://hfbapp.example/hfb/user/findUserInfo", json.toString(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.e("UserFragment", "HttpSuccess response:" + responseInfo.result);
				// When this check fails, the view is not refreshed, but the dialog is still
				// dismissed below.
				if (HFBAppApplication.instance.isRequestSuccess(responseInfo.result)) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						int code = jsonObject.getInt("code");
						// Only code 200 updates the user; any other code leaves the screen showing
						// its previous values.
						if (code == 200) {
							// The five values under "list" are written onto the shared login User,
							// so initView and other screens read the updated counts from there.
							JSONObject objdata = jsonObject.getJSONObject("list");
							HFBAppApplication.instance.getLoginUser().setIndentCount(objdata.getInt("myDingdan"));
							HFBAppApplication.instance.getLoginUser().setIntegralCount(objdata.getInt("myJifen"));
							HFBAppApplication.instance.getLoginUser().setAnnounceCount(objdata.getInt("fabuCount"));
							HFBAppApplication.instance.getLoginUser().setInformCount(objdata.getInt("msgCount"));
							HFBAppApplication.instance.getLoginUser().setMoneyCount(objdata.getDouble("myJiner"));
							initView(view);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("UserFragment", "json解析异常");
						initView(view);
						ToastUtil.showNetError(getActivity());
					}
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("UserFragment", "HttpFailure" + msg);
				ToastUtil.showNetError(getActivity());
				dialog.dismiss();
			}
		});
	}

	private void initView(View view) {
		if (HFBAppApplication.instance.isLogin()) {// 已登录
			login.setVisibility(View.VISIBLE);
			logout.setVisibility(View.GONE);

			User user = HFBAppApplication.instance.getLoginUser();
			// A head image value containing "http" is used as-is; anything else is treated as a
			// path under the server base, so "upload/a.png" is appended to that base.
			if (user.getHeadImg().contains("http")) {
				HFBAppApplication.bitmapUtil.display(userFace, user.getHeadImg());
			} else {
				HFBAppApplication.bitmapUtil.display(userFace, "http://hfbapp.example/hfb/" + user.getHeadImg());
			}
			userNick.setText(user.getNickname());

			userVillage.setText(user.getEstateName());
			myOrderNum.setText(user.getIndentCount() + "");
			myPublishNum.setText(user.getAnnounceCount() + "");
			// The cast truncates the balance, so 12.9 is shown as "12".
			myAccountNum.setText((int) user.getMoneyCount() + "");
			myOrderWrapper.setVisibility(View.VISIBLE);
			myPublishWrapper.setVisibility(View.VISIBLE);
			myAccountWrapper.setVisibility(View.VISIBLE);
		} else {// 未登录
			login.setVisibility(View.GONE);
			logout.setVisibility(View.VISIBLE);
			userFace.setImageResource(R.drawable.btn_morentouxiang);
			myOrderNum.setText("0");
			myPublishNum.setText("0");
			myAccountNum.setText("0");
			myOrderWrapper.setVisibility(View.GONE);
			myPublishWrapper.setVisibility(View.GONE);
			myAccountWrapper.setVisibility(View.GONE);
		}
		// The fixed bound of 5 matches the lengths of opt and drawable built in onCreateView.
		for (int i = 0; i < 5; i++) {
			opt[i].setLeftImgAndText(drawable[i], optName[i]);
			opt[i].setOnClickListener(this);
		}
		mViewUser = view.findViewById(R.id.view_user);
		mViewUser.setOnClickListener(this);
		myAccountWrapper.setOnClickListener(this);
		myOrderWrapper.setOnClickListener(this);
		myPublishWrapper.setOnClickListener(this);
		myPublishWrapper.setOnClickListener(this);
	}

	/**
	 * Creates the fragment and attaches the given arguments unchanged.
	 */
	public static UserFragment InitFragment(Bundle args) {
		UserFragment fragment = new UserFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Shared across the click cases below; each case overwrites it before using it.
	 */
	boolean isLogin;

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.view_user:
			// Logged-out taps go to LoginActivity with extra "type" set to 2.
			isLogin = HFBAppApplication.instance.isLogin();
			if (isLogin) {
				intent = new Intent(getActivity(), SetUserInforActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 2);
			}
			break;
		case R.id.ll_userInfo_myorder:
			isLogin = HFBAppApplication.instance.isLogin();
			isLogin = true;
			if (isLogin) {
				intent = new Intent(getActivity(), MyOrderActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 2);
			}
			break;
		case R.id.ll_userInfo_mypublish:
			isLogin = HFBAppApplication.instance.isLogin();
			if (isLogin) {
				intent = new Intent(getActivity(), MyPublishActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 2);
			}
			break;
		case R.id.ll_userInfo_mybalance:
			isLogin = HFBAppApplication.instance.isLogin();
			if (isLogin) {
				intent = new Intent(getActivity(), AccountActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 2);
			}

			break;
		case R.id.opt_car:
			isLogin = HFBAppApplication.instance.isLogin();
			if (isLogin) {
				intent = new Intent(getActivity(), CarListActivity.class);
				// The car list is opened with extra "type" set to 1.
				intent.putExtra("type", 1);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 2);
			}
			break;
		case R.id.opt_msg:
			isLogin = HFBAppApplication.instance.isLogin();
			if (isLogin) {
				// Marks message categories as read in the local DAO before the inbox opens.
				infomDao.markerCategoryRead();
				intent = new Intent(getActivity(), InfromActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 2);
			}
			break;
		case R.id.opt_favourite:
			isLogin = HFBAppApplication.instance.isLogin();
			if (isLogin) {
				intent = new Intent(getActivity(), FavouriteActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 2);
			}
			break;
		case R.id.opt_address:
			isLogin = HFBAppApplication.instance.isLogin();
			if (isLogin) {
				intent = new Intent(getActivity(), AddressActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 2);
			}
			break;
		// Settings opens without any login check.
		case R.id.opt_settings:
			intent = new Intent(getActivity(), SettingsActivity.class);
			break;
		default:
			break;
		}
		// A single startActivity call serves every case, using the intent the switch chose.
		getActivity().startActivity(intent);
	}
}
