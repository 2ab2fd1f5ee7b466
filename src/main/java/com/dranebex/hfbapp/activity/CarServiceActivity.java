/*
 * Shows a car-service menu with a rotating advertisement banner and three tiles, each of which
 * opens its own service screen. onCreate wires the views and click handling and then posts a
 * request for advertisements. Only a successful, non-empty result reaches initAddView, which
 * builds the pager pages, the dot indicators and a background rotation thread. That thread and the
 * pager share the what counter: the thread advances it and posts it to viewHandler, and
 * onPageSelected overwrites it when the user swipes. Touching the pager pauses rotation through
 * isContinue, and onDestroy ends the thread through isDestroyed.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.AdvAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Advertise;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.InitAdUtil;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("HandlerLeak")
public class CarServiceActivity extends BaseActivity {
	private static final String TAG = "CarServiceActivity";
	private ViewPager mViewPagerAd;
	private ImageView imageView;
	private ImageView[] imageViews = null;
	private ViewGroup group = null;
	private ArrayList<View> addviewPics;
	private TextView mTitle;
	private ImageView mTitleLeft;
	private Intent mIntent;
	private ImageView mImageViewMaintain;
	private ImageView mImageViewTrial;
	private ImageView mImageViewViolation;
	private List<Integer> advList;
	/**
	 * Shared between the rotation thread, which advances it, and onPageSelected, which resets it
	 * to the page the user swiped to.
	 */
	private AtomicInteger what = new AtomicInteger(0); // 原子整数，更安全，高效
	/**
	 * Cleared while a finger is down or moving on the pager so the rotation thread stops posting
	 * page changes, and set again on release.
	 */
	private volatile boolean isContinue = true;
	/** Set when the activity is destroyed, so the rotation thread ends. */
	private volatile boolean isDestroyed = false;
	private AdvAdapter advAdapter;
	private List<Advertise> advertises;
	/**
	 * Built on the main thread, so the page switch runs on the UI thread even though the rotation
	 * thread sends the messages; the message's what field carries the page index.
	 */
	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			mViewPagerAd.setCurrentItem(msg.what); // 切换当前显示的图片
			super.handleMessage(msg);
		}
	}; // 用来接收图片更换线程所发过来的信息，并更换显示的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_service);
		advList = new ArrayList<Integer>();
		advList.add(R.drawable.banner);
		initView();
		addListener();
		getData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		// Drops any page-switch messages still queued so that none reach the pager after the
		// activity is gone.
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
		mViewPagerAd = (ViewPager) findViewById(R.id.vp_ad);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mImageViewMaintain=(ImageView) findViewById(R.id.iv_car_service_1);
		mImageViewTrial=(ImageView) findViewById(R.id.iv_car_service_2);
		mImageViewViolation=(ImageView) findViewById(R.id.iv_car_service_3);
		mTitle.setText(getResources().getString(R.string.car_titile));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);

	}

	private void addListener() {
		mTitleLeft.setOnClickListener(this);
		mImageViewMaintain.setOnClickListener(this);
		mImageViewTrial.setOnClickListener(this);
		mImageViewViolation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cleared first so that a click on the back button or on an unknown view starts no
		// activity below.
		mIntent = null;
		switch (v.getId()) {
		case R.id.iv_car_service_1:
			LogUtil.e(TAG,"上门保养");
			mIntent=new Intent(this,CarMaintainActivity.class);
			break;
			
		case R.id.iv_car_service_2:
			LogUtil.e(TAG,"审车代办");
			mIntent=new Intent(this,CarTrialActivity.class);
			break;
		case R.id.iv_car_service_3:
			LogUtil.e(TAG,"违章查询");
			mIntent=new Intent(this,CarViolationActivity.class);
			break;
		case R.id.iv_left_btn:
			back();
			break;

		default:
			break;
		}

		if (mIntent != null) {
			startActivity(mIntent);
		}
	}

	private void initAddView() {
		addviewPics = new ArrayList<View>();
		Activity activity = CarServiceActivity.this;
		if (activity != null) {
			// Without downloaded advertisements the pages come from the local drawables in
			// advList; otherwise each page loads its image from the advertisement's base URL
			// joined with its image path.
			if (advertises == null || advertises.size() == 0) {
				for (int i = 0; i < advList.size(); i++) {
					ImageView image = new ImageView(activity);
					image.setImageResource(advList.get(i));
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					addviewPics.add(image);
				}

			} else {

				for (int i = 0; i < advertises.size(); i++) {
					ImageView image = new ImageView(activity);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					Advertise advertise = advertises.get(i);
					HFBAppApplication.bitmapUtil.display(image, advertise.getBaseWebUrl() + advertise.getAdImagpath());
					addviewPics.add(image);
				}
			}
			advAdapter = new AdvAdapter(addviewPics);
			mViewPagerAd.setAdapter(advAdapter);
			// One dot per page: the first starts highlighted as point_1 and the rest use point_2,
			// each sized from point_2's bitmap with a 4-pixel right margin.
			imageViews = new ImageView[addviewPics.size()];
			Bitmap imgNormal = BitmapFactory.decodeResource(getResources(), R.drawable.point_2);
			for (int i = 0; i < addviewPics.size(); i++) {
				imageView = new ImageView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgNormal.getWidth(), imgNormal.getHeight());
				lp.setMargins(0, 0, 4, 0);
				imageView.setLayoutParams(lp);
				imageViews[i] = imageView;

				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_1);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_2);
				}
				group.addView(imageViews[i]);
			}
			mViewPagerAd.setOnPageChangeListener(new GuidePageChangeListener());
			// 数据加载完毕setOnTouchListener才有效
			mViewPagerAd.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						isContinue = false; // 触屏或拖拽移动时，停止轮询图片
						break;
					case MotionEvent.ACTION_UP:
						isContinue = true;
						break;
					default:
						isContinue = true;
						break;
					}
					// Returning false leaves the event to the pager so swiping still works; this
					// listener only toggles rotation.
					return false;
				}

			});

			// 轮询图片、切换图片，也可以写在OnPageSelected()事件中实现
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Loops until onDestroy; while isContinue is set, it posts the current index
					// and whatOption then sleeps 3 seconds, so pages change about every 3 seconds.
					while (!isDestroyed) {
						if (isContinue) {
							viewHandler.sendEmptyMessage(what.get());
							whatOption();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Advances the shared index and wraps it. For example, with 3 pages an index of 2 becomes 3,
	 * which exceeds 2, so subtracting 3 returns it to 0. The thread then sleeps 3000 ms, and an
	 * interrupt only cuts that wait short.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {

		}
	}

	@Override
	protected void getData() {
		super.getData();
		JsonObject object = new JsonObject();
		object.addProperty("adLocation",5);
		// On success with an accepted server status, the parsed advertisements go to initData,
		// which also dismisses the inherited loading dialog; every other outcome dismisses the
		// dialog here.
		HttpHelper.doPost("http://app.example/hfb/user/getAdvertiseByadLocation", object.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String response) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + response);
				ToastUtil.showNetError(CarServiceActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				if(HFBAppApplication.instance.isRequestSuccess(response.result)){
					advertises = InitAdUtil.getAdvertises(response.result);
					initData();
				}else{
					dialog.dismiss();
				}
				
			}
		});
	}

	/**
	 * Builds the banner only when at least one advertisement was parsed, so a null or empty list
	 * leaves the pager without pages; the dialog is dismissed either way.
	 */
	private void initData() {
		if (advertises != null && advertises.size() > 0) {
			initAddView();
		}
		dialog.dismiss();
	}

	/** 当ViewPager中页面的状态发生改变时调用 **/
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Moves the rotation counter to the page the user chose, so automatic rotation
			// continues from there.
			what.getAndSet(arg0);

			// Highlights the selected dot and resets every other dot to point_2.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.point_1);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_2);
				}
			}

		}

	}

}
