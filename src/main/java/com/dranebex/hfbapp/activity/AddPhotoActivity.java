/*
 * Lets the user pick an image by taking a photo or choosing one from the gallery, copies it into a
 * private file and returns that file's path to the caller. A click on the camera row checks
 * permissions, creates a MediaStore record and starts the camera app with that record as its
 * output. A click on the album row starts a gallery pick instead. Both paths end in
 * onActivityResult, which copies the chosen content with copyToCache and then finishes with the
 * path. mCameraUri holds the camera record between openCamera and the result, and is kept in the
 * saved state so it survives recreation.
 */
package com.dranebex.hfbapp.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

/**
 * 选择图片：拍照或从相册选取。图片复制到应用缓存目录，
 * 以 RESULT_OK 返回其本地路径（extra "image"）；取消返回 RESULT_CANCELED。
 */
public class AddPhotoActivity extends BaseActivity {

	private static final String TAG = "AddPhotoActivity";
	/**
	 * Request codes: 1 and 2 tell the camera and album results apart in onActivityResult, and 3
	 * marks the camera permission request.
	 */
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_ALBUM = 2;
	private static final int REQUEST_CODE_PERMISSION = 3;
	/**
	 * Bundle key under which mCameraUri is kept as a string across recreation.
	 */
	private static final String STATE_CAMERA_URI = "cameraUri";

	/** 拍照时相机写入的图片 */
	private Uri mCameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_photo);
		// The camera app can run long enough for this activity to be recreated. Without this
		// restore, onActivityResult would see a null mCameraUri, drop the photo and leave the
		// MediaStore record behind.
		if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_URI) != null) {
			mCameraUri = Uri.parse(savedInstanceState.getString(STATE_CAMERA_URI));
		}
		TextView cancel = (TextView) findViewById(R.id.tv_getfrom_cancel);
		TextView camera = (TextView) findViewById(R.id.tv_getfrom_camera);
		TextView album = (TextView) findViewById(R.id.tv_getfrom_album);
		cancel.setOnClickListener(this);
		camera.setOnClickListener(this);
		album.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCameraUri != null) {
			outState.putString(STATE_CAMERA_URI, mCameraUri.toString());
		}
	}

	/** 返回结果所用的 extra 名 */
	protected String getResultKey() {
		// Subclasses override this; ModifyPhotoActivity returns "face".
		return "image";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getfrom_camera:
			// If any permission is missing, a request is made instead, and
			// onRequestPermissionsResult opens the camera once it is granted.
			String[] permissions = getCameraPermissions();
			if (hasPermissions(permissions)) {
				openCamera();
			} else {
				ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
			}
			break;
		case R.id.tv_getfrom_album:
			// The picked image comes back as data.getData() under REQUEST_CODE_ALBUM.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_CODE_ALBUM);
			break;
		case R.id.tv_getfrom_cancel:
			back();
			break;
		}
	}

	@Override
	public void back() {
		// Cancel and back both report RESULT_CANCELED with no extra.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/** 相机，以及 Android 10 以前写入媒体库所需的存储权限 */
	private String[] getCameraPermissions() {
		// Below API 29 the camera's write into the shared MediaStore record also needs storage
		// write permission.
		if (Build.VERSION.SDK_INT < 29) {
			return new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		}
		return new String[] { Manifest.permission.CAMERA };
	}

	/**
	 * Returns true only when every entry is granted; an empty array yields true.
	 */
	private boolean hasPermissions(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PERMISSION) {
			// The real grant state is checked again instead of reading grantResults, so a request
			// that ends with empty result arrays counts as denied rather than failing.
			if (hasPermissions(getCameraPermissions())) {
				openCamera();
			} else {
				ToastUtil.showInfor(this, "没有相机权限");
			}
		}
	}

	/**
	 * 相机把照片写入媒体库里新建的一条记录（其他应用无法写入本应用的文件），
	 * 拍完后复制到缓存目录并删除这条记录。
	 */
	private void openCamera() {
		ContentValues values = new ContentValues();
		// Only the MIME type is set. A null result or an exception from insert both end in the
		// "无法拍照" toast.
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		try {
			mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
			mCameraUri = null;
		}
		if (mCameraUri == null) {
			ToastUtil.showInfor(this, "无法拍照");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image into the record, so the result
		// intent's data is not needed.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
		try {
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			// No camera app could be started, so the empty record is removed at once.
			deleteCameraUri();
			ToastUtil.showInfor(this, "无法打开相机");
		}
	}

	/**
	 * Clears the field after deleting, so a second call does nothing.
	 */
	private void deleteCameraUri() {
		if (mCameraUri != null) {
			try {
				getContentResolver().delete(mCameraUri, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCameraUri = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (requestCode == REQUEST_CODE_CAMERA) {
			// The returned intent is ignored; the photo is read from the record the camera wrote.
			if (resultCode == Activity.RESULT_OK && mCameraUri != null) {
				path = copyToCache(mCameraUri);
			}
			// The record is deleted on cancel as well, so no empty entry stays in the media
			// library.
			deleteCameraUri();
		} else if (requestCode == REQUEST_CODE_ALBUM) {
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				path = copyToCache(data.getData());
			}
		} else {
			// Other request codes are ignored, without a toast or finishing.
			return;
		}
		if (path != null) {
			LogUtil.e(TAG, path);
			setResult(Activity.RESULT_OK, new Intent().putExtra(getResultKey(), path));
			finish();
		} else if (resultCode == Activity.RESULT_OK) {
			ToastUtil.showInfor(this, "读取图片失败");
		}
	}

	/**
	 * 把图片内容复制到缓存目录下的新文件
	 * 
	 * @return 文件路径，失败时为 null
	 */
	private String copyToCache(Uri uri) {
		// The external cache can be null, e.g. when shared storage is unavailable, so the internal
		// cache is used instead.
		File dir = getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		// The timestamp name gives each pick its own file, e.g. photo_1700000000000.jpg.
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// openInputStream can return null for a provider crash; at this point no file exists
			// yet.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			// Copies in 8 KB chunks until read returns -1.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file so no broken image is left in the cache.
			file.delete();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
