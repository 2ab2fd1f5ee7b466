/*
 * Lists the logged-in user's cars and lets the user open, add or delete one. Each time the screen
 * starts, onStart binds the views, attaches listeners and calls getData. getData posts the user
 * id, parses the returned "list" array into MyCar objects and hands them to the adapter through
 * initData. Tapping a car opens the violation details only when both plate number and engine
 * number are filled in; otherwise it opens CarInfoActivity to complete them. Deleting from the
 * long-press menu posts the user and car ids and reloads the list through getData when the server
 * answers code 200.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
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
import com.dranebex.hfbapp.adapter.CarListAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.MyCar;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**车辆违章主界面
 * @ClassName: CarViolationActivity
 * 
 */
@SuppressLint("HandlerLeak")
public class CarViolationActivity extends BaseActivity {
	private final static String TAG = "CarViolationActivity";
	private Intent mIntent;
	private TextView mTitle;
	private ImageView mTitleLeft, mTitleRight;

	private ListView mListView;
	private List<MyCar> myCars;
	private CarListAdapter mAdapter;
	/**
	 * Shared by the tap handler and the context-menu handler; onContextItemSelected clears it to
	 * null after use, while the tap path leaves the last tapped car in it.
	 */
	private MyCar car;// 点中的车辆信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_violation);

	}
	
	@Override
	protected void onStart(){
		super.onStart();
		initView();
		addListener();
		getData();
	}

	private void initView() {
		// title
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTitleRight = (ImageView) findViewById(R.id.iv_right_btn);
		// list
		mListView = (ListView) findViewById(R.id.lv_car_list);
		// 设置数据适配器
		mAdapter = new CarListAdapter(this, myCars, 0);
		mListView.setAdapter(mAdapter);

		mTitle.setText(getResources().getString(R.string.car_violation_titile));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTitleRight.setImageResource(R.drawable.btn_add);
	}

	private void addListener() {
		mTitleLeft.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
		// 点击车辆：信息完整则查看违章详情，否则补全车辆信息
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				car = mAdapter.getItem(position);
				LogUtil.e(TAG, "违章详情:car:"+car);
				// A car with a plate number but an empty engine number, for example, goes to
				// CarInfoActivity instead of the violation details.
				if(StringUtils.isEmpty(car.getHphm())||StringUtils.isEmpty(car.getEngineno())){
					mIntent = new Intent(CarViolationActivity.this,CarInfoActivity.class);
					// The "type" extra selects how CarInfoActivity opens: this path sends 3
					// together with the car, while the add button in onClick sends 1 and no car.
					mIntent.putExtra("type", 3);
					mIntent.putExtra("car", car);
					startActivity(mIntent);
				}else{
					mIntent = new Intent(CarViolationActivity.this,ViolationDetailsActivity.class);
					mIntent.putExtra("car", car);
					startActivity(mIntent);
				}
				
			}

		});
		// 设置上下文菜单
		mListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						// 设置头标题
						menu.setHeaderIcon(android.R.drawable.ic_dialog_info)
								.setHeaderTitle("操作");
						// Group 2 with item id 2; onContextItemSelected matches on id 2 to run the
						// delete.
						menu.add(2, 2, 0, "删除");
					}
				});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu was registered on the ListView, so its menu info is an AdapterContextMenuInfo
		// carrying the long-pressed row position.
		AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		car = mAdapter.getItem(contextMenuInfo.position);
		switch (item.getItemId()) {
		case 2:// 删除
			LogUtil.e(TAG, "删除:position:" + contextMenuInfo.position+"car:"+car);
			deleteCar(car);
			break;
		default:
			break;
		}
		car = null;
		return super.onContextItemSelected(item);
	}
	
	private void deleteCar(MyCar car){
		// The progress dialog opened here is closed on a network or parse failure or a rejected delete. After a
		// successful delete, initData closes it once getData has reloaded the list.
		dialog.show();
		// The request body is a JSON object holding only the owner's userId and the car's carId.
		JsonObject object = new JsonObject();
		object.addProperty("userId", car.getUserId());
		object.addProperty("carId", car.getCarID());
		HttpHelper.doPost("http://api.example/hfb/carInfo/deleteCar", object.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + msg);
				ToastUtil.showNetError(CarViolationActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				// Two checks must pass before the list is reloaded: isRequestSuccess and then a
				// "code" field equal to 200. Any other result just closes the dialog without a
				// message.
				if(HFBAppApplication.instance.isRequestSuccess(response.result)){
					try {
						JSONObject mJSONObject = new JSONObject(response.result);
						if(200 ==mJSONObject.getInt("code")){
							// The dialog stays open here on purpose, so the loading state lasts
							// until the reloaded list reaches the adapter.
							getData();
						} else {
							dialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e(TAG, "json解析异常");
						ToastUtil.showNetError(CarViolationActivity.this);
						dialog.dismiss();
					}
				} else {
					dialog.dismiss();
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			back();
			break;
		case R.id.iv_right_btn:
			LogUtil.e(TAG, "添加车辆");
			mIntent = new Intent(CarViolationActivity.this,CarInfoActivity.class);
			mIntent.putExtra("type", 1);
			startActivity(mIntent);
			break;
		}
	}
	
	

	@Override
	public void back() {
		super.back();
	}

	@Override
	protected void getData() {
		super.getData();
		JsonObject object = new JsonObject();
		// When nobody is logged in, the body is an empty JSON object with no userId.
		if(HFBAppApplication.instance.isLogin()){
			object.addProperty("userId", HFBAppApplication.instance.getLoginUser().getUserID());
		}
		HttpHelper.doPost("http://api.example/hfb/carInfo/findMyCars", object.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + msg);
				ToastUtil.showNetError(CarViolationActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				boolean requestSuccess = HFBAppApplication.instance.isRequestSuccess(response.result);
				JSONObject mJSONObject;
				try {
					if (requestSuccess) {
						mJSONObject = new JSONObject(response.result);
						JSONArray jsonArray = mJSONObject.getJSONArray("list");
						// A new list replaces the old one on every load, so a deleted car
						// disappears, and an empty "list" array clears the screen.
						myCars = new ArrayList<MyCar>();
						for (int i = 0; i < jsonArray.length(); i++) {
							MyCar car;
							mJSONObject = jsonArray.getJSONObject(i);
							car = new MyCar();

							// getString, getLong and getInt throw when a key is missing, which
							// sends the whole response to the catch block below. Only buyMonth,
							// buyYear, defaultFlag and mileage are guarded by isNull; when null
							// they keep MyCar's defaults.
							car.setAddTime(mJSONObject.getString("addTime"));
							car.setBasepath(mJSONObject.getString("basepath"));
							car.setBrandId(mJSONObject.getLong("brandId"));
							if (!mJSONObject.isNull("buyMonth")) {
								car.setBuyMonth(mJSONObject.getInt("buyMonth"));
							}
							if (!mJSONObject.isNull("buyYear")) {
								car.setBuyYear(mJSONObject.getInt("buyYear"));
							}
							car.setCar_type(mJSONObject.getString("car_type"));// 车类型
							car.setCarID(mJSONObject.getLong("carId"));
							car.setCity_id(mJSONObject.getString("city_id"));
							car.setClassno(mJSONObject.getString("classno"));
							car.setCount(mJSONObject.getInt("count"));
							car.setBrandName(mJSONObject.getString("brandName"));
							car.setVersionName(mJSONObject.getString("versionName"));
							if (!mJSONObject.isNull("defaultFlag")) {
								car.setDefaultFlag(mJSONObject
										.getInt("defaultFlag"));
							}
							car.setEngineno(mJSONObject.getString("engineno"));
							car.setHphm(mJSONObject.getString("hphm"));
							// The server's "microUrl" is stored as the image URL, and
							// "shopCarTime" below is stored as the buy time.
							car.setImageUrl(mJSONObject.getString("microUrl"));// 车图片
							if (!mJSONObject.isNull("mileage")) {
								car.setKm(mJSONObject.getInt("mileage"));// 公里数
							}
							car.setModelId(mJSONObject.getLong("modelId"));
							car.setRegistno(mJSONObject.getString("registno"));
							car.setTotal_money(mJSONObject
									.getInt("total_money"));
							car.setTotal_score(mJSONObject
									.getInt("total_score"));
							car.setUserId(mJSONObject.getLong("userId"));
							car.setBuyTime(mJSONObject.getString("shopCarTime"));
							
							myCars.add(car);
						}

						// Reached only after every entry has parsed, so a response that fails
						// partway never shows a partial list.
						initData();

					} else {
						dialog.dismiss();
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(TAG, "json解析异常");
					ToastUtil.showNetError(CarViolationActivity.this);
					dialog.dismiss();
					return;
				}
			}

		});

	}

	/**
	 * Ends the load begun by getData: it passes the new list to the adapter and then closes the
	 * dialog, both for a normal refresh and for the reload after a delete.
	 */
	protected void initData() {

		mAdapter.changeData(myCars);
		dialog.dismiss();
	}
}
