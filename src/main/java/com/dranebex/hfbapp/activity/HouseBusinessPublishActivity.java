/*
 * Runs a form for publishing a house-sale listing. Typed fields, three bottom selector dialogs
 * (layout, floor, region), segmented choices and up to four shown photos are gathered into one
 * MarketPublishRequest, mRequest. The confirm tap goes to commit: with photos it uploads them
 * through FileUpLode and resumes in the handler, and without photos it goes straight to
 * commintInfo. commintInfo checks the fields in a fixed order, flags the first gap in red and, if
 * all pass, sendPublishInfo posts mRequest as JSON. A reply containing the success text opens
 * PublishSuccessActivity and finishes. The flags hasPublish and isDelete guard against re-entry.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.LinearLayout;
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
import com.dranebex.hfbapp.util.DataConst;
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
 * 发布房屋买卖信息
 */

public class HouseBusinessPublishActivity extends BaseActivity implements View.OnFocusChangeListener {
	private final static String TAG = "HouseBusinessPublishActivity";
	
	/**
	 * Request codes that onActivityResult switches on. The photo code is the one passed to
	 * startActivityForResult when the add button is tapped. The type, floor and region codes are
	 * handled there the same way as the dialog results: the "choice" extra is written to the same
	 * text views.
	 */
	private final int REQUEST_CODE_GET_PHOTO = 3101, REQUEST_CODE_GET_TYPE = 3102, REQUEST_CODE_GET_FLOOR = 3103, REQUEST_CODE_GET_REGION = 3104;
	/**
	 * Each photo slot i (1 to 4) pairs a layout, a picture view and a delete icon. show() fills
	 * them from imagePaths by index. The mMark* icons and mTitle* labels form pairs used to flag a
	 * missing field.
	 */
	private ImageView mTitleLeft, mImageViewAdd, mImageViewDel1, mImageViewDel2, mImageViewDel3, mImageViewDel4,
			mImageViewPic1, mImageViewPic2, mImageViewPic3, mImageViewPic4,
			mMarkEstate, mMarkAddress, mMarkType, mMarkPrice, mMarkArea,
			mMarkFloor, mMarkTitle, mMarkDescribe, mMarkContacts, mMarkPhone, mMarkRegion;
	private RelativeLayout mLayoutPic1, mLayoutPic2, mLayoutPic3, mLayoutPic4, mLayoutType, mLayoutFloor,
			mLayoutFacility, mLayoutRegion;
	private LinearLayout mLayoutLeaseType, mLayoutBusinessType;
	private TextView mTitle, mTextViewOK, mTitleRegion,
			mTextViewType1, mTextViewType2, mTextViewType3, mTextViewDec1, mTextViewDec2, mTextViewDec3, mTextViewIdentity1, mTextViewIdentity2,
			mTextViewType, mTextViewFloor,mTextViewDanwei,	//动态文本
			mTitleEstate, mTitleAddress, mTitleType, mTitlePrice, mTitleArea, mTitleFloor,
			mTitleTitle, mTitleDescribe, mTitleContacts, mTitlePhone; 	//提示文本
	private Intent mIntent;
	private EditText mEditTextEstate, mEditTextAddress, mEditTextPrice, mEditTextArea, mEditTextTitle, mEditTextDescribe, mEditTextContacts, mEditTextPhone; //输入框
	private List<String> imagePaths;
	/**
	 * Cleared for the length of deleteIamge, so delete taps that arrive while the slots are being
	 * rebuilt are ignored by onClick.
	 */
	private boolean isDelete = true;
	private MarketPublishRequest mRequest;
	private long userId;
	private DefineProgressDialog dialog;
	/**
	 * Starts as the label of the first business-type button, which initView preselects. onClick
	 * changes it to one of three labels.
	 */
	private String typeBusiness = "现房";
	/**
	 * Decoration choice, 1 to 3, matching tv_house_dec1..3. identity is 1 or 2, matching
	 * tv_house_identity1..2. Both start at 1 to agree with the preselected buttons.
	 */
	private int dec = 1;
	private int identity = 1;
	private ContentSelectorDialog typeDialog, regionDialog;
	// 户型
	private String houseType1[] = new String[] { "1室", "2室", "3室", "4室", "5室", "6室", "7室", "8室", "9室", "10室" };
	/**
	 * commintInfo splits the chosen layout text on 室 and 厅, so it expects the joined form, for
	 * example "3室2厅1卫".
	 */
	private String houseType2[] = new String[] { "0厅", "1厅", "2厅", "3厅", "4厅", "5厅", "6厅", "7厅", "8厅", "9厅", "10厅" };
	private String houseType3[] = new String[] { "0卫", "1卫", "2卫", "3卫", "4卫", "5卫" };

	/**
	 * The single column of the region dialog. The chosen text is written to mTitleRegion, and
	 * commintInfo sends it as the district.
	 */
	private String houseRegion[] = new String[] { "长安区", "碑林区", "未央区", "灞桥区", "雁塔区", "莲湖区", "新城区","临潼区" };
	private Window win; // 选择对话框窗口
	private WindowManager.LayoutParams lp; // 选择对话框窗口的布局参数
	private FileUpLode mLode;

	private ContentSelectorDialog floorDialog;
	/**
	 * Current-floor column, from -5 to 100. commintInfo splits the chosen text on 层 and drops the
	 * first character of each part. For example "第-2层总18层" gives floor "-2" and total "18".
	 */
	private String floor1[] = new String[]{"第-5层", "第-4层", "第-3层", "第-2层", "第-1层", "第1层", "第2层", "第3层", "第4层", "第5层", "第6层", "第7层", "第8层", "第9层", 
			"第10层", "第11层", "第12层", "第13层", "第14层", "第15层", "第16层", "第17层", "第18层", "第19层",  "第20层", "第21层", "第22层", "第23层", 
			"第24层", "第25层", "第26层", "第27层", "第28层", "第29层", "第30层", "第31层", "第32层", "第33层", "第34层", "第35层", "第36层", "第37层", 
			"第38层", "第39层", "第40层", "第41层", "第42层", "第43层", "第44层", "第45层", "第46层", "第47层", "第48层", "第49层", "第50层", "第51层", 
			"第52层", "第53层", "第54层", "第55层", "第56层", "第57层", "第58层", "第59层", "第60层", "第61层", "第62层", "第63层", "第64层", "第65层", 
			"第66层", "第67层", "第68层", "第69层", "第70层", "第71层", "第72层", "第73层", "第74层", "第75层", "第76层", "第77层", "第78层", "第79层", 
			"第80层", "第81层", "第82层", "第83层", "第84层", "第85层", "第86层", "第87层", "第88层", "第89层", "第90层", "第91层", "第92层", "第93层", 
			"第94层", "第95层", "第96层", "第97层","第98层", "第99层", "第100层"};
	/**
	 * Total-floor column, from 1 to 100. It is compared with the current floor in commintInfo, so
	 * a basement floor such as -2 always passes that check.
	 */
	private String floor2[] = new String[]{"总1层", "总2层", "总3层", "总4层", "总5层", "总6层", "总7层", "总8层", "总9层", "总10层", "总11层", "总12层", "总13层", "总14层", 
			"总15层", "总16层", "总17层", "总18层", "总19层",  "总20层", "总21层", "总22层", "总23层", "总24层", "总25层", "总26层", "总27层", "总28层", 
			"总29层", "总30层", "总31层", "总32层", "总33层", "总34层", "总35层", "总36层", "总37层", "总38层", "总39层", "总40层", "总41层", "总42层", 
			"总43层", "总44层", "总45层", "总46层", "总47层", "总48层", "总49层", "总50层", "总51层", "总52层", "总53层", "总54层", "总55层", "总56层", 
			"总57层", "总58层", "总59层", "总60层", "总61层", "总62层", "总63层", "总64层", "总65层", "总66层", "总67层", "总68层", "总69层", "总70层", 
			"总71层", "总72层", "总73层", "总74层", "总75层", "总76层", "总77层", "总78层", "总79层", "总80层", "总81层", "总82层", "总83层", "总84层", 
			"总85层", "总86层", "总87层", "总88层", "总89层", "总90层", "总91层", "总92层", "总93层", "总94层", "总95层", "总96层", "总97层", "总98层", 
			"总99层", "总100层"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_pubish);
		// initData runs first so that mRequest and imagePaths exist before initView calls
		// show(imagePaths).
		initData();
		// Three columns give one combined pick. The dialog is anchored to the bottom, and onClick
		// later widens it to full width each time it opens.
		typeDialog = new ContentSelectorDialog(this, "户型", houseType1, houseType2, houseType3);
		typeDialog.getWindow().setGravity(Gravity.BOTTOM); 
		
		regionDialog = new ContentSelectorDialog(this, "区域", houseRegion, null, null);
		regionDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		floorDialog = new ContentSelectorDialog(this, "楼层", floor1, floor2, null);
		floorDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		// initView and setListener must run after the three dialogs are created. setListener
		// attaches result listeners to all of them and would fail on a null dialog.
		initView();
		setListener();
	}

	private void initData() {
		imagePaths = new ArrayList<String>();
		mRequest = new MarketPublishRequest();
		// Market type and style are set once here and are never changed by this screen.
		mRequest.setMarketType(1);
		mRequest.setMarketStyle(1);
		
		// When not logged in, the login screen is opened but this activity goes on. userId stays
		// 0 until onStart reads it again after login.
		if (HFBAppApplication.instance.isLogin()) {
			User user = HFBAppApplication.instance.getLoginUser();
			userId = user.getUserID();
		} else {
			ToastUtil.showInfor(this, "请先登录");
			startActivity(new Intent(this, LoginActivity.class));
			
		}
		// Runs in both branches. When nobody is logged in, this sets the id to 0.
		mRequest.setUserId(userId);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after onCreate and again whenever the activity returns to the foreground.
		// Returning from the login screen therefore picks up the new user id before any submit.
		if (HFBAppApplication.instance.isLogin()) {
			userId = HFBAppApplication.instance.getLoginUser().getUserID();
			mRequest.setUserId(userId);
		}
	}

	private void initView() {
		dialog = new DefineProgressDialog(this);
		dialog.setCancelable(false);
		
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewOK = (TextView) findViewById(R.id.tv_house_ok);
		mTextViewType = (TextView) findViewById(R.id.tv_house_type);
		mTextViewFloor = (TextView) findViewById(R.id.tv_house_floor);
		
		mTextViewType1 = (TextView) findViewById(R.id.tv_housebusiness_type1);
		mTextViewType2 = (TextView) findViewById(R.id.tv_housebusiness_type2);
		mTextViewType3 = (TextView) findViewById(R.id.tv_housebusiness_type3);
		mTextViewDec1 = (TextView) findViewById(R.id.tv_house_dec1);
		mTextViewDec2 = (TextView) findViewById(R.id.tv_house_dec2);
		mTextViewDec3 = (TextView) findViewById(R.id.tv_house_dec3);
		mTextViewIdentity1 = (TextView) findViewById(R.id.tv_house_identity1);
		mTextViewIdentity2 = (TextView) findViewById(R.id.tv_house_identity2);
		mTextViewDanwei = (TextView) findViewById(R.id.tv_house_price_danwei);

		mTitleEstate = (TextView) findViewById(R.id.tv_house_estate);
		mTitleAddress = (TextView) findViewById(R.id.tv_house_address);
		mTitleType = (TextView) findViewById(R.id.tv_house_type_hint);
		mTitlePrice = (TextView) findViewById(R.id.tv_house_price);
		mTitleArea = (TextView) findViewById(R.id.tv_house_area);
		mTitleFloor = (TextView) findViewById(R.id.tv_house_floor_hint);
		mTitleTitle = (TextView) findViewById(R.id.tv_house_title);
		mTitleDescribe = (TextView) findViewById(R.id.tv_house_describe);
		mTitleContacts = (TextView) findViewById(R.id.tv_house_contacts);
		mTitlePhone = (TextView) findViewById(R.id.tv_house_phone);
		mTitleRegion = (TextView) findViewById(R.id.tv_house_region);
		
		// 0xff686868 is the neutral label colour. commintInfo turns a label red (0xFFF35354) and
		// shows its mark for a missing field. onFocusChange and the dialog taps set it back.
		mTitleEstate.setTextColor(0xff686868);
		mTitleAddress.setTextColor(0xff686868);
		mTitleType.setTextColor(0xff686868);
		mTitlePrice.setTextColor(0xff686868);
		mTitleArea.setTextColor(0xff686868);
		mTitleFloor.setTextColor(0xff686868);
		mTitleTitle.setTextColor(0xff686868);
		mTitleDescribe.setTextColor(0xff686868);
		mTitleContacts.setTextColor(0xff686868);
		mTitlePhone.setTextColor(0xff686868);
		mTitleRegion.setTextColor(0xff686868);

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

		mMarkEstate = (ImageView) findViewById(R.id.iv_house_estate_mark);
		mMarkAddress = (ImageView) findViewById(R.id.iv_house_address_mark);
		mMarkType = (ImageView) findViewById(R.id.iv_house_type_mark);
		mMarkPrice = (ImageView) findViewById(R.id.iv_house_price_mark);
		mMarkArea = (ImageView) findViewById(R.id.iv_house_area_mark);
		mMarkFloor = (ImageView) findViewById(R.id.iv_house_floor_mark);
		mMarkTitle = (ImageView) findViewById(R.id.iv_house_title_mark);
		mMarkDescribe = (ImageView) findViewById(R.id.iv_house_describe_mark);
		mMarkContacts = (ImageView) findViewById(R.id.iv_house_contacts_mark);
		mMarkPhone = (ImageView) findViewById(R.id.iv_house_phone_mark);
		mMarkRegion = (ImageView) findViewById(R.id.iv_house_region_mark);

		mMarkEstate.setVisibility(View.GONE);
		mMarkAddress.setVisibility(View.GONE);
		mMarkType.setVisibility(View.GONE);
		mMarkPrice.setVisibility(View.GONE);
		mMarkArea.setVisibility(View.GONE);
		mMarkFloor.setVisibility(View.GONE);
		mMarkTitle.setVisibility(View.GONE);
		mMarkDescribe.setVisibility(View.GONE);
		mMarkContacts.setVisibility(View.GONE);
		mMarkPhone.setVisibility(View.GONE);
		mMarkRegion.setVisibility(View.GONE);

		mLayoutPic1 = (RelativeLayout) findViewById(R.id.fl_add_pic1);
		mLayoutPic2 = (RelativeLayout) findViewById(R.id.fl_add_pic2);
		mLayoutPic3 = (RelativeLayout) findViewById(R.id.fl_add_pic3);
		mLayoutPic4 = (RelativeLayout) findViewById(R.id.fl_add_pic4);
		
		mLayoutType = (RelativeLayout) findViewById(R.id.rl_house_type);
		mLayoutFloor = (RelativeLayout) findViewById(R.id.rl_house_floor);
		mLayoutFacility = (RelativeLayout) findViewById(R.id.rl_sellhouse_facility);
		mLayoutRegion = (RelativeLayout) findViewById(R.id.rl_house_region);
		mLayoutLeaseType = (LinearLayout) findViewById(R.id.ll_houselease_type);
		mLayoutBusinessType = (LinearLayout) findViewById(R.id.ll_housebusiness_type);
		
		// On this screen the facility and lease-type rows are hidden and only the business-type
		// row is shown.
		mLayoutFacility.setVisibility(View.GONE);
		mLayoutLeaseType.setVisibility(View.GONE);
		mLayoutBusinessType.setVisibility(View.VISIBLE);
		
		mEditTextEstate = (EditText) findViewById(R.id.et_house_estate);
		mEditTextAddress = (EditText) findViewById(R.id.et_house_address);
		mEditTextPrice = (EditText) findViewById(R.id.et_house_price);
		mEditTextArea = (EditText) findViewById(R.id.et_house_area);
		mEditTextTitle = (EditText) findViewById(R.id.et_house_title);
		mEditTextDescribe = (EditText) findViewById(R.id.et_house_describe);
		mEditTextContacts = (EditText) findViewById(R.id.et_house_contacts);
		mEditTextPhone = (EditText) findViewById(R.id.et_house_phone);
		
		mTitle.setText(getResources().getString(R.string.title_house_business));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTextViewDanwei.setText("万元");

		// The first button of each segmented group starts selected: white text plus selected
		// state. This matches the defaults of typeBusiness, dec and identity.
		mTextViewType1.setTextColor(0xFFFFFFFF);
		mTextViewType1.setSelected(true);
		mTextViewDec1.setTextColor(0xFFFFFFFF);
		mTextViewDec1.setSelected(true);
		mTextViewIdentity1.setTextColor(0xFFFFFFFF);
		mTextViewIdentity1.setSelected(true);
		dec = 1;
		identity = 1;
		
		// imagePaths is empty here, so only the add button is visible.
		show(imagePaths);//显示图片
	}

	private void show(List<String> imagePaths) {
		// Every slot is hidden, blanked and has its delete icon restored before refilling. A
		// shorter list after a delete therefore leaves no stale picture behind.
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

		// Slot i shows imagePaths.get(i). Paths past index 3 are not displayed. Reaching index 3
		// hides the add button, so the user cannot pick a fifth photo from here.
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

	private void setImage(ImageView v, String path) {
		try {
			// The bitmap is decoded from the file, scaled down to no wider than the screen. On any
			// failure the slot is left blank, and the path is still kept in imagePaths.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions into opts.outWidth, without allocating
			// pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int maxWidth = getResources().getDisplayMetrics().widthPixels;
			opts.inSampleSize = 1;
			// The sample size doubles while the width after a further halving would still reach
			// the screen width. For example, a 4000px image on a 1080px screen: 4000/2=2000 ≥ 1080
			// gives size 2, then 4000/4=1000 < 1080 stops, so the image is decoded about 2000px
			// wide.
			while (opts.outWidth / (opts.inSampleSize * 2) >= maxWidth) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeFile(path, opts);
			Log.e(TAG, "修改图片:" + path);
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

	private void deleteIamge(int i) {
		// Removing index i shifts later paths down by one. After deleting photo 2, photo 3 moves
		// to slot 2.
		isDelete = false;
		imagePaths.remove(i);

		// The delete icons are hidden here, but show() makes all four visible again while it
		// rebuilds the slots.
		mImageViewDel1.setVisibility(View.GONE);
		mImageViewDel2.setVisibility(View.GONE);
		mImageViewDel3.setVisibility(View.GONE);
		mImageViewDel4.setVisibility(View.GONE);

		show(imagePaths);
		
		isDelete = true;
	}

	private void setListener() {
		// The activity itself is the click listener, and onClick dispatches on the view id.
		mTitleLeft.setOnClickListener(this);
		mImageViewAdd.setOnClickListener(this);
		mImageViewDel1.setOnClickListener(this);
		mImageViewDel2.setOnClickListener(this);
		mImageViewDel3.setOnClickListener(this);
		mImageViewDel4.setOnClickListener(this);

		mTextViewOK.setOnClickListener(this);
		mTextViewType1.setOnClickListener(this);
		mTextViewType2.setOnClickListener(this);
		mTextViewType3.setOnClickListener(this);
		mTextViewDec1.setOnClickListener(this);
		mTextViewDec2.setOnClickListener(this);
		mTextViewDec3.setOnClickListener(this);
		mTextViewIdentity1.setOnClickListener(this);
		mTextViewIdentity2.setOnClickListener(this);
		mLayoutType.setOnClickListener(this);
		mLayoutFloor.setOnClickListener(this);
		mLayoutRegion.setOnClickListener(this);
		
		//文本框焦点改变事件监听
		mEditTextEstate.setOnFocusChangeListener(this);
		mEditTextAddress.setOnFocusChangeListener(this);
		mEditTextPrice.setOnFocusChangeListener(this);
		mEditTextArea.setOnFocusChangeListener(this);
		mEditTextTitle.setOnFocusChangeListener(this);
		mEditTextDescribe.setOnFocusChangeListener(this);
		mEditTextContacts.setOnFocusChangeListener(this);
		mEditTextPhone.setOnFocusChangeListener(this);
		
		// 设置选择对话框监听
		typeDialog.setListener(new MySelectorListener() {
			@Override
			public void getResult(Object result) {
				mTextViewType.setText((String) result);
			}
		});
		
		floorDialog.setListener(new MySelectorListener() {
			@Override
			public void getResult(Object result) {
				mTextViewFloor.setText((String) result);
			}
		});
		
		regionDialog.setListener(new MySelectorListener() {
			@Override
			public void getResult(Object result) {
				mTitleRegion.setText((String) result);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_house_region:
				//打开区域选择对话框
				mTitleRegion.setTextColor(0xff686868);
				mMarkRegion.setVisibility(View.GONE);
				regionDialog.show();
				
				// The window is fetched and its width set to MATCH_PARENT, with the decor padding
				// removed, after show() on every open. win and lp are just scratch fields reused
				// by all three dialogs.
				win = regionDialog.getWindow();
				win.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
				lp = win.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
				win.setAttributes(lp);
				break;
			case R.id.rl_house_type:
				//打开户型选择对话框
				mTitleType.setTextColor(0xff686868);
				mMarkType.setVisibility(View.GONE);
				typeDialog.show();
				
				win = typeDialog.getWindow();
				win.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
				lp = win.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
				win.setAttributes(lp);
				break;
			case R.id.rl_house_floor:
				//打开楼层选择对话框
				mTitleFloor.setTextColor(0xff686868);
				mMarkFloor.setVisibility(View.GONE);
				floorDialog.show();
				
				win = floorDialog.getWindow();
				win.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
				lp = win.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
				win.setAttributes(lp);
				break;
			// Each segmented group behaves as a single choice. The tapped button gets white text
			// and selected state, the others get orange (0xFFFF893B) and are deselected, and the
			// matching field records the choice.
			case R.id.tv_house_dec1:
				mTextViewDec1.setTextColor(0xFFFFFFFF);
				mTextViewDec1.setSelected(true);
				mTextViewDec2.setTextColor(0xFFFF893B);
				mTextViewDec2.setSelected(false);
				mTextViewDec3.setTextColor(0xFFFF893B);
				mTextViewDec3.setSelected(false);
				dec=1;
				break;
			case R.id.tv_house_dec2:
				mTextViewDec1.setTextColor(0xFFFF893B);
				mTextViewDec1.setSelected(false);
				mTextViewDec2.setTextColor(0xFFFFFFFF);
				mTextViewDec2.setSelected(true);
				mTextViewDec3.setTextColor(0xFFFF893B);
				mTextViewDec3.setSelected(false);
				dec=2;
				break;
			case R.id.tv_house_dec3:
				mTextViewDec1.setTextColor(0xFFFF893B);
				mTextViewDec1.setSelected(false);
				mTextViewDec2.setTextColor(0xFFFF893B);
				mTextViewDec2.setSelected(false);
				mTextViewDec3.setTextColor(0xFFFFFFFF);
				mTextViewDec3.setSelected(true);
				dec=3;
				break;
			case R.id.tv_housebusiness_type1:
				mTextViewType1.setTextColor(0xFFFFFFFF);
				mTextViewType1.setSelected(true);
				mTextViewType2.setTextColor(0xFFFF893B);
				mTextViewType2.setSelected(false);
				mTextViewType3.setTextColor(0xFFFF893B);
				mTextViewType3.setSelected(false);
				typeBusiness = "现房";
				break;
			case R.id.tv_housebusiness_type2:
				mTextViewType1.setTextColor(0xFFFF893B);
				mTextViewType1.setSelected(false);
				mTextViewType2.setTextColor(0xFFFFFFFF);
				mTextViewType2.setSelected(true);
				mTextViewType3.setTextColor(0xFFFF893B);
				mTextViewType3.setSelected(false);
				typeBusiness = "期房";
				break;
			case R.id.tv_housebusiness_type3:
				mTextViewType1.setTextColor(0xFFFF893B);
				mTextViewType1.setSelected(false);
				mTextViewType2.setTextColor(0xFFFF893B);
				mTextViewType2.setSelected(false);
				mTextViewType3.setTextColor(0xFFFFFFFF);
				mTextViewType3.setSelected(true);
				typeBusiness = "二手房";
				break;
			case R.id.tv_house_identity1:
				mTextViewIdentity1.setTextColor(0xFFFFFFFF);
				mTextViewIdentity1.setSelected(true);
				mTextViewIdentity2.setTextColor(0xFFFF893B);
				mTextViewIdentity2.setSelected(false);
				identity=1;
				break;
			case R.id.tv_house_identity2:
				mTextViewIdentity1.setTextColor(0xFFFF893B);
				mTextViewIdentity1.setSelected(false);
				mTextViewIdentity2.setTextColor(0xFFFFFFFF);
				mTextViewIdentity2.setSelected(true);
				identity = 2;
				break;
			case R.id.tv_house_ok:
				commit();
				break;
			case R.id.iv_left_btn:
				back();
				break;
			case R.id.iv_delet_pic1:
				// isDelete is false only while deleteIamge runs. A delete icon exists only in a
				// visible slot, so the index is within imagePaths.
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
			case R.id.iv_add_pic:
				// AddPhotoActivity is expected to return the file path in the "image" extra, which
				// onActivityResult appends to imagePaths.
				mIntent = new Intent(this, AddPhotoActivity.class);
				startActivityForResult(mIntent, REQUEST_CODE_GET_PHOTO);
				overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
				break;
			}
		
		// These three copies run after every click, whichever view was tapped. On the confirm tap,
		// commit has already run by this point, so the request uses the values synced by earlier
		// clicks.
		mRequest.setDecorate(dec);
		mRequest.setHouseType(typeBusiness);
		mRequest.setIdentity(identity);
	}

	/**
	 * Set only while a photo upload is in flight, and cleared in the handler.
	 */
	private boolean hasPublish = false;
	/**
	 * 发布
	 */
	private void commit() {
		Log.e(TAG, "发布操作");
		// Each field loses focus before validation. A field flagged red is then cleared by
		// onFocusChange as soon as the user taps back into it.
		mEditTextEstate.clearFocus();
		mEditTextEstate.setFocusable(true);
		mEditTextAddress.clearFocus();
		mEditTextAddress.setFocusable(true);
		mEditTextPrice.clearFocus();
		mEditTextPrice.setFocusable(true);
		mEditTextArea.clearFocus();
		mEditTextArea.setFocusable(true);
		mEditTextTitle.clearFocus();
		mEditTextTitle.setFocusable(true);
		mEditTextDescribe.clearFocus();
		mEditTextDescribe.setFocusable(true);
		mEditTextContacts.clearFocus();
		mEditTextContacts.setFocusable(true);
		mEditTextPhone.clearFocus();
		mEditTextPhone.setFocusable(true);
		
		// The flag is true only while an upload is pending, and stops the direct submit below and
		// a repeated tap; the handler clears it when the upload reports back.
		if (hasPublish) {
			return;
		}
		// With images, validation and sending wait until the upload reports back through the
		// handler with the upload tag. Without images, they run at once below.
		if (imagePaths.size() > 0) {
			// Offline the upload task cancels itself and never reports back, which would leave
			// hasPublish set for good, so the tap is refused here instead.
			if (!Utils.isNetworking(this)) {
				ToastUtil.showInfor(this, "请连接网络");
				return;
			}
			hasPublish = true;
			// The paths are copied in slot order into the array FileUpLode takes.
			String[] filePathStrings = new String[imagePaths.size()];

			for (int i = 0; i < imagePaths.size(); i++) {
				filePathStrings[i] = imagePaths.get(i);
			}
			mLode  = new FileUpLode();
			// The tag must match the case in handler, or commintInfo is never reached
			// after an upload.
			mLode.uplode(filePathStrings,
					"http://app.example/api/shfw/uploadAj", "upload", handler,
					DataConst.HOUSE_BUSINESS_PUBLISH_UPDATE_IMAGES_TAG);
		}
		
		// 无图片时直接提交，有图片时在上传完成后提交
		if (!hasPublish) {
			commintInfo();
		}
	}
	
	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there
	 * and can touch views and call commintInfo directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DataConst.HOUSE_BUSINESS_PUBLISH_UPDATE_IMAGES_TAG:
				// Cleared before parsing, so another tap can retry after either a parse failure or
				// a validation failure.
				hasPublish = false;
				// The upload result is expected to be JSON with "commonUrlPath". If parsing fails,
				// the exception is logged, commintInfo is not called and the user is told the
				// upload failed.
				String result = mLode.getFileResult();
				L.l("图片上传结果：" + result);
				String imageId="";
				try {
					JSONObject jo = new JSONObject(result);
					imageId = jo.getString("commonUrlPath");
					// The image id is stored before validation. If validation then stops on a
					// missing field, the next confirm tap uploads every photo again, because
					// commit always uploads when imagePaths is not empty.
					mRequest.setAtlasIdsum(imageId);
					commintInfo();
				} catch (Exception e) {
					L.l(e.toString());
					ToastUtil.showInfor(HouseBusinessPublishActivity.this, "图片上传失败");
				}
				break;
			}
		}
	};
	
	private void commintInfo() {
		//小区
		if(StringUtils.isEmpty(mEditTextEstate.getText().toString())){
			mTitleEstate.setTextColor(0xFFF35354);
			mMarkEstate.setVisibility(View.VISIBLE);
		}else{
			mRequest.setArea(mEditTextEstate.getText().toString().trim());
			//区域
			if(StringUtils.isEmpty(mTitleRegion.getText().toString())){	
				mTitleRegion.setTextColor(0xFFF35354);
				mMarkRegion.setVisibility(View.VISIBLE);
			}else{
				mRequest.setDistrict(mTitleRegion.getText().toString().trim());
				//地址
				if(StringUtils.isEmpty(mEditTextAddress.getText().toString())){
					mTitleAddress.setTextColor(0xFFF35354);
					mMarkAddress.setVisibility(View.VISIBLE);
				}else{
					mRequest.setPlace(mEditTextAddress.getText().toString().trim());
					//户型
					if(StringUtils.isEmpty(mTextViewType.getText().toString())){
						mTitleType.setTextColor(0xFFF35354);
						mMarkType.setVisibility(View.VISIBLE);
					}else{
						// Example: "3室2厅1卫" splits into ["3","2厅1卫"], then ["2","1卫"]. Dropping
						// the last character of "1卫" gives bedroom "3", living room "2" and toilet
						// "1".
						String[] strs = mTextViewType.getText().toString().trim().split("室");
						String[] strs2 = strs[1].split("厅");
						
						mRequest.setBedroom(strs[0]);
						mRequest.setKeting(strs2[0]);
						mRequest.setToilet(strs2[1].substring(0, strs2[1].length()-1));
						
						//价格
						if(StringUtils.isEmpty(mEditTextPrice.getText().toString())){
							mTitlePrice.setTextColor(0xFFF35354);
							mMarkPrice.setVisibility(View.VISIBLE);
						}else{
							String price = mEditTextPrice.getText().toString().trim();
							// The price must be nonzero ("0", "00" and "0.0" are refused with a toast).
							// The unit shown next to the field is 万元.
							if(price.matches("[0.]+")){
								ToastUtil.showInfor(getApplicationContext(), "价格不能为0");
							}else{
								mRequest.setMarketPrice(price);
								//面积
								if (StringUtils.isEmpty(mEditTextArea.getText().toString())) {
									mTitleArea.setTextColor(0xFFF35354);
									mMarkArea.setVisibility(View.VISIBLE);

								}else {
									String maxArea = mEditTextArea.getText().toString().trim();
									// Same zero test as the price: "0" or "0.0" is refused, "0.5"
									// is accepted.
									if(maxArea.matches("[0.]+")){
										ToastUtil.showInfor(getApplicationContext(), "面积不能为0");
									}else{
										mRequest.setMaxArea(maxArea);
										//楼层
										if (StringUtils.isEmpty(mTextViewFloor.getText().toString())) {
											mTitleFloor.setTextColor(0xFFF35354);
											mMarkFloor.setVisibility(View.VISIBLE);
										}else{
											// Example: "第12层总30层".split("层") gives ["第12","总30"],
											// since the trailing empty piece is dropped. Cutting
											// the first character gives "12" and "30".
											strs = mTextViewFloor.getText().toString().trim().split("层");
											String floor = strs[0].substring(1, strs[0].length());
											String countFloor = strs[1].substring(1, strs[1].length());
											// Compared as integers, so 12 over a total of 30
											// passes and 31 over 30 is refused. The result of
											// parseInt is not kept; the strings are what go into
											// the request.
											if(Integer.parseInt(floor)>Integer.parseInt(countFloor)){
												ToastUtil.showInfor(getApplicationContext(), "所在楼层不能大于总楼层");
											}else{
												mRequest.setFloor(floor);
												mRequest.setCountFloor(countFloor);
												//标题
												if (StringUtils.isEmpty(mEditTextTitle.getText().toString())) {
													mTitleTitle.setTextColor(0xFFF35354);
													mMarkTitle.setVisibility(View.VISIBLE);
												}else {
													mRequest.setMarketTitle(mEditTextTitle.getText().toString().trim());
													//描述
													if (StringUtils.isEmpty(mEditTextDescribe.getText().toString())) {
														mTitleDescribe.setTextColor(0xFFF35354);
														mMarkDescribe.setVisibility(View.VISIBLE);
													}else {
														mRequest.setMarketCont(mEditTextDescribe.getText().toString().trim());
														//联系人
														if (StringUtils.isEmpty(mEditTextContacts.getText().toString())) {
															mTitleContacts.setTextColor(0xFFF35354);
															mMarkContacts.setVisibility(View.VISIBLE);
														}else {
															mRequest.setContactName(mEditTextContacts.getText().toString().trim());
															//电话
															if (StringUtils.isEmpty(mEditTextPhone.getText().toString())) {
																mTitlePhone.setTextColor(0xFFF35354);
																mMarkPhone.setVisibility(View.VISIBLE);
															}else {
																// The phone must also pass StringUtils.isMobileNO,
																// which runs last. Only then is the request sent.
																if (StringUtils.isMobileNO(mEditTextPhone.getText().toString().trim())) {
																	mRequest.setContactPhone(mEditTextPhone.getText().toString().trim());
																	sendPublishInfo();
																} else {
																	ToastUtil.showInfor(getApplicationContext(), "请输入正确的手机号码");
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
				}
			}
		}
	}
	
	private void sendPublishInfo(){
		L.l("请求信息：" + mRequest.toString());
		// The progress dialog was made non-cancelable in initView. It stays up until one of the
		// two callbacks below closes it.
		dialog.show();
		// The whole of mRequest, including user id, choices and image id, is serialized by
		// JsonUtils and posted to the update endpoint.
		HttpHelper.doPost("http://app.example/api/shfw/updatemarket", JsonUtils.requestEntityToJson(mRequest), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				L.l("请求失败：异常信息：" + arg0 + "；response：" + arg1);
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				ToastUtil.showInfor(HouseBusinessPublishActivity.this, "网络连接异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				L.l("请求成功，返回数据：" + arg0.result);
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				// Stays 0 if the reply is not JSON or has no "marketId". Success is still decided
				// by the text check below.
				int marketId = 0;
				try {
					JSONObject jo = new JSONObject(arg0.result);
					marketId = jo.getInt("marketId");
				} catch (Exception e) {
					L.l(e.toString());
				}

				// Success is decided by this text appearing anywhere in the reply. Any other reply
				// closes the progress dialog and leaves the form as it was, with no message.
				if (arg0.result.contains("数据新增成功")) {
					Intent intent = new Intent(getApplicationContext(), PublishSuccessActivity.class);
					intent.putExtra("target", "房屋买卖");
					intent.putExtra("title", mRequest.getMarketTitle());
					intent.putExtra("marketId", marketId);
					startActivity(intent);
					MarketListActivity.isRefresh = true;
					finish();
				}
			}
			
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and a missing or empty extra changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 添加图片
			case REQUEST_CODE_GET_PHOTO:
				String mImagePath = data.getStringExtra("image");
				if (!StringUtils.isEmpty(mImagePath)) {
					Log.e(TAG, mImagePath);
					// Each returned path is appended and all slots are re-rendered, so the new
					// photo lands in the first free slot.
					imagePaths.add(mImagePath);
					show(imagePaths);
				}
				break;
			case REQUEST_CODE_GET_TYPE:
				// The type, floor and region results use the "choice" extra and fill the same
				// views the dialogs do, so commintInfo parses them the same way.
				String type = data.getStringExtra("choice");
				if (!StringUtils.isEmpty(type)) {
					Log.e(TAG, type);
					mTextViewType.setText(type);
				}
				break;
			case REQUEST_CODE_GET_FLOOR:
				String floor = data.getStringExtra("choice");
				if (!StringUtils.isEmpty(floor)) {
					Log.e(TAG, floor);
					mTextViewFloor.setText(floor);
				}
				break;
			case REQUEST_CODE_GET_REGION:
				String region = data.getStringExtra("choice");
				if (!StringUtils.isEmpty(region)) {
					mTitleRegion.setText(region);
				}
				break;
			}
			
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus resets a flag. The layout, floor and region rows have no text field
		// and are reset in onClick when their dialog opens.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.et_house_estate:
				mTitleEstate.setTextColor(0xff686868);
				mMarkEstate.setVisibility(View.GONE);
				break;
			case R.id.et_house_address:
				mTitleAddress.setTextColor(0xff686868);
				mMarkAddress.setVisibility(View.GONE);
				break;
			case R.id.et_house_price:
				mTitlePrice.setTextColor(0xff686868);
				mMarkPrice.setVisibility(View.GONE);
				break;
			case R.id.et_house_area:
				mTitleArea.setTextColor(0xff686868);
				mMarkArea.setVisibility(View.GONE);
				break;
			case R.id.et_house_title:
				mTitleTitle.setTextColor(0xff686868);
				mMarkTitle.setVisibility(View.GONE);
				break;
			case R.id.et_house_describe:
				mTitleDescribe.setTextColor(0xff686868);
				mMarkDescribe.setVisibility(View.GONE);
				break;
			case R.id.et_house_contacts:
				mTitleContacts.setTextColor(0xff686868);
				mMarkContacts.setVisibility(View.GONE);
				break;
			case R.id.et_house_phone:
				mTitlePhone.setTextColor(0xff686868);
				mMarkPhone.setVisibility(View.GONE);
				break;
			}
		}
	}
	
}
