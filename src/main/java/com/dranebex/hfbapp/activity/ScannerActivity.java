/*
 * Scans barcodes from camera preview frames and opens the result screen with the decoded text.
 * Manual entry does the same. The camera is opened in onResume and released in onPause, and
 * preview starts only once both the camera and the surface exist. Each frame is requested with a
 * one-shot callback, decoded on a background thread and handed back to the main thread. That
 * handback either shows the result or asks for the next frame, so at most one frame is decoded at
 * a time. mDecoding tracks the frame in flight.
 */
package com.dranebex.hfbapp.activity;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

/**
 * 扫描商品条形码：从相机预览帧里识别，识别到后打开 ScannerResultActivity（extra "barCode"）。
 * 打不开相机时可手动输入条码。
 */
public class ScannerActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = "ScannerActivity";
	private static final int REQUEST_CODE_PERMISSION = 1;

	private SurfaceView mSurfaceView;
	private TextView mTextViewHint;
	private EditText mEditTextCode;

	private Camera mCamera;
	/**
	 * Preview size captured when the camera opens; the decoder needs it to read a frame's bytes.
	 */
	private int mPreviewWidth, mPreviewHeight;
	/**
	 * Set by the surface callbacks. startPreview must wait for both this and an open camera.
	 */
	private boolean mHasSurface;
	/** 有一帧正在识别 */
	private boolean mDecoding;
	/**
	 * Ensures the permission dialog is shown at most once for this activity instance.
	 */
	private boolean mPermissionAsked;

	/**
	 * Used only on the decode thread, and reset after each attempt in decode(LuminanceSource).
	 */
	private final MultiFormatReader mReader = new MultiFormatReader();
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	/**
	 * Created on the main thread, so its posts run on the UI thread where mCamera and the views
	 * are touched.
	 */
	private Handler mMainHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_scanner);
		ImageView back = (ImageView) findViewById(R.id.iv_screen_scanner_back);
		back.setImageResource(R.drawable.btn_back);
		back.setOnClickListener(this);
		findViewById(R.id.btn_screen_scanner_ok).setOnClickListener(this);
		mTextViewHint = (TextView) findViewById(R.id.tv_screen_scanner_hint);
		mEditTextCode = (EditText) findViewById(R.id.et_screen_scanner_code);
		mSurfaceView = (SurfaceView) findViewById(R.id.sv_screen_scanner);
		mSurfaceView.getHolder().addCallback(this);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Limiting the formats to these product codes plus QR reduces the work per frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
				BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
				BarcodeFormat.QR_CODE));
		mReader.setHints(hints);
		// The decode thread keeps the UI responsive; it is quit in onDestroy.
		mDecodeThread = new HandlerThread("decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After the permission dialog closes, onResume runs again. Then the camera opens if access
		// was granted, or the no-camera hint shows because mPermissionAsked is already set.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else if (!mPermissionAsked) {
			// 授权对话框关闭后会再回到 onResume
			mPermissionAsked = true;
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
					REQUEST_CODE_PERMISSION);
		} else {
			showNoCamera();
		}
	}

	@Override
	protected void onPause() {
		// Released before super.onPause so the camera is free while this screen is hidden.
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mDecodeThread.quit();
		super.onDestroy();
	}

	private void openCamera() {
		// Opening twice would fail, so an already open camera is kept.
		if (mCamera != null) {
			return;
		}
		// Camera 0 is used when no back-facing camera is found.
		int cameraId = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		try {
			mCamera = Camera.open(cameraId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			mCamera = null;
		}
		if (mCamera == null) {
			showNoCamera();
			return;
		}
		Camera.getCameraInfo(cameraId, info);
		// Example: a sensor orientation of 90 and display rotation 0 give 90; with rotation 1 (90
		// degrees) the result is (90 - 90 + 360) % 360 = 0.
		int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
		mCamera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
		try {
			Camera.Parameters parameters = mCamera.getParameters();
			// Continuous focus is used only where supported, and a failure here is logged without
			// stopping the scan.
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Read after the parameters are set, so the stored size matches the frames.
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		mPreviewWidth = size.width;
		mPreviewHeight = size.height;
		// If the surface is not ready yet, surfaceCreated starts the preview later.
		if (mHasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mSurfaceView.getHolder());
			mCamera.startPreview();
			// While a frame is being decoded, the callback is not armed again; the decode's
			// main-thread handback does that.
			if (!mDecoding) {
				mCamera.setOneShotPreviewCallback(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeCamera();
			showNoCamera();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared before release so no frame arrives for a released camera.
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void showNoCamera() {
		mSurfaceView.setVisibility(View.INVISIBLE);
		mTextViewHint.setText("无法打开相机，请手动输入条形码");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if (mCamera != null) {
			// Covers the case where the camera opened before the surface existed.
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// A null frame is dropped without asking for another.
		if (data == null) {
			return;
		}
		// Set before posting, so a preview restart in the meantime does not arm a second callback.
		mDecoding = true;
		// The size is captured now because the fields can change if the camera is reopened before
		// the decode runs.
		final int width = mPreviewWidth;
		final int height = mPreviewHeight;
		mDecodeHandler.post(new Runnable() {

			@Override
			public void run() {
				final Result result = decode(data, width, height);
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						// Runs on the main thread. If the camera was closed meanwhile, nothing is
						// re-armed, and openCamera arms it again on resume.
						mDecoding = false;
						if (result != null) {
							showResult(result.getText());
						} else if (mCamera != null) {
							mCamera.setOneShotPreviewCallback(ScannerActivity.this);
						}
					}
				});
			}
		});
	}

	/** 识别一帧（NV21，前 width*height 字节为亮度）；竖屏时条码在帧中是竖的，所以再旋转 90 度试一次 */
	private Result decode(byte[] data, int width, int height) {
		// Frames shorter than one full luminance plane cannot be decoded.
		if (data.length < width * height) {
			return null;
		}
		Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
		if (result == null) {
			// Rotates the luminance plane 90 degrees clockwise. Example with width 4 and height 3:
			// pixel (x 0, y 0) lands at index 0 * 3 + 3 - 1 - 0 = 2, i.e. row 0, column 2 of the
			// 3-wide result.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					rotated[x * height + height - 1 - y] = data[y * width + x];
				}
			}
			// Width and height are swapped for the rotated plane.
			result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
		}
		return result;
	}

	private Result decode(LuminanceSource source) {
		try {
			// A ReaderException means nothing was found in this frame, and null is returned.
			return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Clears the reader's state after every attempt, so the next frame starts fresh.
			mReader.reset();
		}
	}

	private void showResult(String barCode) {
		// Stops a second result, from a late decode or a manual entry, from opening another
		// screen.
		if (isFinishing()) {
			return;
		}
		LogUtil.e(TAG, barCode);
		// Releases the camera before leaving; the result screen replaces this one.
		closeCamera();
		Intent intent = new Intent(this, ScannerResultActivity.class);
		intent.putExtra("barCode", barCode);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_screen_scanner_back:
			finish();
			break;
		case R.id.btn_screen_scanner_ok:
			// Surrounding spaces are trimmed, and an empty input only shows a toast.
			String code = mEditTextCode.getText().toString().trim();
			if (code.length() == 0) {
				ToastUtil.showInfor(this, "请输入条形码");
			} else {
				showResult(code);
			}
			break;
		}
	}
}
