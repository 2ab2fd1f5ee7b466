/*
 * Background HTTP service that takes sticky ReqModel events tagged "HTTP_REQ" from the default
 * EventBus. For each request it clears the sticky event and stores the model in a static field.
 * With no image paths it goes straight to httpReq. Otherwise it passes the paths as an array to
 * FileUpLode for a background upload to the model's image URL, and the result string is expected
 * under "HTTP_HAVA_IMAGE". isSuccess runs a synchronous POST and checks for code "200".
 * DedaultReqCallback reposts server replies as sticky strings tagged with HTTP_CALL_BACK.
 */
package com.dranebex.hfbapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.model.ReqModel;
import com.dranebex.hfbapp.util.FileUpLode;
import com.dranebex.hfbapp.util.HttpHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @Descript: 负责执行后台的Http请求服务
 *            存在需要上传的文件时先上传文件
 * 
 */
public class HttpTaskService extends Service {

	/**
	 * HTTP_CALL_BACK is the EventBus tag under which DedaultReqCallback posts replies.
	 */
	private static final String TAG = "HttpTaskService",
			HTTP_CALL_BACK = "httpCallback";

	/**
	 * 当前正在执行请求的Model
	 */
	private static ReqModel reqModel;


	@Override
	public void onCreate() {
		// Sticky registration in onCreate lets a request posted before the service was created
		// still reach requestHttp.
		EventBus.getDefault().registerSticky(this);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("unused")
    @Subscriber(mode = ThreadMode.ASYNC, tag = "HTTP_REQ")
	private void requestHttp(ReqModel model) {
		Log.i(TAG, "requestHttp--->");
		// The sticky event is cleared first so that re-registering the service does not deliver
		// the same request twice.
		EventBus.getDefault().removeStickyEvent(model.getClass(), "HTTP_REQ");

		// The field is static, so it is shared by every instance, and each new request overwrites
		// the previous one.
		reqModel = model;

		// A null list and an empty list both mean there is nothing to upload.
		if (model.getImgPathList() == null
				|| model.getImgPathList().size() <= 0) {
			httpReq(model);
		} else {
			// 开始上传文件
			Log.i(TAG, "model:上传图片");
			FileUpLode fileUtil = new FileUpLode();
			fileUtil.uplodeAtBackground(
					listToArrays(model.getImgPathList()),
					model.getImgURL(), "updata");
		}
	}

	private void httpReq(ReqModel model) {
	    Log.i(TAG,"httpReq");
	}

	/**
	 * 文件上传以后的回调
	 * 
	 * @param result
	 *            返回值
	 */
	@SuppressWarnings("unused")
	@Subscriber(mode = ThreadMode.ASYNC, tag = "HTTP_HAVA_IMAGE")
	private void uploadResult(String result) {
		Log.i(TAG, "uploadResult");
	}
	
	/**
	 * Returns true only when the reply is non-empty, parses as JSON, and its "code" value reads as
	 * "200". For example, {"code":"200"} gives true. {"msg":"x"} throws JSONException on the
	 * missing key, which is caught, so it gives false.
	 */
	private boolean isSuccess(String URL, String json){
		Log.i(TAG, "isSuccess");
		String result = HttpHelper.doPostSync(URL, json);
		if(TextUtils.isEmpty(result)){
			return false;
		}
		try {
			JSONObject jo = new JSONObject(result);
			if(TextUtils.equals(jo.getString("code"), "200")){
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Copies the path list into a String array of the same size, which is the form
	 * uplodeAtBackground takes.
	 */
	private String[] listToArrays(List<String> list){
		String[] files = new String[list.size()];
		list.toArray(files);
		return files;
	}

	/**
	 * A failure posts an empty string and a success posts the response body, both as sticky
	 * events, so a subscriber that registers later still receives the last reply.
	 */
	private class DedaultReqCallback extends RequestCallBack<String> {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			Log.e(TAG, "onFailure--->" + arg1);
			EventBus.getDefault().postSticky("", HTTP_CALL_BACK);
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			Log.e(TAG, "onSuccess--->" + arg0.result);
			EventBus.getDefault().postSticky(arg0.result, HTTP_CALL_BACK);
		}

	}
}
