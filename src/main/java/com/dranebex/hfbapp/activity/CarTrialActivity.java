/*
 * Lets the user book a car-trial service either in a store (type 2) or at home (type 1), then
 * hands a ServiceOrder to CarOrderActivity for payment. onCreate binds the views and calls
 * getData, which posts to the service-type endpoint. Its success handler calls getAddress, whose
 * success handler fills the store list and calls initData for the first render, so types is set
 * before addresses and before anything is drawn. initData redraws from the shared fields
 * showContent, isHome and types, and the type taps in onClick change one of those and call it
 * again. For at-home orders, showTimeSelector builds seven days and half-hour slots, its dialog
 * callbacks keep month, day and time in step with the wheels, and initOrder reads those fields to
 * compose the service time.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CarTrialAddressAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CarTriaType;
import com.dranebex.hfbapp.entity.CarTrialAddress;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarTrialActivity extends BaseActivity{
	
	private ImageView mTitleLeft;
	private TextView mTitle;
	private TextView mTextViewMoney,mTextViewPay,mTextViewType,mTextViewContentOne
			,mTextViewContentTwo,mTextViewTime,mTextViewTrialMoney,mTextViewBusinessTime; 
	private ListView mListViewAddress;
	private LinearLayout mLayoutContent;
	
	/**
	 * Service types from the server, in server order; index 0 is shown and priced as the in-store
	 * option and index 1 as the at-home option. Stays null until getData parses a response, which
	 * initData checks before reading it.
	 */
	private List<CarTriaType> types;
	/**
	 * Stores from the server; null until getAddress parses a response.
	 */
	private List<CarTrialAddress> addresses;
	private CarTrialAddressAdapter mAdapter;
	/**
	 * Store that goes into an in-store order: the first entry of addresses by default, replaced
	 * when the adapter reports a pick through getAddress.
	 */
	private CarTrialAddress address;
	
	private Intent mIntent;
	/**
	 * Built by initOrder on each pay tap; set back to null when at-home validation fails.
	 */
	private ServiceOrder order;
	private static final String TAG = "CarTrialActivity";
	/** 跳转支付页面*/
	private final int REQUEST_CODE_ORDER = 0X1005;

	/** 类型选择内容是否显示 */
	private boolean showContent = false;

	/** 当前服务类型 */
	private boolean isHome=false;
	/** 类型    2 到店服务1 上门服务 */
	private int type = 2;


	/**
	 * Recreated on every time tap, so its columns follow the clock at that moment.
	 */
	private TimeSelectorDialog mTimeSelector;
	/** 预约的年月日时间 */
	private Calendar now, selectedDate;
	/**选择的年份*/
	private int year;
	/** 选择的月 */
	private String month = "";
	/** 选择的天数 */
	private String day = "";
	/** 选择的时间段 */
	private String time = "";
	/** 存放7天日期 */
	private String[] monthAndDay;
	/** 根据当前时间存放当天时间段 */
	private String[] timeSlots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_trial);
		initView();
		// Needs initView first, because it attaches listeners to the views and to mAdapter created
		// there.
		addListener();
		// Starts the chained requests; nothing is rendered until both of them succeed.
		getData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView(){
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewMoney = (TextView) findViewById(R.id.tv_view_money);
		mTextViewPay = (TextView) findViewById(R.id.tv_view_pay);
		mTextViewType = (TextView) findViewById(R.id.tv_trial_type);
		mTextViewContentOne = (TextView) findViewById(R.id.tv_trial_content_one);
		mTextViewContentTwo = (TextView) findViewById(R.id.tv_trial_content_two);
		mTextViewTime = (TextView) findViewById(R.id.tv_trial_time);
		mTextViewTrialMoney = (TextView) findViewById(R.id.tv_trial_money);
		mTextViewBusinessTime = (TextView) findViewById(R.id.tv_trial_business_time);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mListViewAddress = (ListView) findViewById(R.id.lv_trial_address);
		// addresses is still null here; the list gets its rows later through changeData in
		// getAddress.
		mAdapter = new CarTrialAddressAdapter(this, addresses, 0);
		mListViewAddress.setAdapter(mAdapter);
		mLayoutContent = (LinearLayout) findViewById(R.id.ll_trial_type_content);
		mTitle.setText(getResources().getString(R.string.car_trial_titile));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
	}
	
	private void addListener(){
		// The activity itself is the click listener, so every tap is dispatched by view id in
		// onClick.
		mTitleLeft.setOnClickListener(this);
		mTextViewPay.setOnClickListener(this);
		mTextViewType.setOnClickListener(this);
		mTextViewContentOne.setOnClickListener(this);
		mTextViewContentTwo.setOnClickListener(this);
		mTextViewTime.setOnClickListener(this);
		// One adapter callback opens the map for a store; the other records the picked store for
		// initOrder.
		mAdapter.setListener(new CarTrialAddressAdapter.CarTrialListener() {
			
			@Override
			public void getMap(CarTrialAddress address) {
				mIntent = new Intent(CarTrialActivity.this, MapViewActivity.class);
				mIntent.putExtra("address", address);
				startActivity(mIntent);
			}
			
			@Override
			public void getAddress(CarTrialAddress address) {
				// Only remembers the choice; initOrder reads it when the in-store order is built.
				CarTrialActivity.this.address = address;
			}
		});
	}
	
	private void initData(){

		// Redraws from showContent, isHome and types, and also sets the type field (1 at home, 2
		// in store), so type only follows isHome once this runs with types loaded.
		mTextViewType.setSelected(showContent);
		if (showContent) {
			mLayoutContent.setVisibility(View.VISIBLE);
		} else {
			mLayoutContent.setVisibility(View.GONE);
		}
		// Option labels are filled only when at least two types exist.
		if (types != null && types.size() > 1) {
			mTextViewContentOne.setText(types.get(0).getTitle());
			mTextViewContentTwo.setText(types.get(1).getTitle());
		}
		// Before types arrive, only the expand state is applied.
		if (types == null) {
			return;
		}
		// Both branches read types.get(1) or types.get(0) outside the size check, so types is
		// expected to hold at least two entries from here on.
		if (isHome) {
			type = 1;
			mTextViewContentOne.setSelected(false);
			mTextViewContentTwo.setSelected(isHome);
			mTextViewType.setText(types.get(1).getTitle());
			// At home the user picks a time, so the time row shows and the store list and opening
			// hours hide; in-store mode does the reverse.
			mTextViewTime.setVisibility(View.VISIBLE);
			mTextViewBusinessTime.setVisibility(View.GONE);
			mListViewAddress.setVisibility(View.GONE);
			if(types!=null&&types.size()>1){
				mTextViewBusinessTime.setText("营业时间:"+types.get(1).getWorkTime());
				// The stored price is divided by 100 before formatting, e.g. 2500 is passed to
				// Utils.changeDouble as 25.0.
				mTextViewTrialMoney.setText(getResources().getString(R.string.money)+Utils.changeDouble(types.get(1).getPrice()/100.00)+"/次");
				mTextViewMoney.setText(getResources().getString(R.string.money)+Utils.changeDouble(types.get(1).getPrice()/100.00));
			}
		} else {
			type = 2;
			mTextViewContentOne.setSelected(true);
			mTextViewContentTwo.setSelected(isHome);
			mTextViewType.setText(types.get(0).getTitle());
			mTextViewTime.setVisibility(View.GONE);
			mTextViewBusinessTime.setVisibility(View.VISIBLE);
			mListViewAddress.setVisibility(View.VISIBLE);
			if(types!=null&&types.size()>1){
				mTextViewBusinessTime.setText("营业时间:"+types.get(0).getWorkTime());
				mTextViewTrialMoney.setText(getResources().getString(R.string.money)+Utils.changeDouble(types.get(0).getPrice()/100.00)+"/次");
				mTextViewMoney.setText(getResources().getString(R.string.money)+Utils.changeDouble(types.get(0).getPrice()/100.00));
			}
		}
		// Pay is enabled only when the amount text is non-empty and is neither of the two zero
		// forms compared here, so a zero-priced type cannot reach the pay action.
		if(!StringUtils.isEmpty(mTextViewMoney.getText().toString())&&!mTextViewMoney.getText().toString().equals("\uffe50")&&!mTextViewMoney.getText().toString().equals("\uffe50.0")){
			mTextViewPay.setEnabled(true);
		}else{
			mTextViewPay.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_trial_type://展开或收起类型选择
			LogUtil.e(TAG, "type");
			// Flips the expand state; initData then shows or hides the option panel.
			if(showContent){
				showContent = false;
			}else{
				showContent = true;
			}
			initData();
			break;
		case R.id.tv_trial_content_one://选择到店服务
			LogUtil.e(TAG, "contentOne");
			// Switching mode only changes isHome; initData derives type and the shown price from
			// it.
			isHome = false;
			initData();
			break;
		case R.id.tv_trial_content_two://选择上门服务
			LogUtil.e(TAG, "contentTwo");
			isHome = true;
			initData();
			break;
		case R.id.tv_trial_time://选择  上门时间
			LogUtil.e(TAG, "time");
			showTimeSelector();
			break;
		case R.id.iv_left_btn:
			back();
			break;
		case R.id.tv_view_pay://跳转  支付页面
			LogUtil.e(TAG, "pay");
			// initOrder returns false, after a toast, when an at-home order has no time yet;
			// nothing is launched then.
			if(initOrder()){
				LogUtil.e(TAG, order.getServiceTime());
				mIntent = new Intent(CarTrialActivity.this,
						CarOrderActivity.class);
				mIntent.putExtra("order", order);
				// Started for a result so onActivityResult can close this screen once the order is
				// placed.
				startActivityForResult(mIntent, REQUEST_CODE_ORDER);
			}
			break;

		default:
			break;
		}
	}
	
	private boolean initOrder(){
		order = new ServiceOrder();
		// Type 1 uses the at-home entry (index 1) and the chosen time; the label counts as unset
		// when it is empty or when the placeholder text ends with it, which covers the untouched
		// placeholder.
		if(type==1){//上门
			//判断  预约时间示否选择
			if(StringUtils.isEmpty(mTextViewTime.getText().toString())||"选择上门服务时间".endsWith(mTextViewTime.getText().toString())){
				ToastUtil.showInfor(CarTrialActivity.this, "请选择上门服务的时间");
				order = null;
				return false;
			}
			// The dialog offers only the next seven days, so a month number below the current
			// month means the date wrapped into next year: with now in month 12 and month "01",
			// year + 1 is used. The result is year-month-day, a space, then the slot, with month
			// and day exactly as cut from monthAndDay.
			order.setServiceTime(new StringBuilder(String.valueOf(Integer.parseInt(month) < now.get(Calendar.MONTH) + 1 ? year + 1 : year)).append("-")
					.append(month).append("-").append(day).append(" ").append(time).toString());
			order.setOrderMoney(types.get(1).getPrice());
			order.setServiceId(types.get(1).getAgencyTypeId());
		}else{//到店
			// Type 2 uses the in-store entry (index 0) and the chosen store.
			order.setOrderMoney(types.get(0).getPrice());
			order.setServiceId(types.get(0).getAgencyTypeId());
			order.setAddress(address);
		}
		// Same for every order from this screen: no freight and detailed type 2, with the name
		// taken from the type title currently shown.
		order.setFreight(0.0);
		order.setName(mTextViewType.getText().toString());
		order.setOrderDetailedType(2);
		order.setOrderType(type);
		return true;
	}

	/**
	 * 显示时间对话框
	 */
	private void showTimeSelector() {
		// now and selectedDate are taken fresh each time the dialog opens, so both lists follow
		// the current clock; year is the value initOrder may bump.
		now = Calendar.getInstance();

		selectedDate = Calendar.getInstance();
		year = selectedDate.get(Calendar.YEAR);//获取当前年份
		// Today's slots must be built before the defaults below read timeSlots[0].
		setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		setMonthAndDay(now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		//默认选择  七天内的某一天作为预约日期，默认选择第一项
		month = monthAndDay[0].split("月")[0];
		// An entry has the form MM月dd日 plus a weekday, so splitting at 月 gives MM and splitting
		// the rest at 日 gives dd.
		day = monthAndDay[0].split("月")[1].split("日")[0];// 选择       第一天为   默认时间
		// Defaults give initOrder values even if the wheels are never moved.
		time = timeSlots[0];// 选择          第一项时间为默认时间
		
		mTimeSelector = new TimeSelectorDialog(CarTrialActivity.this, "请选择预约时间", monthAndDay, timeSlots);
		mTimeSelector.setListener(new MyTimeSelectorListener() {

			//第二列滑动到 
			@Override
			public void getTimeTwo(Object o) {
				// Index into the slot array currently shown in the second column.
				int index = (Integer)o;
				time = timeSlots[index];
			}
			
			//第一列滑动到
			@Override
			public void getTimeOne(Object o) {
				int index = (Integer)o;
				// Only the first listed day is limited by the clock; any later day gets the full
				// list, since setTime(0, 0) falls in its before-9 case. When the first entry is
				// already tomorrow (from 17:30 on), the current time also yields the full list.
				if (index != 0) {
					setTime(0, 0);
				} else {
					setTime(now.get(Calendar.HOUR_OF_DAY),
							now.get(Calendar.MINUTE));
				}
				// The second column is refreshed and time is reset to its first slot, because the
				// old index may not exist in the new array.
				mTimeSelector.setTime2(timeSlots);
				time = timeSlots[0];
				month = monthAndDay[index].split("月")[0];
				day = monthAndDay[index].split("月")[1].split("日")[0];
			}
			
			//监听     选择的日期 结果
			@Override
			public void getResult(Object o) {
				String s = (String)o;
				// An empty result puts back the label from R.string.car_chose_time.
				if(StringUtils.isEmpty(s)){
					mTextViewTime.setText(getResources().getString(R.string.car_chose_time));
				}else{
					mTextViewTime.setText(s);
				}
			}
		});
		mTimeSelector.show();
	}

	// 根据当前时间，给出可选择的时间列表
	private void setTime(int hourDate, int minuteDate) {
		// Fills timeSlots with half-hour slots ending at 17:30; time is cleared here, and callers
		// set it from timeSlots[0] afterwards.
		time=null;
		// This local shadows the type field, so building slots never changes the order type.
		int type;
		// Before 9 the whole of today is still ahead; from 17:30 on, the first offered day is
		// tomorrow. Both cases get the full list.
		if (hourDate < 9 || hourDate >= 18) {
			type = 1;
		} else if (hourDate == 17 && minuteDate >= 30) {
			type = 1;
		} else {
			type = 2;
		}

		switch (type) {
		case 1:// 9:00-17:30 全部时间段
			// 18 slots from 09:00 to 17:30: even i gives hour 9 + i/2 at :00, odd i gives the same
			// hour at :30, and i = 17 gives 17:30.
			timeSlots = new String[18];
			for (int i = 0; i < timeSlots.length; i++) {
				if (i % 2 == 0) {
					timeSlots[i] = (i / 2 + 9 < 10 ? "0" + (i / 2 + 9)
							: (i / 2 + 9))
							+ ":00";
				} else {
					timeSlots[i] = (i / 2 + 9 < 10 ? "0" + (i / 2 + 9)
							: (i / 2 + 9))
							+ ":30";
				}
			}
			break;

		case 2:// 当前时间之后到17:30
			// Minute before 30: the next slot is this hour's :30, and (18 - h) * 2 - 1 slots reach
			// 17:30; at 10:15 that is 15 slots, 10:30 through 17:30.
			if (minuteDate < 30) {
				timeSlots = new String[(18 - hourDate) * 2 - 1];
				for (int i = 0; i < timeSlots.length; i++) {
					if (i % 2 == 0) {
						timeSlots[i] = (i / 2 + hourDate < 10 ? "0"
								+ (i / 2 + hourDate) : (i / 2 + hourDate))
								+ ":30";
					} else {
						timeSlots[i] = (hourDate + 1 + i / 2 < 10 ? "0"
								+ (hourDate + 1 + i / 2) : (hourDate + 1 + i / 2))
								+ ":00";
					}
				}
			} else {
				// Minute 30 or later: the list starts at the next full hour; at 10:45, (18 - 10) *
				// 2 - 2 = 14 slots run 11:00 through 17:30.
				timeSlots = new String[(18 - hourDate) * 2 - 2];
				for (int i = 0; i < timeSlots.length; i++) {
					if (i % 2 == 0) {
						timeSlots[i] = (hourDate + 1 + i / 2 < 10 ? "0"
								+ (hourDate + 1 + i / 2) : (hourDate + 1 + i / 2))
								+ ":00";
					} else {
						timeSlots[i] = (hourDate + 1 + i / 2 < 10 ? "0"
								+ (hourDate + 1 + i / 2) : (hourDate + 1 + i / 2))
								+ ":30";
					}
				}
			}
			break;

		// Not reached, since type is always 1 or 2.
		default:
			timeSlots = new String[0];
			break;
		}
	}
	
	//设置七天内的时间
	private void setMonthAndDay(int mothDate, int dayDate, int hourDate,
			int minuteDate) {
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); (week + i) % 7 below maps it
		// to a weekday label.
		int week = now.get(Calendar.DAY_OF_WEEK);
		LogUtil.e(TAG, week+"");
		// Always seven entries, which are the days offered by the dialog's first column.
		monthAndDay = new String[7];
		int temp=0;
		selectedDate.set(Calendar.YEAR, now.get(Calendar.YEAR));//设置当前年份
		selectedDate.set(Calendar.MONTH,mothDate - 1);//selectedDate的标准值是0-11，new Calendar.date()的月份是0-11， mothDate的标准值是1-12，所以要减去1

		int type;
		// From 17:30 on no slot is left today, so the list starts tomorrow (type 2); otherwise it
		// starts today. As in setTime, this local shadows the field.
		if (hourDate >= 18) {
			type = 2;
		} else if (hourDate == 17 && minuteDate >= 30) {
			type = 2;
		} else {
			type = 1;
		}
		switch (type) {
		case 1:// 从今天开始
			for(int i=0;i<monthAndDay.length;i++){
				String month,day;
				// Days that still fit in the current month keep the month and add i; the month
				// length comes from selectedDate, set to this year and month above.
				if (selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH) >= dayDate
						+ i) {
					month = mothDate > 9 ? new StringBuilder(String.valueOf(mothDate)).append("月")
							.toString() : "0" + mothDate + "月";
					day = dayDate + i > 9 ? new StringBuilder(String.valueOf(dayDate + i)).append(
							"日").toString() : "0" + (dayDate + i)
							+ "日";
				}else{
					// 跨月时月份只加一次
					if (temp == 0) {
						// temp counts days already spilled into the next month, so the month is
						// bumped once and days restart at 1: on day 30 of a 31-day month, i = 2
						// gives next month's 01.
						mothDate++;
					}
					// Past December the month wraps to 1, and both parts are written without a
					// leading zero (1月1日), unlike the zero-padded form used elsewhere.
					if (mothDate > 12) {
						month = "1月";
						day = new StringBuilder(String.valueOf(temp+1)).append("日").toString();
					} else {
						month = mothDate > 9 ? new StringBuilder(String.valueOf(mothDate)).append("月")
								.toString() : "0" + mothDate + "月";
						day = temp+1 > 9 ? new StringBuilder(String.valueOf(temp+1)).append(
								"日").toString() : "0" + (temp+1)
								+ "日";
					}
					temp++;
				}
				//判断是周几
				switch ((week+i)%7) {
				case 0:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期六").toString();
					break;
				case 1:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期天").toString();
					break;
				case 2:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期一").toString();
					break;
				case 3:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期二").toString();
					break;
				case 4:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期三").toString();
					break;
				case 5:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期四").toString();
					break;
				case 6:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期五").toString();
					break;

				default:
					break;
				}
			}
			break;

		case 2:// 从明天开始
			// Same as case 1 shifted by one day: the day is dayDate + 1 + i, and the weekday table
			// is shifted so remainder 1 means Monday, e.g. a Sunday evening (week 1) lists Monday
			// first.
			for(int i=0;i<monthAndDay.length;i++){
				String month,day;
				if (selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH) >= dayDate
						+ 1 + i) {
					month = mothDate > 9 ? new StringBuilder(String.valueOf(mothDate)).append("月")
							.toString() : "0" + mothDate + "月";
					day = dayDate + 1 + i > 9 ? new StringBuilder(String.valueOf(dayDate + 1 + i))
							.append("日").toString() : "0" + (dayDate + 1 + i) + "日";
				}else{
					// 跨月时月份只加一次
					if (temp == 0) {
						mothDate++;
					}
					if (mothDate > 12) {
						month = "1月";
						day = new StringBuilder(String.valueOf(temp+1)).append("日").toString();
					} else {
						month = mothDate > 9 ? new StringBuilder(String.valueOf(mothDate)).append("月")
								.toString() : "0" + mothDate + "月";
						day = temp+1 > 9 ? new StringBuilder(String.valueOf(temp+1)).append(
								"日").toString() : "0" + (temp+1)
								+ "日";
					}
					temp++;
				}
				switch ((week+i)%7) {
				case 0:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期天").toString();
					break;
				case 1:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期一").toString();
					break;
				case 2:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期二").toString();
					break;
				case 3:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期三").toString();
					break;
				case 4:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期四").toString();
					break;
				case 5:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期五").toString();
					break;
				case 6:
					monthAndDay[i] = new StringBuilder(String.valueOf(month)).append(day).append("星期六").toString();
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
	protected void getData() {
		super.getData();
		
		// Posts an empty JSON object; the types come back under list.lawyerList.
		HttpHelper.doPost("http://app.example/api/user/getAgencytype", new JsonObject().toString(),
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure" + msg);
						ToastUtil.showNetError(CarTrialActivity.this);
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.e(TAG, "HttpSuccess response:" + responseInfo.result);
						boolean isSuccess = HFBAppApplication.instance
								.isRequestSuccess(responseInfo.result);
						// When isRequestSuccess rejects the response, nothing is parsed and types
						// stays as it was.
						if (isSuccess) {
							try {
								JSONArray jArray = (new JSONObject(responseInfo.result))
										.getJSONObject("list").getJSONArray(
												"lawyerList");
								// A fresh list per response; each entry maps one JSON object, and
								// a missing key throws into the catch below.
								types = new ArrayList<CarTriaType>();
								for (int i = 0; i < jArray.length(); i++) {
									JSONObject jObject = jArray
											.getJSONObject(i);
									CarTriaType type = new CarTriaType();
									type.setAddtime(jObject
											.getString("addTime"));
									type.setAgencyTypeId(jObject
											.getLong("agencyTypeId"));
									type.setLoadinId(jObject.getInt("loadInId"));
									type.setOperatorId(jObject.getInt("operatorId"));
									type.setPrice(jObject.getDouble("agencyTypePrice"));
									type.setTitle(jObject.getString("agencyTypeTitle"));
									type.setUpdate(jObject.getString("updateTime"));
									type.setWorkTime(jObject.getString("workTime"));
									types.add(type);
								}
								// Stores are requested only after types parse, which gives the
								// getData, getAddress, initData order the screen relies on.
								getAddress();
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "json解析异常");
								ToastUtil.showNetError(CarTrialActivity.this);
							}

						}
						// Dismissed on every success path, including rejected or unparsable
						// responses, while the store request may still be in flight.
						dialog.dismiss();
					}
				});
	}
	
	/**
	 * 获取地点列表
	 */
	protected void getAddress() {

		// Same request shape as getData, with the stores under list.lawyerList.
		HttpHelper.doPost("http://app.example/api/user/getAgency", new JsonObject().toString(),
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure" + msg);
						ToastUtil.showNetError(CarTrialActivity.this);
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.e(TAG, "HttpSuccess response:" + responseInfo.result);
						boolean isSuccess = HFBAppApplication.instance
								.isRequestSuccess(responseInfo.result);
						try {
							if (isSuccess) {
								JSONArray jArray = (new JSONObject(responseInfo.result))
										.getJSONObject("list").getJSONArray(
												"lawyerList");
								addresses = new ArrayList<CarTrialAddress>();
								for (int i = 0; i < jArray.length(); i++) {
									JSONObject jObject = jArray
											.getJSONObject(i);
									CarTrialAddress address = new CarTrialAddress();
									address.setAddress(jObject.getString("agencyAddress"));
									address.setAddTime(jObject.getString("addTime"));
									address
											.setAgencyId(jObject
													.getLong("agencyId"));
									address.setAgencylat(jObject
											.getDouble("agencylat"));
									address.setAgencylng(jObject
											.getDouble("agencylng"));
									address
											.setLoadinId(jObject
													.getInt("loadInId"));
									address
											.setOperatorId(jObject
													.getInt("operatorId"));
									address.setTitle(jObject
											.getString("agencyTitle"));
									address.setUpdateTime(jObject
											.getString("updateTime"));
									addresses.add(address);
								}
								// The first store is the default for in-store orders; an empty
								// list makes get(0) throw, which ends in the catch with its
								// network-error toast and leaves the screen unrendered.
								address = addresses.get(0);
								mAdapter.changeData(addresses);
								// First full render; types is already set, because this request is
								// sent only after types parsed.
								initData();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, "json解析异常");
							ToastUtil.showNetError(CarTrialActivity.this);
						}
						
					}
				});
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for the order request closes this screen; any other result leaves the
		// user here.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_ORDER://成功下单
				back();
				break;

			default:
				break;
			}
		}
	}
}
