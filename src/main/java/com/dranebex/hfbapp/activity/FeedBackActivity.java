/*
 * Sends the user's feedback text and any attached images to the server. Pressing send checks the
 * text first. With images, FileUpLode uploads them in the background, and the result comes back as
 * a sticky EventBus event tagged HTTP_HAVA_IMAGE to getImageString, which reads the stored path
 * and posts the feedback. Without images, the feedback is posted at once with an empty path.
 * Images are picked in AddPhotoActivity and added through onActivityResult.
 */
package com.dranebex.hfbapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.ui.widget.MyAddImgView;
import com.dranebex.hfbapp.util.FileUpLode;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 意见反馈
 * 
 * @ClassName: FeedBackActivity
 */
public class FeedBackActivity extends BaseActivity {
	private static final String TAG = "FeedBackActivity";

	@ViewInject(R.id.tv_right_btn)
	private TextView rightBtn;
	@ViewInject(R.id.et_input_feedback)
	private EditText input;
	@ViewInject(R.id.tv_title)
	private TextView tvTtile;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.add_image)
	private MyAddImgView adImageView;
	/**
	 * imageStr holds the server path read from the upload result; it is sent as urlPath.
	 */
	private String imageStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		// A sticky registration still receives an upload result posted before registering;
		// onDestroy unregisters it.
		EventBus.getDefault().registerSticky(this);
		setTitleBar();
		addListener();
	}

	private void addListener() {
		rightBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		View view = adImageView.getAddBtn();
		// The add button inside MyAddImgView opens the photo picker.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPhotoPage();

			}
		});

	}

	/**
	 * 选择照片
	 * 
	 * @Title: gotoPhotoPage
	 */
	private void gotoPhotoPage() {
		Intent intent = new Intent(FeedBackActivity.this, AddPhotoActivity.class);
		startActivityForResult(intent, GET_IMAGE);
	}

	private void setTitleBar() {
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("发送");
		leftBtn.setImageResource(R.drawable.btn_back);
		tvTtile.setText("反馈给我们");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;
		case R.id.tv_right_btn:
			submitToServier();
			break;
		default:
			break;
		}

	}

	private void submitToServier() {
		// The dialog is shown before validation, so the empty-text branch has to dismiss it.
		dialog.show();
		Log.i(TAG, "发送内容到服务器");
		if (TextUtils.isEmpty(input.getText().toString())) {
			dialog.dismiss();
			ToastUtil.showInfor(FeedBackActivity.this, "发送内容不能为空");
			return;
		} else {
			input.getText().toString();
			List<String> list = adImageView.getListData();
			if (list != null && list.size() > 0) {
				FileUpLode upload = new FileUpLode();
				// The picked paths are copied into an array for the uploader; the feedback is
				// posted later from getImageString.
				String[] urls = new String[list.size()];
				list.toArray(urls);
				upload.uplodeAtBackground(urls, "http://app.example/api/user/commonadjunct",
						"upload");
			} else {
				// Without images the request is sent immediately with an empty urlPath.
				openBackgroundServiceTask("");
			}
		}
	}

	/**
	 * 图片存储为字符串，并发送到网络
	 * 
	 * @Title: getImageString
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "HTTP_HAVA_IMAGE")
	private void getImageString(String str) {
		Log.i(TAG, "getImageString----HTTP_HAVA_IMAGE");
		LogUtil.e(TAG, str);
		// An empty payload posts nothing, but the sticky event is still removed below so it is not
		// delivered again on a later registration.
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject object = new JSONObject(str);
				// For example, {"commonUrlPath":"a/b.jpg"} gives imageStr "a/b.jpg", which is then
				// posted with the text.
				imageStr = object.getString("commonUrlPath");
				openBackgroundServiceTask(imageStr);
			} catch (JSONException e) {
				e.printStackTrace();
				dialog.dismiss();
				ToastUtil.showInfor(FeedBackActivity.this, "发送失败");
			}
		}
		EventBus.getDefault().removeStickyEvent(str.getClass(),
				"HTTP_HAVA_IMAGE");

	}

	/**
	 * 启动网络请求
	 * 
	 * @Title: openBackgroundServiceTask
	 */
	private void openBackgroundServiceTask(String imageStr) {
		LogUtil.e(TAG, imageStr);
		JSONObject json = new JSONObject();
		// A JSONException here is only logged, so whatever fields were already added are still
		// posted.
		try {
			json.put("userId", HFBAppApplication.instance.getLoginUser()
					.getUserID() + "");
			json.put("content", input.getText().toString());
			json.put("urlPath", imageStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = json.toString();
		HttpHelper.doPost("http://app.example/api/user/feedbacktous", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						boolean flag = JSONParserHelper
								.lowConsult(responseInfo.result);
						// The screen is closed only when lowConsult accepts the response;
						// otherwise the dialog is dismissed and an error is shown.
						if (flag) {
							dialog.dismiss();
							Toast.makeText(FeedBackActivity.this, "反馈成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							dialog.dismiss();
							ToastUtil.showInfor(FeedBackActivity.this, "发送失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtil.showInfor(FeedBackActivity.this, "发送失败");
					}
				});

	}

	/**
	 * This request code goes to the picker; onActivityResult checks only the result code and the
	 * intent.
	 */
	public static final int GET_IMAGE = 0x4001;

	private List<String> getImagePath() {
		return adImageView.getListData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The picker returns the chosen path in the "image" extra, and it is appended to
				// the image view's list.
				String path = data.getStringExtra("image");
				Log.i(TAG, path);
				adImageView.addImgToView(path);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This balances the registerSticky call in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
