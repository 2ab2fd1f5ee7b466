/*
 * Lets a logged-in user pick a slot for a quick consultation and hands it on as a booking. Tapping
 * the clock icon builds seven day labels in monthAndDay and half-hour slots in time, then opens
 * TimeSelectorDialog on them. Picking another day swaps in that day's slot list. The chosen string
 * is kept in consultTime and split into date and time labels. Submitting checks the login and the
 * chosen time, posts a LowModel as a sticky EventBus event, then opens ConsultManagerActivity and
 * closes this screen.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.LowModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.MyTimeSelectorListener;
import com.dranebex.hfbapp.ui.view.TimeSelectorDialog;
import com.dranebex.hfbapp.util.StringUtils;

import java.util.Calendar;

import org.simple.eventbus.EventBus;

/**
 * 快速咨询（快速预约）
 */
public class LowConsultActitity extends BaseFragmentActivity{
	
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.tv_add_tel1)//年月日
	private TextView timeUp;
	@ViewInject(R.id.tv_add_tel2)//时分
	private TextView timeDown;
	@ViewInject(R.id.iv_yuyueTime)//点击改变时间
	private ImageView clockView;
	/**
	 * c is the moment the selector was opened and feeds both lists. c1 is only used to get the
	 * length of the current month.
	 */
	private Calendar c;
	private Calendar c1;
	@ViewInject(R.id.btn_jiesuan)
	private Button submit;
	
	/**
	 * Stays empty until the dialog returns a non-empty result, and submit refuses to continue
	 * while it is empty.
	 */
	private String consultTime="";
	private TimeSelectorDialog mTimeSelector;
	private String[] monthAndDay;
	private String[] time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_speedquestion);
		ViewUtils.inject(this);
		setTitleBar();
		addListener();
	}

	/**
	 * @Description 添加点击监听
	 */
	private void addListener() {
		leftBtn.setOnClickListener(this);
		submit.setOnClickListener(this);
		clockView.setOnClickListener(this);
	}

	/**
	 * @Description 修改titlebar 
	 */
	private void setTitleBar() {
		title.setText("快速咨询");
		leftBtn.setImageResource(R.drawable.btn_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;
		case R.id.btn_jiesuan:
			// Without a logged-in user the screen goes to LoginActivity and closes, since
			// postModel reads the user's ID, phone and nickname.
			if (!HFBAppApplication.instance.isLogin()) {
				Toast.makeText(LowConsultActitity.this, "您还未登陆，请先登录",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(LowConsultActitity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			}
			if (TextUtils.isEmpty(consultTime)) {
				Toast.makeText(LowConsultActitity.this,"请选择预约时间",Toast.LENGTH_SHORT).show();
				break;
			} 
			//传递预约信息
			postModel();
			//页面跳转
			Intent intent =new Intent(LowConsultActitity.this, ConsultManagerActivity.class);
			intent.putExtra("titleType", 1);
			
			startActivity(intent);
			finish();
			break;

		case R.id.iv_yuyueTime:
			showTimeSelector();
			break;
		default:
			break;
		}
	}
	/**
	 * @Description 封装预约对象，通过EventBus粘性事件发送
	 */
	private void postModel() {
		LowModel model = new LowModel();
		model.setF_userId(HFBAppApplication.instance.getLoginUser().getUserID()+ "");
		model.setF_state("0");
		model.setF_orderTime(consultTime);
		model.setF_delflag("1");
		model.setF_type("0");
		model.setF_orderPhone(HFBAppApplication.instance.getLoginUser().getUserPhone());
		model.setF_orderName(HFBAppApplication.instance.getLoginUser().getNickname());
		EventBus.getDefault().postSticky(model, "low_yuyue");
	}
	/**
	 * @Description 显示时间
	 */
	private void showTimeSelector() {
		c = Calendar.getInstance();
		c1= Calendar.getInstance();
		// Both lists depend on the current hour and minute. From 17:30 on, the day list starts
		// tomorrow and the slot list is the full day.
		setTime(c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE));
		setMonthAndDay(c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE));
		mTimeSelector = new TimeSelectorDialog(
				LowConsultActitity.this, "请选择预约时间", monthAndDay, time);
		mTimeSelector.setListener(new MyTimeSelectorListener() {

			@Override
			public void getTimeTwo(Object result) {
				}

			@Override
			public void getTimeOne(Object result) {
				// result is the index of the chosen day. Index 0 gets slots from the current time.
				// Any other day gets the full list through setTime(0, 0), since hour 0 falls
				// outside 9 to 18.
				int type = (Integer) result;
				if (type == 0) {
					//第一天从当前时间开始
					setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
				} else {
					setTime(0, 0);
				}
				mTimeSelector.setTime2(time);
			}

			@Override
			public void getResult(Object result) {
				if (StringUtils.isEmpty((String) result)) {
					// An empty result clears only the date label; consultTime and the time label
					// keep any earlier choice.
					timeUp.setText("");
				} else {
					consultTime=(String) result;
					// The last five characters are taken as the time, matching the "HH:mm" slots
					// from setTime. A result ending in "14:30" puts "14:30" in timeDown and the
					// rest in timeUp.
					String timeDate=consultTime.substring(0, consultTime.length() - 5);
					String timeTime=consultTime.substring(consultTime.length() - 5, consultTime.length());
					timeUp.setText(timeDate);
					timeDown.setText(timeTime);
					clockView.setImageResource(R.drawable.btn_clock_pressed);
					
				}
			}
		});
		mTimeSelector.show();
	}
	

	/**
	 * Builds half-hour slots for hour i and minute j. Between 09:00 and 17:29 the list starts at
	 * the next half hour; at any other time it holds all 18 slots from 09:00 to 17:30.
	 */
	private void setTime(int i, int j) {
		time = null;
		int type;
		if (i >= 9 && i < 18) {
			if (i == 17 && j>=30) {
				type = 1;
			} else {
				type = 2;
			}
		} else {
			type = 1;
		}
		switch (type) {
			case 1:
				// Even k gives hour 9+k/2 at ":00" and odd k the same hour at ":30", so k=0 is
				// "09:00" and k=17 is "17:30".
				time = new String[18];
				for (int k = 0; k < time.length; k++) {
					String hh, mm;
					if (k % 2 == 0) {
						hh = ((9 + (k / 2)) < 10) ? ("0" + (9 + (k / 2))) : ((9 + (k / 2))+"");
						mm = ":00";
					} else {
						hh = ((9 + (k / 2)) < 10) ? ("0" + (9+(k / 2))) : ((9+(k / 2))+"");
						mm = ":30";
					}
					time[k] = hh+mm;
				}
				break;
	
			case 2:
				// Before half past, the first slot is i:30 and there are (18-i)*2-1 slots. For
				// example, 10:15 gives 15 slots, 10:30 through 17:30.
				if (j < 30) {
					time = new String[(18 - i) * 2 - 1];
					for (int k = 0; k < time.length; k++) {
						String hh, mm;
						if (k % 2 == 0) {
							hh = (i+(k / 2)) < 10 ? ("0" + (i+(k / 2))) : ((i+(k / 2))+"");
							mm = ":30";
						} else {
							hh = (i+1+(k / 2)) < 10 ? ("0" + (i+1+(k / 2))) : ((i+1+(k / 2))+"");
							mm = ":00";
						}
						time[k] = hh+mm ;
					}
				} else {
					// From half past on, the first slot is the next full hour and there are
					// (18-i)*2-2 slots. For example, 10:45 gives 14 slots, 11:00 through 17:30.
					time = new String[(18 - i) * 2 - 2];
					for (int k = 0; k < time.length; k++) {
						String hh, mm;
						if (k % 2 == 0) {
							if ((i+1+(k / 2)) < 10 ) {
								hh = "0"+(i+1+(k/2));
							} else {
								hh = (i+1+(k/2))+"";
							}
							mm = ":00";
						} else {
							if ((i+1+(k / 2)) < 10 ) {
								hh = "0"+(i+1+(k/2));
							} else {
								hh = (i+1+(k/2))+"";
							}
							mm = ":30";
						}
						time[k] = hh + mm;
					}
				}
				break;
			default:
				time = new String[0];
				break;
		}
}

	/**
	 * Fills seven labels of month, day and weekday from month i (1-based), day j, hour k and
	 * minute l. From 17:30 on, the first label is tomorrow. c1 gets the current year and month so
	 * getActualMaximum returns that month's length.
	 */
	private void setMonthAndDay(int i, int j, int k, int l) {
		int mm;
		int week = c.get(Calendar.DAY_OF_WEEK);
		monthAndDay = new String[7];
		c1.set(Calendar.YEAR, c.get(Calendar.YEAR));
		c1.set(Calendar.MONTH,i-1);
		int type = 1;
		if (k >= 18) {
			type  = 2;
		} else if (k == 17) {
			if (l >= 30) {
				type = 2;
			}
		} else {
			type = 1;
		}
		switch(type){
		case 1:
			mm = 0;
			for(int  m = 0; m < monthAndDay.length; m++){
				String mmDd,dDd;
				// Past the month's last day, days restart at 1 and the month goes up once. From
				// day 30 of a 31-day month, m=0 and m=1 give 30 and 31, and m=2 gives day 1 of the
				// next month. After December, the label carries the next year and month 1.
				if (c1.getActualMaximum(Calendar.DAY_OF_MONTH) >= j+m) {
					mmDd = i+"月";
					dDd = (j+m)+"日";
				} else {
					// 只在跨入下个月的第一天时月份加一
					if (mm == 0) {
						i++;
					}
					if (i <= 12) {
						mmDd = i +"月";
						dDd = (mm+1)+"日";
					} else {
						mmDd = (c.get(Calendar.YEAR)+1)+"年"+1+"月";
						dDd = (mm+1)+"日";
					}
					mm++;
				}
				// week is DAY_OF_WEEK with Sunday as 1, and the first row here is today. On a
				// Sunday, m=0 gives remainder 1 and "星期天"; a remainder of 0 means Saturday.
				switch((week+m)%7){
				case 0:
					monthAndDay[m] = mmDd+dDd+"星期六";
					break;
				case 1:
					monthAndDay[m] = mmDd+dDd+"星期天";
					break;
				case 2:
					monthAndDay[m] = mmDd+dDd+"星期一";
					break;
				case 3:
					monthAndDay[m] = mmDd+dDd+"星期二";
					break;
				case 4:
					monthAndDay[m] = mmDd+dDd+"星期三";
					break;
				case 5:
					monthAndDay[m] = mmDd+dDd+"星期四";
					break;
				case 6:
					monthAndDay[m] = mmDd+dDd+"星期五";
					break;
				}
				
			}
			break;
		case 2:
			mm = 0;
			for(int  m = 0; m < monthAndDay.length; m++){
				String mmDd,dDd;
				if (c1.getActualMaximum(Calendar.DAY_OF_MONTH) >= j+1+m) {
					mmDd = i+"月";
					dDd = (j+1+m)+"日";
				} else {
					// 只在跨入下个月的第一天时月份加一
					if (mm == 0) {
						i++;
					}
					if (i <= 12) {
						mmDd = i +"月";
						dDd = (mm+1)+"日";
					} else {
						mmDd = (c.get(Calendar.YEAR)+1)+"年"+1+"月";
						dDd = (mm+1)+"日";
					}
					mm++;
				}
				// Here the first row is tomorrow, so the same remainder names the following
				// weekday. On a Sunday, m=0 gives 1 and "星期一".
				switch((week+m)%7){
				case 0:
					monthAndDay[m] = mmDd+dDd+"星期天";
					break;
				case 1:
					monthAndDay[m] = mmDd+dDd+"星期一";
					break;
				case 2:
					monthAndDay[m] = mmDd+dDd+"星期二";
					break;
				case 3:
					monthAndDay[m] = mmDd+dDd+"星期三";
					break;
				case 4:
					monthAndDay[m] = mmDd+dDd+"星期四";
					break;
				case 5:
					monthAndDay[m] = mmDd+dDd+"星期五";
					break;
				case 6:
					monthAndDay[m] = mmDd+dDd+"星期六";
					break;
				}
			}
				break;
		}
			
	}
}
