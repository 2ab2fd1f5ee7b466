/*
 * Lets the user pick a building from a paged list fetched from the server, either as a plain list
 * requested with the stored device coordinates or as results for a typed search term, and hands
 * the choice back through setResult. onStart binds views and listeners, then loads page 1 at once
 * if the application singleton already holds a latitude, or starts the shared LocationUtil and
 * waits for OnSuccess to store the fix and load page 1. getData and search post the same JSON body
 * shape to the same endpoint and turn each returned entry into a Building. Page 1 replaces an
 * adapter's data and later pages append to it. Scrolling to the last row raises a page counter,
 * and the counter is lowered again if that page's request fails.
 */
package com.dranebex.hfbapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.map.geolocation.TencentLocation;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.BuildingAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Building;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LocationUtil;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the LocationUtil success listener, so OnSuccess receives the fix that
 * onStart asks for.
 */
public class ChoseBuildingActivity extends BaseActivity implements LocationUtil.OnSuccessLocationService {

	private static final String TAG = "ChoseBuildingActivity";

	private LinearLayout mLayoutSearch, mLayoutSearchNo;
	private TextView mTextViewCancel;
	private TextView mTextViewTitle;
	private TextView mTextViewrecommend;
	private ListView mListViewBuilding, mListViewSearch;
	private EditText mEditTextBuilding;
	private ImageView mTitleLeft;
	private ImageView mTitleRight;
	private BuildingAdapter mBuildingAdapter, mSearchAdapter;
	/**
	 * Each holds only the most recently parsed page, because every response builds a new list
	 * before handing it to changeData or appendData.
	 */
	private List<Building> buildings, searchBuildings;
	/**
	 * True while the search bar is shown; onClick checks it so opening and closing only run, and
	 * animate, on a real change of state.
	 */
	private boolean isSearch = false;
	/**
	 * 1-based page of the plain list; reset to 1 before each fresh load, raised by scrolling, and
	 * lowered on failure so the next scroll asks for the same page again.
	 */
	private int pageNo = 1;
	/**
	 * Same role as pageNo, but for the search results list.
	 */
	private int searchPageNo = 1;
	private Intent mIntent;
	private View mTitle;
	private LocationUtil locationUtil;

	private HttpHandler<String> mHandlerGet, mHandlerSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_building);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so fresh adapters are built from the buildings and searchBuildings
		// fields as they stand at that moment.
		initView();
		addListener();
		// A nonzero stored latitude counts as an existing fix, so the list loads at once with 20
		// rows per page; otherwise the device is located first.
		if (HFBAppApplication.instance.latitude != 0.f && HFBAppApplication.instance.latitude != 0.f) {
			pageNo = 1;
			getData(pageNo, 20);
		} else {
			// The LocationUtil is kept on the application singleton, so a later start reuses it
			// instead of calling getInstance again.
			if (HFBAppApplication.instance.locationUtil != null) {
				locationUtil = HFBAppApplication.instance.locationUtil;
			} else {
				locationUtil = LocationUtil.getInstance(this);
				HFBAppApplication.instance.locationUtil = locationUtil;
			}
			// The fix is delivered to OnSuccess, which then calls getData; onStop unregisters if
			// the activity stops before that happens.
			locationUtil.startLacationService();
			locationUtil.setOnSuccessLocationService(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Locating starts again in onStart when no cached fix exists.
		if (locationUtil != null) {
			locationUtil.unRegisterLactionService();
		}
	}

	private void initView() {
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewCancel = (TextView) findViewById(R.id.tv_cancel);
		mTextViewrecommend = (TextView) findViewById(R.id.tv_recommend_building);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTitleRight = (ImageView) findViewById(R.id.iv_right_btn);
		mEditTextBuilding = (EditText) findViewById(R.id.et_building_search);
		mListViewBuilding = (ListView) findViewById(R.id.lv_building);
		mBuildingAdapter = new BuildingAdapter(this, buildings);
		mListViewBuilding.setAdapter(mBuildingAdapter);
		mListViewSearch = (ListView) findViewById(R.id.lv_building_search);
		mSearchAdapter = new BuildingAdapter(this, searchBuildings);
		mListViewSearch.setAdapter(mSearchAdapter);
		mLayoutSearch = (LinearLayout) findViewById(R.id.ll_building_search);
		mLayoutSearchNo = (LinearLayout) findViewById(R.id.ll_building_search_no);
		mTitle = findViewById(R.id.view_building_title);
		mTextViewTitle.setText(getResources().getString(R.string.title_building));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTitleRight.setImageResource(R.drawable.icon_search);
	}

	private void addListener() {
		mTextViewCancel.setOnClickListener(this);
		mTextViewrecommend.setOnClickListener(this);
		mTitleLeft.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
		// Only the keyboard's search action starts a query; returning true consumes it, and any
		// other action returns false so default handling still runs.
		mEditTextBuilding.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				switch (actionId) {
					case EditorInfo.IME_ACTION_SEARCH:
						flag = true;
						Utils.concealKeyboard(ChoseBuildingActivity.this, mEditTextBuilding);
						// A new query always starts at page 1, so its response replaces the search
						// list instead of appending to it.
						searchPageNo = 1;
						search(searchPageNo, 20);
						break;
				}
				return flag;
			}
		});

		mListViewBuilding.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Returns the tapped Building under "building" with isRcommend false; the
				// recommend button returns true instead and sends no building.
				Intent mIntent = new Intent();
				mIntent.putExtra("building", mBuildingAdapter.getItem(position));
				mIntent.putExtra("isRcommend", false);
				setResult(Activity.RESULT_OK, mIntent);
				finish();
			}
		});
		mListViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(Activity.RESULT_OK, new Intent().putExtra("building", mSearchAdapter.getItem(position)).putExtra("isRcommend", false));
				finish();

			}

		});

		mListViewBuilding.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires once scrolling stops with the last row visible. Example: with 20 rows
				// loaded getCount() is 20, so when position 19 is the last visible row, pageNo
				// goes from 1 to 2 and page 2 is requested.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					pageNo++;
					getData(pageNo, 20);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mListViewSearch.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					searchPageNo++;
					search(searchPageNo, 20);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * Posts the search box text with empty coordinates. The parameter pageNo hides the field of
	 * the same name; the callback compares the two to decide whether to undo the page increase.
	 */
	protected void search(int pageNo, final int pageSize) {
		dialog.show();
		JsonObject object = new JsonObject();
		object.addProperty("lng", "");
		object.addProperty("lat", "");
		object.addProperty("search", mEditTextBuilding.getText().toString());
		object.addProperty("pageNo", pageNo);
		object.addProperty("pageSize", pageSize);

		mHandlerGet = HttpHelper.doPost("http://app.example/hfb/user/getestatelist", object.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String response) {
				dialog.dismiss();
				// Example: a scroll asked for page 3 and the request failed. searchPageNo is still
				// 3, so it drops back to 2 and the next scroll asks for page 3 again. If another
				// scroll has already moved it to 4, it is left unchanged.
				if (ChoseBuildingActivity.this.searchPageNo == pageNo) {
					ChoseBuildingActivity.this.searchPageNo--;
				}
				LogUtil.e(TAG, "HttpFailure" + response);
				ToastUtil.showNetError(ChoseBuildingActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				// Only bodies for which isRequestSuccess returns true are parsed; any other body
				// just reaches the dismiss call at the end.
				if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
					try {
						JSONObject resultJson = new JSONObject(response.result);
						// A code other than 200 shows a toast and leaves the list unchanged.
						if (resultJson.getInt("code") == 200) {
							searchBuildings = new ArrayList<Building>();
							JSONArray listJson = resultJson.getJSONArray("list");
							for (int i = 0; i < listJson.length(); i++) {
								// Every key is read with a strict getter, so a single missing
								// field, or an id or coordinate that is not numeric, throws. The
								// catch below then drops the whole page.
								Building building = new Building();
								JSONObject buildingJson = listJson.getJSONObject(i);
								building.setAddTime(buildingJson.getString("addTime"));
								building.setAdminID(buildingJson.getString("adminId"));
								building.setArea(buildingJson.getString("area"));
								building.setBuildingAddress(buildingJson.getString("address"));
								building.setBuildingId(buildingJson.getLong("estateId"));
								building.setBuildingName(buildingJson.getString("estateName"));
								building.setBuildingNote(buildingJson.getString("estateNote"));
								building.setCity(buildingJson.getString("city"));
								building.setCommunityID(buildingJson.getString("communityId"));
								building.setDistrict(buildingJson.getString("district"));
								building.setEstlat(buildingJson.getDouble("estlat"));
								building.setEstlng(buildingJson.getDouble("estlng"));
								building.setKeyText(buildingJson.getString("keyText"));
								building.setPropertyID(buildingJson.getString("propertyId"));
								building.setProvince(buildingJson.getString("province"));
								building.setState(buildingJson.getString("state"));
								building.setUpdateTime(buildingJson.getString("updateTime"));
								building.setVersionState(buildingJson.getString("versionState"));
								searchBuildings.add(building);
							}
							// On page 1, an empty result hides the list and shows the no-result
							// layout and the recommend button. A non-empty result reverses this
							// and replaces the adapter data. Later pages are appended even when
							// they are empty.
							if (pageNo == 1) {
								if(searchBuildings.size()==0){
									mListViewSearch.setVisibility(View.GONE);
									mLayoutSearchNo.setVisibility(View.VISIBLE);
									mTextViewrecommend.setVisibility(View.VISIBLE);
								}else{
									mLayoutSearchNo.setVisibility(View.GONE);
									mTextViewrecommend.setVisibility(View.GONE);
									mListViewSearch.setVisibility(View.VISIBLE);
									mSearchAdapter.changeData(searchBuildings);
								}
								
							} else {
								mSearchAdapter.appendData(searchBuildings);
							}
							dialog.dismiss();
						} else {
							ToastUtil.showInfor(ChoseBuildingActivity.this, "获取小区信息失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(ChoseBuildingActivity.this);
					}
				}
				// Reached on every success path, including rejected bodies, non-200 codes and
				// parse errors, so the dialog shown at the start never stays open.
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Closing hides the whole search UI, clears the query and plays the exit animation;
			// the keyboard is hidden whether or not search was open.
			case R.id.tv_cancel:
				if (isSearch) {
					mLayoutSearch.setVisibility(View.GONE);
					mTextViewCancel.setVisibility(View.GONE);
					mEditTextBuilding.setVisibility(View.GONE);
					mListViewSearch.setVisibility(View.GONE);
					mLayoutSearchNo.setVisibility(View.GONE);
					mTextViewrecommend.setVisibility(View.GONE);
					mTitle.setVisibility(View.VISIBLE);
					mEditTextBuilding.setText("");
					mLayoutSearch.startAnimation(AnimationUtils.loadAnimation(this, R.anim.search_out));
					isSearch = false;
				}
				Utils.concealKeyboard(ChoseBuildingActivity.this, mEditTextBuilding);
				break;
			// Finishes with only isRcommend true and no "building" extra.
			case R.id.tv_recommend_building:
				mIntent = new Intent();
				mIntent.putExtra("isRcommend", true);
				setResult(Activity.RESULT_OK, mIntent);
				finish();
				break;
			case R.id.iv_left_btn:
				finish();
				break;
			// The title is made INVISIBLE rather than GONE, so it keeps its space while the search
			// bar animates in. Results appear only after a query is submitted.
			case R.id.iv_right_btn:
				if (!isSearch) {
					mLayoutSearch.setVisibility(View.VISIBLE);
					mTextViewCancel.setVisibility(View.VISIBLE);
					mEditTextBuilding.setVisibility(View.VISIBLE);
					mTitle.setVisibility(View.INVISIBLE);
					mLayoutSearch.startAnimation(AnimationUtils.loadAnimation(this, R.anim.search_in));
					isSearch = true;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Calls the BaseActivity version first, then posts the stored coordinates with an empty search
	 * term. The response is handled as in search, except that no empty-result view is shown and
	 * page 1 always replaces the adapter data.
	 */
	@Override
	protected void getData(int pageNo, int pageSize) {
		super.getData(pageNo, pageSize);
		JsonObject object = new JsonObject();
		object.addProperty("lng", HFBAppApplication.instance.longitude);
		object.addProperty("lat", HFBAppApplication.instance.latitude);
		object.addProperty("search", "");
		object.addProperty("pageNo", pageNo);
		object.addProperty("pageSize", pageSize);

		mHandlerGet = HttpHelper.doPost("http://app.example/hfb/user/getestatelist", object.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String response) {
				dialog.dismiss();
				// The page increase is undone only if pageNo still equals the page that failed, as
				// in the search example above.
				if (ChoseBuildingActivity.this.pageNo == pageNo) {
					ChoseBuildingActivity.this.pageNo--;
				}
				LogUtil.e(TAG, "HttpFailure" + response);
				ToastUtil.showNetError(ChoseBuildingActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
					try {
						JSONObject resultJson = new JSONObject(response.result);
						if (resultJson.getInt("code") == 200) {
							buildings = new ArrayList<Building>();
							JSONArray listJson = resultJson.getJSONArray("list");
							for (int i = 0; i < listJson.length(); i++) {
								Building building = new Building();
								JSONObject buildingJson = listJson.getJSONObject(i);
								building.setAddTime(buildingJson.getString("addTime"));
								building.setAdminID(buildingJson.getString("adminId"));
								building.setArea(buildingJson.getString("area"));
								building.setBuildingAddress(buildingJson.getString("address"));
								building.setBuildingId(buildingJson.getLong("estateId"));
								building.setBuildingName(buildingJson.getString("estateName"));
								building.setBuildingNote(buildingJson.getString("estateNote"));
								building.setCity(buildingJson.getString("city"));
								building.setCommunityID(buildingJson.getString("communityId"));
								building.setDistrict(buildingJson.getString("district"));
								building.setEstlat(buildingJson.getDouble("estlat"));
								building.setEstlng(buildingJson.getDouble("estlng"));
								building.setKeyText(buildingJson.getString("keyText"));
								building.setPropertyID(buildingJson.getString("propertyId"));
								building.setProvince(buildingJson.getString("province"));
								building.setState(buildingJson.getString("state"));
								building.setUpdateTime(buildingJson.getString("updateTime"));
								building.setVersionState(buildingJson.getString("versionState"));
								buildings.add(building);
							}
							if (pageNo == 1) {
								mBuildingAdapter.changeData(buildings);
							} else {
								mBuildingAdapter.appendData(buildings);
							}
							dialog.dismiss();
						} else {
							ToastUtil.showInfor(ChoseBuildingActivity.this, "获取小区信息失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(ChoseBuildingActivity.this);
					}
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Stores the fix on the application singleton, where a later onStart finds a nonzero latitude
	 * and loads at once. It then stops location updates and loads page 1.
	 */
	@Override
	public void OnSuccess(TencentLocation mLocation) {
		HFBAppApplication.instance.latitude = mLocation.getLatitude();
		HFBAppApplication.instance.longitude = mLocation.getLongitude();
		HFBAppApplication.instance.address = mLocation.getAddress();
		locationUtil.unRegisterLactionService();
		Log.e(TAG, "latitude:" + HFBAppApplication.instance.latitude + "longitude:" + HFBAppApplication.instance.longitude + "address"
				+ HFBAppApplication.instance.address);
		pageNo = 1;
		getData(pageNo, 20);
	}

}
