/*
 * Floating loading indicator, shown centred over the parent view. showPop shows the spinner and
 * wait text. showSuccess or showFail then swaps in the matching tip, relays out the popup with
 * update() and schedules dismissal 700 ms later. Each method returns this so calls can be chained.
 * showPop has to come first, because the other two only change a window that is already shown.
 */
package com.dranebex.hfbapp.ui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranebex.hfbapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class PopDialog extends PopupWindow{
	private Context context;
	private LayoutInflater mInflater;
	private View view;
	private View parent;
	private ProgressBar progress;
	private TextView waitTip;
	private TextView sTip;
	private TextView fTip;
	public PopDialog(Context context,View parent){
		this.context = context;
		this.parent = parent;
		mInflater = LayoutInflater.from(context);
		initView();
	}
	
	private void initView(){
		view = mInflater.inflate(R.layout.pop_loadtip, null);
		progress = (ProgressBar) view.findViewById(R.id.loading_bar);
		waitTip = (TextView) view.findViewById(R.id.tv_loadtip);
		sTip = (TextView) view.findViewById(R.id.tv_successtip);
		fTip = (TextView) view.findViewById(R.id.tv_failtip);
		// The popup background is a bitmap decoded from the bg_pop_shape resource.
		this.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), 
				R.drawable.bg_pop_shape)));
		this.setContentView(view);
		// A PopupWindow made without a size has none, so it is sized to its content.
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
 
	/**
	 * All four views are set on every call, so a reused popup starts again in the loading state.
	 */
	public PopDialog showPop(){
		progress.setVisibility(View.VISIBLE);
		waitTip.setVisibility(View.VISIBLE);
		sTip.setVisibility(View.GONE);
		fTip.setVisibility(View.GONE);
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		return this;
	}
	public PopDialog showSuccess(){
		progress.setVisibility(View.GONE);
		waitTip.setVisibility(View.GONE);
		sTip.setVisibility(View.VISIBLE);
		fTip.setVisibility(View.GONE);
		// update() applies the changed visibilities to the popup that is already on screen.
		update();
		closePop(700);
		return this;
	}
	public PopDialog showFail(){
		progress.setVisibility(View.GONE);
		waitTip.setVisibility(View.GONE);
		sTip.setVisibility(View.GONE);
		fTip.setVisibility(View.VISIBLE);
		update();
		closePop(700);
		return this;
	}
	private void closePop(long time){
		// Each call creates its own Timer, whose task runs on a background thread. Because of
		// that, dismiss() is posted through runOnUiThread, and only when the context is a
		// FragmentActivity; with any other context the popup is not dismissed.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(context instanceof FragmentActivity){
					context = (FragmentActivity)context;
					((FragmentActivity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismiss();
						}
					});
				}
			}
		}, time);
	}
}
