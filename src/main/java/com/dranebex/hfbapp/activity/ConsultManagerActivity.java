/*
 * Shows a loading animation until a sticky LowModel event tagged "low_yuyue" arrives. Its fields
 * are posted as an order JSON, and the reply decides whether the content area replaces the
 * animation. The page title comes from the "titleType" extra, defaulting to 1. The pending request
 * handle is paused in onStop and resumed in onResume. The EventBus registration made in onCreate
 * is undone in onDestroy.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.model.LowModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class ConsultManagerActivity extends BaseFragmentActivity {
	
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.btn_jiesuan)
	private Button submit;
	@ViewInject(R.id.id_container)
	private LinearLayout container;
	@ViewInject(R.id.id_animwrapper)
	private LinearLayout animWrapper;
	@ViewInject(R.id.loadgif)
	private GifImageView gif;
	/**
	 * Set once the order request starts; it stays null before the event arrives, which the
	 * onResume and onStop null checks rely on.
	 */
	private HttpHandler<String> httpHandler;
	
	private int pageTitleType = 1;//1快速咨询  2法务套餐
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_seeandmanger);
		ViewUtils.inject(this);
		// Registering as sticky delivers a LowModel posted before this activity existed, which is
		// how the order data reaches the page.
		EventBus.getDefault().registerSticky(this);
		pageTitleType = getIntent().getIntExtra("titleType", 1);
		setTitleBar();		
		// Starts with only the animation visible until the server reply decides.
		isShowContent(false);
		gif.setImageResource(R.drawable.ag1);
		addListener();	
		
	}

	private void isShowContent(boolean isShow) {
		// Exactly one of the content container and the animation wrapper is visible at any time.
		container.setVisibility(isShow?View.VISIBLE:View.GONE);
			animWrapper.setVisibility(!isShow?View.VISIBLE:View.GONE);
	}


	


	/**
	 * Declared to run in ASYNC mode, off the poster's thread. It copies every LowModel field into
	 * a string map, so a null getter simply becomes a null entry.
	 */
	@Subscriber(mode = ThreadMode.ASYNC,tag="low_yuyue")
	private void getIntent(LowModel model){

		Map<String,String> map = new HashMap<String,String>();
		map.put("f_orderformId", model.getF_orderformId());
		map.put("f_orderCon", model.getF_orderCon());
		map.put("f_userId", model.getF_userId());
		map.put("f_number", model.getF_number());
		map.put("f_price", model.getF_price());
		map.put("f_type", model.getF_type());
		map.put("f_orderName", model.getF_orderName());
		map.put("f_orderPhone", model.getF_orderPhone());
		map.put("f_orderTime", model.getF_orderTime());
		map.put("f_state", model.getF_state());
		map.put("f_message", model.getF_message());
		map.put("f_comboId", model.getF_comboId());
		map.put("f_orderCount", model.getF_orderCount());
		map.put("f_addTime", model.getF_addTime());
		map.put("f_updateTime", model.getF_updateTime());
		map.put("f_operatorId", model.getF_operatorId());
		map.put("f_delflag", model.getF_delflag());
		
		JSONObject json = new JSONObject(map);
		getDataFromServer(json.toString());
		// Removing the sticky event after use stops it from being delivered again to a later
		// registration.
		EventBus.getDefault().removeStickyEvent(model.getClass(),"low_yuyue");
	}

	private void getDataFromServer(String params){
		httpHandler = HttpHelper.doPost("http://app-server.example/api/user/setOrderform", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the animation stays visible but switches to the failure image, and
				// the content never appears.
				gif.setImageResource(R.drawable.load_fail);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The parsed flag alone chooses between showing the content and keeping the
				// animation.
				boolean flag = JSONParserHelper.lowConsult(responseInfo.result);
				isShowContent(flag);
			}
		});
	}
	@Override
    protected void onResume() {
        super.onResume();
        if(httpHandler!=null){
        	httpHandler.resume();
        }
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	if(httpHandler!=null){
    		httpHandler.pause();
    	}
    }
    




	private void addListener(){
		leftBtn.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	
	
	/**
	 * 根据传进来的类型，设置不同的页面标题
	 */
	private void setTitleBar(){
		// A titleType other than 1 or 2 leaves the title text unchanged, though the back icon is
		// still set.
		switch (pageTitleType) {
		case 1:
			title.setText("快速咨询");
			break;
		case 2:
			title.setText("法务套餐");
			break;
		default:
			break;
		}
		leftBtn.setImageResource(R.drawable.btn_back);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			this.finish();
			
			break;
		case R.id.btn_jiesuan:
			// Opens the order list with curpage 1 and keeps this page on the back stack.
			Intent intent = new Intent(this,MyOrderActivity.class);
			intent.putExtra("curpage", 1);
			startActivity(intent);
			break;
		}
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
