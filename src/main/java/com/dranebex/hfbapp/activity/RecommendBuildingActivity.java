/*
 * Lets the user name a residential community, place it on a Tencent map and submit it with a
 * location to the server. The coordinates and address fields start from the values cached on
 * HFBAppApplication. A map tap replaces the coordinates and reverse-geocodes a new address. When
 * no coordinates are known, setMap starts a location request, and OnSuccess writes the fix back to
 * the application and redraws. recommend reads the current field values when the user presses the
 * button, so whichever of these paths ran last decides what gets posted.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OnMapHitListener;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LocationUtil;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import org.apache.http.Header;

public class RecommendBuildingActivity extends MapActivity implements View.OnClickListener, LocationUtil.OnSuccessLocationService {
	/** 页面标识 **/
	private static final String TAG = "RecommendBuildingActivity";
	/** 页面头部 **/
	private TextView mTitle;
	/** 推荐按钮 **/
	private TextView mTextViewRecommend;
	/** 左侧回退按钮 **/
	private ImageView mTitleLeft;
	/** 填写小区EditText **/
	private EditText mEditText;
	/** 腾讯地图界面 **/
	private MapView mMapView;
	/** 腾讯地图控制器 **/
	private MapController mMapController;
	/** 定位工具类 **/
	private LocationUtil locationUtil;

	/** 纬度 **/
	private double latitude = 0;
	/** 经度 **/
	private double longitude = 0;
	/** 详细地址 **/
	private String address = "";
	/** 省市 **/
	private String province = "";
	/** 城市 **/
	private String city = "";
	/** 区域 **/
	private String area = "";
	/** 网络框架Handler **/
	private HttpHandler<String> mHandler;
	/** 加载提示框 **/
	public DefineProgressDialog dialog;
	/**
	 * 此方法描述的是：创建
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_building);
	}
	/**
	 * 此方法描述的是：初始化
	 */
	@Override
	protected void onStart() {
		// Runs on every start, so the views are looked up again and the coordinates and address
		// are reloaded from the application each time the screen comes back to the foreground.
		initView();
		setListener();
		super.onStart();
	}
	@Override
	protected void onStop() {
		// A pending location request is dropped here. onStart requests a new one when no location
		// is known yet.
		if (locationUtil != null) {
			locationUtil.unRegisterLactionService();
			locationUtil.setOnSuccessLocationService(null);
		}
		super.onStop();
	}
	/**
	 * 此方法描述的是：初始化界面
	 */
	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewRecommend = (TextView) findViewById(R.id.tv_recommend_building);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mEditText = (EditText) findViewById(R.id.et_building_name);
		mMapView = (MapView) findViewById(R.id.mv_recommend_building);
		mTitle.setText(getResources().getString(R.string.title_recommend_building));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		// A latitude or longitude of 0 copied here counts as "unknown" in setMap and leads to a
		// new location request.
		latitude = HFBAppApplication.instance.latitude;
		longitude = HFBAppApplication.instance.longitude;
		address = HFBAppApplication.instance.address;
		province = HFBAppApplication.instance.province;
		city = HFBAppApplication.instance.city;
		area = HFBAppApplication.instance.area;
		dialog = new DefineProgressDialog(RecommendBuildingActivity.this);
		dialog.setCancelable(false);
		mMapController = mMapView.getController();
		mMapController.setZoom(18);
		// A tap moves the chosen point at once, but the marker is only redrawn after the
		// reverse-geocode call returns. The dialog is shown here and dismissed in both callbacks
		// of getAddress.
		mMapController.setOnMapHitListener(new OnMapHitListener() {
			
			@Override
			public void onMapClick(LatLng latLng) {
				dialog.show();
				latitude = latLng.getLatitude();
				longitude = latLng.getLongitude();
				getAddress();
			}
		});
		setMap();
	}
	/**
	 * 此方法描述的是：根据经纬度获取地址
	 */
	protected void getAddress() {
		// 创建搜索实例
		TencentSearch api = new TencentSearch(RecommendBuildingActivity.this);
		// 创建参数对象
		Geo2AddressParam param = new Geo2AddressParam().location(new Location().lat((float) latitude).lng((float) longitude));
		// 发起geo2address请求
		api.geo2address(param, new HttpResponseListener() {
			// Only address is replaced from the geocode result, so province, city and area keep
			// their earlier values. A null result or a null result field leaves the marker where
			// it was.
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject resultObject) {
				dialog.dismiss();
				if (null == resultObject) {
					return;
				}
				Geo2AddressResultObject obj = (Geo2AddressResultObject) resultObject;
				if (null != obj.result) {
					address = obj.result.address;
					dialog.dismiss();
					setMap();
				}
				Log.e(TAG, String.valueOf(address));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				Log.e(TAG, String.valueOf(responseString));
			}
		});
	}
	/**
	 * 此方法描述的是：设置地图
	 */
	private void setMap() {
		//清空地图上所有覆盖物
		mMapView.clearAllOverlays();
		//刷新地图
		mMapView.refreshMap();
		// A zero in either coordinate is taken as "no position", and the else branch starts
		// location lookup instead of drawing. For example, latitude 31.5 with longitude 0 still
		// goes to location().
		if (!(latitude == 0) && !(longitude == 0)) {
			// GeoPoint takes integer micro-degrees, so 31.5 becomes 31500000. The int cast drops
			// any digits beyond the sixth decimal place.
			GeoPoint p = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
			LatLng ll = new LatLng(latitude, longitude);
			// 以图标样式显示marker
			MarkerOptions markerOptions = new MarkerOptions()
					// 设置marker坐标
					.position(ll)
					// 设置marker是否可拖拽
					.draggable(true)
					// 设置默认marker图标
					.icon(BitmapDescriptorFactory.defaultMarker())
					// 设置marker锚点
					.anchor(0.5f, 0.5f);
			mMapController.setCenter(p);
			mMapView.addMarker(markerOptions).showInfoWindow();
		} else {
			location();
		}
	}
	/**
	 * 此方法描述的是：定位
	 */
	private void location() {
		// A single LocationUtil is kept on the application. The first screen that needs one
		// creates it and stores it there, and later screens reuse it.
		if (HFBAppApplication.instance.locationUtil != null) {
			locationUtil = HFBAppApplication.instance.locationUtil;
		} else {
			locationUtil = LocationUtil.getInstance(RecommendBuildingActivity.this);
			HFBAppApplication.instance.locationUtil = locationUtil;
		}
		// The listener is set after the service is started, and onStop clears it again. OnSuccess
		// is therefore only delivered to this screen while it is started.
		locationUtil.startLacationService();
		locationUtil.setOnSuccessLocationService(this);
	}
	/**
	 * 此方法描述的是：初始化监听
	 */
	private void setListener() {
		mTextViewRecommend.setOnClickListener(this);
		mTitleLeft.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recommend_building:
			recommend();
			break;
		case R.id.iv_left_btn:
			back();
			break;
		default:
			break;
		}
	}
	/**
	 * 此方法描述的是：推荐
	 */
	private void recommend() {
		// An empty community name stops the submission with a toast, and no request is sent. The
		// coordinates are not checked, so zeros can be posted.
		if (StringUtils.isEmpty(mEditText.getText().toString())) {
			ToastUtil.showInfor(this, "请填写小区名称");
		} else {
			dialog.show();
			JsonObject object = new JsonObject();
			// The contact fields come from the logged-in user, and the location fields are the
			// values current at the moment of the click, whether they came from the cache, a map
			// tap or a location fix.
			object.addProperty("c_trueName", HFBAppApplication.instance.getLoginUser().getNickname());
			object.addProperty("c_phone", HFBAppApplication.instance.getLoginUser().getUserPhone());
			object.addProperty("c_communityName", mEditText.getText().toString());
			object.addProperty("c_province", province);
			object.addProperty("c_city", city);
			object.addProperty("c_area", area);
			object.addProperty("c_address", address);
			object.addProperty("lng", longitude);
			object.addProperty("lat", latitude);
			object.addProperty("userId", HFBAppApplication.instance.getLoginUser().getUserID());
			mHandler = HttpHelper.doPost("http://hfbapp.example/hfb/user/setUserCommunity", object.toString(), new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException error, String response) {
					dialog.dismiss();
					LogUtil.e(TAG, "HttpFailure" + response);
					ToastUtil.showNetError(RecommendBuildingActivity.this);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					LogUtil.e(TAG, "HttpSuccess response:" + response.result);
					// When isRequestSuccess rejects the body, no message is shown and the screen
					// stays open. In every success case the dialog is dismissed after this block.
					if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
						try {
							org.json.JSONObject object = new org.json.JSONObject(response.result);
							if (object.getInt("code") == 200) {
								ToastUtil.showInfor(RecommendBuildingActivity.this, "感谢您的支持，我们即将完善该小区资料");
							} else {
								ToastUtil.showInfor(RecommendBuildingActivity.this, "推荐失败");
							}
							// The screen closes after both a 200 and a non-200 code, once the
							// matching toast has been shown. A parse error keeps it open.
							back();
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, "json解析异常");
							ToastUtil.showNetError(RecommendBuildingActivity.this);
						}
					}
					dialog.dismiss();
				}
			});
		}
	}
	@Override
	public void OnSuccess(TencentLocation mLocation) {
		// The fix is written to the application first, so other screens and later starts of this
		// one reuse it without asking for a location again.
		HFBAppApplication.instance.latitude = mLocation.getLatitude();
		HFBAppApplication.instance.longitude = mLocation.getLongitude();
		HFBAppApplication.instance.address = mLocation.getAddress();
		HFBAppApplication.instance.province = mLocation.getProvince();
		HFBAppApplication.instance.city = mLocation.getCity();
		HFBAppApplication.instance.area = mLocation.getDistrict();
		latitude = mLocation.getLatitude();
		longitude = mLocation.getLongitude();
		address = mLocation.getAddress();
		province = mLocation.getProvince();
		city = mLocation.getCity();
		area = mLocation.getDistrict();
		// Unregistering after the first fix makes this a one-shot lookup. setMap below either
		// draws the marker or, if a coordinate is 0, starts another request.
		locationUtil.unRegisterLactionService();
		Log.e(TAG, "longitude:" + longitude + "latitude:" + latitude + "address" + address);
		setMap();
	}
	/**
	 * 此方法描述的是：手机物理按键响应方法 返回键、菜单键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on its key-down event closes the screen through back() and is consumed, while other
		// Back events go to the default handling. Menu is consumed and does nothing, and every
		// other key is passed on.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				back();
				break;
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * 此方法描述的是： 回退方法
	 */
	public void back() {
		finish();
	}
}
