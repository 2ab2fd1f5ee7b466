/*
 * Base screen for publishing, giving subclasses shared helpers and leaving the upload steps
 * abstract. onCreate sets up the request helper, the file uploader, the resources and a progress
 * dialog that the user cannot cancel. The helpers open AddPhotoActivity for a photo, turn a
 * returned content Uri into a file path, check that text fields are filled, and show toasts or a
 * blocking progress dialog. Subclasses implement upLoadFile and publishToServer.
 */
package com.dranebex.hfbapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.util.FileUpLode;
import com.dranebex.hfbapp.util.HttpRequestUtil;

import java.util.List;

/**
 * @describe 发布信息界面的基类，里面包含了公共方法
 */
public abstract class BasePublishActivity extends BaseActivity{
	
	/**
	 * 上传图片的地址
	 */
	protected final String upFileUrl = "http://app.example/hfb/shfw/updatefileup";
	/**
	 * 网络请求类
	 */
	protected HttpRequestUtil req; 
	/**
	 * 上传文件的工具类
	 */
	protected FileUpLode upLoadUtil; // 上传文件的工具类
	/**
	 * 获得res的资源
	 */
	protected Resources res; // 获得res资源
	/**
	 * 加载进度框
	 */
	protected DefineProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These fields stay null until here, so a subclass must call super.onCreate before it uses
		// req, upLoadUtil, res or dialog.
		req = new HttpRequestUtil(this);
		upLoadUtil = new FileUpLode();
		res = getResources();
		dialog = new DefineProgressDialog(this);
		// With cancel turned off, Back would not close the dialog by itself, so onKeyDown
		// dismisses it.
		dialog.setCancelable(false);
	}
	
	/**
	 * 打开选择照片的界面
	 */
	protected void openPhotoAlbum(int requestCode) {
		Intent openPAIntent = new Intent();
		openPAIntent = new Intent(this,AddPhotoActivity.class);
		// The picked photo comes back to the subclass's onActivityResult under the requestCode the
		// caller passed in.
		startActivityForResult(openPAIntent, requestCode);
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
	}

	/**
	 * 获取上传照片的地址,保存到数组中
	 * 
	 * @param imgUrls
	 *            列表数据
	 * @return 上传照片的地址数组
	 */
	protected String[] fileOfListToArrays(List<String> imgUrls) {
		// An array of exactly the list's size is filled in place by toArray, so an empty list
		// gives a zero-length array.
		String[] path = new String[imgUrls.size()];
		imgUrls.toArray(path);
		return path;
	}
	
	/**
	 * 将返回的uri转换成url
	 * @param uri 需要转换的uri
	 * @return 转换后的url
	 */
	protected String transformUri(Uri uri){
		String[] proj = {MediaColumns.DATA};
		// managedQuery ties the cursor to the activity's lifecycle, and a null result here makes
		// the method return null.
		Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
		if (actualimagecursor == null) {
			return null;
		}
		// If the cursor has no DATA column this throws IllegalArgumentException instead of
		// returning null.
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaColumns.DATA);
		// A cursor with no rows gives null, so callers must check for null before using the path.
		if (!actualimagecursor.moveToFirst()) {
			return null;
		}
		String img_path = actualimagecursor.getString(actual_image_column_index);
		return img_path;
	}
	
	/**
	 * 判断输入框中的内容是否都不为空
	 * @param et 输入框
	 * @return 是否都不为空
	 */
	protected boolean isEdittextContentVailed(EditText... et){
		boolean flag = true;
		// The loop stops at the first empty field, so one blank field gives false, and passing no
		// fields gives true.
		for (int i = 0; i < et.length; i++) {
			if(et[i].getText().toString() == null || "".equals(et[i].getText().toString())){
				flag =  false;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 弹出提示框
	 * @param info 需要提示的信息
	 */
	protected void showToast(String info){
		Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
	}
	
	protected ProgressDialog showProgressDialog(String content){
		// The dialog has no title, spins without a set end and cannot be cancelled, so the caller
		// must keep it and dismiss it.
		return ProgressDialog.show(this, null, content, true, false);
	}
	
	/**
	 * 上传图片到服务器
	 */
	protected abstract void upLoadFile();
	/**
	 * 上传数据到服务器
	 */
	protected abstract void publishToServer();
	
	@Override
	public void onClick(View v) {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && dialog!=null){
			dialog.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
