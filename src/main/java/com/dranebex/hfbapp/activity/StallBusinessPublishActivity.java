/*
 * Collects a shop listing and posts it to the server: text fields, a district, up to four photos,
 * a listing type and a publisher identity. onCreate builds the district dialog, then initData
 * fills the request with the user id and the intent extras, then initView finds the widgets and
 * setListener wires them. Tapping publish calls commit; if photos exist, FileUpLode uploads them
 * first and the handler resumes with commintInfo once message 600001 arrives, otherwise
 * commintInfo runs at once. commintInfo checks the fields in a fixed order and stops at the first
 * bad one; only when all pass does sendPublishInfo post the request as JSON. hasPublish is shared
 * by commit and the handler to refuse a second publish while an upload is pending.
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
 * 门面商铺的商铺发布界面
 * 
 */
public class StallBusinessPublishActivity extends BaseActivity implements View.OnFocusChangeListener{
	private static final String TAG = "StallBusinessPublishActivity";
	/**
	 * 返回按钮和标题
	 */
	private ImageView mTitleLeft;
	private TextView  mTitle;
	/**
	 * Reused by the district click to stretch the dialog window to full width each time it is
	 * shown.
	 */
	private WindowManager.LayoutParams lp;
	/**
	 * Only used to launch the photo picker; the picked path comes back through onActivityResult.
	 */
	private Intent mIntent;
	/**
	 * 发布标签控件
	 */
	private TextView mTextViewType1,mTextViewType2,mTextViewType3;
	/**
	 * 身份标签控件
	 */
	private TextView mTextViewIdentity1,mTextViewIdentity2;
	/**
	 * 发布按钮控件
	 */
	private TextView mTextViewOK;
	/**
	 * 添加图片按钮
	 */
	private ImageView mImageViewAdd;
	/**
	 * 图片控件
	 */
	private ImageView mImageViewPic1,mImageViewPic2,mImageViewPic3,mImageViewPic4;
	private RelativeLayout mLayoutPic1,mLayoutPic2,mLayoutPic3,mLayoutPic4;
	/**
	 * 删除图片控件
	 */
	private ImageView mImageViewDel1,mImageViewDel2,mImageViewDel3,mImageViewDel4;
	/**
	 * 商铺价格单位
	 */
	private TextView mTvPriceUnits;
	/**
	 * 必填项控件
	 */
	private TextView mTitleEstate,mTitleAddress,mTitlePrice,mTitleTitle,mTitleDescribe,mTitleContacts,mTitlePhone,mTitleRegion;
	/**
	 * 必填项文本框控件
	 */
	private EditText mEditTextEstate,mEditTextAddress,mEditTextPrice,mEditTextTitle,mEditTextDescribe,mEditTextContacts,mEditTextPhone;
	/**
	 * 必填项标识控件
	 */
	private ImageView mMarkEstate,mMarkAddress,mMarkPrice,mMarkTitle,mMarkDescribe,mMarkContacts,mMarkPhone,mMarkRegion;
	/**
	 * 获取图片的请求码
	 */
	private final int REQUEST_CODE_GET_PHOTO = 3401;
	/**
	 * 获取图片地址
	 */
	private List<String> imagePaths;
	/**
	 * False only while deleteIamge rebuilds the thumbnails, so onClick ignores delete taps in that
	 * window.
	 */
	private boolean isDelete = true;
	/**
	 * Listing type 1 to 3 from the type tags, copied into the request as ground after every click.
	 */
	private int type = 1;// 写入Json用的参数
	/**
	 * Publisher identity 1 or 2 from the identity tags, copied into the request after every click.
	 */
	private int identity = 1;//写入Json用的参数
	/**
	 * Stays 0 when no user is logged in, and 0 is still written into the request.
	 */
	private long userId;
	/**
	 * Read from the intent with a default of 1; marketStyle also picks the price unit shown in
	 * initView.
	 */
	private int marketType,marketStyle;
	private boolean isEmpty = false;
	/**
	 * True from the start of a photo upload until the handler receives its result; commit returns
	 * early while it is set.
	 */
	private boolean hasPublish = false;
	/**
	 * Shown as the page title and passed on to the success page.
	 */
	private String target;
	/**
	 * Filled step by step by initData, onClick, the upload handler and commintInfo, then
	 * serialized whole by sendPublishInfo.
	 */
	private MarketPublishRequest mRequest;
	private DefineProgressDialog dialog;
	private RelativeLayout mLayoutRegion;
	private ContentSelectorDialog regionDialog;
	private Window win;
	/**
	 * Choices offered by the district dialog; the chosen string is written into mTitleRegion,
	 * which commintInfo reads.
	 */
	private String[] houseRegion = {"长安区","碑林区","未央区","灞桥区","雁塔区","莲湖区","新城区","临潼区"};
	/**
	 * 获取区域的请求码
	 */
	private final int REQUEST_CODE_GET_REGION = 3402;
	/**
	 * Kept as a field because the handler reads the upload result from this same instance.
	 */
	private FileUpLode mLode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_pubish);
		//创建区域选择对话框
		regionDialog = new ContentSelectorDialog(this,"区域",houseRegion,null,null);
		//将窗口设置在底部
		regionDialog.getWindow().setGravity(Gravity.BOTTOM);
		// initData must run before initView, because initView reads marketStyle and target;
		// setListener comes last because it registers on regionDialog and on views found by
		// initView.
		initData();
		initView();
		setListener();
	}

	private void initData() {
		imagePaths = new ArrayList<String>();
		mRequest = new MarketPublishRequest();
		// 获取用户信息
		if(HFBAppApplication.instance.isLogin()) {
			User user = HFBAppApplication.instance.getLoginUser();
			// The user id is read here once; later logins do not update it.
			userId = user.getUserID();
		}
		 else {
			//未登录，跳转到登录页面
			ToastUtil.showInfor(this,"请先登录");
			// finish() does not end onCreate, so initView and setListener still run after this
			// branch.
			startActivity(new Intent(this,LoginActivity.class));
			finish();
		}
		
		mRequest.setUserId(userId);
		// Both extras fall back to 1 when the caller does not supply them.
		marketStyle = getIntent().getIntExtra("marketStyle", 1);
		marketType = getIntent().getIntExtra("marketType", 1);
		mRequest.setMarketType(marketType);
		mRequest.setMarketStyle(marketStyle);
		target = getIntent().getStringExtra("target");
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	private void initView() {
		dialog = new DefineProgressDialog(this);
		// Not cancelable, so the user cannot dismiss the progress dialog while the publish request
		// is pending.
		dialog.setCancelable(false);
		// 获取控件
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewOK = (TextView) findViewById(R.id.tv_stall_ok);
		mTextViewType1 = (TextView) findViewById(R.id.tv_stall_type1);
		mTextViewType2 = (TextView) findViewById(R.id.tv_stall_type2);
		mTextViewType3 = (TextView) findViewById(R.id.tv_stall_type3);
		mTextViewIdentity1 = (TextView) findViewById(R.id.tv_stall_identity1);
		mTextViewIdentity2 = (TextView) findViewById(R.id.tv_stall_identity2);
		mTitleEstate = (TextView) findViewById(R.id.tv_stall_estate);
		mTitleAddress = (TextView) findViewById(R.id.tv_stall_address);
		mTitlePrice = (TextView) findViewById(R.id.tv_stall_price);
		mTitleTitle = (TextView) findViewById(R.id.tv_stall_title);
		mTitleDescribe = (TextView) findViewById(R.id.tv_stall_describe);
		mTitleContacts = (TextView) findViewById(R.id.tv_stall_contacts);
		mTitlePhone = (TextView) findViewById(R.id.tv_stall_phone);
		mTitleRegion = (TextView) findViewById(R.id.tv_house_region);
		mTvPriceUnits = (TextView) findViewById(R.id.tv_stall_price_danwei);
		// Grey is the normal label color; commintInfo turns a label red (0xfff35354) when its
		// field is missing, and onFocusChange turns it grey again.
		mTitleEstate.setTextColor(0xff686868);
		mTitleAddress.setTextColor(0xff686868);
		mTitlePrice.setTextColor(0xff686868);
		mTitleTitle.setTextColor(0xff686868);
		mTitleDescribe.setTextColor(0xff686868);
		mTitleContacts.setTextColor(0xff686868);
		mTitlePhone.setTextColor(0xff686868);
		mTitleRegion.setTextColor(0xff686868);
		// Style 1 shows a total price in ten-thousands of yuan and style 2 a monthly rent; any
		// other value leaves the layout's unit text.
		if(marketStyle == 1){
			mTvPriceUnits.setText("万元");
		}else if(marketStyle == 2){
			mTvPriceUnits.setText("元/月");
		}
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
		mMarkEstate = (ImageView) findViewById(R.id.iv_stall_estate_mark);
		mMarkAddress = (ImageView) findViewById(R.id.iv_stall_address_mark);
		mMarkPrice = (ImageView) findViewById(R.id.iv_stall_price_mark);
		mMarkTitle = (ImageView) findViewById(R.id.iv_stall_title_mark);
		mMarkDescribe = (ImageView) findViewById(R.id.iv_stall_describe_mark);
		mMarkContacts= (ImageView) findViewById(R.id.iv_stall_contacts_mark);
		mMarkPhone = (ImageView) findViewById(R.id.iv_stall_phone_mark);
		mMarkRegion = (ImageView) findViewById(R.id.iv_house_region_mark);
		// Every required-field mark starts hidden and is shown only by a failed check in
		// commintInfo.
		mMarkEstate.setVisibility(View.GONE);
		mMarkAddress.setVisibility(View.GONE);
		mMarkPrice.setVisibility(View.GONE);
		mMarkTitle.setVisibility(View.GONE);
		mMarkDescribe.setVisibility(View.GONE);
		mMarkContacts.setVisibility(View.GONE);
		mMarkPhone.setVisibility(View.GONE);
		mMarkRegion.setVisibility(View.GONE);
		mLayoutPic1 = (RelativeLayout) findViewById(R.id.fl_add_pic1);
		mLayoutPic2 = (RelativeLayout) findViewById(R.id.fl_add_pic2);
		mLayoutPic3 = (RelativeLayout) findViewById(R.id.fl_add_pic3);
		mLayoutPic4 = (RelativeLayout) findViewById(R.id.fl_add_pic4);
		mLayoutRegion = (RelativeLayout) findViewById(R.id.rl_house_region);
		mEditTextEstate = (EditText) findViewById(R.id.et_stall_estate);
		mEditTextAddress = (EditText) findViewById(R.id.et_stall_address);
		mEditTextPrice = (EditText) findViewById(R.id.et_stall_price);
		mEditTextTitle = (EditText) findViewById(R.id.et_stall_title);
		mEditTextDescribe = (EditText) findViewById(R.id.et_stall_describe);
		mEditTextContacts = (EditText) findViewById(R.id.et_stall_contacts);
		mEditTextPhone = (EditText) findViewById(R.id.et_stall_phone);
		mTitle.setText(target);
		// 设置返回按钮图标
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		// 为发布类型和身份标签添加默认的点中效果
		mTextViewType1.setTextColor(0xffffffff);
		// These defaults match the initial values of type and identity, so the request is correct
		// even if no tag is tapped.
		mTextViewType1.setSelected(true);
		type =1;
		mTextViewIdentity1.setTextColor(0xffffffff);
		mTextViewIdentity1.setSelected(true);
		identity = 1;
		
		
		// With the list still empty this hides all four photo slots and leaves only the add button
		// visible.
		show(imagePaths);

	}

	/**
	 * Rebuilds the thumbnail row from scratch: all four slots are hidden and cleared, then slot n
	 * is shown for path n. For example, two paths show slots 1 and 2 with the add button, and four
	 * paths hide the add button. Paths after the fourth fall to default and are not shown.
	 */
	private void show(List<String> imagePaths) {
		// 先设置所有图片为默认状态：不可见，以方便查看添加后效果
		mLayoutPic1.setVisibility(View.GONE);
		// Delete buttons are made visible again here after deleteIamge hid them.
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
		// 根据imagePaths 中图片的个数更改缩略图的可见状态
		// 往相应的图片控件填充Bitmap，满四张时隐藏添加按钮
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
			default:
				break;
			}
		}
	}

	/**
	 * Decodes the full-size file through MediaStore; on any exception or OutOfMemoryError the slot
	 * is left empty and the path stays in imagePaths, so it is still uploaded.
	 */
	private void setImage(ImageView v, String imagePath) {
		Bitmap bmp = null;
		try {
			bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(imagePath)));
			Log.e(TAG, "修改图片:"+ imagePath);
				if(bmp == null){
					Log.e(TAG, "bmp is null！");
					v.setImageBitmap(bmp);
				}else{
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
	 * 删除指定位置所对应的图片
	 * 
	 * @param i 图片位置
	 */
	private void deleteIamge(int i) {
		// Blocks further delete taps until the thumbnails are rebuilt.
		isDelete = false;
		// remove shifts later paths down one index, so show refills the slots from the start;
		// deleting index 1 from [a, b, c] leaves a and c in slots 1 and 2.
		imagePaths.remove(i);
		// 防止误删
		mImageViewDel1.setVisibility(View.GONE);
		mImageViewDel2.setVisibility(View.GONE);
		mImageViewDel3.setVisibility(View.GONE);
		mImageViewDel4.setVisibility(View.GONE);
		show(imagePaths);
		isDelete = true;
	}

	private void setListener() {
		// 为返回、添加按钮、删除按钮、发布、选择标签、选择身份标签、区域、输入框添加监听事件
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
		mTextViewIdentity1.setOnClickListener(this);
		mTextViewIdentity2.setOnClickListener(this);
		mLayoutRegion.setOnClickListener(this);
		//为必填项设置焦点点击事件
		mEditTextEstate.setOnFocusChangeListener(this);
		mEditTextAddress.setOnFocusChangeListener(this);
		mEditTextPrice.setOnFocusChangeListener(this);
		mEditTextTitle.setOnFocusChangeListener(this);
		mEditTextDescribe.setOnFocusChangeListener(this);
		mEditTextContacts.setOnFocusChangeListener(this);
		mEditTextPhone.setOnFocusChangeListener(this);
		//对话框选择事件的监听
		regionDialog.setListener(new MySelectorListener() {
			
			@Override
			public void getResult(Object result) {
				// The dialog result is cast to String and becomes the district that commintInfo
				// sends.
				mTitleRegion.setText((String)result);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 根据不同控件执行相应的操作
		switch (v.getId()) {
		// 显示选取器对话框
		case R.id.rl_house_region:
			// Opening the dialog clears any earlier missing-district warning.
			mTitleRegion.setTextColor(0xff686868);
			mMarkRegion.setVisibility(View.GONE);
			regionDialog.show();
			//得到对话框的window对象
			win = regionDialog.getWindow();
			//设置对话框的内边距为0
			win.getDecorView().setPadding(0, 0, 0, 0);
			// The attributes are set after show() on each open, making the bottom dialog span the
			// full screen width.
			lp = win.getAttributes();
			// 宽度充满
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
			win.setAttributes(lp);
			break;
		// 返回上级页面
		case R.id.iv_left_btn:
			back();
			break;
		// 设定发布类型
		case R.id.tv_stall_type1:
			// The selected tag gets white text and the selected state, and the others get orange
			// text (0xffff893b); the same pattern repeats for each type and identity tag.
			mTextViewType1.setTextColor(0xffffffff);
			mTextViewType1.setSelected(true);
			mTextViewType2.setTextColor(0xffff893b);
			mTextViewType2.setSelected(false);
			mTextViewType3.setTextColor(0xffff893b);
			mTextViewType3.setSelected(false);
			// 设置type为1
			type = 1;
			break;
		case R.id.tv_stall_type2:
			mTextViewType1.setTextColor(0xffff893b);
			mTextViewType1.setSelected(false);
			mTextViewType2.setTextColor(0xffffffff);
			mTextViewType2.setSelected(true);
			mTextViewType3.setTextColor(0xffff893b);
			mTextViewType3.setSelected(false);
			// 设置type为2
			type = 2;
			break;
		case R.id.tv_stall_type3:
			mTextViewType1.setTextColor(0xffff893b);
			mTextViewType1.setSelected(false);
			mTextViewType2.setTextColor(0xffff893b);
			mTextViewType2.setSelected(false);
			mTextViewType3.setTextColor(0xffffffff);
			mTextViewType3.setSelected(true);
			// 设置type为3
			type = 3;
			break;
		// 设置发布者身份
		case R.id.tv_stall_identity1:
			mTextViewIdentity1.setTextColor(0xffffffff);
			mTextViewIdentity1.setSelected(true);
			mTextViewIdentity2.setTextColor(0xffff893b);
			mTextViewIdentity2.setSelected(false);
			// 设置发布者身份类型为1
			identity = 1;
			break;
		case R.id.tv_stall_identity2:
			mTextViewIdentity1.setTextColor(0xffff893b);
			mTextViewIdentity1.setSelected(false);
			mTextViewIdentity2.setTextColor(0xffffffff);
			mTextViewIdentity2.setSelected(true);
			// 设置发布者身份类型为2
			identity = 2;
			break;
		// 发布
		case R.id.tv_stall_ok:
			commit();
			break;
		// 删除指定图片
		case R.id.iv_delet_pic1:
			// Ignores the tap while a previous delete is still rebuilding the row.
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
		// 启动添加图片界面，获取图片
		case R.id.iv_add_pic:
			mIntent = new Intent(this, AddPhotoActivity.class);
			// The picked path arrives in onActivityResult under REQUEST_CODE_GET_PHOTO.
			startActivityForResult(mIntent, REQUEST_CODE_GET_PHOTO);
			overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
			break;
		default:
			break;
		}
		// Runs after every click, including back and publish, so the request always holds the tags
		// currently selected.
		mRequest.setGround(type);
		mRequest.setIdentity(identity);
	}
	/**
	 * 对发布进行为进行处理
	 */
	private void commit() {
		Log.e(TAG,"发布操作");
		// 图片上传中时不再重复发布
		if (hasPublish) {
			// A second tap during an upload is dropped, so the photos are not uploaded twice.
			return;
		}
		// Focus is taken from each field, so a field the user taps again gains focus anew and
		// onFocusChange clears any red mark that validation sets.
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
		// With photos, validation is deferred until the upload result reaches the handler, so the
		// photos are uploaded before any field is checked.
		if(imagePaths.size() != 0){
			// 如果包含图片则需要先将图片进行上传，得到图片ID的字符串
			// Offline the upload task cancels itself and never reports back, which would leave
			// hasPublish set for good, so the tap is refused here instead.
			if (!Utils.isNetworking(this)) {
				ToastUtil.showInfor(this, "请连接网络");
				return;
			}
			// 将发布状态置为true，执行相应操作
			hasPublish = true;
			// The uploader takes an array, so the paths are copied in their current order.
			String[] filePathStrings = new String[imagePaths.size()];
			for (int i = 0; i < imagePaths.size(); i++) {
				filePathStrings[i] = imagePaths.get(i);
			}
			// A new uploader is made for each publish; the handler reads its result when message
			// 600001 arrives.
			mLode = new FileUpLode();
			mLode.uplode(filePathStrings, "http://api.example/app/shfw/uploadAj", "upload", handler,
					600001);
		}
		// Reached with hasPublish still false only when there are no photos, so the fields are
		// checked at once.
		if (!hasPublish) {
			commintInfo();
		}
	}
	
	/**
	 * 用handler获取图片上传结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread that created the handler, so it may update widgets and the
		// request directly.
		@Override
		public void handleMessage(Message msg) {
			// Only the upload message is handled. If the result is not JSON or lacks
			// commonUrlPath, the error is logged and a message is shown: nothing is published.
			if (msg.what == 600001) {
				// 处理上传结果
				hasPublish = false;
				// hasPublish was cleared just above, before parsing, so the user can publish again
				// even after a failed upload.
				String fileResult = mLode.getFileResult();
				L.l("图片上传结果："+ fileResult);
				try {
					JSONObject jsonObject = new JSONObject(fileResult);
					String ids = jsonObject.getString("commonUrlPath");
					//将图片路径写入请求
					mRequest.setAtlasIdsum(ids);
					// If a field then fails its check, the next publish tap uploads every photo
					// again, because imagePaths is unchanged.
					commintInfo();
				} catch (Exception e) {
					L.l(e.toString());
					ToastUtil.showInfor(StallBusinessPublishActivity.this, "图片上传失败");
				}
			}
		}
	};
	//上传必填项信息
	private void commintInfo(){
		// 判断各必填项是否符合标准，不符合的话找到不合格各项，将其控件文本颜色改变，并显示其标记
		if(StringUtils.isEmpty(mEditTextEstate.getText().toString())){
			// Fields are checked in the order estate, district, address, price, title,
			// description, contact, phone; only the first bad field is marked, and the later ones
			// are not checked.
			mTitleEstate.setTextColor(0xfff35354);
			mMarkEstate.setVisibility(View.VISIBLE);
		}else {
			// Each value is written into the request as soon as it passes, so earlier fields keep
			// their values in the request even when a later check fails.
			mRequest.setArea(mEditTextEstate.getText().toString().trim());
			//发送区域
			if(StringUtils.isEmpty(mTitleRegion.getText().toString())){
				mTitleRegion.setTextColor(0xfff35354);
				mMarkRegion.setVisibility(View.VISIBLE);
			}else {
				mRequest.setDistrict(mTitleRegion.getText().toString().trim());

				if(StringUtils.isEmpty(mEditTextAddress.getText().toString())){
					mTitleAddress.setTextColor(0xfff35354);
					mMarkAddress.setVisibility(View.VISIBLE);
				}else {
					mRequest.setPlace(mEditTextAddress.getText().toString().trim());
					if(StringUtils.isEmpty(mEditTextPrice.getText().toString())){
						mTitlePrice.setTextColor(0xfff35354);
						mMarkPrice.setVisibility(View.VISIBLE);
					}else {
						String price = mEditTextPrice.getText().toString().trim();
						// The price must be nonzero. For example "0", "00" and "0.0" are refused
						// with a toast and no mark.
						if(price.matches("[0.]+")){
							ToastUtil.showInfor(getApplicationContext(), "价格不能为0");
						}else{
						// The price is sent as the trimmed text, not as a number.
						mRequest.setMarketPrice(price);
						if(StringUtils.isEmpty(mEditTextTitle.getText().toString())){
					
							mTitleTitle.setTextColor(0xfff35354);
							mMarkTitle.setVisibility(View.VISIBLE);
						}else {
							mRequest.setMarketTitle(mEditTextTitle.getText().toString().trim());
							if(StringUtils.isEmpty(mEditTextDescribe.getText().toString())){
								mTitleDescribe.setTextColor(0xfff35354);
								mMarkDescribe.setVisibility(View.VISIBLE);
							}else {
								mRequest.setMarketCont(mEditTextDescribe.getText().toString().trim());
								if(StringUtils.isEmpty(mEditTextContacts.getText().toString())){
									mTitleContacts.setTextColor(0xfff35354);
									mMarkContacts.setVisibility(View.VISIBLE);
								}else {
									mRequest.setContactName(mEditTextContacts.getText().toString().trim());
									if(StringUtils.isEmpty(mEditTextPhone.getText().toString())){
										mTitlePhone.setTextColor(0xfff35354);
										mMarkPhone.setVisibility(View.VISIBLE);
									}else if (StringUtils.isMobileNO(mEditTextPhone.getText().toString().trim())){
										mRequest.setContactPhone(mEditTextPhone.getText().toString().trim());
										// Reached only when every field has passed, with the
										// request fully filled.
										sendPublishInfo();
									}else {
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
	
	
	/**
	 * 将发布的信息发送到服务器
	 */


	private void sendPublishInfo() {
		// The progress dialog stays up until one of the callbacks below cancels it.
		dialog.show();
		// The request is serialized at this moment, including ground, identity and atlasIdsum set
		// earlier.
		HttpHelper.doPost("http://api.example/app/shfw/updatemarket", JsonUtils.requestEntityToJson(mRequest), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String responseText) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				L.l("请求失败：异常信息：" + exception + "；response：" + responseText);
				ToastUtil.showInfor(StallBusinessPublishActivity.this, "网络连接异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				L.l("请求成功，返回数据：" + responseInfo.result);
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				// Stays 0 if the response is not JSON or has no marketId, and 0 is then passed to
				// the success page.
				int marketId =0;
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					 marketId = jsonObject.getInt("marketId");
				} catch (Exception e) {
					L.l(e.toString());
				}
				// Success is judged by this text in the raw response, not by marketId; any other
				// reply closes the progress dialog and leaves the form as it is, with no message.
				if (responseInfo.result.contains("数据新增成功")) {
					Intent intent = new Intent(getApplicationContext(), PublishSuccessActivity.class);
					intent.putExtra("target", target);
					intent.putExtra("title", mRequest.getMarketTitle());
					intent.putExtra("marketId", marketId);
					startActivity(intent);
					// Static flag that tells the list screen to reload.
					MarketListActivity.isRefresh = true;
					finish();
				}

			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled picker returns nothing here, so imagePaths is unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GET_PHOTO:
				String mImagePath = data.getStringExtra("image");
				if (!StringUtils.isEmpty(mImagePath)) {
					Log.e(TAG, mImagePath);
					// Appended at the end, so it fills the next free slot when show rebuilds the
					// row.
					imagePaths.add(mImagePath);
					show(imagePaths);
				}
				break;
			case REQUEST_CODE_GET_REGION:
				String region = data.getStringExtra("choice");
				if (!StringUtils.isEmpty(region)) {
					// Overwrites the district label just as a choice from the district dialog
					// does.
					mTitleRegion.setText(region);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 必填项获得焦点时恢复其默认状态
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus resets a field; losing focus leaves any red mark in place.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.et_stall_estate:
				mTitleEstate.setTextColor(0xff686868);
				mMarkEstate.setVisibility(View.GONE);
				break;
			case R.id.et_stall_address:
				mTitleAddress.setTextColor(0xff686868);
				mMarkAddress.setVisibility(View.GONE);
				break;
			case R.id.et_stall_price:
				mTitlePrice.setTextColor(0xff686868);
				mMarkPrice.setVisibility(View.GONE);
				break;
			case R.id.et_stall_title:
				mTitleTitle.setTextColor(0xff686868);
				mMarkTitle.setVisibility(View.GONE);
				break;
			case R.id.et_stall_describe:
				mTitleDescribe.setTextColor(0xff686868);
				mMarkDescribe.setVisibility(View.GONE);
				break;
			case R.id.et_stall_contacts:
				mTitleContacts.setTextColor(0xff686868);
				mMarkContacts.setVisibility(View.GONE);
				break;
			case R.id.et_stall_phone:
				mTitlePhone.setTextColor(0xff686868);
				mMarkPhone.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	
}
