/*
 * Builds a car maintenance order: the user picks a car, which posts its model id and loads a
 * default service with its optional parts, or picks a service from a list, then picks a visit slot
 * and goes on to the order screen. Choices come back through onActivityResult and are held in car
 * and carService. Each change re-runs initData to redraw prices, the parts list and the pay
 * button. setMonthAndDay and setTime fill monthAndDay and timese for the slot dialog, whose
 * callbacks keep month, day and time in step with the user's picks. initOrder reads all of this to
 * build the ServiceOrder, so a car, a service and a slot must be chosen first.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CarServierAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CarService;
import com.dranebex.hfbapp.entity.MyCar;
import com.dranebex.hfbapp.entity.Optional;
import com.dranebex.hfbapp.entity.ServiceOrder;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.ui.view.MyTimeSelectorListener;
import com.dranebex.hfbapp.ui.view.TimeSelectorDialog;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarMaintainActivity extends BaseActivity {

	private final static String TAG = "CarMaintainActivity";

	private Intent mIntent;
	private TextView mTitle;
	private LinearLayout mLayoutCar, mLayoutService, mLayoutParts,
			mLayoutTime;
	private TextView mTextViewMoney;
	private TextView mTextViewNum, mTextViewType, mTextViewService,
			mTextViewTime, mTextViewServerMoney, mTextViewPay, mTextViewNeedOp;
	private ImageView mTitleLeft, mImageViewCar;
	private ListView mListView;
	private CarServierAdapter mAdapter;

	/**
	 * The request codes are distinct so onActivityResult can tell which child screen answered; the
	 * crop code is the one used for the part picker.
	 */
	private final int REQUEST_CODE_CAR = 4001;
	private final int REQUEST_CODE_SERVICE = 4002;
	private final int REQUEST_CODE_CROP = 4003;
	private final int REQUEST_CODE_ORDER = 4004;

	/**
	 * c holds the moment the slot dialog was opened and drives the slot lists and the year
	 * rollover; c1 is only read for the current year and the length of the current month.
	 */
	private Calendar c, c1;
	private TimeSelectorDialog mTimeSelector;

	/**
	 * While true, the optional parts are included and a list row can be tapped to swap one;
	 * tv_nend_op flips it and writes it into every part's chose flag.
	 */
	private boolean isNeed = true;
	private int year;
	/**
	 * The chosen slot, kept as text: month and day are cut from a monthAndDay label, so month may
	 * have a leading zero such as 03, and time is a timese entry such as 14:30.
	 */
	private String month = "", day = "", time = "";
	private String[] monthAndDay, timese;

	private CarService carService;
	private MyCar car;
	private ServiceOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car_maintain);

		isNeed = true;
		initView();

		addListener();

		initData();
	}

	/**
	 * Prices are stored in hundredths and divided by 100.0 for display. With no service yet, only
	 * the pay button state is recomputed from the text already shown.
	 */
	private void initData() {
		if (carService != null) {

			mTextViewMoney.setText("￥"
					+ Utils.changeDouble(carService.getPrice() / 100.0));
			mTextViewService.setText(carService.getName());

			mLayoutParts.setVisibility(View.VISIBLE);
			mTextViewServerMoney.setText("￥"
					+ Utils.changeDouble(carService.getServicePrice() / 100.0));

			mTextViewNeedOp.setSelected(isNeed);

			mAdapter.changeData(carService.getOptionals());

		}
		// Pay stays disabled until the total text holds a non-zero amount; both zero forms are
		// checked.
		if (!StringUtils.isEmpty(mTextViewMoney.getText().toString())
				&& !mTextViewMoney.getText().toString().equals("￥0.0")
				&& !mTextViewMoney.getText().toString().equals("￥0")) {
			mTextViewPay.setEnabled(true);
		} else {
			mTextViewPay.setEnabled(false);
		}
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewMoney = (TextView) findViewById(R.id.tv_view_money);
		mTextViewPay = (TextView) findViewById(R.id.tv_view_pay);
		mTextViewNum = (TextView) findViewById(R.id.tv_car_maintain_number);
		mTextViewType = (TextView) findViewById(R.id.tv_car_maintain_type);
		mTextViewService = (TextView) findViewById(R.id.tv_car_maintain_service);
		mTextViewTime = (TextView) findViewById(R.id.tv_car_maintain_time);
		mTextViewServerMoney = (TextView) findViewById(R.id.tv_car_server_money);
		mTextViewNeedOp = (TextView) findViewById(R.id.tv_nend_op);

		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mImageViewCar = (ImageView) findViewById(R.id.iv_car_maintain_car);

		mLayoutCar = (LinearLayout) findViewById(R.id.ll_car_maintain_car);
		mLayoutService = (LinearLayout) findViewById(R.id.ll_car_maintain_service);
		mLayoutParts = (LinearLayout) findViewById(R.id.ll_car_maintain_parts);
		mLayoutTime = (LinearLayout) findViewById(R.id.ll_car_maintain_time);

		mListView = (ListView) findViewById(R.id.lv_car_maintain_parts);
		// The adapter starts with no rows; initData gives it the parts list through changeData.
		mAdapter = new CarServierAdapter(CarMaintainActivity.this, null);
		mListView.setAdapter(mAdapter);

		mTitle.setText(getResources().getString(R.string.car_maintain_titile));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);

	}

	private void addListener() {
		mTitleLeft.setOnClickListener(this);
		mLayoutCar.setOnClickListener(this);
		mLayoutService.setOnClickListener(this);
		mLayoutTime.setOnClickListener(this);
		mTextViewPay.setOnClickListener(this);
		mTextViewNeedOp.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows open the part picker only while parts are included; the picker gets that
				// row's Optional and answers under REQUEST_CODE_CROP.
				if (isNeed) {
					mIntent = new Intent(CarMaintainActivity.this,
							ServiceOptionalListActivity.class);
					mIntent.putExtra("optional", mAdapter.getItem(position));
					startActivityForResult(mIntent, REQUEST_CODE_CROP);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_car_maintain_car:
			LogUtil.e(TAG, "choseCar");
			mIntent = new Intent(CarMaintainActivity.this, CarListActivity.class);
			mIntent.putExtra("type", 2);
			startActivityForResult(mIntent, REQUEST_CODE_CAR);
			break;

		case R.id.ll_car_maintain_service:
			LogUtil.e(TAG, "choseService");
			// Services are listed per car model, so a car must be chosen first; otherwise a toast
			// asks for one.
			if (car != null) {
				mIntent = new Intent(CarMaintainActivity.this,
						CarServiceListActivity.class);
				mIntent.putExtra("versionId", car.getModelId());
				startActivityForResult(mIntent, REQUEST_CODE_SERVICE);
			} else {
				ToastUtil.showInfor(this, "请先选择车辆信息");
			}
			break;

		case R.id.tv_nend_op:
			// Each branch flips isNeed and writes it into every part; carService must already be
			// set, because its parts list is read directly. initData then refreshes the list and
			// this view's selected state.
			if (isNeed) {
				isNeed = false;
				ArrayList<Optional> optionals = new ArrayList<Optional>();
				for (Optional optional : carService.getOptionals()) {
					optional.setChose(isNeed);
					optionals.add(optional);
				}
				carService.setOptionals(optionals);
				initData();
			} else {
				isNeed = true;
				mTextViewNeedOp.setSelected(isNeed);
				ArrayList<Optional> optionals = new ArrayList<Optional>();
				for (Optional optional : carService.getOptionals()) {
					optional.setChose(isNeed);
					optionals.add(optional);
				}
				carService.setOptionals(optionals);
				initData();
			}
			break;

		case R.id.ll_car_maintain_time:
			LogUtil.e(TAG, "choseTime");
			showTimeSelector();
			break;

		case R.id.iv_left_btn:
			back();
			break;

		case R.id.tv_view_pay:
			LogUtil.e(TAG, "pay");
			// The order screen opens only when initOrder accepts the slot; its OK result also
			// closes this screen.
			if (initOrder()) {
				LogUtil.e(TAG, order.getServiceTime());
				mIntent = new Intent(CarMaintainActivity.this,
						CarOrderActivity.class);
				mIntent.putExtra("order", order);
				startActivityForResult(mIntent, REQUEST_CODE_ORDER);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns false with a toast when the time text is empty or is a suffix of the placeholder
	 * string. Otherwise it builds the order from carService and car, which must both be set, and
	 * from the month, day, time and c that showTimeSelector sets.
	 */
	private boolean initOrder() {
		boolean isValid = false;
		if (StringUtils.isEmpty(mTextViewTime.getText().toString())|| "选择上门服务时间".endsWith(mTextViewTime.getText().toString()) ) {
			isValid = false;
			ToastUtil.showInfor(this, "请选择上门服务的时间");
		} else {
			isValid = true;
			order = new ServiceOrder();
			order.setFreight(0.0);
			order.setName(carService.getName());
			order.setOptionals(carService.getOptionals());
			order.setOrderMoney(carService.getPrice());
			order.setOrderDetailedType(2);
			order.setOrderType(3);
			order.setServiceId(carService.getId());
			// A month lower than the current one can only come from the day list running past
			// December, so the year goes up by one. Opened on 29 December, the label 1月2日 gives
			// month 1, which is less than 12, so slot 10:00 yields year+1 followed by -1-2 10:00.
			order.setServiceTime((Integer.parseInt(month) < c.get(Calendar.MONTH) + 1 ? year + 1 : year) + "-" + month + "-" + day + " " + time);

			order.setCarId(car.getCarID());
		}

		return isValid;
	}

	/**
	 * Takes the current time into c, builds both lists from it and preselects the first day and
	 * first slot, so month, day and time hold values before any callback fires.
	 */
	private void showTimeSelector() {
		c = Calendar.getInstance();
		c1 = Calendar.getInstance();
		year = c1.get(Calendar.YEAR);
		setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		setMonthAndDay(c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		// Labels look like 03月15日 plus a weekday name, so splitting on 月 and then on 日 yields the
		// month and day digits.
		month = monthAndDay[0].split("月")[0];
		day = monthAndDay[0].split("月")[1].split("日")[0];
		time = timese[0];
		mTimeSelector = new TimeSelectorDialog(CarMaintainActivity.this,
				"请选择预约时间", monthAndDay, timese);
		mTimeSelector.setListener(new MyTimeSelectorListener() {

			@Override
			public void getTimeTwo(Object time) {
				// The dialog reports the index of the chosen slot in timese.
				int two = (Integer) time;
				CarMaintainActivity.this.time = timese[two];
			}

			@Override
			public void getTimeOne(Object time) {
				int one = (Integer) time;
				// Only day index 0 depends on the current time; any other day gets the full 09:00
				// to 17:30 list, because hour 0 makes setTime use its full-day case.
				if (one != 0) {
					setTime(0, 0);
				} else {
					setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
				}
				// The dialog receives the new slot list and the pick resets to its first entry,
				// since the lists differ in length.
				mTimeSelector.setTime2(timese);
				CarMaintainActivity.this.time = timese[0];

				CarMaintainActivity.this.month = monthAndDay[one].split("月")[0];
				CarMaintainActivity.this.day = monthAndDay[one].split("月")[1]
						.split("日")[0];

			}

			@Override
			public void getResult(Object result) {
				String result_s = (String) result;
				// An empty result puts the placeholder string resource back.
				if (StringUtils.isEmpty(result_s)) {
					mTextViewTime.setText(getResources().getString(
							R.string.car_chose_time));
				} else {
					mTextViewTime.setText(result_s);
				}
			}
		});
		mTimeSelector.show();
	}

	/**
	 * Fills timese with HH:MM half-hour slots that always end at 17:30 and clears time; callers
	 * choose which entry to keep.
	 */
	private void setTime(int hourDate, int minuteDate) {
		time = null;
		// type 2: remaining half-hour slots of the current day; type 1: a full day from 9:00
		int type;
		// Between 09:00 and 17:29 the rest of today is offered; before 09:00, from 17:30 or after
		// 18:00 the full day is used.
		if (hourDate >= 9 && hourDate < 18) {
			if (hourDate == 17 && minuteDate >= 30) {
				type = 1;
			} else {
				type = 2;
			}
		} else {
			type = 1;
		}
		switch (type) {
		case 1:
			// Eighteen slots, 09:00 through 17:30: even indexes fall on the hour and odd ones on
			// the half hour.
			timese = new String[2 * (0 + 18 - 9)];
			for (int i = 0; i < timese.length; i++) {
				String s = "";
				String m = "";
				if (i % 2 == 0) {
					s = (i / 2 + 9) < 10 ? "0" + (i / 2 + 9)
							: (i / 2 + 9) + "";
					m = ":" + "00";
				} else {
					s = (i / 2 + 9) < 10 ? "0" + (i / 2 + 9)
							: (i / 2 + 9) + "";
					m = ":" + "30";
				}

				timese[i] = s + m;
			}
			break;

		case 2:
			// Before half past, the list starts at this hour's half hour: at 15:10 the length is
			// 2*(18-15)-1 = 5, giving 15:30, 16:00, 16:30, 17:00 and 17:30.
			if (minuteDate < 30) {
				timese = new String[2 * (0 + 18 - hourDate) - 1];
				for (int i = 0; i < timese.length; i++) {
					String s = "";
					String m = "";
					if (i % 2 == 0) {
						s = (i / 2 + hourDate) < 10 ? "0" + (i / 2 + hourDate)
								: (i / 2 + hourDate) + "";
						m = ":" + "30";
					} else {
						s = (hourDate + 1 + i / 2) < 10 ? "0"
								+ (hourDate + 1 + i / 2) : (hourDate + 1 + i
								/ 2)
								+ "";
						m = ":" + "00";
					}

					timese[i] = s + m;
				}
			} else {
				// From half past, the list starts at the next full hour: at 15:45 the length is
				// 2*(18-15)-2 = 4, giving 16:00, 16:30, 17:00 and 17:30.
				timese = new String[2 * (0 + 18 - hourDate) - 2];
				for (int i = 0; i < timese.length; i++) {
					String s = "";
					String m = "";
					if (i % 2 == 0) {
						s = (hourDate + 1 + i / 2) < 10 ? "0"
								+ (hourDate + 1 + i / 2) : (hourDate + 1 + i
								/ 2)
								+ "";
						m = ":" + "00";
					} else {
						s = (hourDate + 1 + i / 2) < 10 ? "0"
								+ (hourDate + 1 + i / 2) : (hourDate + 1 + i
								/ 2)
								+ "";
						m = ":" + "30";
					}

					timese[i] = s + m;
				}
			}
			break;

		default:
			timese = new String[0];
			break;
		}
	}

	/**
	 * Fills monthAndDay with seven labels, month 月, day 日 and a weekday name, starting today or,
	 * from 17:30 on, tomorrow. It reads c and c1, so showTimeSelector must set both first.
	 */
	private void setMonthAndDay(int mothDate, int dayDate, int hourDate,
			int minuteDate) {
		int weekSum = 0;
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the weekday switches below take
		// their names from that.
		int week = c.get(Calendar.DAY_OF_WEEK);
		LogUtil.e(TAG, week + "");

		monthAndDay = new String[7];

		// c1 is set to the current month so that getActualMaximum gives that month's length, which
		// decides when day numbers wrap.
		c1.set(Calendar.YEAR, c.get(Calendar.YEAR));
		c1.set(Calendar.MONTH, mothDate - 1);

		// from 17:30 on, the list starts with the next day
		int type;
		if (hourDate >= 18) {
			type = 2;
		} else if (hourDate == 17 && minuteDate >= 30) {
			type = 2;
		} else {
			type = 1;
		}

		switch (type) {
		case 1:
			for (int i = 0; i < monthAndDay.length; i++) {
				String m = "";
				String d = "";

				// Days past the month's end continue in the next month, numbered from 1 by
				// weekSum: from 30 January the labels run 01月30日, 01月31日, 02月01日 and so on.
				if (c1.getActualMaximum(Calendar.DATE) >= dayDate + i) {
					m = mothDate > 9 ? mothDate + "月" : "0" + mothDate
							+ "月";
					d = dayDate + i > 9 ? dayDate + i + "日" : "0" + (dayDate + i)
							+ "日";
				} else {
					int nextMonth = mothDate + 1;
					if (nextMonth <= 12) {
						m = nextMonth > 9 ? nextMonth + "月" : "0" + nextMonth + "月";
						d = weekSum + 1 > 9 ? (weekSum + 1) + "日" : "0"
								+ (weekSum + 1) + "日";
					} else {
						m = "1月";
						d = (weekSum + 1) + "日";
					}
					weekSum++;
				}
				// With today first, week 1 (Sunday) and i 0 give remainder 1, which is labelled
				// Sunday, while remainder 0 stands for Saturday.
				switch ((week + i) % 7) {
				case 0:
					monthAndDay[i] = m + d + "星期六";
					break;

				case 1:
					monthAndDay[i] = m + d + "星期天";
					break;

				case 2:
					monthAndDay[i] = m + d + "星期一";
					break;

				case 3:
					monthAndDay[i] = m + d + "星期二";
					break;

				case 4:
					monthAndDay[i] = m + d + "星期三";
					break;

				case 5:
					monthAndDay[i] = m + d + "星期四";
					break;

				case 6:
					monthAndDay[i] = m + d + "星期五";
					break;

				default:
					break;
				}
			}
			break;

		case 2:
			for (int i = 0; i < monthAndDay.length; i++) {
				String m = "";
				String d = "";

				// Same as above but one day later, so the day number is dayDate + 1 + i.
				if (c1.getActualMaximum(Calendar.DATE) >= dayDate + 1 + i) {
					m = mothDate > 9 ? mothDate + "月" : "0" + mothDate
							+ "月";
					d = dayDate + 1 + i > 9 ? dayDate + 1 + i + "日" : "0"
							+ (dayDate + 1 + i) + "日";
				} else {
					int nextMonth = mothDate + 1;
					if (nextMonth <= 12) {
						m = nextMonth > 9 ? nextMonth + "月" : "0" + nextMonth + "月";
						d = weekSum + 1 > 9 ? (weekSum + 1) + "日" : "0"
								+ (weekSum + 1) + "日";
					} else {
						m = "1月";
						d = (weekSum + 1) + "日";
					}
					weekSum++;
				}
				// The names move one step against the case above because the first label is
				// tomorrow: a Saturday (week 7) gives remainder 0, which is labelled Sunday.
				switch ((week + i) % 7) {
				case 0:
					monthAndDay[i] = m + d + "星期天";
					break;

				case 1:
					monthAndDay[i] = m + d + "星期一";
					break;

				case 2:
					monthAndDay[i] = m + d + "星期二";
					break;

				case 3:
					monthAndDay[i] = m + d + "星期三";
					break;

				case 4:
					monthAndDay[i] = m + d + "星期四";
					break;

				case 5:
					monthAndDay[i] = m + d + "星期五";
					break;

				case 6:
					monthAndDay[i] = m + d + "星期六";
					break;

				default:
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void back() {
		super.back();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled; a cancelled child screen leaves the current choices as they
		// are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAR:
				car = (MyCar) data.getSerializableExtra("car");
				if (car != null) {
					mImageViewCar.setVisibility(View.VISIBLE);
					mTextViewNum.setText(car.getBrandName());
					mTextViewType.setText(car.getVersionName());
					// A new car replaces carService with the server's default service for that
					// car's model.
					getDefaultServer();
				}

				break;

			case REQUEST_CODE_SERVICE:
				carService = (CarService) data
						.getSerializableExtra("service");
				if (carService != null) {
					initData();
				}
				break;

			case REQUEST_CODE_CROP:

				Optional reOptional = (Optional) data
						.getSerializableExtra("optional");
				if (reOptional != null) {
					LogUtil.e(TAG, "reOptional");
					ArrayList<Optional> optionals = new ArrayList<Optional>();
					// The returned part replaces the one with the same part type id and keeps the
					// list order; carService is set here, since rows exist only after it is.
					for (Optional optional : carService.getOptionals()) {
						if (optional.getOptionalTypeId() == reOptional
								.getOptionalTypeId()) {
							optionals.add(reOptional);
							LogUtil.e(TAG, "ADDreOptional");
						} else {
							optionals.add(optional);
						}
					}
					carService.setOptionals(optionals);
					initData();
				}
				break;
			case REQUEST_CODE_ORDER:
				// When the order screen reports OK, this screen closes too.
				back();
				break;
			}

		}
	}

	/**
	 * Posts the car's model id. From a reply it accepts, it builds a new carService out of the
	 * list array: the first entry supplies the service id, name and service price, and each entry
	 * becomes one Optional. The dialog shown here is dismissed in both callbacks.
	 */
	private void getDefaultServer() {
		dialog.show();
		JsonObject object = new JsonObject();
		object.addProperty("versionId", car.getModelId());
		String url = "http://service.example/api/cart/getDefaultServiceAndPartsByVersionId";
		HttpHelper.doPost(url, object.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String response) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + response);
				ToastUtil.showNetError(CarMaintainActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:" + response.result);
				// Replies that the application rejects change nothing except closing the dialog;
				// parse errors show the network error toast.
				if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
					try {
						JSONArray lisJson = new JSONObject(response.result)
								.getJSONArray("list");
						carService = new CarService();
						ArrayList<Optional> optionals = new ArrayList<Optional>();
						// An empty list gives a service with none of its fields set from the reply
						// and with no parts, and initData still runs with it.
						for(int i = 0;i<lisJson.length();i++){
							JSONObject opJson = lisJson.getJSONObject(i);
							if(i == 0){
								carService.setId(opJson.getLong("middleServiceId"));
								carService.setName(opJson.getString("sName"));
								carService.setServicePrice(opJson.getLong("sMoney"));
							}
							Optional optional = new Optional();
							// Each default part starts chosen as isNeed says, which is true from
							// onCreate until the user toggles it.
							optional.setChose(isNeed);
							optional.setOptionalId(opJson.getLong("middleOptionId"));
							optional.setOptionalName(opJson.getString("oName"));
							optional.setOptionalTypeId(opJson.getLong("middlePartsId"));
							optional.setOptionalTypeName(opJson.getString("pName"));
							optional.setPrice(opJson.getDouble("oPrice"));
							optionals.add(optional);
						}
						carService.setOptionals(optionals);
						initData();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(CarMaintainActivity.this);
					}
				}
				dialog.dismiss();
			}
		});
	}
}
