/*
 * Dialog with up to three cyclic wheels filled from three string arrays. A null second or third
 * array hides that wheel. The text selected on each wheel is kept in contentString1 to
 * contentString3, and the three are joined into result. The listener receives result on every
 * wheel change and again on confirm, and receives an empty string on cancel. The layout is built
 * in onCreate, and show() puts every wheel back on its first item.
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

/**
 * Description: 可根据参数自行配置一至三个滚轮的滚动选择器对话框
 * 建议一个实例始终对应一种类型的滚轮
 * 也可一次实例化后在每个地方重用,但破坏了代码的清晰性(即读者无法一眼分清是什么类型的滚轮)
 *
 */
public class ContentSelectorDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * An adapter is created only for a non-empty array, so the adapter for an empty or null array
	 * stays null.
	 */
	private ArrayWheelAdapter<String> mContentAdapter1,mContentAdapter2,mContentAdapter3;
	private WheelView mContent1,mContent2,mContent3;
	private TextView mTitle,mConfirm,mCancel;
	/**
	 * These arrays are indexed directly by wheel position in the change listeners.
	 */
	private String[] content1,content2,content3;
	private Context mContext;
    //显示结果
    private String result;
    /**
     * The listener may be null, so every call to it is guarded.
     */
    private MySelectorListener mListener;
	//各滚轮当前选中的文字
    private String contentString1 = "",contentString2 = "",contentString3 = "";
	private String title;
	
	public ContentSelectorDialog(Context context, int theme, String title, String[] content1, String[] content2, String[] content3) {
		super(context, theme);
		// The title feature is removed in the constructor, before onCreate sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.content3 = content3;
	}

	public ContentSelectorDialog(Context context, String title, String[] content1, String[] content2, String[] content3) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		this.title = title;
		this.content1 = content1;
		this.content2 = content2;
		this.content3 = content3;
	}

	protected ContentSelectorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String title, String[] content1, String[] content2, String[] content3) {
		super(context, cancelable, cancelListener);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		this.title = title;
		this.content1 = content1;
		this.content2 = content2;
		this.content3 = content3;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel_three);
		initView();
		addLisetener();
	}

	private void initView(){
		mTitle = (TextView)findViewById(R.id.tv_wheel_title);
		mConfirm = (TextView)findViewById(R.id.tv_wheel_ok);
		mCancel = (TextView)findViewById(R.id.tv_wheel_cancel);
        mContent1 = (WheelView)findViewById(R.id.whv_1);
        mContent2 = (WheelView)findViewById(R.id.whv_2);
        mContent3 = (WheelView)findViewById(R.id.whv_3);
		// A null or empty title keeps whatever text the layout gives the title view.
		if(!StringUtils.isEmpty(title)){
			mTitle.setText(title);
		}
        // A null first array is replaced by an empty one, but unlike wheels two and three, the
        // first wheel stays visible with no adapter.
        if(content1 == null){
        	content1 = new String[0];
        }else if(content1.length > 0){
        	contentString1 = content1[0];
        	mContentAdapter1 = new ArrayWheelAdapter<String>(mContext, content1);
        	mContent1.setViewAdapter(mContentAdapter1);
        	mContent1.setCyclic(true);
        }
        if(content2 == null){
        	// A non-null but empty array keeps the wheel visible with no adapter, and its selected
        	// text stays "".
        	mContent2.setVisibility(View.GONE);
        }else if(content2.length > 0){
        	contentString2 = content2[0];
        	mContentAdapter2 = new ArrayWheelAdapter<String>(mContext, content2);
        	mContent2.setViewAdapter(mContentAdapter2);
        	mContent2.setCyclic(true);
        }
        if(content3 == null){
        	mContent3.setVisibility(View.GONE);
        }else if(content3.length > 0){
        	contentString3 = content3[0];
        	mContentAdapter3 = new ArrayWheelAdapter<String>(mContext, content3);
        	mContent3.setViewAdapter(mContentAdapter3);
        	mContent3.setCyclic(true);
        }
    	// The parts are joined without a separator: {"A","B"}, {"1"} and null give "A1".
    	result = contentString1 + contentString2 + contentString3;
	}
	
	private void addLisetener(){
		mCancel.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mContent1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the new item index, which always lies within the array the adapter
				// was built from.
				contentString1 = content1[newValue];
				// The listener gets every change as it happens, so it sees in-between values
				// before the user confirms.
				result = contentString1 + contentString2 + contentString3;
				if(mListener != null){
					mListener.getResult(result);				
				}
			}
		});
		mContent2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				contentString2 = content2[newValue];
				result = contentString1 + contentString2 + contentString3;
				if(mListener != null){
					mListener.getResult(result);		
				}			
			}
		});
		mContent3.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				contentString3 = content3[newValue];
				result = contentString1 + contentString2 + contentString3;
				if(mListener != null){
					mListener.getResult(result);				
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wheel_cancel://取消
			if(mListener != null){
				// Cancel reports an empty string, which the listener cannot tell apart from
				// confirming three empty wheels.
				mListener.getResult("");
			}
			dismiss();
			break;
		case R.id.tv_wheel_ok:
			if(mListener != null){
				mListener.getResult(result);
			}
			dismiss();
			break;
		}
	}
	
	/**
	 * 注册回调函数
	 * @param listener
	 */
	public void setListener(MySelectorListener listener){
		this.mListener = listener;
	}
	

	@Override
	public void show() {
		// super.show() runs first because onCreate runs on the first show and creates the wheel
		// views that the calls below use.
		super.show();
		// Every show starts each wheel at item 0. For example, with {"A","B"} and {"1","2"},
		// reopening after choosing "B2" resets result to "A1".
		if(content1 != null && content1.length > 0){
			contentString1 = content1[0];
			mContent1.setCurrentItem(0);
		}else{
			contentString1 = "";
		}
		if(content2 != null && content2.length > 0){
			contentString2 = content2[0];
			mContent2.setCurrentItem(0);
		}else{
			contentString2 = "";
		}
		if(content3 != null && content3.length > 0){
			contentString3 = content3[0];
			mContent3.setCurrentItem(0);
		}else{
			contentString3 = "";
		}
		result = contentString1 + contentString2 + contentString3;
	}
}
