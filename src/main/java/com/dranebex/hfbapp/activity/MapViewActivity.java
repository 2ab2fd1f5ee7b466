/*
 * Shows one CarTrialAddress, passed in the launching intent under the key "address", on a map with
 * its title and address text. onCreate reads the extra, initView binds the title bar and map,
 * setListener makes the left title button close the screen, and initData fills the text and places
 * the marker. Without the extra, only the title bar is set up.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.CarTrialAddress;
import com.dranebex.hfbapp.util.LogUtil;

public class MapViewActivity extends MapActivity implements View.OnClickListener {
	private static final String TAG = "CarTrialActivity";
	private TextView mTitle;

	private ImageView mTitleLeft;

	private TextView mTextViewAddress;

	private TextView mTextViewTitle;

	private MapView mMapView;

	private MapController mMapController;
	
	private CarTrialAddress address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// This is null when the intent carries no "address" extra, and initData checks for that
		// before touching the map.
		address=(CarTrialAddress) getIntent().getSerializableExtra("address");
		LogUtil.e(TAG, String.valueOf(address));
		initView();
		setListener();
		initData();
	}

	private void initData() {
		if (address!=null) {
			mTextViewAddress.setText(address.getAddress());
			mTextViewTitle.setText(address.getTitle());
			mMapController = mMapView.getController();
			// Zoom is fixed at 18, and overlays are cleared before the single marker is added.
			mMapController.setZoom(18);
			mMapView.clearAllOverlays();// 清除全部覆盖物
			mMapView.refreshMap();

			// GeoPoint takes integer microdegrees, so a latitude of 31.2304 becomes 31230400; the
			// cast drops anything past six decimal places. LatLng keeps the raw doubles for the
			// marker.
			GeoPoint p = new GeoPoint((int) (address.getAgencylat()*1E6), (int) (address.getAgencylng()*1E6));// 创建一个地理坐标点对象
			LatLng ll = new LatLng(address.getAgencylat(),address.getAgencylng());// 创建一个经纬度坐标点对象
			
			// The anchor of 0.5, 0.5 places the icon's center on the coordinate.
			MarkerOptions options = new MarkerOptions()			
					.position(ll)// 设置坐标点对象
					.draggable(true)// 可拖动的
					.icon(BitmapDescriptorFactory.defaultMarker())// 设置默认的标识图标
					.anchor(0.5f, 0.5f);
			
			mMapController.setCenter(p);
			mMapView.addMarker(options).showInfoWindow();// 添加并展示信息窗
		}
		

	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTextViewAddress = (TextView) findViewById(R.id.tv_map_address);
		mTextViewTitle = (TextView) findViewById(R.id.tv_map_title);
		mMapView = (MapView) findViewById(R.id.mv_mp);
		mTitle.setText(getResources().getString(R.string.car_trial_titile));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);

	}

	private void setListener() {
		mTitleLeft.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

}
