/*
 * A dialog with two cyclic wheels whose current entries are joined into one result string for a
 * MyTimeSelectorListener. The constructors only store the title and arrays. onCreate inflates the
 * layout, builds the adapters and registers the wheel and button listeners, so the views exist
 * only after the dialog is first shown. Each wheel move updates its half of result and reports
 * both the new position and the combined string. Confirm reports result, cancel reports an empty
 * string, and both dismiss the dialog.
 */
package com.dranebex.hfbapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.widget.wheelview.OnWheelChangedListener;
import com.dranebex.hfbapp.ui.widget.wheelview.WheelView;
import com.dranebex.hfbapp.ui.widget.wheelview.adapter.ArrayWheelAdapter;
import com.dranebex.hfbapp.util.StringUtils;

public class TimeSelectorDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	
	private TextView mTitle,mCancel,mConfirm;
	private WheelView mTime1,mTime2;
	private ArrayWheelAdapter<String> mTimeAdapter1,mTimeAdapter2;
 
	private String title,timeString1,timeString2,result;
	private String[] time1,time2;
	
	private MyTimeSelectorListener mListener;
	public TimeSelectorDialog(Context context, int theme,String title,String[] time1,String[] time2) {
		super(context, theme);
		// Must come before setContentView in onCreate, which is why each constructor requests it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext=context;
		this.title=title;
		this.time1=time1;
		this.time2=time2;
	}
	
	protected TimeSelectorDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener,String title,String[] time1,String[] time2) {
		super(context, cancelable, cancelListener);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext=context;
		this.title=title;
		this.time1=time1;
		this.time2=time2;
	}
	public TimeSelectorDialog(Context context,String title,String[] time1,String[] time2) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext=context;
		this.title=title;
		this.time1=time1;
		this.time2=time2;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_time_selector);
		initView();
		addListener();
	}

	private void addListener() {
		mCancel.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		
		mTime1.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel's new position, used as an index into time1. With time1
				// {"A","B"} and time2 {"1","2"}, moving this wheel to 1 gives result "B1".
				timeString1=time1[newValue];
				result=timeString1+timeString2;
				if (mListener != null) {
					mListener.getResult(result);
					mListener.getTimeOne(newValue);
				}
			}
		});
		
		mTime2.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				timeString2=time2[newValue];
				result=timeString1+timeString2;
				if (mListener != null) {
					// Reports the position before the combined result, the reverse of the first
					// wheel's order.
					mListener.getTimeTwo(newValue);
					mListener.getResult(result);
				}
			}
		});
	}

	private void initView() {
		mTitle=(TextView)findViewById(R.id.tv_diti_title);
		mCancel=(TextView)findViewById(R.id.tv_diti_cancel);
		mConfirm=(TextView)findViewById(R.id.tv_diti_confirm);
		
		if (!StringUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
		
		mTime1=(WheelView)findViewById(R.id.whv_diti_time1);
		mTime2=(WheelView)findViewById(R.id.whv_diti_time2);
		
		// A null or empty array becomes an empty one so the adapter still gets an array, and that
		// wheel adds an empty string to result.
		if (time1==null||time1.length==0) {
			time1=new String[]{};
			timeString1="";
		}else {
			timeString1=time1[0];
		}
		
		if (time2==null||time2.length==0) {
			time2=new String[]{};
			timeString2="";
		}else {
			timeString2=time2[0];
		}
		
		mTimeAdapter1=new ArrayWheelAdapter<String>(mContext, time1);
		mTimeAdapter2=new ArrayWheelAdapter<String>(mContext, time2);
		
		mTime1.setViewAdapter(mTimeAdapter1);
		mTime1.setCyclic(true);
		mTime2.setViewAdapter(mTimeAdapter2);
		mTime2.setCyclic(true);
		
		// The starting result is the first entry of each array, matching the wheels' starting
		// position.
		result=timeString1+timeString2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_diti_confirm:
			if (mListener != null) {
				mListener.getResult(result);
			}
			dismiss();
			break;
		case R.id.tv_diti_cancel:
			if (mListener != null) {
				// Cancel reports an empty string whatever the wheels show.
				mListener.getResult("");
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public void setListener(MyTimeSelectorListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * Replaces the second wheel's entries, resets it to its first item, and recomputes result with
	 * the first wheel's current half. It uses mTime2, which initView sets, so it must be called
	 * after the dialog has been created, that is, after the first show.
	 */
	public void setTime2(String[] time2) {
		this.time2=time2;
		if (time2==null||time2.length==0) {
			time2=new String[]{};
			timeString2="";
		}else {
			timeString2=time2[0];
		}
		mTimeAdapter2=new ArrayWheelAdapter<String>(mContext, time2);
		mTime2.setViewAdapter(mTimeAdapter2);
		mTime2.setCyclic(true);
		mTime2.setCurrentItem(0);
		result=timeString1+timeString2;
	}
	
	public void show() {
		// super.show runs onCreate on the first display, so the wheels exist before the lines
		// below reset them. Every show therefore starts from the first entry of each array.
		super.show();
		if (time1!=null&&time1.length>0) {
			timeString1=time1[0];
			mTime1.setCurrentItem(0);
		}else {
			timeString1="";
		}
		
		if (time2!=null&&time2.length>0) {
			timeString2=time2[0];
			mTime2.setCurrentItem(0);
		}else {
			timeString2="";
		}
		
		result=timeString1+timeString2;
	};
}
