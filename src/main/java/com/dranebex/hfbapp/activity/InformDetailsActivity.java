/*
 * Lists the logged-in user's messages in one notice category, chosen by the "type" extra. Property
 * notices open in a web view, and any message can be deleted through a context menu. Every onStart
 * rebinds the views, recreates the adapter and reloads the list, so initView must run before
 * addListener, which registers on that adapter. getData posts userId, category, page size and page
 * number, then hands the parsed Information items to the adapter. It replaces the data on page 1
 * and appends it otherwise. A successful delete resets to page 1 and reloads.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.InformAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Information;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.TimeUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformDetailsActivity extends BaseActivity{

	private static final String TAG = "InfromDetailsActivity";
	
	private ImageView mTitleLeft;
	private ListView mListView;
	 private TextView mtTextViewHint;	
	/**
	 * Category from the intent: 1 to 4 pick payment, review, activity or property notices, and any
	 * other value takes the default branch with an empty category.
	 */
	private int type = 0;
	private String contentType;
	/**
	 * Page passed to getData by onStart; delete sets it back to 1 before reloading.
	 */
	private int pageNo = 1;
	private InformAdapter mAdapter;
	/**
	 * Stays null until the first successful load, then is replaced by a fresh list on each load.
	 */
	private ArrayList<Information> informations;
	private TextView mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);
		type = getIntent().getIntExtra("type", 0);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Because this runs on every onStart, returning to the screen builds a new adapter and
		// fetches the list again, discarding what was shown.
		initView();
		addListener();
		getData(pageNo, 10);
	}

	private void addListener() {
	
		mTitleLeft.setOnClickListener(this);
		mAdapter.setListener(new InformAdapter.InformAdapterListene() {

			@Override
			public void getInform(Information information) {
			
				LogUtil.e(TAG, "click");				
				// Only property notices (type 4) open anything on click; taps in other categories
				// are only logged.
				if(type == 4){
					LogUtil.e(TAG, "gotoWebview");					
					getEstateDetails(information);
				}			
			}
			
			@Override
			public void deleatInform(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {			
				
			}
		});
		
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderIcon(android.R.drawable.ic_dialog_info).setHeaderTitle("操作");
				// The item id is MENU_DEL, which onContextItemSelected routes to delete.
				menu.add(2, MENU_DEL, 0, "删除");
			}
		});
	}
	
	  
    protected void getEstateDetails(Information item) {
		dialog.show();
		JsonObject jsonObject = new JsonObject();
		// The notice is looked up by the message's typeId, not by its usermsgId.
		jsonObject.addProperty("noticeId", item.getTypeId());
		HttpHelper.doPost("http://hfbapp.example/hfb/user/findNoticeById", jsonObject.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure"+msg);
				ToastUtil.showNetError(InformDetailsActivity.this);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG,"HttpSuccess response:"+response.result);
				if(HFBAppApplication.instance.isRequestSuccess(response.result)){
					
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					JSONArray jsonArray = jsonObject.getJSONArray("list");
		            for(int i=0; i<jsonArray.length();i++){
		            	// Only the first entry of "list" is used. Its baseWebUrl and noticeFileUrl
		            	// are joined into the page address, and its noticeTitle becomes the title;
		            	// an empty list opens nothing.
		            	if(i == 0){
		            	 JSONObject json = jsonArray.getJSONObject(i);
		            	 Intent intent = new Intent(InformDetailsActivity.this, WebViewActivity.class);
		            	 intent.putExtra("uri", json.getString(("baseWebUrl"))+json.getString(("noticeFileUrl")));
		            	 intent.putExtra("title", json.getString("noticeTitle"));
			             startActivity(intent);
		            	}
		            }
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "json解析异常");
					ToastUtil.showNetError(InformDetailsActivity.this);
				}
				}
		   			
			   // The dialog is dismissed here whether the reply passed the server check, failed
			   // it, or failed parsing.
			   dialog.dismiss();
			}
		});			
	}
	  
	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mtTextViewHint = (TextView) findViewById(R.id.tv_no_infor);
		mListView = (ListView) findViewById(R.id.lv_infor_list);
		
		mAdapter = new InformAdapter(this, informations);
		mListView.setAdapter(mAdapter);
		// contentType is the filter sent to the server, while the title can differ: type 1 is
		// titled as order notices and type 3 as system notices.
		switch (type) {
		case 1://支付通知	
			contentType = "支付通知";
			mTitle.setText("订单通知");
			break;
		case 2://审核通知
			contentType = "审核通知";
			mTitle.setText(contentType);
			break;
		case 3://活动通知
			contentType = "活动通知";
			mTitle.setText("系统通知");
			break;
		case 4://物业通知
			contentType = "物业通知";
			mTitle.setText(contentType);
			break;


			default:
				// An empty category string is sent as the filter in the default case.
				contentType = "";
				mTitle.setText("我的消息");
				break;
			}
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);	
	}
	
	/**
	 * Menu.FIRST is 1, so this id is 2; onContextItemSelected accepts both values for deletion.
	 */
	private static final int MENU_DEL = Menu.FIRST+1;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// The context menu position indexes the adapter directly, picking the row that was
		// long-pressed.
		Information information  = mAdapter.getItem(menuInfo.position);
		switch (item.getItemId()) {
		case Menu.FIRST: 
		case MENU_DEL:			
			LogUtil.e(TAG, "删除:position:"+menuInfo.position+"Information:"+information);
			delete(information);			
			break;
		}		
		return super.onContextItemSelected(item);
	}

	private void delete(Information information) {
		
		dialog.show();
		//广播通知不可删除
		if("y".equals(information.getIsbroadcast())){
			dialog.dismiss();
			ToastUtil.showInfor(this, "这是一条广播通知，不可删除");
			return;
		}
		//删除普通通知
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("usermsgId", information.getUsermsgId());
		
		HttpHelper.doPost("http://hfbapp.example/hfb/user/delUsermsg", jsonObject.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure"+msg);
				ToastUtil.showNetError(InformDetailsActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG,"HttpSuccess response:"+response.result);
				if(HFBAppApplication.instance.isRequestSuccess(response.result)){
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					 // Only code 200 reloads, and page 1 is fetched so that the server's fresh
					 // first page replaces the adapter data without the deleted row.
					 if (jsonObject.getInt("code") == 200) {
						 pageNo = 1;
						 getData(pageNo,10);//刷新页面
					 }
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "json解析异常");
					ToastUtil.showNetError(InformDetailsActivity.this);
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

		default:
			break;
		}

	}
	@Override
	protected void getData(final int pageNo, int pageSize) {
		super.getData(pageNo, pageSize);
		
		JsonObject jsonObject = new JsonObject();
		// A logged-in user is needed here, since the user id is read straight from the login user.
		jsonObject.addProperty("userId", HFBAppApplication.instance.getLoginUser().getUserID());
		jsonObject.addProperty("type", contentType);
		jsonObject.addProperty("pageSize", pageSize);
		jsonObject.addProperty("pageNo", pageNo);
		
		
		
		HttpHelper.doPost("http://hfbapp.example/hfb/user/getUsermsg", jsonObject.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure"+msg);
				ToastUtil.showNetError(InformDetailsActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG,"HttpSuccess response:"+response.result);
				if(HFBAppApplication.instance.isRequestSuccess(response.result)){
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					JSONObject list = jsonObject.getJSONObject("list");
					// Items sit under list.lawyerList. A missing key or field throws into the
					// catch, which shows the network error toast and leaves the adapter unchanged.
					JSONArray jsonArray = list.getJSONArray("lawyerList");
					
					informations = new ArrayList<Information>();
					
					for(int i=0;i<jsonArray.length();i++){
						JSONObject json = jsonArray.getJSONObject(i);
						Information information = new Information();
						
						information.setContent(json.getString("content"));
						information.setIsbroadcast(json.getString("isbroadcast"));
						// addTime is read as a long and formatted with the month-and-day pattern,
						// so the year is not shown.
						information.setTime(TimeUtil.changMillToStringGetTime(json.getLong("addTime"), "MM月dd日"));
						information.setTitle(json.getString("title"));
						information.setType(json.getString("type"));
						information.setTypeId(json.getInt("typeId"));
						information.setUsermsgId(json.getLong("usermsgId"));
						
						informations.add(information);
					}
					
				   // Page 1 replaces the data and later pages append. An empty first page shows the
				   // no-notice hint over the empty list.
				   if(pageNo == 1 ){
					   	mtTextViewHint.setVisibility(informations.size() > 0 ? View.GONE : View.VISIBLE);
					   	mListView.setVisibility(View.VISIBLE);
						mAdapter.changeData(informations);
				   }else {  
					    
					   mAdapter.appendData(informations);
						}               
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "json解析异常");
					ToastUtil.showNetError(InformDetailsActivity.this);
				} }			
				// This dismiss also runs when isRequestSuccess rejects the reply, in which case
				// the list is left untouched.
				dialog.dismiss();
			}
		});
		
	}

}
