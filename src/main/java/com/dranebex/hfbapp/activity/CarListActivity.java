/*
 * Lists the logged-in user's cars in two modes set by the "type" extra: 1 shows the user's cars,
 * and 2 picks one car and returns it to the caller. Each onStart rebuilds the views and listeners
 * and reloads the list from findMyCars, and initData hands the parsed cars to the adapter. In pick
 * mode, a car with mileage and a buy time is returned at once. Otherwise CarInfoActivity opens to
 * complete the car, and the completed car is passed back through onActivityResult. Long-press
 * offers delete, which posts deleteCar and reloads on success.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dranebex.hfbapp.adapter.CarChoseAdapter;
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

/**
 * 车辆列表，当有多辆车以列表的形式显示
 *
 */
public class CarListActivity extends BaseActivity {

    private static final String TAG = "CarListActivity";
    
    private TextView mTitle;
    private ImageView mTitleLeft;
    private ImageView mTitleRight;
    
    /**
     * Read once in onCreate, defaulting to 1. Any value other than 1 gets the pick title in
     * initView.
     */
    private int type;  //  车辆的列表类型，1：我的车辆， 2：选择车辆
    
    private Intent mIntent;
    
    private ListView mListView;
    private CarChoseAdapter mAdapter;
    
    private MyCar car;
    
    /**
     * Shared by the add buttons (also the one opened for an empty pick list) and the completion screen;
     * onActivityResult treats them alike.
     */
    private final int REQUEST_CODE_CAR = 5201;
    
    private List<MyCar> myCars;

	/**
	 * Counts onStart calls. initData only opens the add screen on its own when this is 1, so
	 * returning from that screen without a car (start 2) does not reopen it again.
	 */
	private int count;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_list);
		type = getIntent().getIntExtra("type", 1);
	}

	@Override
	protected void onStart() {
    	super.onStart();
    	// Incremented before getData, so the first load's initData sees count == 1.
    	count++;
    	initView();
    	addListener();
    	getData();
    }

	/**
	 * 初始化界面
	 */
	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTitleRight = (ImageView) findViewById(R.id.iv_right_btn);
		mListView = (ListView) findViewById(R.id.lv_car_list);
		// The adapter gets whatever list the previous load left, which is null on the first start,
		// until getData calls changeData.
		mAdapter = new CarChoseAdapter(CarListActivity.this, myCars);
		mListView.setAdapter(mAdapter);
		if (type == 1) {
			mTitle.setText(getResources().getString(R.string.car_my_car_title));
		}else {
			mTitle.setText(getResources().getString(R.string.car_chose_car_title));
		}
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTitleRight.setImageResource(R.drawable.btn_add);
	}

	/**
	 * 添加相关的监听器，如：点击，长按等
	 */
	private void addListener() {
		mTitleLeft.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored in the shared field car, which onContextItemSelected and onActivityResult
				// also overwrite.
				car = mAdapter.getItem(position);
				// 选择车辆：信息完整时直接返回，否则先补全车辆信息
				if (type == 2) {
					// Both a nonzero mileage and a non-empty buy time are needed. For example, a
					// car with km 0 goes to the completion screen even if its buy time is set.
					if(car.getKm() != 0 && !StringUtils.isEmpty(car.getBuyTime())){
						CarListActivity.this.setResult(RESULT_OK, new Intent().putExtra("car", car));
						back();						
					}else {
						mIntent = new Intent(CarListActivity.this, CarInfoActivity.class);
						// Type 4 marks completion of an existing car. The result returns under
						// REQUEST_CODE_CAR and is handled in onActivityResult.
						mIntent.putExtra("type", 4);
						mIntent.putExtra("car", car);
						startActivityForResult(mIntent, REQUEST_CODE_CAR);
					}
				}else {
					mIntent = new Intent(CarListActivity.this, CarInfoActivity.class);
					// Type 3 opens the car for viewing with plain startActivity, so no result
					// comes back.
					mIntent.putExtra("type", 3);
					mIntent.putExtra("car", car);
					startActivity(mIntent);
				}
			}
		});
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu( ContextMenu menu, View v, 	ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderIcon(android.R.drawable.ic_dialog_info).setHeaderTitle("操作");
                // Item id 2 matches case 2 in onContextItemSelected.
                menu.add(2, 2, 0, "删除");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn :
			back();
			break;
		case R.id.iv_right_btn :
			LogUtil.e(TAG, "添加车辆");
			mIntent = new Intent(CarListActivity.this, CarInfoActivity.class);
			// The current list type is passed on, so the add screen knows whether it was opened
			// from the picker.
			mIntent.putExtra("type", type);
			startActivityForResult(mIntent, REQUEST_CODE_CAR);
			break;
		}
	}
	
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// info.position is the long-pressed row's index in the adapter.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		car = mAdapter.getItem(info.position);
		switch (item.getItemId()) {
		case 2:
			LogUtil.e(TAG, "删除:position:" + info.position + "car:" + car);
			deleteCar(car);
			break;
		default:
			break;
		}
		// Cleared so the field does not keep pointing at a car that is being deleted.
		car = null;
		return super.onContextItemSelected(item);
	}
	
	/**
	 * 删除车辆
	 * @param car 要删除的车辆
	 */
	private void deleteCar(MyCar car) {
		// Dismissed on network failure and on any response, before reloading.
		dialog.show();
		JsonObject object = new JsonObject();
		object.addProperty("userId", car.getUserId());
		object.addProperty("carId", car.getCarID());
		HttpHelper.doPost("http://app.example/hfb/carInfo/deleteCar", object.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + msg);
				ToastUtil.showNetError(CarListActivity.this);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.e(TAG, "HttpSuccess response:" + responseInfo.result);
				dialog.dismiss();
				// The list reloads only when isRequestSuccess passes and the JSON code is 200.
				// Other responses just close the dialog.
				boolean success = HFBAppApplication.instance.isRequestSuccess(responseInfo.result);
				if(success){
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						if(200 == object.getInt("code")){
							dialog.dismiss();
							getData();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(CarListActivity.this);
						dialog.dismiss();
					}
				}
			}
		});
	}
	
	@Override
	protected void getData() {
		super.getData();
		JsonObject object = new JsonObject();
		// The list is requested for the logged-in user's ID, taken from the application instance.
		object.addProperty("userId", HFBAppApplication.instance.getLoginUser().getUserID());
		HttpHelper.doPost("http://app.example/hfb/carInfo/findMyCars", object.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + msg);
				ToastUtil.showNetError(CarListActivity.this);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.e(TAG, "HttpSuccess response:" + responseInfo.result);
				boolean success = HFBAppApplication.instance.isRequestSuccess(responseInfo.result);
				if(success){
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						JSONArray listJson = object.getJSONArray("list");
						// A new list is built on each load and replaces the old one only after all
						// entries parse.
						myCars = new ArrayList<MyCar>();
						for (int i = 0; i < listJson.length(); i++) {
							JSONObject carJson = listJson.getJSONObject(i);
							MyCar car = new MyCar();
							car.setAddTime(carJson.getString("addTime"));
							car.setBasepath(carJson.getString("basepath"));
							car.setBrandId(carJson.getLong("brandId"));
							// Nullable fields are guarded by isNull and left unset when null.
							// Fields read with getString, getLong or getInt throw when missing, so
							// the catch block runs and the list is not updated.
							if(!carJson.isNull("buyMonth")){
								car.setBuyMonth(carJson.getInt("buyMonth"));								
							}
							if(!carJson.isNull("buyYear")){
								car.setBuyYear(carJson.getInt("buyYear"));
								
							}
							car.setCar_type(carJson.getString("car_type"));
							car.setCarID(carJson.getLong("carId"));
							car.setCity_id(carJson.getString("city_id"));
							car.setClassno(carJson.getString("classno"));
							car.setCount(carJson.getInt("count"));
							car.setBrandName(carJson.getString("brandName"));
							car.setVersionName(carJson.getString("versionName"));
							if(!carJson.isNull("defaultFlag")){
								car.setDefaultFlag(carJson.getInt("defaultFlag"));
							}
							car.setEngineno(carJson.getString("engineno"));
							car.setHphm(carJson.getString("hphm"));
							// The server's microUrl is what the adapter receives as the image URL.
							car.setImageUrl(carJson.getString("microUrl"));
							// A null mileage leaves km unset, and km is the value the pick-mode
							// check tests against 0.
							if(!carJson.isNull("mileage")){
								car.setKm(carJson.getInt("mileage"));
							}
							car.setModelId(carJson.getLong("modelId"));
							car.setRegistno(carJson.getString("registno"));
							car.setTotal_money(carJson.getInt("total_money"));
							car.setTotal_score(carJson.getInt("total_score"));
							car.setUserId(carJson.getLong("userId"));
							// The server's shopCarTime becomes the buy time, the second field the
							// pick-mode check needs.
							car.setBuyTime(carJson.getString("shopCarTime"));
							myCars.add(car);
						}
						initData();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(CarListActivity.this);
						dialog.dismiss();
					}
				}
			}
		});
	}
	
	protected void initData() {
		mAdapter.changeData(myCars);
		// In pick mode, an empty first load sends the user straight to adding a car.
		if(myCars.size() == 0 && type == 2 && count == 1){
			mIntent = new Intent(CarListActivity.this, CarInfoActivity.class);
			mIntent.putExtra("type", type);
			startActivityForResult(mIntent, REQUEST_CODE_CAR);
		}
		dialog.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and data is read without a null check.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAR :
				car = (MyCar) data.getSerializableExtra("car");
				// With no car in the result the list stays open. Otherwise the car is returned to
				// this screen's caller and the screen closes.
				if(car != null){
					CarListActivity.this.setResult(RESULT_OK, new Intent().putExtra("car", car));
					back();					
				}
				break;
			}
		}
	}

}
