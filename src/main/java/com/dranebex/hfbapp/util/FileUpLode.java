/*
 * Uploads a set of image files to a URL through MySubmitTaskWithManyFiles and reports the outcome
 * in one of two ways. uplode parses a response whose "stat" field must be "ok" and sends a Message
 * carrying a Boolean to the caller's Handler, while uplodeAtBackground parses a "code" field that
 * must be "200" and posts the "data" string, or an empty string on failure, on the EventBus under
 * the tag "HTTP_HAVA_IMAGE". Both keep the "data" string in fileResult for getFileResult.
 */
package com.dranebex.hfbapp.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dranebex.hfbapp.util.myinterface.SubmitListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class FileUpLode {
	
	/**
	 * One instance used for overlapping uploads keeps only whichever response was parsed last.
	 */
	private String fileResult;// 上传图片之后图片url字符串
	private Handler handler;//回调
	private List<String[]> fileParams; // 图片key和图片路径
	private int msgTag;
	/**
	 * 图片上传
	 * @param filePathStrings 所有图片路径
	 * @param url 请求地址
	 * @param tag 图片在服务器里的key
	 */
	public void uplode(String [] filePathStrings,String url,String tag,Handler handler,int msgTag){//String tag决定了服务器那边用什么方法去接图片
		this.handler = handler;
		this.msgTag=msgTag;
		fileParams=new ArrayList<String[]>();
		// Null paths are skipped, so {"a", null, "b"} yields two {tag, path} pairs, both sent
		// under the same field name.
		for (int i = 0; i < filePathStrings.length; i++) {
			if (filePathStrings[i]!=null) {
				String[] fileMap={tag,filePathStrings[i]};
				Log.e(tag,filePathStrings[i]);
				fileParams.add(fileMap);
			}
		}
		
		new MySubmitTaskWithManyFiles(url,fileParams,new SubmitListener() {
			
			@Override
			public void onPre() {
			}
			
			@Override
			public void onPost(String result) {
				
				handleUploadImageResult(result);
				
			}
		}).execute();
		
	}
	/**
	 * 图片上传
	 * @param filePathStrings 所有图片路径
	 * @param url 请求地址
	 * @param tag 图片在服务器里的key
	 */
	public void uplodeAtBackground(String [] filePathStrings,String url,String tag){//String tag决定了服务器那边用什么方法去接图片
		fileParams=new ArrayList<String[]>();
		for (int i = 0; i < filePathStrings.length; i++) {
			if (filePathStrings[i]!=null) {
				String[] fileMap={tag,filePathStrings[i]};
				Log.e(tag,filePathStrings[i]);
				fileParams.add(fileMap);
			}
		}
		
		new MySubmitTaskWithManyFiles(url,fileParams,new SubmitListener() {
			
			@Override
			public void onPre() {
				
			}
			
			@Override
			public void onPost(String result) {
				//上传图片返回来的Json
				handleUploadImageResultAtBackground(result);
			}
		}).execute();
		
	}
	
	protected void handleUploadImageResultAtBackground(String result) {
		boolean success = false;
		try {
			JSONObject jsonObject = new JSONObject(result);
			System.out.println("上传图片返回的JSON："+result);
			L.l("上传图片返回的JSON："+result);
			String code = jsonObject.getString("code");
			// Only the exact string "200" counts as success; "data" is still read either way.
			if (TextUtils.equals(code, "200")) {
				success = true;
			}
			// If "data" is missing the JSONException leaves fileResult holding its previous value.
			fileResult=jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}
		if (success) {
			EventBus.getDefault().post(getFileResult(), "HTTP_HAVA_IMAGE");
		} else {
			EventBus.getDefault().post("", "HTTP_HAVA_IMAGE");
		}
		
	}
	
	protected void handleUploadImageResult(String result) {
		
		boolean success = false;
		try {
			JSONObject jsonObject = new JSONObject(result);
			System.err.println("上传图片返回的JSON："+result);
			L.l("上传图片返回的JSON："+result);
			
			String code = jsonObject.getString("stat");
			// Unlike the background path, success here is a case-insensitive match on "ok" in the
			// "stat" field.
			if ("ok".equalsIgnoreCase(code)) {
				success = true;
			}
			fileResult=jsonObject.getString("data");
			
		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}

		// 把更新UI的操作放到handler的线程中了
		Message obtain = Message.obtain(handler);
		obtain.what = msgTag;
		obtain.obj = success;
		obtain.sendToTarget();
	}
	
	//获取上传之后图片url字符串
	public String getFileResult() {
		// Null until some response carrying "data" has been parsed.
		return fileResult;
	}
	
}
