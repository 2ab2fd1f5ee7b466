/*
 * Row view for a user-page entry that inflates one layout holding a left icon, a main label and a
 * number badge inside a wrapper. Callers set the icon and label together with setLeftImgAndText,
 * and set the badge's visibility and text separately.
 */
package com.dranebex.hfbapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranebex.hfbapp.R;

public class MyItemView extends RelativeLayout{
	private LayoutInflater inflater;
	private FrameLayout wrapper; //numtip的wrapper
	private TextView txtMain;
	private ImageView leftImg;
	private TextView txtNumTip;
	public MyItemView(Context context) {
		this(context,null);
	}

	public MyItemView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	public MyItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.view_userpage_item, null);
		initView(v);
		this.addView(v);
	}

	private void initView(View v){
		txtMain = (TextView) v.findViewById(R.id.txt_main);
		txtNumTip = (TextView) v.findViewById(R.id.txt_numtip);
		leftImg = (ImageView) v.findViewById(R.id.txt_drawleft);
		wrapper = (FrameLayout) v.findViewById(R.id.num_wrapper);
	}
	/**
	 * Returns null when the inflated layout has no num_wrapper view.
	 */
	public View getNumWrapper(){
		return wrapper != null?wrapper:null;
	}
	/**
	 * i is a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setTextNumTipIsVisiable(int i){
		txtNumTip.setVisibility(i);
	}
	public void setTextNumTip(String str){
		// str must not be null. Only the length check uses the trimmed text, and the badge holds
		// two characters: "99" is shown as is, while "100" becomes "···".
		if(str.trim().length() > 2){
			txtNumTip.setText("···");
		}else{
			txtNumTip.setText(str);
		}
	}
	public void setLeftImgAndText(int idSrc,String mainTxt){
		leftImg.setImageResource(idSrc);
		txtMain.setText(mainTxt);
	}
}
