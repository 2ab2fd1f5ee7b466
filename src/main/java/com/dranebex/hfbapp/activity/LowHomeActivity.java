/*
 * Shows the legal-consultation home screen: a titled bar with a back button, five image buttons
 * that each open another activity, and an ad banner that pages itself. onCreate injects the views,
 * wires the clicks and calls getData, which posts ad location 4 and, on success, hands any parsed
 * ads to initAddView. initAddView turns each ad (or each drawable id in advList when there are
 * none) into a ViewPager page with a matching indicator dot, then starts a background thread. That
 * thread and the page listener share the atomic index `what`: the thread sends it to viewHandler
 * and advances it, while swipes overwrite it. Touches pause the cycle through isContinue, and
 * onDestroy interrupts the thread and drops queued page switches.
 */
package com.dranebex.hfbapp.activity;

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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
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

public class LowHomeActivity extends BaseActivity{

	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.tv_kuaisuzixun)
	private ImageView zixun;
	@ViewInject(R.id.tv_remenanli)
	private ImageView anli;
	@ViewInject(R.id.tv_pinpailvshi)
	private ImageView lvhsi;
	@ViewInject(R.id.tv_fawutaocan)
	private ImageView taocan;
	@ViewInject(R.id.tv_hetongfanben)
	private ImageView hetong;

	/**
	 * Holds the five feature buttons so addListener can give them one shared click listener;
	 * onClick tells them apart by view id, so the order here does not matter.
	 */
	private ImageView[] views;

	private ViewPager mViewPagerAd;
	private ImageView[] imageViews = null;

	private ArrayList<View> addviewPics;
	private AdvAdapter advAdapter;
	private List<Integer> advList = new ArrayList<Integer>();
	private ViewGroup group;
	/**
	 * Index of the next page to show, written by the auto-advance thread and by onPageSelected on
	 * the UI thread, hence atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Cleared while a finger is down or moving on the banner and set again when it lifts, so the
	 * thread skips page switches during a drag.
	 */
	private volatile boolean isContinue = true;
	private Thread adThread;
	private ImageView imageView;
	private List<Advertise> advertises;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lowmodules);
		ViewUtils.inject(this);
		views = new ImageView[]{zixun,taocan,lvhsi,anli,hetong};
		setTitleBar();    
		mViewPagerAd = (ViewPager) findViewById(R.id.vp_ad);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		addListener();
		getData();
	}

	@Override
	protected void getData() {
		super.getData();
		JsonObject json = new JsonObject();
		json.addProperty("adLocation", 4);
		HttpHelper.doPost("http://api.example/app/user/getAdvertiseByadLocation", json.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LogUtil.e("", "HttpFailure"+msg);
				ToastUtil.showNetError(LowHomeActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e("", "HttpSuccess response:"+response.result);
				dialog.dismiss();
				// Ads are parsed only when the response reports success; otherwise advertises
				// keeps its earlier value, and initAddView falls back to advList while that value
				// is null or empty.
				if(HFBAppApplication.instance.isRequestSuccess(response.result)){
					advertises =  InitAdUtil.getAdvertises(response.result);
				}
				// Runs on success whatever the result, so the banner is built even when no ads
				// came back; the failure path never builds it.
				initAddView();
			}
		});
	}

	private void initAddView() {
		addviewPics = new ArrayList<View>();
		if(advertises==null || advertises.size()==0){
			for(int i=0;i<advList.size();i++){
				ImageView iv_adv = new ImageView(this);
				iv_adv.setImageResource(advList.get(i));
				iv_adv.setScaleType(ImageView.ScaleType.FIT_XY);
				addviewPics.add(iv_adv);
			}
		}else{
			for(int i=0;i<advertises.size();i++){
				ImageView iv_adv = new ImageView(this);
				iv_adv.setScaleType(ImageView.ScaleType.FIT_XY);
				Advertise adv = advertises.get(i);
				// The image URL is the ad's base web URL joined to its image path, and bitmapUtil
				// loads it into the page view.
				HFBAppApplication.bitmapUtil.display(iv_adv, adv.getBaseWebUrl()+adv.getAdImagpath());
				addviewPics.add(iv_adv);
			}
		}
		advAdapter = new AdvAdapter(addviewPics);
		mViewPagerAd.setAdapter(advAdapter);
		imageViews = new ImageView[addviewPics.size()];
		// The bitmap is decoded only for its size, so each dot gets point_2's width and height
		// plus a 4 px right margin.
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.point_2);
		for (int i = 0; i < addviewPics.size(); i++) {
			imageView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b.getWidth(), b.getHeight());
			layoutParams.setMargins(0, 0, 4, 0);
			imageView.setLayoutParams(layoutParams);
			imageViews[i] = imageView;
			// The first dot starts highlighted because the pager opens on page 0.
			if (i == 0) {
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
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				default:
					isContinue = true;
					break;
				}
				// Returning false leaves the event unconsumed, so the ViewPager still handles the
				// swipe itself.
				return false;
			}
		});
		// Auto-advance the ad pager while the user is not touching it
		if (adThread != null) {
			// Stops a loop left over from an earlier call so that two threads never drive the
			// pager at once.
			adThread.interrupt();
		}
		adThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					if (isContinue) {
						// The page index travels as the message's what field, because only the
						// main thread may change the pager; whatOption then advances the index and
						// sleeps.
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}
		});
		adThread.start();
	}

	@Override
	protected void onDestroy() {
		if (adThread != null) {
			adThread.interrupt();
		}
		// Removes page switches still queued, so none reach the pager after the activity is gone.
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * Created in a field initializer on the UI thread, so it is bound to the main looper and
	 * handleMessage runs there.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPagerAd.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * Advances the index and wraps it: with 3 pages, 2 goes to 3, which becomes 0. The 3000 ms
	 * sleep sets the interval between pages. An interrupt cuts that wait short and ends the
	 * auto-advance loop.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// Thread.sleep clears the interrupt status when it throws, so it is set again here for
			// the loop's isInterrupted check to see.
			Thread.currentThread().interrupt();
		}
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		@Override
		public void onPageSelected(int position) {
			// Keeps the shared index on the page the user swiped to, so auto-advance carries on
			// from there.
			what.getAndSet(position);			
			for (int i = 0; i < imageViews.length; i++) {				
					// After the loop, the selected page's dot shows point_1 and every other dot
					// shows point_2.
					imageViews[position].setBackgroundResource(R.drawable.point_1);				
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_2);
				}
			}
		}
	}

	private void addListener() {

		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(this);
		}
		leftBtn.setOnClickListener(this);
	}

	private void setTitleBar() {
		title.setText("法律咨询");
		leftBtn.setImageResource(R.drawable.btn_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;
		case R.id.tv_kuaisuzixun:
			Intent mIntent = new Intent(LowHomeActivity.this,LowConsultActitity.class);
			startActivity(mIntent);
			break;
		case R.id.tv_fawutaocan:
			Intent mIntent1 = new Intent(LowHomeActivity.this,LowCourseActivity.class);
			startActivity(mIntent1);
			break;
		case R.id.tv_pinpailvshi:
			Intent mIntent2 = new Intent(LowHomeActivity.this,LowLowerActivity.class);
			startActivity(mIntent2);
			break;
		case R.id.tv_remenanli:
			Intent mIntent3 = new Intent(LowHomeActivity.this,LowHotSamplelActivity.class);
			startActivity(mIntent3);
			break;
		case R.id.tv_hetongfanben:
			Intent mIntent4 = new Intent(LowHomeActivity.this,LowContractActivity.class);
			startActivity(mIntent4);
			break;
		default:
			break;
		}
	}


}
