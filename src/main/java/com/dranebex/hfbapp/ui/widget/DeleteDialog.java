/*
 * Confirmation dialog that shows a custom layout whose width is the screen width minus 150 pixels.
 * Tapping submit calls the registered callback and then cancels the dialog; tapping cancel only
 * cancels it. The listener must be set before the dialog is first shown, because onCreate wires
 * both buttons only when a listener is already present.
 */
package com.dranebex.hfbapp.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranebex.hfbapp.R;

public class DeleteDialog extends AlertDialog {
	private LayoutInflater inflater;
	private View view;
	private DialogBtnOnClickListener mListener;
	public void setDialogBtnOnClickListener(
			DialogBtnOnClickListener listener) {
		mListener = listener;
	}
	
	private TextView cancel;
	private TextView submit;
	public DeleteDialog(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		//获取整个界面的宽度
		int windowWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		view = inflater.inflate(R.layout.view_customdialog, null);
		// The width comes from the display width, so a 1080-pixel-wide display gives a
		// 930-pixel-wide dialog; the height follows the content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(windowWidth - 150, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		cancel = (TextView) view.findViewById(R.id.dialog_cancel);
		submit = (TextView) view.findViewById(R.id.dialog_subimt);
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initClickListener();
		getWindow().setBackgroundDrawableResource(R.color.color_bg);
		setContentView(view);
	}

	private void initClickListener() {
		if(mListener != null){
			submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The isShowing check stops a tap that arrives after the dialog has closed
					// from calling the callback again.
					if(isShowing()){
						// The callback runs before cancel(), so the dialog is still showing while
						// the callback runs.
						mListener.onSubimt();
						cancel();
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isShowing()){
						cancel();
					}
				}
			});
		}
	}
	public interface DialogBtnOnClickListener {
		public void onSubimt();
	}
	
}
