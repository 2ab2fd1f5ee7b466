/*
 * Shows a merchant's detail screen with three tabs that swap fragments in one container, plus a
 * favourite button that toggles the merchant's collection state on the server. onCreate reads the
 * store id, item type, title, name, phone and origin from the launching intent and injects the
 * views. It then opens the goods tab and, for a logged-in user, asks the server whether the store
 * is already collected. Tab taps restyle the indicator lines and labels and replace the fragment.
 * A favourite tap posts to the add or remove endpoint chosen by isCollection, and only a
 * successful response changes that flag.
 */
package com.dranebex.hfbapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.fragment.GoodsFragment;
import com.dranebex.hfbapp.fragment.IntegralFragment;
import com.dranebex.hfbapp.fragment.ShopsFragment;
import com.dranebex.hfbapp.request.more.CollectionRequest;
import com.dranebex.hfbapp.request.more.JudgeCollectionRequest;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.ToastUtil;

/**
 * 商家详情
 */
public class CircleDetailsActivity extends BaseFragmentActivity{
	private Context mContext;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	
	/**
	 * Sent in every collection request; nothing in this class assigns it another value, so it
	 * stays empty.
	 */
	private String sessionId = "";
	/**
	 * Stays 0 unless a user is logged in when initData runs; the check and toggle requests that
	 * carry it are only reachable while logged in.
	 */
	private long userId;
	/**
	 * Set to 1 in initData and sent as the table type in both the check request and the toggle
	 * requests.
	 */
	private int tableType;
	
	@ViewInject(R.id.liner_goods)
	private LinearLayout linergoods;
	@ViewInject(R.id.liner_shops)
	private LinearLayout linershops;
	@ViewInject(R.id.liner_assess)
	private LinearLayout linerassess;
	
	@ViewInject(R.id.iv_left_btn)
	private ImageView back;//返回
	@ViewInject(R.id.iv_right_btn)
	private ImageView collect;//收藏
	
	@ViewInject(R.id.lt_goods)
	private TextView goodsline;//商品指示线
	@ViewInject(R.id.lt_shops)
	private TextView shopsline;//商家指示线
	@ViewInject(R.id.lt_assess)
	private TextView assessline;//评价指示线
	@ViewInject(R.id.tv_title)
	private TextView title;
	
	
	@ViewInject(R.id.tex_goods)
	private TextView tex_goods;
	@ViewInject(R.id.tex_shops)
	private TextView tex_shops;
	@ViewInject(R.id.tex_assess)
	private TextView tex_assess;
	/**
	 * Non-cancelable, so the back key cannot dismiss it; each request's callbacks are what close
	 * it.
	 */
	private DefineProgressDialog dialog;
	/**
	 *是否已收藏 
	 **/
	private boolean isCollection = false;
	/**
	 * Read from the "storeId" extra, 0 when absent; it is the collection key sent to the server
	 * and the argument to all three fragments.
	 */
	private int goodsId;//哪一个商品或商家 id
	/**
	 * Defaults to 1; values 2, 9, 10, 11 or 12 relabel the first tab in initView, and the value is
	 * passed on to GoodsFragment.
	 */
	private int selectedItem;//哪一个详情 体验等
	private String titleString;
	private String name;//商家的名字
	private String tel;//商家的号码
	private String from;//从哪里过来
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circledetails);
		// Registers this activity in the application's shared activity list.
		HFBAppApplication.instance.activities.add(this);
		// initData must run first because its ViewUtils.inject call fills the @ViewInject fields
		// that initView dereferences, and injection needs the layout set just above.
		initData();
		initView();
	}
	private void initData() {
		mContext=CircleDetailsActivity.this;
		if(HFBAppApplication.instance.isLogin()){//已登录
			userId=HFBAppApplication.instance.getLoginUser().getUserID();
		}
		tableType=1;
		// Binds every @ViewInject field to its view in the content layout; before this call those
		// fields are null.
		ViewUtils.inject(this);
		goodsId=getIntent().getIntExtra("storeId", 0);
		selectedItem=getIntent().getIntExtra("selectedItem", 1);
		titleString=getIntent().getStringExtra("title");
		name=getIntent().getStringExtra("name");
		tel=getIntent().getStringExtra("tel");
		from=getIntent().getStringExtra("from");
	}
	
	private void initView() {
		dialog=new DefineProgressDialog(this);
		dialog.setCancelable(false);
		// For these item types the first tab shows the service-items label instead of the goods
		// label; every other value keeps the layout's text.
		if(selectedItem==2||selectedItem==9||selectedItem==10||selectedItem==11||selectedItem==12){
			tex_goods.setText("服务项目");
		}
		title.setText(titleString);
		linergoods.setOnClickListener(this);
		linershops.setOnClickListener(this);
		linerassess.setOnClickListener(this);
		back.setOnClickListener(this);
		// Only a logged-in user gets a working favourite button and a collection check; otherwise
		// the listener is cleared, so taps do nothing and the icon keeps its layout default.
		if(HFBAppApplication.instance.isLogin()){//已登录
			collect.setOnClickListener(this);
			//判断是否收藏过了
			judgeIfCollection();
		}else{//未登录
			collect.setOnClickListener(null);
		}
		//显示第一个页面
		initGoodsFragment();
	}
	
	/**
	 * 判断是否收藏过
	 */
	private void judgeIfCollection() {
		// The dialog is shown before posting and both callbacks close it, so it covers the whole
		// pending request.
		dialog.show();
		HttpHelper.doPost("http://app.example/hfb/user/jugecollection", JsonUtils.requestEntityToJson(new JudgeCollectionRequest(userId, sessionId, goodsId, tableType)), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the icon and isCollection keep their defaults, so a later tap tries
				// to add the collection.
				L.l("请求失败："+arg0+";"+arg1);
				ToastUtil.showInfor(mContext, "请求失败");
				if(dialog.isShowing()){
					dialog.cancel();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				L.l("请求成功："+arg0.result);
				if(dialog.isShowing()){
					dialog.cancel();
				}
				// Any success body containing the already-collected text marks the store as
				// collected with the pressed icon; every other body, including a server error
				// message, is treated as not collected.
				if(arg0.result.contains("已经收藏过了")){
					collect.setImageResource(R.drawable.btn_shoucang_pressed);
					isCollection=true;
				}else{
					collect.setImageResource(R.drawable.btn_shoucang_normal);
					isCollection=false;
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Each tab case shows only its own indicator line and colours only its own label orange.
		// It then replaces the content with a newly created fragment, so returning to a tab
		// rebuilds it instead of restoring its previous state.
		switch (v.getId()) {
		case R.id.liner_goods:
			goodsline.setVisibility(View.VISIBLE);
			shopsline.setVisibility(View.INVISIBLE);
			assessline.setVisibility(View.INVISIBLE);
			tex_goods.setTextColor(mContext.getResources().getColor(R.color.color_orange));
			tex_shops.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
			tex_assess.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
			initGoodsFragment();
			break;
		case R.id.liner_shops:
			goodsline.setVisibility(View.INVISIBLE);
			shopsline.setVisibility(View.VISIBLE);
			assessline.setVisibility(View.INVISIBLE);
			tex_goods.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
			tex_shops.setTextColor(mContext.getResources().getColor(R.color.color_orange));
			tex_assess.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
			initShopsFragment();
			break;
		case R.id.liner_assess:
			goodsline.setVisibility(View.INVISIBLE);
			shopsline.setVisibility(View.INVISIBLE);
			assessline.setVisibility(View.VISIBLE);
			tex_goods.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
			tex_shops.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
			tex_assess.setTextColor(mContext.getResources().getColor(R.color.color_orange));
			initIntegralFragmet();
			break;
			//返回
		case R.id.iv_left_btn:
			finish();
			break;
			//进行收藏
		case R.id.iv_right_btn:
			dialog.show();
			// The same request body serves both endpoints; isCollection, as last confirmed by the
			// server, decides which endpoint is called.
			final CollectionRequest request=new CollectionRequest(userId, sessionId, goodsId, tableType);
			if(isCollection){
				HttpHelper.doPost("http://app.example/hfb/user/removecollection", JsonUtils.requestEntityToJson(request), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						L.l("请求失败："+arg0+";"+arg1);
						ToastUtil.showInfor(mContext, "取消收藏失败");
						if(dialog.isShowing()){
							dialog.cancel();
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						L.l("请求成功："+arg0.result);
						if(dialog.isShowing()){
							dialog.cancel();
						}
						// The flag and icon change only on success, so a failed removal leaves the
						// store shown as collected, and a failed add leaves it uncollected.
						collect.setImageResource(R.drawable.btn_shoucang_normal);
						isCollection=false;
						ToastUtil.showInfor(mContext, "取消收藏成功");
					}
				});
			}else{
				HttpHelper.doPost("http://app.example/hfb/user/addcollection", JsonUtils.requestEntityToJson(request), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						L.l("请求失败："+arg0+";"+arg1);
						ToastUtil.showInfor(mContext, "收藏失败");
						if(dialog.isShowing()){
							dialog.cancel();
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						L.l("请求成功："+arg0.result);
						if(dialog.isShowing()){
							dialog.cancel();
						}
						collect.setImageResource(R.drawable.btn_shoucang_pressed);
						isCollection=true;
						ToastUtil.showInfor(mContext, "收藏成功");
					}
				});
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 进入积分界面
	 */
	private void initIntegralFragmet() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		IntegralFragment fragent = IntegralFragment.newInstance(goodsId);
		mFragmentTransaction.replace(
				R.id.linearLayout_notice_content, fragent);
		// commitAllowingStateLoss lets the replace go through even after the activity state has
		// been saved, accepting that this change can be lost if the activity is later restored.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 进入商家 第二个fragment
	 */
	private void initShopsFragment() {
		
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// Only ShopsFragment receives the merchant name, phone and origin; each is null if the
		// launching intent lacked that extra.
		ShopsFragment fragent = ShopsFragment.newInstance(goodsId,name,tel,from);
		mFragmentTransaction.replace(
				R.id.linearLayout_notice_content, fragent);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 进入商品 第一个fragment
	 */
	private void initGoodsFragment() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// Also called from initView, so the goods tab is the content the screen opens on.
		GoodsFragment fragent = GoodsFragment.newInstance(goodsId,selectedItem);
		mFragmentTransaction.replace(
				R.id.linearLayout_notice_content, fragent);
		mFragmentTransaction.commitAllowingStateLoss();
	}
	
}
