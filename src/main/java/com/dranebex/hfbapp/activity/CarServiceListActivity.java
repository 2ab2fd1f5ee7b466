/*
 * Lists the service types for one vehicle version and returns the one the user taps to the calling
 * activity. The version id arrives as the versionId intent extra and defaults to 0. Each onStart
 * rebuilds the views and listeners and posts the request again; the response's JSON list is parsed
 * into CarService objects with their optional parts and pushed into the adapter. Tapping a row
 * sets RESULT_OK with the chosen service under the service extra and closes the screen.
 */
package com.dranebex.hfbapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dranebex.hfbapp.adapter.CarServierTypeAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CarService;
import com.dranebex.hfbapp.entity.Optional;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarServiceListActivity extends BaseActivity {
	private static final String TAG = "CarServiceListActivity";
	private TextView mTitle;
	private ImageView mTitleLeft;
	private ListView sortListView;
	private CarServierTypeAdapter mAdapter;
	private ArrayList<CarService> services;
	private long versionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_list);
		versionId = getIntent().getLongExtra("versionId", 0);
		LogUtil.e(TAG, versionId + "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// These run on every start rather than once in onCreate, so returning to this screen
		// rebuilds the adapter and fetches the list again.
		intiView();
		addlistener();
		getData();
	}

	private void intiView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		sortListView = (ListView) findViewById(R.id.lv_sort_list);
		// On the first start services has not been loaded yet; rows appear once changeData
		// receives the parsed list.
		mAdapter = new CarServierTypeAdapter(this, services);
		sortListView.setAdapter(mAdapter);

		mTitle.setText("服务类型");
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
	}

	private void addlistener() {
		mTitleLeft.setOnClickListener(this);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The chosen CarService, including its parts, goes back to the caller under the
				// service extra.
				setResult(Activity.RESULT_OK, new Intent().putExtra("service", mAdapter.getItem(position)));
				back();
			}
		});

	}

	@Override
	protected void getData() {
		super.getData();
		JsonObject object = new JsonObject();
		object.addProperty("versionId", versionId);
		HttpHelper.doPost("http://app.example/hfb/cart/getServiceAllByVersionId", object.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String response) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + response);
				ToastUtil.showNetError(CarServiceListActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
					try {

						// Expects a top-level list array: each entry maps sId, sName and sMoney
						// onto a service, and its OptionList entries become Optional parts. A
						// missing key or a wrong type throws into the catch below, which shows the
						// network-error toast and leaves the list unchanged.
						JSONArray lisJson = new JSONObject(response.result).getJSONArray("list");
						services = new ArrayList<CarService>();
						for (int i = 0; i < lisJson.length(); i++) {
							JSONObject serviceJson = lisJson.getJSONObject(i);
							CarService service = new CarService();
							service.setId(serviceJson.getLong("sId"));
							service.setName(serviceJson.getString("sName"));
							// sMoney is read as a whole number, while each part price oPrice is
							// read as a double.
							service.setServicePrice(serviceJson.getLong("sMoney"));

							JSONArray opArray = serviceJson.getJSONArray("OptionList");
							ArrayList<Optional> optionals = new ArrayList<Optional>();

							for (int j = 0; j < opArray.length(); j++) {
								JSONObject opJson = opArray.getJSONObject(j);
								Optional optional = new Optional();
								// 所有配件默认选中
								optional.setChose(true);
								optional.setOptionalId(opJson.getLong("middleOptionId"));
								optional.setOptionalName(opJson.getString("oName"));
								optional.setOptionalTypeId(opJson.getLong("middlePartsId"));
								optional.setOptionalTypeName(opJson.getString("pName"));
								optional.setPrice(opJson.getDouble("oPrice"));
								optionals.add(optional);
							}
							service.setOptionals(optionals);
							services.add(service);

						}
						mAdapter.changeData(services);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(CarServiceListActivity.this);
					}
				}

				// Reached after both the success path and the rejected-status path; onFailure
				// dismisses the dialog separately.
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

}
