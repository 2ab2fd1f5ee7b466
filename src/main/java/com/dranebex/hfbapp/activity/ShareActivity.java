/*
 * Shares an app link with a title and text through WeChat, QQ, QZone, Sina Weibo or SMS. onCreate
 * copies the bundled logo asset to /sdcard/gj/logo.png and takes the title, text and link from the
 * intent when supplied. onStart binds the icons to onClick. WeChat chat and timeline go straight
 * through the WeChat SDK, QQ, QZone and Weibo go through ShareSDK's OnekeyShare, and SMS goes
 * through a system intent. Outcomes are broadcast as a Boolean on the EventBus tag "shareResult".
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

@SuppressLint("SdCardPath") public class ShareActivity extends BaseActivity {

	private static final String TAG = "ShareActivity";
	private ImageView mWechat;
	private ImageView mWechatmoments;
	private ImageView mQQ;
	private ImageView mQzone;
	private ImageView mSinaweibo;
	private ImageView mMessage;
	private TextView mTextViewCancel;
	private IWXAPI wxApi;
	/**
	 * Defaults for the shared title, text and link; onCreate replaces each one for which the
	 * starting intent supplies a non-empty extra.
	 */
	private String title = "好方便智慧社区";
	private String text = " 社区百事通，家庭好帮手；手机超市更便宜，快捷送到家，好方便，真方便";
	private String url = "http://share.example/app/download.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Runs before any share, so the logo file read by the WeChat thumbnail and the ShareSDK
		// image paths exists by the time an icon is tapped.
		copyImageToSDCard();
		if(!StringUtils.isEmpty(getIntent().getStringExtra("url")))
			url = getIntent().getStringExtra("url");
		if(!StringUtils.isEmpty(getIntent().getStringExtra("title")))
			title = getIntent().getStringExtra("title");
		if(!StringUtils.isEmpty(getIntent().getStringExtra("text")))
			text = getIntent().getStringExtra("text");
		LogUtil.e(TAG, url);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Done in onStart, so the views are looked up and the listeners attached again each time
		// the screen becomes visible.
		initView();
		addListener();
	}

	private void initView() {
		mWechat = (ImageView) findViewById(R.id.iv_share_wechat);
		mWechatmoments = (ImageView) findViewById(R.id.iv_share_wechatmoments);
		mQQ = (ImageView) findViewById(R.id.iv_share_qq);
		mQzone = (ImageView) findViewById(R.id.iv_share_qzone);
		mSinaweibo = (ImageView) findViewById(R.id.iv_share_sinaweibo);
		mMessage = (ImageView) findViewById(R.id.iv_share_message);
		mTextViewCancel = (TextView) findViewById(R.id.tv_cancel);
	}

	private void addListener() {
		mWechat.setOnClickListener(this);
		mWechatmoments.setOnClickListener(this);
		mQQ.setOnClickListener(this);
		mQzone.setOnClickListener(this);
		mSinaweibo.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		mTextViewCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Cancel posts false on shareResult. QQ, QZone and SMS post true as soon as their icon
			// is tapped, before any share finishes. WeChat posts nothing here, and Weibo reports
			// only through the ShareSDK success callback.
			EventBus.getDefault().post(Boolean.valueOf(false), "shareResult");
			 back();
			break;
		case R.id.iv_share_wechat:
			showShareWeChat(0);
			break;
		case R.id.iv_share_wechatmoments:
			showShareWeChat(1);
			break;
		case R.id.iv_share_qq:
			EventBus.getDefault().post(Boolean.valueOf(true), "shareResult");
			showShare(false, "QQ");
			break;
		case R.id.iv_share_qzone:
			EventBus.getDefault().post(Boolean.valueOf(true), "shareResult");
			showShare(false, "QZone");
			break;
		case R.id.iv_share_sinaweibo:
			showShare(false, "SinaWeibo");
			break;
		case R.id.iv_share_message:
			EventBus.getDefault().post(Boolean.valueOf(true), "shareResult");
			// The smsto: URI carries no number, so the messaging app opens with only the link as
			// the message body.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		    intent.putExtra("sms_body", url);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * A falg of 0 sends to a single WeChat chat; any other value posts to the WeChat timeline.
	 */
	private void showShareWeChat(int falg) {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = text;

		// Reads the copy made by copyImageToSDCard. If that file is missing, decodeFile yields
		// null and the message goes out without a thumbnail. The 50x50 copy is made before the
		// full-size bitmap is recycled.
		Bitmap thumb = BitmapFactory.decodeFile("/sdcard/gj/logo.png");
		if (thumb != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 50, 50, true);
			thumb.recycle();
			msg.setThumbImage(thumbBmp);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = falg == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	//分享之前将分享的图片保存到SDCard f分享需要
	private void copyImageToSDCard() {
		String IMAGE_TEMP_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/gj/";
		File dir = new File(IMAGE_TEMP_DIR);

		if (!dir.exists()) {
			// mkdir creates only the last directory level, gj, under the external storage root.
			dir.mkdir();
		}

		String filepath = IMAGE_TEMP_DIR + "logo.png";

		File file = new File(filepath);

		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			// Overwrites the file with the logo asset on every onCreate, 1024 bytes at a time;
			// read returns -1 at the end of the stream, which stops the loop.
			inputStream = getResources().getAssets().open("logo.png");
			fileOutputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, count);
			}
			fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the screen still opens; the WeChat message
			// then goes without a thumbnail.
			e.printStackTrace();
		} finally {
			closeQuietly(fileOutputStream);
			closeQuietly(inputStream);
		}
	}

	/**
	 * Closes a stream that may be null, as happens when opening failed inside the try, and prints
	 * any error from close instead of throwing it.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showShare(boolean silent, String platform) {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		
		// Only the branch matching platform fills in content; the calls made from this screen pass
		// QQ, QZone or SinaWeibo.
		if("Wechat".equals(platform)) {
			oks.setTitle(title);
			oks.setText(text);
			oks.setImagePath("/sdcard/gj/logo.png");
			oks.setUrl(url);
		}

		if ("SinaWeibo".equals(platform)) {
			// Weibo gets a single string made of the title, text and link joined with no
			// separator.
			oks.setText(title + text + url);
			oks.setImagePath("/sdcard/gj/logo.png");
		}

		if ("QQ".equals(platform)) {
			oks.setTitle(title);
			oks.setText(text);
			oks.setTitleUrl(url);
		}

		if ("QZone".equals(platform)) {
			oks.setTitle(title);
			oks.setText(text);
			oks.setTitleUrl(url);
			oks.setImagePath("/sdcard/gj/logo.png");
			oks.setSite(text);
		}

		if ("WechatMoments".equals(platform)) {
			oks.setTitle(title);
			oks.setText(text);
			oks.setTitleUrl(url);
			oks.setImagePath("/sdcard/gj/logo.png");
		}

		// 是否直接分享
		oks.setSilent(silent);
		// On success the user sees a toast and true is posted on shareResult, so a QQ or QZone
		// share posts true twice: once on tap and once here. Failure and cancel are only logged.
		oks.setCallback(new PlatformActionListener() {

			// 分享失败 platform分享的平台，action，分享的动作 ，t出错的信息
			public void onError(Platform platform, int action, Throwable t) {

				LogUtil.e(TAG, "失败");
			}

			// 分享成功
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {
				LogUtil.e(TAG, "成功");
				ToastUtil.showInfor(ShareActivity.this, "分享成功");
				EventBus.getDefault().post(Boolean.valueOf(true), "shareResult");
			}

			// 取消分享
			public void onCancel(Platform platform, int action) {
				LogUtil.e(TAG, "取消");
			}
		});
		// Nothing is shown when platform is null.
		if (platform != null) {
			oks.setPlatform(platform);
			oks.show(this);
		}
	}
}
