/*
 * Drives a form for publishing a stall lease listing. The form has seven text fields, a type
 * choice of 1 to 3, an identity choice of 1 or 2, and up to four photos. Photo paths come back
 * from AddPhotoActivity through onActivityResult and collect in imagePaths, and show() redraws the
 * four photo slots from that list after every add or delete. onStart rebuilds the view references,
 * redraws the type and identity selection through onClick, and attaches the listeners. Submitting
 * clears focus and, when no photos are attached, marks each empty field's label and mark icon.
 * Focusing a field again unmarks it in onFocusChange.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.FileUpLode;
import com.dranebex.hfbapp.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StallLeasePublishActivity extends BaseActivity implements View.OnFocusChangeListener{

	private static final String TAG = "StallLeasePublishActivity";
	/**
	 * Passed to startActivityForResult when opening AddPhotoActivity and matched again in
	 * onActivityResult, so the two values must stay equal.
	 */
	private final int REQUEST_CODE_GET_PHOTO = 3501;
	
	private TextView mTitle,mTitleEstate,mTitleAddress,mTitlePrice,mTitleTitle,mTitleDescribe,mTitleContacts,mTitlePhone;
	private TextView mTextViewOK,mTextViewType1,mTextViewType2,mTextViewType3,mTextViewIdentity1,mTextViewIdentity2;
	private ImageView mTitleLeft, mImageViewAdd,mImageViewPic1,mImageViewPic2,mImageViewPic3,mImageViewPic4;
	private ImageView mImageViewDel1,mImageViewDel2,mImageViewDel3,mImageViewDel4;
	private ImageView mMarkEstate,mMarkAddress,mMarkPrice,mMarkTitle,mMarkDescribe,mMarkContacts,mMarkPhone;
	private EditText mEditTextEstate,mEditTextAddress,mEditTextPrice,mEditTextTitle,mEditTextDescribe,mEditTextContacts,mEditTextPhone;
	
	private Intent mIntent;
	private FileUpLode mLode;
	private RelativeLayout mLayoutPic1,mLayoutPic2,mLayoutPic3,mLayoutPic4;
	
	/**
	 * Delete clicks only act while this is true; deleteIamge sets it false for the duration of one
	 * removal and redraw.
	 */
	private boolean isDelete = true;
	
	private String mImageUrl = "";
	
	/**
	 * Local file paths of the chosen photos, in the order they were added; index i is drawn in
	 * slot i + 1, and only indexes 0 to 3 are drawn.
	 */
	private List<String> imagePaths;
	/**
	 * Chosen type (1, 2 or 3), kept across restarts; initView passes it to onClick so the matching
	 * button is shown as selected again.
	 */
	private int type = 1;
	/**
	 * Chosen identity (1 or 2), redrawn the same way as type.
	 */
	private int identity = 1;
	/**
	 * Set by commintInfo when at least one field is empty; reset at the start of each check.
	 */
	private boolean isEmpty = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_pubish);
		imagePaths = new ArrayList<String>();
	}
	@Override
	protected void onStart() {
		// Runs on every start, not just creation, so type and identity are redrawn from their current
		// values and the photo slots are redrawn from imagePaths each time. imagePaths is created
		// in onCreate, so it already exists here and keeps its paths across restarts.
		initView();
		setListener();
		super.onStart();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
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
		
		// Every label starts in the normal color that onFocusChange restores; commintInfo turns a
		// label 0xFFf35354 when its field is empty.
		mTitleEstate.setTextColor(0xFF686868);
		mTitleAddress.setTextColor(0xFF686868);
		mTitlePrice.setTextColor(0xFF686868);
		mTitleTitle.setTextColor(0xFF686868);
		mTitleDescribe.setTextColor(0xFF686868);
		mTitleContacts.setTextColor(0xFF686868);
		mTitlePhone.setTextColor(0xFF686868);
		
		
		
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
		mMarkContacts = (ImageView) findViewById(R.id.iv_stall_contacts_mark);
		mMarkPhone = (ImageView) findViewById(R.id.iv_stall_phone_mark);
		// Marks are hidden on each start, so any marks from an earlier check are cleared along
		// with the label colors.
		mMarkEstate.setVisibility(View.GONE);
		mMarkAddress.setVisibility(View.GONE);
		mMarkPrice.setVisibility(View.GONE);
		mMarkTitle.setVisibility(View.GONE);
		mMarkDescribe.setVisibility(View.GONE);
		mMarkContacts.setVisibility(View.GONE);
		mMarkPhone.setVisibility(View.GONE);
		
		mLayoutPic1 = (RelativeLayout) findViewById(R.id.fl_add_pic1);
		mLayoutPic2 = (RelativeLayout) findViewById(R.id.fl_add_pic2);
		mLayoutPic3 = (RelativeLayout) findViewById(R.id.fl_add_pic3);
		mLayoutPic4 = (RelativeLayout) findViewById(R.id.fl_add_pic4);
		
		mEditTextEstate = (EditText) findViewById(R.id.et_stall_estate);
		mEditTextAddress = (EditText) findViewById(R.id.et_stall_address);
		mEditTextPrice = (EditText) findViewById(R.id.et_stall_price);
		mEditTextTitle = (EditText) findViewById(R.id.et_stall_title);
		mEditTextDescribe = (EditText) findViewById(R.id.et_stall_describe);
		mEditTextContacts = (EditText) findViewById(R.id.et_stall_contacts);
		mEditTextPhone = (EditText) findViewById(R.id.et_stall_phone);
		
		mTitle.setText(getResources().getString(R.string.title_stall_lease));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		
		
		// 类型
		onClick(type == 2 ? mTextViewType2 : type == 3 ? mTextViewType3 : mTextViewType1);
		// 身份
		onClick(identity == 2 ? mTextViewIdentity2 : mTextViewIdentity1);
		
		// Redraws the photo slots from the list that survives restarts, because the view state was
		// just reset.
		show(imagePaths);
	}
	
	/**
	 * 处理图片显示问题
	 * @param temp
	 */
	private void show(List<String> temp) {

		// Resets all four slots first: the layouts are hidden, the delete icons are made visible
		// again and the bitmaps are cleared. The loop then only has to turn on as many slots as
		// there are paths. For example, with two paths slots 1 and 2 show them, slots 3 and 4 stay
		// hidden, and the add button stays visible.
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

		for (int i = 0; i < temp.size(); i++) {
			switch (i) {
			case 0:
				mLayoutPic1.setVisibility(View.VISIBLE);
				setImage(mImageViewPic1,temp.get(0));
				break;
			case 1:
				mLayoutPic2.setVisibility(View.VISIBLE);
				setImage(mImageViewPic2,temp.get(1));
				break;
			case 2:
				mLayoutPic3.setVisibility(View.VISIBLE);
				setImage(mImageViewPic3,temp.get(2));
				break;
			case 3:
				mLayoutPic4.setVisibility(View.VISIBLE);
				setImage(mImageViewPic4,temp.get(3));
				// With four photos shown the add button is hidden, so no further photo can be
				// requested from the screen; any path beyond index 3 falls to default and is not
				// drawn.
				mImageViewAdd.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 设置图片
	 * @param v
	 * @param path
	 */
	private void setImage(ImageView v,String path) {
		try {
			// Decodes the full image file through MediaStore from a file URI, with no downscaling,
			// so a large photo can exhaust memory.
			Uri uri = Uri.fromFile(new File(path));
			final Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			Log.e(TAG, "修改图片:" + path);
			if(bmp == null){
				Log.e(TAG, "bmp is null！");
				v.setImageBitmap(bmp);
				return;
			}
			v.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
			v.setImageBitmap(null);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			v.setImageBitmap(null);
		}
	}
	
	/**
	 * 删除图片
	 * @param i
	 */
	private void deleteIamge(int i) {
		// Blocks further delete clicks while the list is changing. All delete icons are hidden,
		// and show() then makes them visible again along with the redrawn slots.
		isDelete = false;
		// Removing shifts the later paths down by one. For example, deleting index 1 from [a, b,
		// c] leaves [a, c], so slot 2 now shows c and slot 3 is hidden.
		imagePaths.remove(i);
		mImageViewDel1.setVisibility(View.GONE);
		mImageViewDel2.setVisibility(View.GONE);
		mImageViewDel3.setVisibility(View.GONE);
		mImageViewDel4.setVisibility(View.GONE);
		show(imagePaths);
		isDelete = true;
	}
	
	/**
	 * 设置监听
	 */
	private void setListener() {
		
		// Clicks go to onClick and focus changes go to onFocusChange; both are routed by view id.
		mTitleLeft.setOnClickListener(this);
		mImageViewAdd.setOnClickListener(this);
		
		mImageViewDel1.setOnClickListener(this);
		mImageViewDel2.setOnClickListener(this);
		mImageViewDel3.setOnClickListener(this);
		mImageViewDel4.setOnClickListener(this);
		mTextViewOK.setOnClickListener(this);
		
		// 租售类型
		mTextViewType1.setOnClickListener(this);
		mTextViewType2.setOnClickListener(this);
		mTextViewType3.setOnClickListener(this);
		// 用户身份
		mTextViewIdentity1.setOnClickListener(this);
		mTextViewIdentity2.setOnClickListener(this);
		
		mEditTextEstate.setOnFocusChangeListener(this);
		mEditTextAddress.setOnFocusChangeListener(this);
		mEditTextPrice.setOnFocusChangeListener(this);
		mEditTextTitle.setOnFocusChangeListener(this);
		mEditTextDescribe.setOnFocusChangeListener(this);
		mEditTextContacts.setOnFocusChangeListener(this);
		mEditTextPhone.setOnFocusChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Also called directly from initView with a view, to redraw the type and identity
		// selection before any listener is attached.
		switch (v.getId()) {
		case R.id.iv_left_btn:
			back();
			break;
		case R.id.tv_stall_type1:
			// The chosen button gets white text and selected state, and the other buttons get
			// 0xffff893b and are deselected. Each case sets all buttons in its group, so exactly
			// one stays selected.
			mTextViewType1.setTextColor(0xffffffff);
			mTextViewType1.setSelected(true);
			mTextViewType2.setTextColor(0xffff893b);
			mTextViewType2.setSelected(false);
			mTextViewType3.setTextColor(0xffff893b);
			mTextViewType3.setSelected(false);
			type = 1;
			break;

		case R.id.tv_stall_type2:
			mTextViewType1.setTextColor(0xffff893b);
			mTextViewType1.setSelected(false);
			mTextViewType2.setTextColor(0xffffffff);
			mTextViewType2.setSelected(true);
			mTextViewType3.setTextColor(0xffff893b);
			mTextViewType3.setSelected(false);
			type = 2;
			break;
		case R.id.tv_stall_type3:
			mTextViewType1.setTextColor(0xffff893b);
			mTextViewType1.setSelected(false);
			mTextViewType2.setTextColor(0xffff893b);
			mTextViewType2.setSelected(false);
			mTextViewType3.setTextColor(0xffffffff);
			mTextViewType3.setSelected(true);
			type = 3;
			break;
		case R.id.tv_stall_identity1:
			mTextViewIdentity1.setTextColor(0xffffffff);
			mTextViewIdentity1.setSelected(true);
			mTextViewIdentity2.setTextColor(0xffff893b);
			mTextViewIdentity2.setSelected(false);
			identity = 1;
			break;
		case R.id.tv_stall_identity2:
			mTextViewIdentity1.setTextColor(0xffff893b);
			mTextViewIdentity1.setSelected(false);
			mTextViewIdentity2.setTextColor(0xffffffff);
			mTextViewIdentity2.setSelected(true);
			identity = 2;
			break;
		case R.id.tv_stall_ok:
			commit();
			break;
		case R.id.iv_delet_pic1:
			// Delete icon k removes imagePaths index k - 1, which is valid because slots are
			// filled from index 0 in order.
			if(isDelete)
				deleteIamge(0);
			break;
		case R.id.iv_delet_pic2:
			if(isDelete)
				deleteIamge(1);
			break;
		case R.id.iv_delet_pic3:
			if(isDelete)
				deleteIamge(2);
			break;
		case R.id.iv_delet_pic4:
			if(isDelete)
				deleteIamge(3);
			break;
		case R.id.iv_add_pic:
			// The picked image path comes back as the "image" extra in onActivityResult under
			// REQUEST_CODE_GET_PHOTO.
			mIntent = new Intent(this, AddPhotoActivity.class);
			startActivityForResult(mIntent, REQUEST_CODE_GET_PHOTO);
			// Replaces the default transition with this app's open and close animations; it must
			// follow the start call.
			overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交数据
	 */
	private void commit() {
		Log.e(TAG, "发布操作");
		// Clearing focus from every field means the next tap on any field fires onFocusChange with
		// hasFocus true, which is what removes that field's error mark.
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
		
		// With at least one photo, the paths are copied into an array in list order; only with an
		// empty list is commintInfo called.
		if(imagePaths.size() != 0){
			String[] filePathStrings = new String[imagePaths.size()];
			for(int i = 0 ; i < imagePaths.size() ; i++){
				filePathStrings[i] = imagePaths.get(i);
			}
		}else{
			commintInfo();
		}
	}
	
	/**
	 * 提交信息
	 */
	private void commintInfo() {
		// Each field is checked on its own, so every empty field is marked in one pass. For
		// example, with estate and phone empty, both labels turn red, both marks appear and
		// isEmpty ends true.
		isEmpty = false;
		if(StringUtils.isEmpty(mEditTextEstate.getText().toString())){
			isEmpty = true;
			mTitleEstate.setTextColor(0xFFf35354);
			mMarkEstate.setVisibility(View.VISIBLE);
			
		}
		if(StringUtils.isEmpty(mEditTextAddress.getText().toString())){
			isEmpty = true;
			mTitleAddress.setTextColor(0xFFf35354);
			mMarkAddress.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isEmpty(mEditTextPrice.getText().toString())){
			isEmpty = true;
			mTitlePrice.setTextColor(0xFFf35354);
			mMarkPrice.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isEmpty(mEditTextTitle.getText().toString())){
			isEmpty = true;
			mTitleTitle.setTextColor(0xFFf35354);
			mMarkTitle.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isEmpty(mEditTextDescribe.getText().toString())){
			isEmpty = true;
			mTitleDescribe.setTextColor(0xFFf35354);
			mMarkDescribe.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isEmpty(mEditTextContacts.getText().toString())){
			isEmpty = true;
			mTitleContacts.setTextColor(0xFFf35354);
			mMarkContacts.setVisibility(View.VISIBLE);
		}
		if(StringUtils.isEmpty(mEditTextPhone.getText().toString())){
			isEmpty = true;
			mTitlePhone.setTextColor(0xFFf35354);
			mMarkPhone.setVisibility(View.VISIBLE);
		}
		// Returns on the first empty field found by the checks above; when nothing is empty the
		// method falls through to its end.
		if(isEmpty){
			return;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored. An empty or missing path is dropped; otherwise
		// it is appended and the slots are redrawn.
		if (resultCode == RESULT_OK) {
			String mImagePath = "";
			switch (requestCode) {
			case REQUEST_CODE_GET_PHOTO:
				mImagePath = data.getStringExtra("image");
				if (!StringUtils.isEmpty(mImagePath)) {
					Log.e(TAG,mImagePath);
					imagePaths.add(mImagePath);
					show(imagePaths);
				}
				break;
			}
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus matters: the label's normal color returns and its mark hides. Losing
		// focus changes nothing, so a mark stays until the user enters the field.
		if(hasFocus){
			switch (v.getId()) {
			case R.id.et_stall_estate:
				mTitleEstate.setTextColor(0xFF686868);
				mMarkEstate.setVisibility(View.GONE);
				break;
			case R.id.et_stall_address:
				mTitleAddress.setTextColor(0xFF686868);
				mMarkAddress.setVisibility(View.GONE);
				break;
			case R.id.et_stall_price:
				mTitlePrice.setTextColor(0xFF686868);
				mMarkPrice.setVisibility(View.GONE);
				break;
			case R.id.et_stall_title:
				mTitleTitle.setTextColor(0xFF686868);
				mMarkTitle.setVisibility(View.GONE);
				break;
			case R.id.et_stall_describe:
				mTitleDescribe.setTextColor(0xFF686868);
				mMarkDescribe.setVisibility(View.GONE);
				break;
			case R.id.et_stall_contacts:
				mTitleContacts.setTextColor(0xFF686868);
				mMarkContacts.setVisibility(View.GONE);
				break;
			case R.id.et_stall_phone:
				mTitlePhone.setTextColor(0xFF686868);
				mMarkPhone.setVisibility(View.GONE);
			default:
				break;
			}
		}
	}
}
