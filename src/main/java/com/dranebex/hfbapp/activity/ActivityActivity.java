/*
 * Shows a promotion or combo page. The intent supplies a title, a type and an id; onStart picks
 * the endpoint from the type, and getData posts the id. The response fills a list of banner images
 * and a grid of discounted goods. initData then loads the goods into the adapter and builds a
 * banner pager with page dots. A background thread advances the pager every three seconds through
 * a main-thread Handler and pauses while the pager is touched. Tapping a cell opens the goods
 * detail, and the adapter callback posts that item to the shopping cart.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.ActivityAdapter;
import com.dranebex.hfbapp.adapter.AdvAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.ActivityGoods;
import com.dranebex.hfbapp.entity.Advertise;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ActivityActivity extends BaseActivity {

	private static final String TAG = "CarOrderActivity";

	protected Intent mIntent;
	private TextView mTitle, mTextViewTitle;
	private ImageView mTitleLeft;
	private ArrayList<ActivityGoods> mData;

	private GridView mGridView;
	private ActivityAdapter mAdapter;

	private long id;
	private String title = "",url = "";
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);

		// Extras: title fills both headers, type chooses activity (1) or combo (2), and id is sent
		// in the request body.
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 0);
		id = getIntent().getLongExtra("id", 0);
		initView();
		addListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because this runs in onStart, the page reloads each time the screen becomes visible
		// again; any type other than 1 or 2 leaves url unchanged.
		switch (type) {
		case 1:
			url = "http://app.shop.example/api/user/getActivitybyActivityid";
			break;
		case 2:
			url = "http://app.shop.example/api/user/getCombobycomboid";
			break;
		}
		getData();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mViewPagerAd=(ViewPager) findViewById(R.id.vp_ad);
		group=(ViewGroup) findViewById(R.id.viewGroup);//点
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTextViewTitle = (TextView) findViewById(R.id.tv_goods_title);
		mTitle.setText(title);
		mTextViewTitle.setText(title);
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);

		mGridView = (GridView) findViewById(R.id.gv_goods);
		// mData is still null at this point; real goods reach the adapter later through changeData
		// in initData.
		mAdapter = new ActivityAdapter(this, mData);
		mGridView.setAdapter(mAdapter);
	}

	private void addListener() {
		mTitleLeft.setOnClickListener(this);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				mIntent = new Intent(ActivityActivity.this, ShopGoodsDetailActivity.class);
				// The detail screen receives the goods id, page type 3, the activity price as a
				// string and the activity goods id, all read from the tapped adapter item.
				mIntent.putExtra("goodsID", mAdapter.getItem(position).getGoodsId());
				mIntent.putExtra("pageType", 3);
				mIntent.putExtra("robPrice", String.valueOf(mAdapter.getItem(position).getActivityPrice()));
				mIntent.putExtra("activityID", mAdapter.getItem(position).getActivityGoodsId());
				startActivity(mIntent);
			}
		});
		
		mAdapter.setListener(new ActivityAdapter.ActivityAdapterListener() {
			
			@Override
			public void getGoods(ActivityGoods goods) {
				addGoods(goods);
			}
		});
	}

	protected void addGoods(ActivityGoods mActivityGoods) {
		// The progress dialog is dismissed on both the failure path and the success path below.
		dialog.show();
		JsonObject objcet = new JsonObject();
		// The body carries the item's activity goods id as activityListId, and the user id is
		// appended to the URL path.
		objcet.addProperty("activityListId", mActivityGoods.getActivityGoodsId());
		HttpHelper
				.doPost("http://app.shop.example/api/shoppingCart/addActivityGoodsToMyShoppingCart/"
						+HFBAppApplication.instance.getLoginUser().getUserID(), objcet
						.toString(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure" + msg);
						ToastUtil.showNetError(ActivityActivity.this);
					}

					@Override
					public void onSuccess(final ResponseInfo<String> response) {
						LogUtil.e(TAG, "HttpSuccess response:"
								+ response.result);
						// Inside the isRequestSuccess gate, code 200 shows the added-to-cart toast
						// and any other code shows the failure toast; a parse error shows the
						// network-error toast.
						if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
							try {
								JSONObject jsonObject = new JSONObject(response.result);
								int status = jsonObject.getInt("code");
								if (status == 200) {
									ToastUtil.showInfor(ActivityActivity.this, "成功加入购物车");
								}else {
									ToastUtil.showInfor(ActivityActivity.this, "加入购物车失败");
								}

								
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "json解析异常");
								ToastUtil.showNetError(ActivityActivity.this);
							}
						}
						dialog.dismiss();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			back();
			break;
		}
	}

	/********************************* 以下广告 **********************************************/
	private ViewPager mViewPagerAd;
	private ArrayList<View> addviewPics;
	private AdvAdapter advAdapter;
	/**
	 * Current banner page index, atomic because both the ticker thread and the page listener write
	 * it.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private List<Advertise> advertises;
	private List<Integer> advList;
	private ViewGroup group;
	private ImageView imageView, imageViews[];// 广告点
	/**
	 * Written by the touch listener on the main thread and read by the ticker thread, hence
	 * volatile.
	 */
	private volatile boolean isContinue = true;
	private Thread adThread;

	/**
	 * 广告出现的方法
	 * */
	@SuppressWarnings("deprecation")
	private void initAddView() {
		// With no server ads, one ImageView is built per local resource id in advList; otherwise
		// each ad image is loaded from its base URL plus image path through the shared bitmap
		// utility.
		addviewPics = new ArrayList<View>();
		// 没有广告时使用的广告
		if (advertises == null || advertises.size() == 0) {
			for (int i = 0; i < advList.size(); i++) {
				ImageView image = new ImageView(this);
				image.setImageResource(advList.get(i));
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				addviewPics.add(image);
			}
		} else {
			for (int i = 0; i < advertises.size(); i++) {
				ImageView image = new ImageView(this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				Advertise adv = advertises.get(i);
				HFBAppApplication.bitmapUtil.display(image,adv.getBaseWebUrl() + adv.getAdImagpath());
				addviewPics.add(image);
			}
		}
		advAdapter = new AdvAdapter(addviewPics);
		mViewPagerAd.setAdapter(advAdapter);
		// 轮播的点的构造
		group.removeAllViews();
		imageViews = new ImageView[addviewPics.size()];
		// The unselected-dot bitmap is decoded only to size each dot's layout params, with a 4px
		// right margin.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.point_2);
		for (int i = 0; i < addviewPics.size(); i++) {
			imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bmp.getWidth(),
					bmp.getHeight());
			params.setMargins(0, 0, 4, 0);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews[i] = imageView;
			// Dot 0 starts selected to match the pager's initial page.
			if (i == 0) {
				// 默认选中第一张图片
				imageViews[i].setBackgroundResource(R.drawable.point_1);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_2);
			}
			group.addView(imageViews[i]);
		}
		mViewPagerAd.setOnPageChangeListener(new GuidePageChangeListener());
		mViewPagerAd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move pause auto-scroll, while up or any other action resumes it.
				// Returning false lets the ViewPager still handle the swipe itself.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		// Interrupting the previous ticker keeps a reload from a later onStart from leaving two
		// threads advancing the pager.
		if (adThread != null) {
			adThread.interrupt();
		}
		adThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					if (isContinue) {
						// The thread cannot touch views, so it sends the page index as the
						// message's what, and viewHandler sets the page on the main thread.
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}
		});
		adThread.start();
	}

	/**
	 * 广告定时器
	 * */
	private void whatOption() {
		// Wraps the index. With 3 pages, what goes 0, 1, 2, then the increment to 3 exceeds 2 and
		// subtracting 3 returns it to 0.
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets the run loop's isInterrupted check see it, so the
			// thread ends.
			Thread.currentThread().interrupt();
		}
	}

	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPagerAd.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * 广告轮播点的监听
	 * */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Syncing what to the selected page makes auto-scroll continue from the page the user
			// swiped to.
			what.getAndSet(position);
			// Marks the selected dot with point_1 and every other dot with point_2.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.point_1);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_2);
				}
			}
		}
	}

	@Override
	protected void getData() {
		super.getData();

		JsonObject objcet = new JsonObject();
		// The id goes under activityid for type 1 and comboId for type 2; any other type sends an
		// empty object.
		switch (type) {
		case 1:
			objcet.addProperty("activityid", id);
			break;
		case 2:
			objcet.addProperty("comboId", id);
			break;
		}

		HttpHelper.doPost(url, objcet.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure" + msg);
						ToastUtil.showNetError(ActivityActivity.this);
					}

					@Override
					public void onSuccess(final ResponseInfo<String> response) {
						LogUtil.e(TAG, "HttpSuccess response:"
								+ response.result);
						if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
							try {
								JSONObject jsonObject = new JSONObject(response.result);
								// Expected shape is a list object holding imageList and comboList
								// arrays. Any missing key or wrong type throws JSONException,
								// which the catch below turns into a network-error toast.
								JSONObject objcet = jsonObject.getJSONObject("list");
								JSONArray ad_array = objcet.getJSONArray("imageList");
								advertises = new ArrayList<Advertise>();
								for (int i = 0; i < ad_array.length(); i++) {
									JSONObject ad_object = ad_array.getJSONObject(i);
									Advertise ad = new Advertise();
									ad.setAddTime(ad_object.getString("createtime"));
									ad.setAdId(ad_object.getLong("id"));
									ad.setBaseWebUrl(ad_object.getString("basepath"));
									ad.setAdImagpath(ad_object.getString("imagepath"));
									advertises.add(ad);
								}
								
								//商品
								JSONArray act_array = objcet.getJSONArray("comboList");
								mData = new ArrayList<ActivityGoods>();
								for (int i = 0; i < act_array.length(); i++) {
									JSONObject act_object = act_array.getJSONObject(i);
									ActivityGoods mActivityGoods = new ActivityGoods();
									mActivityGoods.setActivityPrice(act_object.getDouble("discountPrice"));
									mActivityGoods.setBaseUrl(act_object.getString("indexbasePath"));
									mActivityGoods.setGoodsId(act_object.getInt("goodsId"));
									mActivityGoods.setGoodsName(act_object.getString("goodsname"));
									mActivityGoods.setGoodsPrice(act_object.getDouble("originalPrice"));
									mActivityGoods.setImageUrl(act_object.getString("indexmicroUrl"));
									// The combo id is stored as the activity goods id; it is later
									// sent as activityListId for the cart and activityID for the
									// detail screen.
									mActivityGoods.setActivityGoodsId(act_object.getInt("comboid"));
									mData.add(mActivityGoods);
								}
								
								initData();

							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "json解析异常");
								ToastUtil.showNetError(ActivityActivity.this);
							}
						}
						dialog.dismiss();
					}

				});
	}

	/**
	 * Called only after a successful parse; the banner is built only when server ads or local
	 * fallback images exist.
	 */
	private void initData() {
		mAdapter.changeData(mData);
		if ((advertises != null && advertises.size() > 0)
				|| (advList != null && advList.size() > 0)) {
			initAddView();
		}
		dialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		if (adThread != null) {
			adThread.interrupt();
		}
		// Passing null removes every pending page message, so none reaches the pager after the
		// activity is destroyed.
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
