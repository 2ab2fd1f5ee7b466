/*
 * Lets a logged-in user publish a second-hand market listing with up to four pictures. onCreate
 * builds two bottom selector dialogs, and initData fixes the user and the constant request fields
 * before initView binds the views and setListener wires them. commit uploads any pictures through
 * FileUpLode and waits for the handler's message; then commintInfo checks the form in a fixed
 * order and copies each value into mRequest. Only after every check passes does sendPublishInfo
 * post mRequest as JSON. On success it opens PublishSuccessActivity and closes this screen.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.request.more.MarketPublishRequest;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.ui.view.ContentSelectorDialog;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.view.MySelectorListener;
import com.dranebex.hfbapp.util.FileUpLode;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 二手市场信息发布
 * 
 */
public class FleaMarketPublisActivity extends BaseActivity implements
		View.OnFocusChangeListener {
	/**
	 * Log tag for this screen's debug and error lines.
	 */
	private static final String TAG = "FleaMarketPublisActivity";

	/**
	 * Holds the window attributes of whichever selector dialog onClick opened last; they are
	 * overwritten on each open.
	 */
	private WindowManager.LayoutParams lp;
	private Window win;
	private TextView mTitle;
	private ImageView mTitleLeft;
	private TextView mTextViewFineness;
	private TextView mTextViewOK;

	private TextView mTitleEstate;
	private TextView mTitleAddress;
	private TextView mTitleFineness;
	private TextView mTitlePrice;
	private TextView mTitleTitle;
	private TextView mTitleDescribe;
	private TextView mTitleContacts;
	private TextView mTitlePhone;
	private TextView mTitleRegion;

	private EditText mEditTextEstate;
	private EditText mEditTextAddress;
	private EditText mEditTextPrice;
	private EditText mEditTextTitle;
	private EditText mEditTextDescribe;
	private EditText mEditTextContacts;
	private EditText mEditTextPhone;

	private ImageView mImageViewPic1;
	private ImageView mImageViewPic2;
	private ImageView mImageViewPic3;
	private ImageView mImageViewPic4;

	private ImageView mImageViewDel1;
	private ImageView mImageViewDel2;
	private ImageView mImageViewDel3;
	private ImageView mImageViewDel4;

	private ImageView mImageViewAdd;
	private ContentSelectorDialog finenessDialog;
	private ContentSelectorDialog regionDialog;

	private ImageView mMarkEstate;
	private ImageView mMarkAddress;
	private ImageView mMarkFineness;
	private ImageView mMarkPrice;
	private ImageView mMarkTitle;
	private ImageView mMarkDescribe;
	private ImageView mMarkContacts;
	private ImageView mMarkPhone;
	private ImageView mMarkRegion;

	private RelativeLayout mLayoutFineness;
	private RelativeLayout mLayoutPic1;
	private RelativeLayout mLayoutPic2;
	private RelativeLayout mLayoutPic3;
	private RelativeLayout mLayoutPic4;
	private RelativeLayout mLayoutRegion;

	/**
	 * Reused for each AddPhotoActivity launch from onClick.
	 */
	private Intent mIntent;

	/**
	 * Stays 0 unless initData finds a logged-in user.
	 */
	private long userId;

	/**
	 * Local paths of the chosen pictures, in the order they were added; index i is drawn in
	 * picture slot i+1, and a delete button removes by that index.
	 */
	private List<String> imagePaths;
	/**
	 * These request codes tell results apart in onActivityResult.
	 */
	private final int REQUEST_CODE_GET_PHOTO = 3301;
	private final int REQUEST_CODE_GET_FINENESS = 3302;
	private final int REQUEST_CODE_GET_REGION = 3303;
	/**
	 * Set to false while deleteIamge rebuilds the picture slots; onClick skips a delete while it
	 * is false.
	 */
	private boolean isDelete = true;
	private String mImageUrl = "";
	/**
	 * Choices for the region dialog; the chosen string is sent as the district.
	 */
	private String[] houseRegion = { "长安区", "碑林区", "未央区", "灞桥区", "雁塔区","莲湖区", "新城区", "临潼区" };
	/**
	 * Choices for the fineness dialog; getFineness turns entry i into the code i+1.
	 */
	private String[] fineness = { "一成新", "二成新", "三成新", "四成新", "五成新","六成新", "七成新", "八成新", "九成新", "十成新" };
	/**
	 * Progress dialog shown while the publish request runs; both HTTP callbacks cancel it.
	 */
	private DefineProgressDialog dialog;
	/**
	 * Filled step by step by commintInfo and the upload handler. Fields set by a failed attempt
	 * stay set until a later attempt overwrites them.
	 */
	private MarketPublishRequest mRequest;
	/**
	 * 图片上传
	 */
	private FileUpLode mLode;
	/**
	 * True from the start of a picture upload until its result message arrives.
	 */
	private boolean hasPublish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialogs are built from the two string arrays before the layout is set. They are only
		// shown later from onClick.
		finenessDialog = new ContentSelectorDialog(this, "成色", fineness, null, null);
		finenessDialog.getWindow().setGravity(Gravity.BOTTOM);
		regionDialog = new ContentSelectorDialog(this, "区域", houseRegion, null, null);
		regionDialog.getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.activity_flea_market_pubish);

		// initData must run before initView, because initView calls show(imagePaths) and needs the
		// list to exist. setListener needs the views that initView finds.
		initData();
		initView();
		setListener();
	}

	private void initData() {
		imagePaths = new ArrayList<>();
		mRequest = new MarketPublishRequest();
		// Fixed request values set once here and not changed anywhere else in this class.
		mRequest.setMarketType(3);
		mRequest.setMarketStyle(0);
		// If no user is logged in, LoginActivity is started and this screen closes, so a request
		// with the default userId 0 is never sent.
		if (HFBAppApplication.instance.isLogin()) {
			User user = HFBAppApplication.instance.getLoginUser();
			userId = user.getUserID();
		}else {
			ToastUtil.showInfor(this, "请先登录");
			startActivity(new Intent(this, LoginActivity.class));;
			// finish() only schedules the close, so onCreate still goes on to run initView and
			// setListener.
			finish();
		}
		// When no user is logged in, this stays 0.
		mRequest.setUserId(userId);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		dialog = new DefineProgressDialog(this);
		// Not cancelable, so the back key cannot dismiss the progress dialog while the post is in
		// flight.
		dialog.setCancelable(false);

		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewOK = (TextView) findViewById(R.id.tv_flea_ok);
		mTextViewFineness = (TextView) findViewById(R.id.tv_flea_fineness);

		mTitleEstate = (TextView) findViewById(R.id.tv_flea_estate);
		mTitleAddress = (TextView) findViewById(R.id.tv_flea_address);
		mTitleFineness = (TextView) findViewById(R.id.tv_flea_fineness_hint);
		mTitlePrice = (TextView) findViewById(R.id.tv_flea_price);
		mTitleTitle = (TextView) findViewById(R.id.tv_flea_title);
		mTitleDescribe = (TextView) findViewById(R.id.tv_flea_describe);
		mTitleContacts = (TextView) findViewById(R.id.tv_flea_contacts);
		mTitlePhone = (TextView) findViewById(R.id.tv_flea_phone);
		mTitleRegion = (TextView) findViewById(R.id.tv_house_region);

		// 0xFF686868 is the normal label colour. commintInfo turns a failing label to 0xFFF35354,
		// and onFocusChange or onClick restores this grey.
		mTitleEstate.setTextColor(0xFF686868);
		mTitleAddress.setTextColor(0xFF686868);
		mTitleFineness.setTextColor(0xFF686868);
		mTitlePrice.setTextColor(0xFF686868);
		mTitleTitle.setTextColor(0xFF686868);
		mTitleDescribe.setTextColor(0xFF686868);
		mTitleContacts.setTextColor(0xFF686868);
		mTitlePhone.setTextColor(0xFF686868);
		mTitleRegion.setTextColor(0xFF686868);

		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mImageViewAdd = (ImageView) findViewById(R.id.iv_add_pic);
		mImageViewPic1 = (ImageView) findViewById(R.id.iv_add_pic1);
		mImageViewPic2 = (ImageView) findViewById(R.id.iv_add_pic2);
		mImageViewPic3 = (ImageView) findViewById(R.id.iv_add_pic3);
		mImageViewPic4 = (ImageView) findViewById(R.id.iv_add_pic4);
		mImageViewDel1 = (ImageView) findViewById(R.id.iv_delet_pic1);
		mImageViewDel2 = (ImageView) findViewById(R.id.iv_delet_pic2);
		mImageViewDel3 = (ImageView) findViewById(R.id.iv_delet_pic3);
		mImageViewDel4 = (ImageView) findViewById(R.id.iv_delet_pic4);
		mMarkEstate = (ImageView) findViewById(R.id.iv_flea_estate_mark);
		mMarkAddress = (ImageView) findViewById(R.id.iv_flea_address_mark);
		mMarkFineness = (ImageView) findViewById(R.id.iv_flea_fineness_mark);
		mMarkPrice = (ImageView) findViewById(R.id.iv_flea_price_mark);
		mMarkTitle = (ImageView) findViewById(R.id.iv_flea_title_mark);
		mMarkDescribe = (ImageView) findViewById(R.id.iv_flea_describe_mark);
		mMarkContacts = (ImageView) findViewById(R.id.iv_flea_contacts_mark);
		mMarkPhone = (ImageView) findViewById(R.id.iv_flea_phone_mark);
		mMarkRegion = (ImageView) findViewById(R.id.iv_house_region_mark);

		// The error marks stay hidden until a check in commintInfo fails.
		mMarkEstate.setVisibility(View.GONE);
		mMarkAddress.setVisibility(View.GONE);
		mMarkFineness.setVisibility(View.GONE);
		mMarkPrice.setVisibility(View.GONE);
		mMarkTitle.setVisibility(View.GONE);
		mMarkDescribe.setVisibility(View.GONE);
		mMarkContacts.setVisibility(View.GONE);
		mMarkPhone.setVisibility(View.GONE);
		mMarkRegion.setVisibility(View.GONE);

		mLayoutFineness = (RelativeLayout) findViewById(R.id.rl_flea_fineness);
		mLayoutPic1 = (RelativeLayout) findViewById(R.id.fl_add_pic1);
		mLayoutPic2 = (RelativeLayout) findViewById(R.id.fl_add_pic2);
		mLayoutPic3 = (RelativeLayout) findViewById(R.id.fl_add_pic3);
		mLayoutPic4 = (RelativeLayout) findViewById(R.id.fl_add_pic4);
		mLayoutRegion = (RelativeLayout) findViewById(R.id.rl_house_region);

		mEditTextEstate = (EditText) findViewById(R.id.et_flea_estate);
		mEditTextAddress = (EditText) findViewById(R.id.et_flea_address);
		mEditTextPrice = (EditText) findViewById(R.id.et_flea_price);
		mEditTextTitle = (EditText) findViewById(R.id.et_flea_title);
		mEditTextDescribe = (EditText) findViewById(R.id.et_flea_describe);
		mEditTextContacts = (EditText) findViewById(R.id.et_flea_contacts);
		mEditTextPhone = (EditText) findViewById(R.id.et_flea_phone);

		mTitle.setText(getResources().getString(R.string.title_flea_market));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);

		// With the empty list, all four slots start hidden and only the add button shows.
		show(imagePaths);
	}

	/**
	 * 显示图片列表
	 */
	private void show(List<String> imagePaths) {
		// Each call first resets all four slots (hidden, delete icon visible, image cleared), then
		// shows one slot for each path. For example, two paths show slots 1 and 2 and keep the add
		// button, while four paths show every slot and hide it. Paths past index 3 match no case
		// and are not drawn.
		mLayoutPic1.setVisibility(View.GONE);
		mImageViewDel1.setVisibility(View.VISIBLE);
		mImageViewPic1.setImageBitmap(null);

		mLayoutPic2.setVisibility(View.GONE);
		mImageViewDel2.setVisibility(View.VISIBLE);
		mImageViewPic2.setImageBitmap(null);

		mLayoutPic3.setVisibility(View.GONE);
		mImageViewDel3.setVisibility(View.VISIBLE);
		mImageViewPic3.setImageBitmap(null);

		mLayoutPic4.setVisibility(View.GONE);
		mImageViewDel4.setVisibility(View.VISIBLE);
		mImageViewPic4.setImageBitmap(null);

		mImageViewAdd.setVisibility(View.VISIBLE);

		for (int i = 0; i < imagePaths.size(); i++) {
			switch (i) {
			case 0:
				mLayoutPic1.setVisibility(View.VISIBLE);
				setImage(mImageViewPic1, imagePaths.get(0));
				break;
			case 1:
				mLayoutPic2.setVisibility(View.VISIBLE);
				setImage(mImageViewPic2, imagePaths.get(1));
				break;
			case 2:
				mLayoutPic3.setVisibility(View.VISIBLE);
				setImage(mImageViewPic3, imagePaths.get(2));
				break;
			case 3:
				mLayoutPic4.setVisibility(View.VISIBLE);
				setImage(mImageViewPic4, imagePaths.get(3));
				mImageViewAdd.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Decodes the whole file through MediaStore into a bitmap. Any exception or OutOfMemoryError
	 * only clears the view, so one bad file does not stop the other slots from being drawn.
	 */
	private void setImage(ImageView v, String path) {
		try {
			Uri uri = Uri.fromFile(new File(path));
			Bitmap bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
			Log.e(TAG, "修改图片:"+path);
			if (bmp == null) {
				Log.e(TAG, "bmp is null！");
				v.setImageBitmap(bmp);
			} else {
				v.setImageBitmap(bmp);
			}

		} catch (Exception e) {
			e.printStackTrace();
			v.setImageBitmap(null);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			v.setImageBitmap(null);
		}
	}

	/**
	 * remove(i) shifts later paths down before show redraws. For example, [a, b, c] with i = 1
	 * becomes [a, c]: c moves to slot 2 and slot 3 is hidden. The delete icons hidden here are
	 * made visible again by show.
	 */
	private void deleteIamge(int i) {
		isDelete = false;
		imagePaths.remove(i);
		mImageViewDel1.setVisibility(View.GONE);
		mImageViewDel2.setVisibility(View.GONE);
		mImageViewDel3.setVisibility(View.GONE);
		mImageViewDel4.setVisibility(View.GONE);
		show(imagePaths);
		isDelete = true;
	}

	private void setListener() {
		// Clicks go to this activity's onClick; BaseActivity supplies the listener type, since
		// onClick is an override.
		mTitleLeft.setOnClickListener(this);
		mLayoutFineness.setOnClickListener(this);
		mImageViewAdd.setOnClickListener(this);
		mImageViewDel1.setOnClickListener(this);
		mImageViewDel2.setOnClickListener(this);
		mImageViewDel3.setOnClickListener(this);
		mImageViewDel4.setOnClickListener(this);
		mTextViewOK.setOnClickListener(this);

		mEditTextEstate.setOnFocusChangeListener(this);
		mEditTextAddress.setOnFocusChangeListener(this);
		mEditTextPrice.setOnFocusChangeListener(this);
		mEditTextTitle.setOnFocusChangeListener(this);
		mEditTextDescribe.setOnFocusChangeListener(this);
		mEditTextContacts.setOnFocusChangeListener(this);
		mEditTextPhone.setOnFocusChangeListener(this);
		mLayoutRegion.setOnClickListener(this);

		// The chosen fineness string goes into mTextViewFineness, where commintInfo reads it and
		// getFineness maps it to a code.
		finenessDialog.setListener(new MySelectorListener() {

			@Override
			public void getResult(Object result) {
				mTextViewFineness.setText((String) result);
			}
		});

		regionDialog.setListener(new MySelectorListener() {

			@Override
			public void getResult(Object result) {
				// mTitleRegion serves as both the label and the value: commintInfo reads its text
				// as the district.
				mTitleRegion.setText((String) result);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Opening a selector clears that field's error styling first. The dialog window is then
		// stretched to full width with no decor padding.
		switch (v.getId()) {
		case R.id.rl_house_region:
			mTitleRegion.setTextColor(0xFF686868);
			mMarkRegion.setVisibility(View.GONE);
			regionDialog.show();
			win = this.regionDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			break;
		case R.id.rl_flea_fineness:
			mTitleFineness.setTextColor(0xFF686868);
			mMarkFineness.setVisibility(View.GONE);
			finenessDialog.show();
			win = this.finenessDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			break;
		case R.id.tv_flea_ok:
			// commit clears focus and may upload before it validates anything.
			commit();
			break;
		case R.id.iv_left_btn:
			back();
			break;
		case R.id.iv_delet_pic1:
			if (isDelete) {
				deleteIamge(0);
			}
			break;
		case R.id.iv_delet_pic2:
			if (isDelete) {
				deleteIamge(1);
			}
			break;
		case R.id.iv_delet_pic3:
			if (isDelete) {
				deleteIamge(2);
			}
			break;
		case R.id.iv_delet_pic4:
			if (isDelete) {
				deleteIamge(3);
			}
			break;
		// The picked path comes back in onActivityResult as the "image" extra.
		case R.id.iv_add_pic:
			mIntent = new Intent(this, AddPhotoActivity.class);
			startActivityForResult(mIntent, REQUEST_CODE_GET_PHOTO);
			overridePendingTransition(R.anim.activity_open,
					R.anim.activity_close);
			break;
		}
	}

	private void commit() {
		Log.e(TAG, "发布操作");
		// Clearing focus from every field means that focusing a field again after a failed check
		// fires onFocusChange, which removes that field's red mark.
		mEditTextEstate.clearFocus();
		mEditTextEstate.setFocusable(true);
		mEditTextAddress.clearFocus();
		mEditTextAddress.setFocusable(true);
		mEditTextPrice.clearFocus();
		mEditTextPrice.setFocusable(true);
		mEditTextTitle.clearFocus();
		mEditTextTitle.setFocusable(true);
		mEditTextDescribe.clearFocus();
		mEditTextDescribe.setFocusable(true);
		mEditTextContacts.clearFocus();
		mEditTextContacts.setFocusable(true);
		mEditTextPhone.clearFocus();
		mEditTextPhone.setFocusable(true);

		// With pictures, validation and publishing wait until the upload reports back through
		// handler with what 600001. Without pictures, commintInfo runs at once. hasPublish is
		// true while an upload is pending, so a repeated tap uploads and posts nothing more; the
		// handler clears it when the upload reports back.
		if (hasPublish) {
			return;
		}
		if (imagePaths.size() != 0) {
			// Offline the upload task cancels itself and never reports back, which would leave
			// hasPublish set for good, so the tap is refused here instead.
			if (!Utils.isNetworking(this)) {
				ToastUtil.showInfor(this, "请连接网络");
				return;
			}
			hasPublish = true;
			// Copied into an array because the uploader takes String[].
			String[] filePathStrings = new String[imagePaths.size()];
			for (int i = 0; i < imagePaths.size(); i++) {
				filePathStrings[i] = imagePaths.get(i);

			}

			// The handler reads getFileResult from this same mLode, so the hasPublish guard keeps
			// mLode from being replaced while an upload is pending. Every new commit uploads the
			// pictures again, even if an earlier upload succeeded and a later check failed.
			mLode = new FileUpLode();
			mLode.uplode(filePathStrings, "http://app.example/api/shfw/uploadAj", 
					"upload", handler, 600001);
		}

		// With pictures, this is false only if the upload never started, and the handler calls
		// commintInfo instead.
		if (!hasPublish) {
			commintInfo();
		}
	}

	/**
	 * Built as a field during construction on the main thread, so upload results are handled on
	 * the UI thread and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The upload result must be JSON with a commonUrlPath field, and that path is stored
			// as the atlas ids of the request. If parsing fails, a log line is written, a toast is
			// shown and nothing is submitted.
			if (msg.what == 600001) {
				// Cleared before parsing, so a failed upload or bad JSON still allows another tap
				// on publish.
				hasPublish = false;
				String fileResult = mLode.getFileResult();
				L.l("图片上传结果：" + fileResult);
				try {
					JSONObject jsonObject = new JSONObject(fileResult);
					String commonUrl = jsonObject.getString("commonUrlPath");
					mRequest.setAtlasIdsum(commonUrl);
					commintInfo();
				} catch (Exception e) {
					L.l(e.toString());
					ToastUtil.showInfor(FleaMarketPublisActivity.this, "图片上传失败");
				}
			}

		};
	};

	/**
	 * Checks estate, region, address, fineness, price, title, description, contact and phone, in
	 * that order, and stops at the first failure. A failure turns that label red and shows its
	 * mark, except for a zero price or a bad phone number, which only show a toast. Each value
	 * that passes is trimmed and written into mRequest. sendPublishInfo runs only when all of them
	 * pass.
	 */
	private void commintInfo() {

		if (StringUtils.isEmpty(mEditTextEstate.getText().toString())) {
			mTitleEstate.setTextColor(0xFFF35354);
			mMarkEstate.setVisibility(View.VISIBLE);
		} else {
			mRequest.setArea(mEditTextEstate.getText().toString().trim());

			if (StringUtils.isEmpty(mTitleRegion.getText().toString())) {
				mTitleRegion.setTextColor(0xFFF35354);
				mMarkRegion.setVisibility(View.VISIBLE);
			} else {
				mRequest.setDistrict(mTitleRegion.getText().toString().trim());

				if (StringUtils.isEmpty(mEditTextAddress.getText().toString())) {
					mTitleAddress.setTextColor(0xFFF35354);
					mMarkAddress.setVisibility(View.VISIBLE);
				} else {
					mRequest.setPlace(mEditTextAddress.getText().toString().trim());

					if (StringUtils.isEmpty(mTextViewFineness.getText().toString())) {
						mTitleFineness.setTextColor(0xFFF35354);
						mMarkFineness.setVisibility(View.VISIBLE);
					} else {
						// getFineness returns an empty string if the text matches no known grade.
						mRequest.setRolex(getFineness(mTextViewFineness.getText().toString()));
						
						if (StringUtils.isEmpty(mEditTextPrice.getText().toString())) {
							mTitlePrice.setTextColor(0xFFF35354);
							mMarkPrice.setVisibility(View.VISIBLE);
						} else {
							
							String price = mEditTextPrice.getText().toString().trim();
							// The price must be nonzero. For example "0", "00" and "0.0" are
							// rejected with a toast.
							if (price.matches("[0.]+")) {
								// A price made only of dots, such as ".", also matches the pattern
								// and is rejected here.
								ToastUtil.showInfor(getApplicationContext(), "价格不能为0");
							}else {
								mRequest.setMarketPrice(price);
								if (StringUtils.isEmpty(mEditTextTitle.getText().toString())) {
									mTitleTitle.setTextColor(0xFFF35354);
									mMarkTitle.setVisibility(View.VISIBLE);
								} else {
									mRequest.setMarketTitle(mEditTextTitle.getText().toString().trim());
									if (StringUtils.isEmpty(mEditTextDescribe.getText().toString())) {
										mTitleDescribe.setTextColor(0xFFF35354);
										mMarkDescribe.setVisibility(View.VISIBLE);
									} else {
										mRequest.setMarketCont(mEditTextDescribe.getText().toString().trim());
										if (StringUtils.isEmpty(mEditTextContacts.getText().toString())) {
											mTitleContacts.setTextColor(0xFFF35354);
											mMarkContacts.setVisibility(View.VISIBLE);
											} else {
												mRequest.setContactName(mEditTextContacts.getText().toString().trim());	
												if (StringUtils.isEmpty(mEditTextPhone.getText().toString())) {
												mTitlePhone.setTextColor(0xFFF35354);
												mMarkPhone.setVisibility(View.VISIBLE);
											} else {
												// A phone number that fails the format check gets
												// only a toast; its label is not marked.
												if (!StringUtils.isMobileNO(mEditTextPhone.getText().toString().trim())) {
													ToastUtil.showInfor(getApplicationContext(), "请输入正确的手机号码");
												} else {
													mRequest.setContactPhone(mEditTextPhone.getText().toString().trim());
												sendPublishInfo();
											}
										         }
										
									        }
								         }
							        }
						         }
					         }
				          }
			          }
		           }
	         }
}
	
	//获取成色
	private String getFineness(String fineText)
	{
		for (int i = 0; i < fineness.length; i++) {
			if (fineText.endsWith(fineness[i])) {
				return (i+1)+"";
			}
		}
		return "";
	}

	/**
	 * Shows the progress dialog and posts mRequest as JSON. Both callbacks cancel the dialog
	 * first.
	 */
	private void sendPublishInfo() {
		dialog.show();
		HttpHelper.doPost("http://app.example/api/shfw/updatemarket", 
				JsonUtils.requestEntityToJson(mRequest),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String response) {
						L.l("请求失败：异常信息：" + exception + "；response：" + response);
						if (dialog.isShowing()) {
							dialog.cancel();
						}
						ToastUtil.showInfor(FleaMarketPublisActivity.this,"网络连接异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						L.l("请求成功，返回数据：" + responseInfo.result);

						if (dialog.isShowing()) {
							dialog.cancel();
						}
						
						// marketId stays 0 if the reply is not JSON or has no integer marketId.
						int marketId = 0;
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							marketId = jsonObject.getInt("marketId");
						} catch (Exception e) {
							L.l(e.toString());
						}
						// Success is decided by a substring in the raw reply, not by the parsed
						// JSON. Any other reply only dismisses the dialog and leaves the form
						// open.
						if (responseInfo.result.contains("数据新增成功")) {
							Intent intent = new Intent(getApplicationContext(),PublishSuccessActivity.class);
							intent.putExtra("target","二手市场");
							intent.putExtra("title", mRequest.getMarketTitle());
							intent.putExtra("marketId", marketId);
							startActivity(intent);
							// Static flag set before this screen closes, so the listing screen can
							// tell a new entry was published.
							MarketListActivity.isRefresh = true;
							FleaMarketPublisActivity.this.finish();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; in that case the code relies on data not being null.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GET_PHOTO:
				String mImagePath = data.getStringExtra("image");
				if (!StringUtils.isEmpty(mImagePath)) {
					Log.e(TAG, mImagePath);
					imagePaths.add(mImagePath);
					show(imagePaths);
				}
				break;
			case REQUEST_CODE_GET_FINENESS:
				// This local variable hides the fineness array field within this case.
				String fineness = data.getStringExtra("choice");
				if (!StringUtils.isEmpty(fineness)) {
					Log.e(TAG, fineness);
					mTextViewFineness.setText(fineness);
				}
				break;
			case REQUEST_CODE_GET_REGION:
				String region = data.getStringExtra("choice");
				if (!StringUtils.isEmpty(region)) {
					mTitleRegion.setText(region);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus clears that field's error styling; losing focus does nothing. Region and
		// fineness have no edit text and are reset in onClick instead.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.et_flea_estate:
				mTitleEstate.setTextColor(0xFF686868);
				mMarkEstate.setVisibility(View.GONE);
				break;
			case R.id.et_flea_address:
				mTitleAddress.setTextColor(0xFF686868);
				mMarkAddress.setVisibility(View.GONE);
				break;
			case R.id.et_flea_price:
				mTitlePrice.setTextColor(0xFF686868);
				mMarkPrice.setVisibility(View.GONE);
				break;
			case R.id.et_flea_title:
				mTitleTitle.setTextColor(0xFF686868);
				mMarkTitle.setVisibility(View.GONE);
				break;
			case R.id.et_flea_describe:
				mTitleDescribe.setTextColor(0xFF686868);
				mMarkDescribe.setVisibility(View.GONE);
				break;
			case R.id.et_flea_contacts:
				mTitleContacts.setTextColor(0xFF686868);
				mMarkContacts.setVisibility(View.GONE);
				break;
			case R.id.et_flea_phone:
				mTitlePhone.setTextColor(0xFF686868);
				mMarkPhone.setVisibility(View.GONE);
				break;
			}
		}
	}
}
