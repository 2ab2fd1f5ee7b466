/*
 * Shows a customer-service chat screen in which typed text is added to the list as a sent message,
 * and three seconds later a fixed reply is added as a received one. Messages live in msgModelList,
 * which IMChatAdapter displays. onCreate injects the annotated views with ViewUtils before
 * setTitleBar and initView use them. The title bar offers back and a phone call; the image button
 * only logs.
 */
package com.dranebex.hfbapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.IMChatAdapter;
import com.dranebex.hfbapp.model.IMMessageModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;
import com.dranebex.hfbapp.util.DataIMMSG;

import java.util.ArrayList;
import java.util.List;

/**
 * IM 聊天页面Activity
 */
public class ChatPageActivity extends BaseFragmentActivity {

	private static final String TAG = "ChatPageActivity";
	
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	
	@ViewInject(R.id.iv_right_btn)
	private ImageView rightBtn;
	
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	
	@ViewInject(R.id.et_input_txt)
	private EditText inputTxt;
	
	@ViewInject(R.id.iv_input_img)
	private ImageView inputImg;
	
	@ViewInject(R.id.listview_able)
	private PullToRefreshListView mListView;
	/**
	 * The same list object is given to the adapter, so adding to it here and then calling
	 * notifyDataSetChanged is how new messages appear.
	 */
	private List<IMMessageModel> msgModelList;
	private IMChatAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_im_chat);
		// Must run before setTitleBar and initView, because the @ViewInject fields stay null until
		// then.
		ViewUtils.inject(this);
		
		setTitleBar();
		initView();
	}
	
	private void initView(){
		msgModelList = new ArrayList<IMMessageModel>();
		adapter = new IMChatAdapter(ChatPageActivity.this, msgModelList);
		mListView.getRefreshableView().setAdapter(adapter);
		
		inputTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Accepts the IME Done action or a hardware Enter key; event is null for plain IME
				// actions, hence the null check.
				if(actionId == EditorInfo.IME_ACTION_DONE ||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					Log.i(TAG, "onEditorAction");
					
					// Empty input returns false, so no message is added and the default editor
					// handling goes on.
					if(!TextUtils.isEmpty(v.getText())){
						enterKeyAction(v);
						flag = true;
					}
					
				}
				
				return flag;
			}
		});
		
		inputImg.setOnClickListener(this);
	}
	
	
	private void enterKeyAction(TextView v){
		Log.i(TAG, "回车键的处理");
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
		String chatContent = v.getText().toString();
		
		// 1：发送的消息
		final IMMessageModel model = addMsgToUI(chatContent,DataIMMSG.SEND_TXT);
		
		adapter.notifyDataSetChanged();
		// Starts the delayed step that turns off this message's progress flag and adds the reply;
		// model is captured by the worker thread.
		closeProgress(model);
		// Cleared only after the text has been copied into chatContent.
		v.setText("");
	}

	private void closeProgress(final IMMessageModel model){
		
		// The worker thread only sleeps and flips the flag; the adapter refresh and the list
		// change are posted back to the UI thread.
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				model.setProgressBarVisiable(false);
				ChatPageActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
						
						// 3：收到的消息
						addMsgToUI("我是好方便客服",DataIMMSG.RECEIVER_TXT);
						
						// A second refresh is needed because the reply was added after the first
						// one.
						adapter.notifyDataSetChanged();
					}
				});
				
			}
			
		}).start();
		
	}
	
	
	
	private IMMessageModel addMsgToUI(String chatContent,int msgType){
		IMMessageModel model = null;
				// Returns null and adds nothing when the list view or the adapter is unset;
				// otherwise returns the model it appended.
				if (mListView != null && adapter != null) {
					model = createMsg(chatContent,msgType);
					msgModelList.add(model);
				}
				return model;
	}
	
	private IMMessageModel createMsg(String chatContent,int msgType){
		
		IMMessageModel model = new IMMessageModel();
		// Every message created here gets this same constant as its time.
		model.setMsgTime(2135454564);
		model.setMsgType(msgType);
		model.setMsgContent(chatContent);
		
		return model;
	}
	
	private void setTitleBar(){
		leftBtn.setImageResource(R.drawable.btn_back);
		rightBtn.setImageResource(R.drawable.btn_phone);
		tvTitle.setText("好方便客服");
		
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			this.finish();
			break;
		case R.id.iv_right_btn:
			skipTophone();
			break;
		case R.id.iv_input_img:
			openImageSelect();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only logs; no picker is opened.
	 */
	private void openImageSelect(){
		Log.i(TAG, "打开相册选择照片");
	}
	

	private void skipTophone(){
		Log.i(TAG, "跳转至打电话界面");
		Intent intent = new Intent();
		// ACTION_CALL places the call directly rather than opening the dialer, which requires the
		// CALL_PHONE permission.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:"+"123456789"));
		startActivity(intent);
	}
	
}
