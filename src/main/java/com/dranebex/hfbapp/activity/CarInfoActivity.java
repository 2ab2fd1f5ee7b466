/*
 * Adds or edits one vehicle. The integer "type" extra picks which fields are shown, and a MyCar
 * from the "car" extra pre-fills and locks fields when editing. City and plate prefix come back
 * from CityListActivity and brand and model from SortListActivity, both through onActivityResult.
 * The purchase year and month come from a TimeSelectorDialog whose callbacks write yearStr and
 * monthStr. addCommit or editCommit then validates the form and posts a JSON body to the addCar
 * endpoint. On a 200 reply, the first car in "list" is parsed into a MyCar, returned as the "car"
 * result extra, and the screen closes.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangClient;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CarBrand;
import com.dranebex.hfbapp.entity.Junior;
import com.dranebex.hfbapp.entity.MyCar;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.ui.view.MyTimeSelectorListener;
import com.dranebex.hfbapp.ui.view.TimeSelectorDialog;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆信息界面
 *
 */
public class CarInfoActivity extends BaseActivity {
	private static final String TAG = "CarInfoActivity";

	private TextView mTextViewAttribution;		//车辆归属
	private TextView mTextViewClassify;			//车辆分类
	private TextView mTextViewTime;				//购车时间
	private TextView mTextViewFinish;			//完成
	private TextView mTextViewNumb;				//车牌号码
	private TextView mTitleRight;				//右上角完成
	private TextView mTitle;

	private ImageView mTitleLeft;				//返回
	private ImageView mEngineno;				//发动机号解释图

	private EditText mEditTextNumber;			//车牌号码
	private EditText mEditTextEngineno;			//发动机号码
	private EditText mEditTextClassno;   		// 驾驶证档案号
	private EditText mEditTextKM;				//行驶里程

	private LinearLayout mLayoutTime;			//购车时间
	private LinearLayout mLayoutKM;				//行驶里程
	private LinearLayout mLayoutClassify;		//汽车品牌型号
	private LinearLayout mLayoutAttribution;	//汽车归属
	private LinearLayout mLayoutNumber;			//车牌号码
	private LinearLayout mLayoutEngineno;		//发动机号码
	private LinearLayout mLayoutClassno;		//驾驶证档案号
	
	private Intent mIntent;
	/**
	 * City chosen in CityListActivity; when null, editCommit falls back to mCar's city_id and
	 * addCommit sends 0.
	 */
	private Junior junior;
	/**
	 * Brand and model chosen in SortListActivity; when null, editCommit falls back to mCar's brand
	 * and model ids.
	 */
	private CarBrand carBrand;
	/**
	 * Car parsed from the server reply and handed back as the "car" result extra.
	 */
	private MyCar car;
	private Calendar calendar;
	/**
	 * Eleven year labels rebuilt each time the selector opens, ending at the current year.
	 */
	private String[] years;
	private String[] months = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
			"9月", "10月", "11月", "12月" };
	/**
	 * Purchase year and zero-padded month as plain digits, e.g. "7月" becomes "07", used to build
	 * "car_shopCarTime".
	 */
	private String yearStr = "";
	private String monthStr = "";
	/**
	 * Current year and 1-based month, captured when the selector opens, used to reject purchase
	 * dates in the future.
	 */
	private int year;													// 年
	private int month;													// 月

	// 显示对话框
	private TimeSelectorDialog mTimeSelector;

	/**
	 * True when the edited car already has a buy time; the time row is then locked, its text is
	 * sent unchanged, and the future-date check is skipped.
	 */
	private boolean haseTime;
	private final int REQUEST_CODE_ATTRI = 5101;
	private final int REQUEST_CODE_CLASSIFY = 5102;
	private int type;  //1、编辑车牌号（添加车辆）  2、添加车型（添加车辆） 3、编辑车辆信息  4、添加所有合法的车辆（修改车）
	/**
	 * Car passed in for editing; setView only reads it in types 3 and 4.
	 */
	private MyCar mCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_info);
		// Falls back to type 1, the plate-entry add flow, when no type extra is given.
		type = getIntent().getIntExtra("type", 1);
		mCar = (MyCar) getIntent().getSerializableExtra("car");
		// Views must be bound before addListener and setView, because both dereference them.
		initView();
		addListener();
		setView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Sets which rows and buttons each type shows. Types 3 and 4 also pre-fill from mCar and lock
	 * every field that already holds a value. Any other type leaves the layout's default
	 * visibility.
	 */
	private void setView() {
		switch (type) {
		case 1:
			mLayoutAttribution.setVisibility(View.VISIBLE);
			mLayoutNumber.setVisibility(View.VISIBLE);
			mLayoutEngineno.setVisibility(View.VISIBLE);
			mLayoutClassno.setVisibility(View.VISIBLE);
			mLayoutClassify.setVisibility(View.VISIBLE);
			// Type 1 submits through the bottom finish button; the title-bar button is hidden.
			mTextViewFinish.setVisibility(View.VISIBLE);

			mLayoutTime.setVisibility(View.GONE);
			mLayoutKM.setVisibility(View.GONE);
			mTitleRight.setVisibility(View.GONE);
			mTitle.setText(getResources().getString(R.string.car_add_title));
			break;
		case 2:
			mLayoutAttribution.setVisibility(View.GONE);
			mLayoutNumber.setVisibility(View.GONE);
			mLayoutEngineno.setVisibility(View.GONE);
			mLayoutClassno.setVisibility(View.GONE);
			mLayoutClassify.setVisibility(View.VISIBLE);
			// Types 2 to 4 submit through the title-bar button instead, which onClick routes by
			// type.
			mTextViewFinish.setVisibility(View.GONE);
			
			mLayoutTime.setVisibility(View.VISIBLE);
			mLayoutKM.setVisibility(View.VISIBLE);
			mTitleRight.setVisibility(View.VISIBLE);
			mTitle.setText(getResources().getString(R.string.car_add_title));
			mTitleRight.setText(getResources().getString(R.string.finish));
			break;
		case 3:
			mLayoutAttribution.setVisibility(View.VISIBLE);
			mLayoutNumber.setVisibility(View.VISIBLE);
			mLayoutEngineno.setVisibility(View.VISIBLE);
			mLayoutClassno.setVisibility(View.VISIBLE);
			mLayoutClassify.setVisibility(View.VISIBLE);
			mTextViewFinish.setVisibility(View.GONE);

			mLayoutTime.setVisibility(View.VISIBLE);
			mLayoutKM.setVisibility(View.VISIBLE);
			mTitleRight.setVisibility(View.VISIBLE);
			mTitle.setText(getResources().getString(R.string.car_edit_title));
			mTitleRight.setText(getResources().getString(R.string.save));
			if (mCar != null) {
				setData();
				// A known plate becomes the title, and both plate inputs are locked so the plate
				// cannot change.
				if (!StringUtils.isEmpty(mCar.getHphm())) {
					mTitle.setText(mCar.getHphm());
					//设置右侧不可点击
					mLayoutAttribution.setClickable(false);

					//设置输入框不可编辑
					mEditTextNumber.setFocusable(false);
				}else {
					mTitle.setText(getResources().getString(R.string.car_edit_title));
				}
                if (!StringUtils.isEmpty(mCar.getEngineno())) {
					mEditTextEngineno.setFocusable(false);
				}
				if(!StringUtils.isEmpty(mCar.getClassno())){
					mEditTextClassno.setFocusable(false);
				}
				// An existing buy time locks the time row and sets haseTime, which changes how
				// editCommit validates and sends the date.
				if (!StringUtils.isEmpty(mCar.getBuyTime())) {
					mLayoutTime.setClickable(false);
					haseTime = true;
				}
				// Brand and model are always locked when editing, so carBrand stays null and
				// mCar's ids are sent.
				mLayoutClassify.setClickable(false);
			}
			break;
		case 4:
			mLayoutAttribution.setVisibility(View.VISIBLE);
			mLayoutNumber.setVisibility(View.VISIBLE);
			mLayoutEngineno.setVisibility(View.VISIBLE);
			mLayoutClassno.setVisibility(View.VISIBLE);
			mLayoutClassify.setVisibility(View.VISIBLE);
			mTextViewFinish.setVisibility(View.GONE);

			mLayoutTime.setVisibility(View.VISIBLE);
			mLayoutKM.setVisibility(View.VISIBLE);
			mTitleRight.setVisibility(View.VISIBLE);
			mTitle.setText(getResources().getString(R.string.car_edit_title));
			mTitleRight.setText(getResources().getString(R.string.save));
			if (mCar != null) {
				setData();
				if (!StringUtils.isEmpty(mCar.getHphm())) {
					mTitle.setText(mCar.getHphm());
					//设置右侧不可点击
					mLayoutAttribution.setClickable(false);
	
					//设置输入框不可编辑
					mEditTextNumber.setFocusable(false);
				}else {
					mTitle.setText(getResources().getString(R.string.car_edit_title));
				}
                if (!StringUtils.isEmpty(mCar.getEngineno())) {
					mEditTextEngineno.setFocusable(false);
				}
				if(!StringUtils.isEmpty(mCar.getClassno())){
					mEditTextClassno.setFocusable(false);
				}
				if (!StringUtils.isEmpty(mCar.getBuyTime())) {
					mLayoutTime.setClickable(false);
					haseTime = true;
				}
				mLayoutClassify.setClickable(false);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Copies mCar into the form, skipping empty values so the layout hints remain.
	 */
	private void setData(){
		// The city name is shown only when city_id is numeric and WeizhangClient.getCity finds a
		// city for it.
		if (!StringUtils.isEmpty(mCar.getCity_id()) && StringUtils.isNumber(mCar.getCity_id())) {
			if (WeizhangClient.getCity(Integer.parseInt(mCar.getCity_id()))!=null) {
				mTextViewAttribution.setText(WeizhangClient.getCity(Integer.parseInt(mCar.getCity_id())).getCity_name());
			}
		}
		if (!StringUtils.isEmpty(mCar.getHphm())) {
			// Splits the plate into its two-character prefix and the rest, e.g. "京A12345" gives
			// "京A" and "12345", matching how commits rebuild strNo.
			mTextViewNumb.setText(mCar.getHphm().substring(0, 2));
			mEditTextNumber.setText(mCar.getHphm().substring(2));
		}
		if (!StringUtils.isEmpty(mCar.getEngineno())) {
			mEditTextEngineno.setText(mCar.getEngineno());
		}
		if(!StringUtils.isEmpty(mCar.getClassno())){
			mEditTextClassno.setText(mCar.getClassno());
		}
		if (!StringUtils.isEmpty(mCar.getBrandName()) && !StringUtils.isEmpty(mCar.getVersionName())) {
			// Uses the same four-space separator as onActivityResult.
			mTextViewClassify.setText(mCar.getBrandName() + "    " + mCar.getVersionName());
		}
		if (!StringUtils.isEmpty(mCar.getBuyTime())) {
			mTextViewTime.setText(mCar.getBuyTime());
		}
		// Mileage is always written, joined with an empty string to turn it into text.
		mEditTextKM.setText(mCar.getKm()+"");
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleRight = (TextView) findViewById(R.id.tv_right_btn);
		mTextViewAttribution = (TextView) findViewById(R.id.tv_car_attribution);
		mTextViewClassify = (TextView) findViewById(R.id.tv_car_classify);
		mTextViewTime = (TextView) findViewById(R.id.tv_car_buy_time);
		mTextViewFinish = (TextView) findViewById(R.id.tv_car_finish);
		mTextViewNumb = (TextView) findViewById(R.id.tv_car_number);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		
		mEngineno = (ImageView) findViewById(R.id.iv_car_engineno);
		
		mEditTextNumber = (EditText) findViewById(R.id.et_car_number);
		// Limits are 5 for the plate body, 17 for the engine number and 20 for classno. With the
		// 2-character prefix, the plate is at most 7 characters, and the commits require at least
		// 7.
		setFilter(mEditTextNumber,5);
		mEditTextEngineno = (EditText) findViewById(R.id.et_car_engineno);
		setFilter(mEditTextEngineno,17);
		mEditTextClassno = (EditText) findViewById(R.id.et_car_classno);
		setFilter(mEditTextClassno,20);
		mEditTextKM = (EditText) findViewById(R.id.et_car_km);
		
		mLayoutAttribution = (LinearLayout) findViewById(R.id.ll_car_attribution);
		mLayoutNumber = (LinearLayout) findViewById(R.id.ll_car_number);
		mLayoutEngineno = (LinearLayout) findViewById(R.id.ll_car_engineno);
		mLayoutClassno = (LinearLayout)findViewById(R.id.ll_car_classno);
		mLayoutClassify = (LinearLayout) findViewById(R.id.ll_car_classify);
		mLayoutTime = (LinearLayout) findViewById(R.id.ll_car_buy_time);
		mLayoutKM = (LinearLayout) findViewById(R.id.ll_car_km);
		
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTitleRight.setTextColor(0xff63a4fe);
		
	}

	private void addListener() {
		mTitleLeft.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
		mTextViewFinish.setOnClickListener(this);
		mEngineno.setOnClickListener(this);
		mLayoutAttribution.setOnClickListener(this);
		mLayoutClassify.setOnClickListener(this);
		mLayoutTime.setOnClickListener(this);
		mEditTextNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Typing a plate body before a prefix exists shows a toast and clears the field.
				// The clear fires this watcher again, but with empty text, so it does not loop.
				if (!StringUtils.isEmpty(mEditTextNumber.getText().toString()) && StringUtils.isEmpty(mTextViewNumb.getText().toString())) {
					ToastUtil.showInfor(CarInfoActivity.this, "请先选择车辆归属信息");
					mEditTextNumber.setText("");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_car_attribution:
			LogUtil.e(TAG, "attribution");
			//点击后清空
			mTextViewAttribution.setText("");
			mTextViewNumb.setText("");
			mIntent = new Intent(this, CityListActivity.class);
			if (mCar!=null) {
				// Passes the current plate under the "titile" key.
				mIntent.putExtra("titile", mCar.getHphm());
			}
			startActivityForResult(mIntent, REQUEST_CODE_ATTRI);
			break;
		case R.id.iv_car_engineno:
			LogUtil.e(TAG, "showImage");
			mIntent = new Intent(this, EngineShowActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ll_car_classify:
			LogUtil.e(TAG, "classify");
			// Clears the shown model for the same reason as the city row.
			mTextViewClassify.setText("");
			mIntent = new Intent(this, SortListActivity.class);
			startActivityForResult(mIntent, REQUEST_CODE_CLASSIFY);
			break;
		case R.id.ll_car_buy_time:
			LogUtil.e(TAG, "time");
			// 弹出对话框 选择购车时间
			showTimeSelector();
			break;
		case R.id.tv_car_finish: // 提交
			LogUtil.e(TAG, "finnish");
			addCommit();
			break;
		case R.id.iv_left_btn: //返回
			back();
			break;
		// The title-bar button is only visible in types 2 to 4; type 2 adds, and types 3 and 4
		// save edits.
		case R.id.tv_right_btn: //编辑后的完成（保存）
			LogUtil.e(TAG, "rightFinnish");
			if (type == 2) {
				addCommit();
			}else if(type == 3 || type == 4){
				editCommit();
			}
			break;
		}
	}
	/**
	 * Shows the progress dialog first, so every validation exit below must dismiss it.
	 */
	private void editCommit(){
		dialog.show();
		String strNo = mTextViewNumb.getText().toString() + mEditTextNumber.getText().toString();
		if (StringUtils.isEmpty(mTextViewAttribution.getText().toString())) {
			dialog.dismiss();
			ToastUtil.showInfor(CarInfoActivity.this, "请选择归属信息");
			return;
		}
		// The prefix plus body must total at least 7 characters, e.g. "京A" plus "1234" gives 6 and
		// is rejected.
		if(StringUtils.isEmpty(mEditTextNumber.getText().toString()) || strNo.length()<7){
			dialog.dismiss();
			ToastUtil.showInfor(CarInfoActivity.this, "请正确填写车牌号码");
			return;
		}
		if (StringUtils.isEmpty(mEditTextEngineno.getText().toString())) {
			dialog.dismiss();
			ToastUtil.showInfor(CarInfoActivity.this, "请填写发动机号");
			return;
		}
		if (StringUtils.isEmpty(mTextViewClassify.getText().toString())) {
			dialog.dismiss();
			ToastUtil.showInfor(CarInfoActivity.this, "请选择车型信息");
			return;
		}
		// Only type 4 requires a purchase time, a date not in the future, and mileage.
		if (type == 4) {
			if (StringUtils.isEmpty(mTextViewTime.getText().toString())) {
				dialog.dismiss();
				ToastUtil.showInfor(CarInfoActivity.this, "请选择购买时间");
				return;
			}
			// Rejects a later year, or the same year with a later month. If the selector opened in
			// year Y month 3, then Y month 4 fails while Y month 3 and Y-1 month 12 pass.
			if (!haseTime && ((Integer.parseInt(yearStr) > year) || 
					Integer.parseInt(yearStr) == year && Integer.parseInt(monthStr) > month)){
				dialog.dismiss();
				ToastUtil.showInfor(CarInfoActivity.this, "请选择正确的购买时间");
				return;
			}
			if (StringUtils.isEmpty(mEditTextKM.getText().toString())) {
				dialog.dismiss();
				ToastUtil.showInfor(CarInfoActivity.this, "请填里程数");
				return;
			}
		}
		JsonObject object = new JsonObject();
		// The owner id comes from the edited car, not from the logged-in user as in addCommit.
		object.addProperty("userId", mCar.getUserId());
		object.addProperty("hphm", strNo);
		object.addProperty("classno", mEditTextClassno.getText().toString());
		object.addProperty("engineno", mEditTextEngineno.getText().toString());
		if (junior != null) {
			object.addProperty("city_id", junior.getId());
		}else {
			object.addProperty("city_id", mCar.getCity_id());
		}
		if (carBrand != null) {
			object.addProperty("brandId", carBrand.getBrandid());
			object.addProperty("modelId", carBrand.getVersionId());
		}else {
			object.addProperty("brandId", mCar.getBrandId());
			object.addProperty("modelId", mCar.getModelId());
		}
		object.addProperty("carNote", "");

		object.addProperty("car_mileage", mEditTextKM.getText().toString()); 
		// A newly picked time is sent as "YYYY-MM-01 00:00" built from yearStr and monthStr. A
		// locked existing time is sent as shown. No time is sent as an empty string.
		if (!StringUtils.isEmpty(mTextViewTime.getText().toString()) && !haseTime) {
			object.addProperty("car_shopCarTime",yearStr+"-"+monthStr+"-"+"01"+" 00:00");
		}else if (!StringUtils.isEmpty(mTextViewTime.getText().toString()) && haseTime) {
			object.addProperty("car_shopCarTime", mTextViewTime.getText().toString());
		}else {
			object.addProperty("car_shopCarTime", "");
		}
		// Sends the existing car id, which separates this update from addCommit's post to the same
		// endpoint with id 0.
		object.addProperty("car_carId", mCar.getCarID());
		HttpHelper.doPost("http://carservice.example/api/carInfo/addCar",
				object.toString(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String response) {
						// Network failure only dismisses the dialog and shows a toast; the form
						// stays as entered.
						dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure" + response);
						ToastUtil.showNetError(CarInfoActivity.this);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtil.e(TAG, "HttpSuccess response:"+ response.result);
						// Parses only when isRequestSuccess accepts the body. A code other than
						// 200 neither closes the screen nor shows a message here.
						if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
							try {
								JSONObject resultJson = new JSONObject(
										response.result);
								if (resultJson.getInt("code") == 200) {
									JSONArray listJson = resultJson
											.getJSONArray("list");
									// Only the element at index 0 is read; if the list is empty,
									// car keeps its earlier value.
									for (int i = 0; i < listJson.length(); i++) {
										JSONObject carJson = listJson
												.getJSONObject(i);
										if (i == 0) {
											car = new MyCar();
											car.setAddTime(carJson
													.getString("addTime"));
											car.setBasepath(carJson
													.getString("basepath"));
											car.setBrandId(carJson
													.getLong("brandId"));
											// Nullable numeric fields are checked with isNull and
											// left at MyCar's defaults when absent.
											if (!carJson.isNull("buyMonth")) {
												car.setBuyMonth(carJson
														.getInt("buyMonth"));
											}
											if (!carJson.isNull("buyYear")) {
												car.setBuyYear(carJson
														.getInt("buyYear"));
											}
											car.setCar_type(carJson
													.getString("car_type"));
											car.setCarID(carJson
													.getLong("carId"));
											car.setCity_id(carJson
													.getString("city_id"));
											car.setClassno(carJson
													.getString("classno"));
											car.setCount(carJson
													.getInt("count"));
											car.setBrandName(carJson
													.getString("brandName"));
											car.setVersionName(carJson
													.getString("versionName"));
											if (!carJson.isNull("defaultFlag")) {
												car.setDefaultFlag(carJson
														.getInt("defaultFlag"));
											}
											car.setEngineno(carJson
													.getString("engineno"));
											car.setHphm(carJson
													.getString("hphm"));
											car.setImageUrl(carJson
													.getString("microUrl"));
											if (!carJson.isNull("mileage")) {
												car.setKm(carJson
														.getInt("mileage"));
											}
											car.setModelId(carJson
													.getLong("modelId"));
											car.setRegistno(carJson
													.getString("registno"));
											car.setTotal_money(carJson
													.getInt("total_money"));
											car.setTotal_score(carJson
													.getInt("total_score"));
											car.setUserId(carJson
													.getLong("userId"));
											car.setBuyTime(carJson
													.getString("shopCarTime"));
										}
									}
									setResult(RESULT_OK, new Intent().putExtra("car", car));
									back();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "json解析异常");
								ToastUtil.showNetError(CarInfoActivity.this);
							}
						}
						// Runs after every parse path, including the exception path, so the dialog
						// never stays open after a reply.
						dialog.dismiss();
					}
				});
	}
	/**
	 * Validates per type and then posts a new car. Type 1 checks city, plate and engine number;
	 * type 2 checks purchase time, date and mileage. Both check the model.
	 */
	private void addCommit(){
		dialog.show();
		String strNo = mTextViewNumb.getText().toString() + mEditTextNumber.getText().toString();
		if (type == 1) { //添加车牌号
			if (StringUtils.isEmpty(mTextViewAttribution.getText().toString())) {
				dialog.dismiss();
				ToastUtil.showInfor(CarInfoActivity.this, "请选择归属信息");
				return;
			}
			if(StringUtils.isEmpty(mEditTextNumber.getText().toString()) || strNo.length()<7){
				dialog.dismiss();
				ToastUtil.showInfor(CarInfoActivity.this, "请正确填写车牌号码");
				return;
			}
			if (StringUtils.isEmpty(mEditTextEngineno.getText().toString())) {
				dialog.dismiss();
				ToastUtil.showInfor(CarInfoActivity.this, "请填写发动机号");
				return;
			}
		}else if(type == 2){
			if (StringUtils.isEmpty(mTextViewTime.getText().toString())) {
				dialog.dismiss();
				ToastUtil.showInfor(CarInfoActivity.this, "请选择购买时间");
				return;
			}else if((Integer.parseInt(yearStr) > year) ||
					Integer.parseInt(yearStr) == year && Integer.parseInt(monthStr) > month){
				dialog.dismiss();
				ToastUtil.showInfor(CarInfoActivity.this, "请选择正确的购买时间");
				return;
			}
			if (StringUtils.isEmpty(mEditTextKM.getText().toString())) {
				dialog.dismiss();
				ToastUtil.showInfor(CarInfoActivity.this, "请填里程数");
				return;
			}
		}
		if (StringUtils.isEmpty(mTextViewClassify.getText().toString())) {
			dialog.dismiss();
			ToastUtil.showInfor(CarInfoActivity.this, "请选择车型信息");
			return;
		}

		JsonObject object = new JsonObject();
		// A new car is owned by the logged-in user.
		object.addProperty("userId", HFBAppApplication.instance.getLoginUser()
				.getUserID());
		object.addProperty("hphm", strNo);
		object.addProperty("classno", mEditTextClassno.getText().toString());
		object.addProperty("engineno", mEditTextEngineno.getText().toString());
		if (junior != null) {
			object.addProperty("city_id", junior.getId());
		}else {
			// Without a picked city, as in type 2 where the city row is hidden, city_id is sent as
			// 0.
			object.addProperty("city_id", 0);
		}
		// carBrand is read without a null check; in types 1 and 2 the model text is only filled by
		// onActivityResult together with carBrand.
		object.addProperty("brandId", carBrand.getBrandid());
		object.addProperty("modelId", carBrand.getVersionId());
		object.addProperty("carNote", "");

		object.addProperty("car_mileage", mEditTextKM.getText().toString());
		if (!StringUtils.isEmpty(mTextViewTime.getText().toString())) {
			object.addProperty("car_shopCarTime",yearStr+"-"+monthStr+"-"+"01"+" 00:00");
		}else{
			object.addProperty("car_shopCarTime", "");
		}
		// Id 0 marks this post as a new car.
		object.addProperty("car_carId", 0);

		HttpHelper.doPost("http://carservice.example/api/carInfo/addCar",
				object.toString(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String response) {
						dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure" + response);
						ToastUtil.showNetError(CarInfoActivity.this);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtil.e(TAG, "HttpSuccess response:"+ response.result);
						if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
							try {
								JSONObject resultJson = new JSONObject(response.result);
								if (resultJson.getInt("code") == 200) {
									JSONArray listJson = resultJson.getJSONArray("list");
									for (int i = 0; i < listJson.length(); i++) {
										JSONObject carJson = listJson.getJSONObject(i);
										if (i == 0) {
											car = new MyCar();
											car.setAddTime(carJson.getString("addTime"));
											car.setBasepath(carJson.getString("basepath"));
											car.setBrandId(carJson.getLong("brandId"));
											if (!carJson.isNull("buyMonth")) {
												car.setBuyMonth(carJson.getInt("buyMonth"));
											}
											if (!carJson.isNull("buyYear")) {
												car.setBuyYear(carJson.getInt("buyYear"));
											}
											car.setCar_type(carJson.getString("car_type"));
											car.setCarID(carJson.getLong("carId"));
											car.setCity_id(carJson.getString("city_id"));
											car.setClassno(carJson.getString("classno"));
											car.setCount(carJson.getInt("count"));
											car.setBrandName(carJson.getString("brandName"));
											car.setVersionName(carJson.getString("versionName"));
											if (!carJson.isNull("defaultFlag")) {
												car.setDefaultFlag(carJson.getInt("defaultFlag"));
											}
											car.setEngineno(carJson.getString("engineno"));
											car.setHphm(carJson.getString("hphm"));
											car.setImageUrl(carJson.getString("microUrl"));
											if (!carJson.isNull("mileage")) {
												car.setKm(carJson.getInt("mileage"));
											}
											car.setModelId(carJson.getLong("modelId"));
											car.setRegistno(carJson.getString("registno"));
											car.setTotal_money(carJson.getInt("total_money"));
											car.setTotal_score(carJson.getInt("total_score"));
											car.setUserId(carJson.getLong("userId"));
											car.setBuyTime(carJson.getString("shopCarTime"));
										}
									}
									setResult(RESULT_OK, new Intent().putExtra("car", car));
									back();
								}else if(resultJson.getInt("code") == 1001){
									ToastUtil.showInfor(CarInfoActivity.this, "该车辆已存在");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "json解析异常");
								ToastUtil.showNetError(CarInfoActivity.this);
							}
						}
						dialog.dismiss();
					}
				});
	}
	
	/**
	 * Rebuilds the year list and current date on every open, so the range follows the clock. For
	 * current year Y, the labels run "Y-10年" through "Y年".
	 */
	private void showTimeSelector(){
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR); // 获取年份
		month = calendar.get(Calendar.MONTH)+1;
		years = new String[11];
		for (int i = 0; i < years.length; i++) {
			years[i] = (year - 10 + i) + "年";
		}
		// Defaults to the oldest year and January until the listener reports a pick.
		yearStr = years[0].split("年")[0];
		monthStr = "01";
		mTimeSelector = new TimeSelectorDialog(CarInfoActivity.this,
				"请选购买时间", years, months);
		mTimeSelector.setListener(new MyTimeSelectorListener() {
			
			@Override
			public void getTimeTwo(Object result) {
				int index = (Integer) result;
				String resultStr = months[index];
				LogUtil.e(TAG, resultStr);
				// Zero-pads one-digit months: "3月" splits to "3", length 1, giving "03"; "11月"
				// stays "11".
				switch (resultStr.split("月")[0].length()) {
				case 1:
					monthStr = "0"+resultStr.split("月")[0];
					break;
				case 2:
					monthStr = resultStr.split("月")[0];
					break;
				}
			}
			
			@Override
			public void getTimeOne(Object result) {
				int index = (Integer) result;
				String resultStr = years[index];
				LogUtil.e(TAG, resultStr);
				// Strips the "年" suffix to keep only the digits.
				yearStr = resultStr.split("年")[0];
			}
			
			@Override
			public void getResult(Object result) {
				String resultStr = (String) result;
				if (StringUtils.isEmpty(resultStr)) {
					// An empty result restores the hint text, which still counts as a filled time
					// for the empty-text checks.
					mTextViewTime.setText(getResources().getString(R.string.car_buy_time_hint));
				}else{
					// Turns "Y年M月" into "Y-M"; unlike monthStr, the month here is not zero-padded.
					mTextViewTime.setText(resultStr.split("年")[0]+"-"+resultStr.split("年")[1].split("月")[0]);
				}
			}
		});
		mTimeSelector.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers are ignored, so the fields cleared in onClick stay empty.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ATTRI:			//归属信息
				junior = (Junior) data.getSerializableExtra("attri");
				if (junior != null) {
					mTextViewAttribution.setText(junior.getName());
					// A one-character prefix gets "A" appended, e.g. "X" becomes "XA", so the
					// prefix is always two characters.
					if (junior.getNamePin().length()==1) {
						mTextViewNumb.setText(junior.getNamePin() + "A");
					}else {
						mTextViewNumb.setText(junior.getNamePin());
					}
				}
				break;
			case REQUEST_CODE_CLASSIFY:			//品牌车型
				carBrand = (CarBrand) data.getSerializableExtra("carBrand");
				if (carBrand != null) {
					mTextViewClassify.setText(carBrand.getBrandname() + "    "
							+ carBrand.getVersionName());
				}
				break;
			}
		}
	}
	//设置输入的文本类型
	private void setFilter(final EditText et,final int lenght){
		// The length filter runs first, then the character filter on whatever text it lets
		// through.
		InputFilter[] etFilter = { new InputFilter.LengthFilter(lenght),new InputFilter() {
			// Lets the warning toast appear only once for each field's filter.
			boolean isShow = true;
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// Any non-ASCII input is dropped, e.g. a Chinese character.
				if (isCN(source.toString())) {
					if(isShow){
						ToastUtil.showInfor(CarInfoActivity.this, "只能输入大写字母和数字");
						isShow = false;
					}
					// Returning an empty string drops the whole inserted chunk, so pasting "AB c"
					// inserts nothing.
					source = "";
				}else if(!isBigLetterOrDigit(source.toString())){
					// The toast is skipped when the field is already full, where the length filter
					// has cut the input anyway.
					if(isShow && et.getText().toString().length()<lenght){
						ToastUtil.showInfor(CarInfoActivity.this, "只能输入大写字母和数字");
						isShow = false;
					}
					source = "";
				}
				return source;
			}
		}};
		et.setFilters(etFilter);
	}
	/**
	 * 判断字符串中是否含有中文
	 * 
	 * @param text 被检查的字符串
	 * @return true为含有中文，false为不含有中文
	 */
	public boolean isCN(String text) {
		// Returns false when encoding fails.
		boolean result = false;
		try {
			byte[] bytes = text.getBytes("UTF-8");
			// ASCII characters take one UTF-8 byte each and others take more, so a count mismatch
			// means a non-ASCII character. "A1" is 2 bytes for 2 characters and gives false; one
			// Chinese character is 3 bytes for 1 and gives true. Accented Latin letters also give
			// true.
			if (bytes.length != text.length()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 判断是否为大写字母和数字
	 * @param text 被检查的字符串
	 * @return true为只含大写字母和数字
	 */
	public boolean isBigLetterOrDigit(String text){
		// The pattern needs at least one character, so empty text and any lowercase letter give
		// false.
		String regex = "^[0-9A-Z]+$";
		return text.matches(regex);
	}
}
