/*
 * Shows a countdown for an event window, switching between a time-until-start display, an
 * in-progress message and an ended message. setTime parses the start and end timestamps, then
 * countDown picks the phase by comparing them with the server time. It then starts a background
 * thread that posts one message to mHandler per second. The handler runs on the main thread,
 * redraws the text and decrements the shared counters cutDown1 and cutDown2 that countDown set. A
 * new setTime call, or detaching from the window, interrupts the running thread.
 */
package com.dranebex.hfbapp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;

@SuppressLint("HandlerLeak")
public class CountDownTextView extends TextView {
	private static final String TAG="CountDownTextView";
	
	/**
	 * The three timestamps are compared directly in countDown, and their differences are divided
	 * by 1000 to get whole seconds.
	 */
	private long startTime;
	private long endTime;
	private long serviceTime;
	
	/**
	 * cutDown1 counts seconds left until start and cutDown2 seconds left until end; the handler
	 * decrements both. cutDown fixes how many ticks the thread sends.
	 */
	private long cutDown,cutDown1,cutDown2;
	
	public static final int TYPE_ABOUT_TO_ACTIVITY=1;
	public static final int TYPE_IN_ACTIVITY=2;
	public static final int TYPE_END_ACTIVITY=3;
	/**
	 * Current phase, one of the TYPE_ constants, readable through getType.
	 */
	private int type;
	private Context context;
	private Thread ticker;
	
	public CountDownTextView(Context context) {
		super(context);
		this.context=context;
	}
	
	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
	}
	
	public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		this.context=context;
	}
	
	/**
	 * @param startTime 活动开始时间
	 * @param endTime 活动结束时间
	 * @param serviceTime 服务器当前时间
	 * 
	 * */
	public void setTime(String startTime,String endTime,long serviceTime){
		// A null or empty string becomes 0. A non-numeric string makes Long.parseLong throw
		// NumberFormatException. Every call stops the earlier countdown and starts a new one.
		LogUtil.e(TAG, "startTime:"+startTime+"endTime:"+endTime+"serviceTime:"+serviceTime);
		if (!StringUtils.isEmpty(startTime)) {
			this.startTime = Long.parseLong(startTime);
		}else {
			this.startTime=0;
		}
		
		if (!StringUtils.isEmpty(endTime)) {
			this.endTime = Long.parseLong(endTime);
		}else {
			this.endTime=0;
		}
		
		this.serviceTime=serviceTime;
		
		countDown();
	}
	
	private void countDown(){
		// Interrupting makes the old thread's sleep throw InterruptedException, which its catch
		// absorbs, ending its loop. Removing queued messages keeps its pending ticks from
		// decrementing the new counters.
		if (ticker != null) {
			ticker.interrupt();
		}
		mHandler.removeMessages(0);
		if (startTime>serviceTime) {//即将开始
			cutDown1=(startTime-serviceTime)/1000;
			cutDown2=(endTime-serviceTime)/1000;
			
			// The thread must run long enough to cover both phases, so it takes the larger count:
			// start in 60 s and end in 3600 s give cutDown 3600.
			cutDown=cutDown2>cutDown1?cutDown2:cutDown1;
			
			type=TYPE_ABOUT_TO_ACTIVITY;
			ticker=new Thread(){
				public void run() {
					try {
						if (cutDown > -1){
							// The loop sends cutDown + 1 messages. In the example the first 60 use
							// up cutDown1, the next 3540 use up cutDown2, and the last one lands
							// after both reach zero, so the ended text appears.
							for(int i=0;i<=cutDown;i++){
								mHandler.sendEmptyMessage(0);
								sleep(1000);
							}
						}
						
					}catch (Exception e){
					e.printStackTrace();
					}
					}
			};
			ticker.start();
			
		}else if (endTime>serviceTime) {//进行中
			type=TYPE_IN_ACTIVITY;
			this.setText("火热进行中");
			cutDown1=0;
			cutDown2=(endTime-serviceTime)/1000;
			// With cutDown1 at zero the handler goes straight to its in-progress branch on every
			// tick until cutDown2 runs out.
			cutDown=cutDown2;
			
			type=TYPE_ABOUT_TO_ACTIVITY;
			ticker=new Thread(){
				public void run() {
					try {
						if (cutDown > -1){
							for(int i=0;i<=cutDown;i++){
								mHandler.sendEmptyMessage(0);
								sleep(1000);
							}
						}
						
					}catch (Exception e){
					e.printStackTrace();
					}
					}
			};
			ticker.start();
			
			
		}else {
			type=TYPE_END_ACTIVITY;
			this.setText("疯抢已结束，明天再来吧");
		}
		
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A view that left its window shows nothing more, so its countdown stops.
		if (ticker != null) {
			ticker.interrupt();
		}
	}

	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 0:
				if (cutDown1>0) {//即将开始
					type=TYPE_ABOUT_TO_ACTIVITY;
					String h = null,m=null,se=null;
					//时
					if (cutDown1/3600>9) {
						h=cutDown1/3600+"";
					}else {
						h="0"+cutDown1/3600;
					}
					//分
					if (cutDown1%3600/60>9) {
						m=cutDown1%3600/60+"";
					}else {
						m="0"+cutDown1%3600/60;
					}
					//秒
					if (cutDown1%3600%60>9) {
						se=cutDown1%3600%60+"";
					}else {
						se="0"+cutDown1%3600%60;
					}
					
					SpannableStringBuilder style=new SpannableStringBuilder("距离开始:"+h+":"+m+":"+se);
					// The span starts at index 5, just past the five-character label, so only the
					// time digits take the color.
					style.setSpan(new ForegroundColorSpan(0xFFFF893B), 5, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);			
					setText(style);
				
					// Both counters fall together before the start, so cutDown2 still measures the
					// time to the end when cutDown1 reaches zero.
					cutDown1--;
					cutDown2--;
					serviceTime++;
				}else if (cutDown2>0) {//进行中
					setText("火热进行中");
					type=TYPE_IN_ACTIVITY;
					cutDown2--;
					serviceTime++;
				}else {
					// Reached on the tick after both counters hit zero.
					type=TYPE_END_ACTIVITY;
					setText("疯抢已经结束,明天再来吧");
				}
				break;
			default:
				break;
			}
		};
	};


	public int getType() {
		return type;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getServiceTime() {
		return serviceTime;
	}
	
}
