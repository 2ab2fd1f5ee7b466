/*
 * Shows the product found for a scanned barcode and lets a logged-in user act on it. onCreate
 * reads the barcode from the intent, and each onResume posts it to the lookup endpoint. After a
 * successful response, the first matching entry becomes goods, and initData fills the views and
 * sets ishave from it. The commit button then either adds goods to the shopping cart or, when
 * nothing was found, records the barcode as a wished-for product. A user who is not logged in is
 * sent to LoginActivity. onStop cancels whichever lookup or commit request is still held.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CodeGoods;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import org.json.JSONArray;

public class ScannerResultActivity extends BaseActivity {
	/** 显示标签 **/
	private static final String TAG = "ScannerResultActivity";
	/** 左侧按钮 **/
	private ImageView mTitleLeft;
	/** 右侧按钮 **/
	private ImageView mTitleRight;
	/** 页面标题 **/
	private TextView mTitle;
	/** 商品照片 **/
	private ImageView mImageViewResult;
	/** 商品名称 **/
	private TextView mTextViewName;
	/** 厂商地址 **/
	private TextView mTextViewAddress;
	/** 规格 **/
	private TextView mTextViewNorms;
	/** 提交按钮 **/
	private TextView mTextViewCommint;
	/** 网络框架Handler **/
	private HttpHandler<String> mHandlerGet;
	/** 网络框架Handler **/
	private HttpHandler<String> mHandlerCommit;
	/** 工厂 **/
	private TextView mTextViewFactory;
	/** 标价 **/
	private TextView mTextViewMarkPrice;
	/** 优惠价 **/
	private TextView mTextViewPrice;
	/** 运费 **/
	private TextView mTextViewFreight;
	/** 条形码 **/
	private String barCode;
	/** 商品 **/
	private CodeGoods goods;
	/** 是否查到该商品 **/
	private boolean ishave;
	/**
	 * 此方法描述的是：创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanner_result_activity);
		// A missing extra leaves barCode null, and that value is posted unchanged in the lookup
		// and the wish request.
		barCode = getIntent().getStringExtra("barCode");
		LogUtil.e(TAG, barCode);
	}
	/**
	 * 此方法描述的是：初始化
	 */
	@Override
	protected void onStart() {
		// Views and listeners are bound on every start, before onResume, which is where getData
		// uses them through initData.
		initView();
		setListener();
		super.onStart();
	}
	@Override
	protected void onResume() {
		// The lookup runs again on every resume, for example after returning from LoginActivity or
		// ShareActivity, so the result and ishave are refreshed each time.
		getData();
		super.onResume();
	}
	/**
	 * 此方法描述的是：初始化界面
	 */
	private void initView() {
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTitleRight = (ImageView) findViewById(R.id.iv_right_btn);
		mImageViewResult = (ImageView) findViewById(R.id.iv_scanner_result);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewCommint = (TextView) findViewById(R.id.tv_result_commit);
		mTextViewName = (TextView) findViewById(R.id.tv_result_name);
		mTextViewFactory = (TextView) findViewById(R.id.tv_result_factory);
		mTextViewAddress = (TextView) findViewById(R.id.tv_result_address);
		mTextViewNorms = (TextView) findViewById(R.id.tv_result_norms);
		mTextViewMarkPrice = (TextView) findViewById(R.id.tv_result_mark_price);
		mTextViewPrice = (TextView) findViewById(R.id.tv_result_hfb_price);
		mTextViewFreight = (TextView) findViewById(R.id.tv_result_hfb_freight);
		mTitle.setText(getResources().getString(R.string.scanner_result_title));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTitleRight.setImageResource(R.drawable.btn_fenxiang);
	}
	/**
	 * 此方法描述的是：初始化监听
	 */
	private void setListener() {
		mTitleLeft.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
		mTextViewCommint.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			LogUtil.e(TAG, "toFinish");
			finish();
			break;
		case R.id.iv_right_btn:
			LogUtil.e(TAG, "toShare");
			Intent intent = new Intent(this, ShareActivity.class);
			startActivity(intent);
		break;
		case R.id.tv_result_commit:
			LogUtil.e(TAG, "toCommit");
			commit();
			break;
		default:
			break;
		}
	}
	/**
	 * 此方法描述的是：提交（有商品则加入购物车，否则登记想要的商品）
	 */
	private void commit() {
		// ishave reflects the last initData call. Before the first lookup response arrives it is
		// false, so a commit at that point goes to WangtGoods.
		if (HFBAppApplication.instance.isLogin()) {
			if (ishave) {
				addShoppingCart();
			}else {
				WangtGoods();
			}
		} else {
			Intent mIntent = new Intent(this, LoginActivity.class);
			// The login screen is given type 2 as an extra. The lookup is then repeated when this
			// screen resumes.
			mIntent.putExtra("type", 2);
			startActivity(mIntent);
			ToastUtil.showInfor(this, "请先登录");
		}
	}
	/**
	 * 此方法描述的是：添加到购物车
	 */
	private void addShoppingCart() {
		dialog.show();
		JsonObject object = new JsonObject();
		// Only the goods id is sent in the body, and the user id is appended to the URL path.
		// goods is non-null here because ishave is true only when initData saw a non-null goods.
		object.addProperty("goodsId", goods.getGoodsID());
		mHandlerCommit = HttpHelper.doPost("http://hfbapp.example/hfb/shoppingCart/addGoodsToMyShoppingCart/" + HFBAppApplication.instance.getLoginUser().getUserID(), object.toString(), new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String response) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + response);
				ToastUtil.showNetError(ScannerResultActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
					try {
						org.json.JSONObject jsonTop = new org.json.JSONObject(response.result);
						// On code 200 the screen is finished and the toast is still shown. Any
						// other code keeps the screen open so the user can try again.
						if (jsonTop.getInt("code") == 200) {
							finish();
							ToastUtil.showInfor(ScannerResultActivity.this, "成功加入购物车");
						} else {
							ToastUtil.showInfor(ScannerResultActivity.this, "加入购物车失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(ScannerResultActivity.this);
					}
				}
				dialog.dismiss();
			}
		});
	}
	/**
	 * 此方法描述的是：提交想要的商品
	 */
	private void WangtGoods() {
		dialog.show();
		JsonObject object = new JsonObject();
		// The wish is recorded by barcode alone, with an empty product name plus the user's phone
		// and nickname.
		object.addProperty("wishGoodsName", "");
		object.addProperty("wishGoodsBarcode", barCode);
		object.addProperty("wishGoodsPhone", HFBAppApplication.instance.getLoginUser().getUserPhone());
		object.addProperty("wishGoodsUserName", HFBAppApplication.instance.getLoginUser().getNickname());
		mHandlerCommit = HttpHelper.doPost("http://hfbapp.example/hfb/user/setWishgoods", object.toString(), new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String response) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + response);
				ToastUtil.showNetError(ScannerResultActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
					try {
						org.json.JSONObject jsonTop = new org.json.JSONObject(response.result);
						if (jsonTop.getInt("code") == 200) {
							finish();
							ToastUtil.showInfor(ScannerResultActivity.this, "操作成功");
						} else {
							ToastUtil.showInfor(ScannerResultActivity.this, "操作失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(ScannerResultActivity.this);
					}
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * 此方法描述的是：开始请求数据
	 */
	@Override
	protected void getData() {
		// The base class's getData runs before the request is built. This request is kept in
		// mHandlerGet so onStop can cancel it.
		super.getData();
		JsonObject object = new JsonObject();
		object.addProperty("barcode", barCode);
		mHandlerGet = HttpHelper.doPost("http://hfbapp.example/hfb/user/getgoodsBybarcode", object.toString(), new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String response) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + response);
				ToastUtil.showNetError(ScannerResultActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				// When isRequestSuccess rejects the body, parsing is skipped, but initData below
				// still runs with whatever goods already holds.
				if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
					try {
						org.json.JSONObject jsonTop = new org.json.JSONObject(response.result);
						if (jsonTop.getInt("code") == 200) {
							// Only the first entry of list is used. A missing, null or empty list
							// leaves goods as it was, which on the first load is null, and the
							// screen then shows the not-found state.
							if (!jsonTop.isNull("list")) {
								JSONArray listArray = jsonTop.getJSONArray("list");
								if (listArray.length() > 0) {
									org.json.JSONObject object = listArray.getJSONObject(0);
									CodeGoods found = new CodeGoods();
									found.setAddTime(object.getString("addTime"));
									found.setBarCode(object.getString("barCode"));
									found.setBaseURL(object.getString("indexbasePath"));
									// A missing key throws here and is handled by the catch below.
									// goods is assigned only once every field has been set.
									found.setGoodsID(object.getLong("goodsId"));
									found.setGoodsName(object.getString("goodsname"));
									found.setImageURL(object.getString("indexmicroUrl"));
									found.setMarketPrice(object.getString("originalPrice"));
									found.setNowPrice(object.getString("discountPrice"));
									found.setUpdateTime(object.getString("updateTime"));
									goods = found;
								}
							}
						} else {
							ToastUtil.showInfor(ScannerResultActivity.this, "商品信息获取失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(ScannerResultActivity.this);
					}
				}
				// initData runs after every success callback, including non-200 codes and parse
				// errors, so the views always match goods. onFailure skips it and leaves the views
				// as they were.
				initData();
				dialog.dismiss();
			}
		});
	}
	/**
	 * 此方法描述的是：初始化数据
	 */
	protected void initData() {
		// ishave is set only here, from goods, and that value is what decides which branch commit
		// takes.
		if (goods == null) {
			ishave = false;
			mImageViewResult.setImageResource(R.drawable.default_big);
			mTextViewName.setText(getResources().getString(R.string.no_infor));
			mTextViewFactory.setText(getResources().getString(R.string.no_infor));
			mTextViewAddress.setText(getResources().getString(R.string.no_infor));
			mTextViewNorms.setText(getResources().getString(R.string.no_infor));
			mTextViewMarkPrice.setText(getResources().getString(R.string.no_infor));
			mTextViewMarkPrice.setTextColor(0xffbcbcbc);
			mTextViewPrice.setText(getResources().getString(R.string.no_infor));
			mTextViewPrice.setTextColor(0xffbcbcbc);
			mTextViewFreight.setVisibility(View.GONE);
			mTextViewCommint.setText(getResources().getString(R.string.scanner_tell));
		} else {
			ishave = true;
			mTextViewName.setText(goods.getGoodsName());
			mTextViewFactory.setText(getResources().getString(R.string.no_infor));
			mTextViewAddress.setText(getResources().getString(R.string.no_infor));
			mTextViewNorms.setText(getResources().getString(R.string.no_infor));
			mTextViewMarkPrice.setText(getResources().getString(R.string.money) + goods.getMarketPrice());
			mTextViewMarkPrice.setTextColor(0xfffe6e66);
			mTextViewPrice.setText(getResources().getString(R.string.money) + goods.getNowPrice());
			mTextViewPrice.setTextColor(0xfffe6e66);
			mTextViewFreight.setVisibility(View.GONE);
			// The image address is the base path and the image path joined as plain strings, with
			// no separator added.
			HFBAppApplication.bitmapUtil.display(mImageViewResult, goods.getBaseURL()+goods.getImageURL());
			mTextViewCommint.setText(getResources().getString(R.string.scanner_add));
		}
	}
	/**
	 * 此方法描述的是：退出
	 */
	@Override
	protected void onStop() {
		// Each handler is null until its request has been started. Cancelling both on stop ends
		// lookups and commits that are still in flight, and the lookup runs again on the next
		// resume.
		if (mHandlerGet != null) {
			if (!mHandlerGet.isCancelled()) {
				mHandlerGet.cancel();
			}
		}
		if (mHandlerCommit != null) {
			if (!mHandlerCommit.isCancelled()) {
				mHandlerCommit.cancel();
			}
		}
		super.onStop();
	}
}
