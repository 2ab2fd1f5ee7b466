/*
 * Shows a list of car brands fetched by a POST request, sorted by pinyin and tagged with a section
 * letter, and lets the user pick one. onStart binds the views, attaches listeners and requests
 * data; a successful response is parsed into carBrands, turned into SortModel rows, sorted and
 * shown. Tapping a row remembers that brand in the carBrand field and opens JuniorListActivity for
 * a model choice. onActivityResult copies the chosen model into that brand and returns it to the
 * caller under the "carBrand" extra.
 */
package com.dranebex.hfbapp.activity;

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
import com.dranebex.hfbapp.adapter.SortAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CarBrand;
import com.dranebex.hfbapp.entity.Junior;
import com.dranebex.hfbapp.entity.SortModel;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.CharacterParser;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.PinyinComparator;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortListActivity extends BaseActivity {
	private static final String TAG = "SortListActivity";
	/** 选择车型标志 */
	private final int REQUEST_CODE_CLASSIFY = 5201;

	private TextView mTitle;
	private ImageView mTitleLeft;
	private ListView sortListView;
 
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	private SortAdapter adapter;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private List<CarBrand> carBrands;
	/**
	 * The brand the user tapped; it is filled in further when the model result arrives, so it must
	 * survive a process restart through the saved bundle.
	 */
	private CarBrand carBrand;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_list);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// Only the id and name are restored; basepath, pinyin and logo are not saved, so a
		// recreated brand carries just those two values.
		if (savedInstanceState != null && savedInstanceState.containsKey("brandid")) {
			carBrand = new CarBrand();
			carBrand.setBrandid(savedInstanceState.getLong("brandid"));
			carBrand.setBrandname(savedInstanceState.getString("brandname"));
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (carBrand != null) {
			outState.putLong("brandid", carBrand.getBrandid());
			outState.putString("brandname", carBrand.getBrandname());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from another screen rebinds views and listeners and
		// requests the brand list again.
		intiView();
		addlistener();
		getData();
	}

	private void intiView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		sortListView = (ListView) findViewById(R.id.lv_sort_list);
		mTitle.setText(getResources().getString(R.string.car_chose_brand_title));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
	}

	private void addlistener() {
		mTitleLeft.setOnClickListener(this);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds the sorted list, so the position maps into SourceDateList
				// order rather than the raw response order.
				SortModel model = adapter.getItem(position);
				carBrand = new CarBrand();
				carBrand.setBrandid(model.getId());
				carBrand.setBrandname(model.getName());
				LogUtil.e(TAG, "modelID:" + model.getId());
				Intent intent = new Intent(SortListActivity.this, JuniorListActivity.class);
				// The long brand id is narrowed to int for the extra.
				intent.putExtra("id", (int) model.getId());
				intent.putExtra("type", 1);
				startActivityForResult(intent, REQUEST_CODE_CLASSIFY);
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

	@Override
	protected void getData() {
		super.getData();
		JsonObject jsonObject = new JsonObject();
		String url = "http://api.example/app/user/carpinpailist";
		HttpHelper.doPost(url, jsonObject.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				// The dialog comes from BaseActivity; every path below dismisses it, either here,
				// in the error branches or at the end of initData.
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + msg);
				ToastUtil.showNetError(SortListActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String JSON = response.result;
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				boolean isSuccess = HFBAppApplication.instance.isRequestSuccess(response.result);
				try {
					if (isSuccess) {
						JSONObject jsonObject = new JSONObject(JSON);
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						// A fresh list replaces any earlier one, so repeated loads from onStart do
						// not accumulate brands.
						carBrands = new ArrayList<CarBrand>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							CarBrand carBrand = new CarBrand();
							carBrand.setBasepath(json.getString("basepath"));
							carBrand.setBrandid(json.getLong("brandid"));
							carBrand.setBrandname(json.getString("brandname"));
							carBrand.setBrandpin(json.getString("brandpin"));
							carBrand.setLogUrl(json.getString("microurl"));
							carBrands.add(carBrand);
						}
						initData();
					} else {
						ToastUtil.showNetError(SortListActivity.this);
						dialog.dismiss();
					}
				} catch (Exception e) {
				    e.printStackTrace();
					Log.e(TAG, "json解析异常");
					ToastUtil.showNetError(SortListActivity.this);
					dialog.dismiss();
				}
			}
		});
	}

	private void initData() {
		// Each brand becomes one SortModel; the list is then sorted in place before it reaches the
		// adapter.
		SourceDateList = filledData(carBrands);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);

		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		// Dismissed only after the adapter is set, so the dialog stays up until the list is
		// visible.
		dialog.dismiss();
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(List<CarBrand> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			CarBrand carBrand = date.get(i);
			sortModel.setName(carBrand.getBrandname());
			sortModel.setPinpai_Id(carBrand.getBrandid() + "");
			// The logo URL is the base path joined directly to the micro URL, with no separator
			// added.
			sortModel.setLogoUrl(carBrand.getBasepath() + carBrand.getLogUrl());
			sortModel.setId(carBrand.getBrandid());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(carBrand.getBrandpin());
			// Only the first character of the converted pinyin decides the section, e.g. "aodi"
			// gives "A".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child returns nothing here, so this screen stays open and the user can
		// choose another brand.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CLASSIFY:
				// 品牌车型数据
				Junior junior = (Junior) data.getSerializableExtra("result");
				// With no model in the result, no result is set, but the screen still closes
				// below.
				if (junior != null) {
					carBrand.setVersionId(junior.getId());
					carBrand.setVersionName(junior.getName());
					carBrand.setVersionPin(junior.getNamePin());
					setResult(RESULT_OK, new Intent().putExtra("carBrand", carBrand));
				}
				// Closes this screen after a successful child result so the caller receives the
				// brand with its model.
				back();
				break;

			}
		}
	}

}
