/*
 * Shows the traffic violations of the car passed as the "car" extra. Each onStart builds the list
 * view, then posts the car and user ids to the server. The response's list.findCars array is
 * parsed into CarViolation objects. initData then puts the plate number in the title, feeds the
 * list to CarViolationAdapter and dismisses the dialog. On a network failure, onFailure dismisses
 * the dialog instead.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CarViolationAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CarViolation;
import com.dranebex.hfbapp.entity.MyCar;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViolationDetailsActivity extends BaseActivity{
	private static final String TAG = "ViolationDetailsActivity";
	private TextView mTitle;
	private ImageView mTitleLeft;
	private ListView mListView;
	private CarViolationAdapter mAdapter;
	private MyCar car;
	private List<CarViolation> violations;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_details);
		// The "car" extra is required; the toString call on the next line fails if it is absent.
		car = (MyCar) getIntent().getSerializableExtra("car");
		LogUtil.e(TAG, car.toString());
	}
	
	@Override
	protected void onStart() {
		// Views, listener and the request are all redone every time the activity becomes visible,
		// so returning to it fetches the list again.
		super.onStart();
		initView();
		addListener();
		getData();
	}

	private void initView()
	{
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mListView = (ListView) findViewById(R.id.lv_violation);
		// On the first start violations is still null; on later starts the adapter begins with the
		// previous list until the new response arrives.
		mAdapter = new CarViolationAdapter(this, violations);
		mListView.setAdapter(mAdapter);
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
	}
	
	private void addListener(){
		mTitleLeft.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		super.getData();
		JsonObject object = new JsonObject();
		object.addProperty("carId", car.getCarID());
		object.addProperty("userId", car.getUserId());
		HttpHelper.doPost("https://api.example/hfb/findCar/getMyBreakBycarid",object.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure"+arg1);
				ToastUtil.showNetError(ViolationDetailsActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
					try {
						JSONObject json = new JSONObject(response.result);
		        		// The body must have a "list" object holding a "findCars" array, and each
		        		// entry needs every field read below.
		        		JSONArray lisArray=json.getJSONObject("list").getJSONArray("findCars");
		        		// A new list is made before parsing. If, say, the third entry lacks "fen",
		        		// the list keeps the first two and initData still shows those two.
		        		violations = new ArrayList<CarViolation>();
		        		for(int i=0;i<lisArray.length();i++)
		        		{
		        			JSONObject momentObj=lisArray.getJSONObject(i);
		        			CarViolation violation = new CarViolation();
		        			violation.setCarId(momentObj.getLong("carId"));
		        			violation.setCity(momentObj.getString("city_name"));
		        			violation.setCode(momentObj.getLong("code"));
		        			violation.setDay(momentObj.getString("day"));
		        			violation.setFen(momentObj.getInt("fen"));
		        			violation.setId(momentObj.getLong("id"));
		        			violation.setInfo(momentObj.getString("info"));
		        			violation.setMoney(momentObj.getInt("money"));
		        			violation.setOccur_area(momentObj.getString("occur_area"));
		        			violation.setResultId(momentObj.getLong("resultId"));
		        			violation.setTime(momentObj.getString("time"));
		        			violations.add(violation);
		        		}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(ViolationDetailsActivity.this);
					}
				}
				// Runs even when isRequestSuccess rejects the body or parsing throws, so the
				// dialog is always dismissed on success and the adapter gets whatever violations
				// holds.
				initData();
			}
		});
	}
	
	private void initData()
	{
		// car was already used in onCreate, so this null check only matters if car is cleared
		// elsewhere.
		if(car!=null)
		{
			mTitle.setText(car.getHphm());
		}
		mAdapter.changeData(violations);
		dialog.dismiss();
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

}
