/*
 * Runs the form for publishing a rental-house listing. The user picks up to four photos, chooses
 * layout, floor and district from bottom selector dialogs, toggles lease type, decoration,
 * identity and facility buttons, and fills in text fields. onCreate builds the three dialogs, then
 * runs initData, initView and setListener in that order, because the listeners attach to views and
 * dialogs made earlier. On OK, commit either validates and posts at once or first uploads the
 * photos, and the Handler resumes in commintInfo when the upload reports back. commintInfo copies
 * each checked field into the shared MarketPublishRequest, and sendPublishInfo posts it as JSON
 * and opens the success screen.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
 * Handles clicks through onClick and serves as the focus listener for every text field, so
 * returning to a field clears its error marking.
 */
public class HouseLeasePublishActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	/**
	 * Type and Floor show the dialog choices. The Type1/2, Dec1-3 and Identity1/2 groups act as
	 * radio buttons, and Danwei shows the price unit.
	 */
	private TextView mTextViewOK, mTextViewType, mTextViewFloor, mTextViewType1,
			mTextViewType2, mTextViewDec1, mTextViewDec2, mTextViewDec3,
			mTextViewIdentity1, mTextViewIdentity2, mTextViewDanwei;
	/**
	 * Field labels, each switched to the error color when its field fails validation and back to
	 * the normal color when the field is entered again; mTitleRegion also holds the chosen
	 * district text that commintInfo reads.
	 */
	private TextView mTitle, mTitleEstate, mTitleAddress, mTitleType,
			mTitlePrice, mTitleArea, mTitleFloor, mTitleTitle, mTitleDescribe,
			mTitleContacts, mTitlePhone, mTitleRegion;
	/**
	 * Ten toggle buttons whose selected state is mirrored by facilityIndexs.
	 */
	private TextView mTextViewFacility1, mTextViewFacility2,
			mTextViewFacility3, mTextViewFacility4, mTextViewFacility5,
			mTextViewFacility6, mTextViewFacility7, mTextViewFacility8,
			mTextViewFacility9, mTextViewFacility10;
	private EditText mEditTextEstate, mEditTextAddress, mEditTextPrice,
			mEditTextArea, mEditTextTitle, mEditTextDescribe,
			mEditTextContacts, mEditTextPhone;
	/**
	 * A photo slot is visible only while imagePaths has an entry at its position, which keeps each
	 * slot's delete icon pointing at an existing index.
	 */
	private RelativeLayout mLayoutPic1, mLayoutPic2, mLayoutPic3, mLayoutPic4;
	private RelativeLayout mLayoutType, mLayoutFloor, mLayoutFacility,
			mLayoutRegion;
	private LinearLayout mLayoutLeaseType, mLayoutBusinessType;
	/**
	 * Del1 to Del4 remove the picture at positions 0 to 3; Add opens the photo picker and is
	 * hidden once four pictures are shown.
	 */
	private ImageView mImageViewDel1, mImageViewDel2, mImageViewDel3,
			mImageViewDel4, mImageViewAdd, mImageViewPic1, mImageViewPic2,
			mImageViewPic3, mImageViewPic4;
	private ImageView mTitleLeft;
	/**
	 * Markers beside the labels, hidden until commintInfo finds the matching field empty.
	 */
	private ImageView mMarkEstate, mMarkAddress, mMarkType, mMarkPrice,
			mMarkArea, mMarkFloor, mMarkTitle, mMarkDescribe, mMarkContacts,
			mMarkPhone, mMarkRegion;
	private Intent mIntent;
	/**
	 * Request codes for onActivityResult; each case there copies the returned extra into the
	 * matching view.
	 */
	private final int REQUEST_CODE_GET_PHOTO = 3201, REQUEST_CODE_GET_TYPE = 3202,
			REQUEST_CODE_GET_FLOOR = 3203, REQUEST_CODE_GET_REGION = 3104;
	private String mImageUrl = "";
	/**
	 * Local file paths of the chosen photos, in the order added; that order decides slot placement
	 * and the order handed to the upload.
	 */
	private List<String> imagePaths;

	/**
	 * Scratch references reused by each dialog branch of onClick to widen the dialog just shown.
	 */
	private WindowManager.LayoutParams lp;
	private Window win;
	/**
	 * Bottom selector dialogs; their listeners write the chosen text into views that commintInfo
	 * later parses.
	 */
	private ContentSelectorDialog typeDialog, floorDialog, regionDialog;

	private DefineProgressDialog dialog;
	private boolean isDelete = true; // 用来控制只有当前删除完成后才能继续下一个删除动作
	private MarketPublishRequest mRequest;
	/**
	 * Stays 0 until initData or onStart sees a logged-in user.
	 */
	private long userId;
	/**
	 * 1 or 2 for the selected lease-type button; copied into the request at the end of every
	 * onClick.
	 */
	private int typeLease = 1;

	/**
	 * dec is 1 to 3 and identity 1 or 2, using the same button-index scheme; the defaults of 1
	 * match the buttons that initView marks selected.
	 */
	private int dec = 1, identity = 1;

	/**
	 * Holds the view ids of the selected facility buttons, not their positions, in the order they
	 * were selected; getFacility turns each id into its number.
	 */
	private List<Integer> facilityIndexs;
	/**
	 * Comma-joined facility numbers, rebuilt from empty on each fully passing validation.
	 */
	private String facility = "";

	private static final String TAG = "HouseLeasePublishActivity";
	/**
	 * Single column of the district dialog.
	 */
	private String[] houseRegion = new String[] { "长安区", "碑林区", "未央区", "灞桥区",
			"雁塔区", "莲湖区", "新城区", "临潼区" };
	/**
	 * The three columns of the layout dialog; commintInfo splits the chosen text on the room and
	 * hall characters and drops the last character, so the labels must keep these suffixes.
	 */
	private String[] houseType1 = new String[] { "1室", "2室", "3室", "4室", "5室",
			"6室", "7室", "8室", "9室", "10室" };
	private String[] houseType2 = new String[] { "0厅", "1厅", "2厅", "3厅", "4厅",
			"5厅", "6厅", "7厅", "8厅", "9厅", "10厅" };
	private String[] houseType3 = new String[] { "0卫", "1卫", "2卫", "3卫", "4卫",
			"5卫" };

	/**
	 * Current-floor column of the floor dialog, from basement levels upward; each entry has one
	 * prefix character before the number and the floor character after it, which commintInfo
	 * relies on when parsing.
	 */
	private String[] floor1 = new String[] { "第-5层", "第-4层", "第-3层", "第-2层",
			"第-1层", "第1层", "第2层", "第3层", "第4层", "第5层", "第6层", "第7层", "第8层",
			"第9层", "第10层", "第11层", "第12层", "第13层", "第14层", "第15层", "第16层",
			"第17层", "第18层", "第19层", "第20层", "第21层", "第22层", "第23层", "第24层",
			"第25层", "第26层", "第27层", "第28层", "第29层", "第30层", "第31层", "第32层",
			"第33层", "第34层", "第35层", "第36层", "第37层", "第38层", "第39层", "第40层",
			"第41层", "第42层", "第43层", "第44层", "第45层", "第46层", "第47层", "第48层",
			"第49层", "第50层", "第51层", "第52层", "第53层", "第54层", "第55层", "第56层",
			"第57层", "第58层", "第59层", "第60层", "第61层", "第62层", "第63层", "第64层",
			"第65层", "第66层", "第67层", "第68层", "第69层", "第70层", "第71层", "第72层",
			"第73层", "第74层", "第75层", "第76层", "第77层", "第78层", "第79层", "第80层",
			"第81层", "第82层", "第83层", "第84层", "第85层", "第86层", "第87层", "第88层",
			"第89层", "第90层", "第91层", "第92层", "第93层", "第94层", "第95层", "第96层",
			"第97层", "第98层", "第99层", "第100层", };
	/**
	 * Total-floor column, shaped like floor1 so both parts parse the same way.
	 */
	private String[] floor2 = new String[] { "总1层", "总2层", "总3层", "总4层", "总5层",
			"总6层", "总7层", "总8层", "总9层", "总10层", "总11层", "总12层", "总13层",
			"总14层", "总15层", "总16层", "总17层", "总18层", "总19层", "总20层", "总21层",
			"总22层", "总23层", "总24层", "总25层", "总26层", "总27层", "总28层", "总29层",
			"总30层", "总31层", "总32层", "总33层", "总34层", "总35层", "总36层", "总37层",
			"总38层", "总39层", "总40层", "总41层", "总42层", "总43层", "总44层", "总45层",
			"总46层", "总47层", "总48层", "总49层", "总50层", "总51层", "总52层", "总53层",
			"总54层", "总55层", "总56层", "总57层", "总58层", "总59层", "总60层", "总61层",
			"总62层", "总63层", "总64层", "总65层", "总66层", "总67层", "总68层", "总69层",
			"总70层", "总71层", "总72层", "总73层", "总74层", "总75层", "总76层", "总77层",
			"总78层", "总79层", "总80层", "总81层", "总82层", "总83层", "总84层", "总85层",
			"总86层", "总87层", "总88层", "总89层", "总90层", "总91层", "总92层", "总93层",
			"总94层", "总95层", "总96层", "总97层", "总98层", "总99层", "总100层", };
	/**
	 * True only while a photo upload is pending; commit sets it when starting the upload, and the
	 * handler clears it when the reply arrives.
	 */
	private boolean hasPublish = false;
	/**
	 * Kept as a field so the handler reads the reply from the same uploader instance that commit
	 * started.
	 */
	private FileUpLode mLode;
	/**
	 * Created on the activity's thread, so upload replies are handled on the main thread; the code
	 * 600001 must match the one commit passes to uplode.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages with any other code are ignored.
			if (msg.what == 600001) {
				// Cleared before parsing, so a parse failure or a failed field check still lets
				// the next OK tap start over.
				hasPublish = false;
				String str = mLode.getFileResult();
				L.l("图片上传结果：" + str);
				try {
					JSONObject object = new JSONObject(str);
					// The reply is JSON carrying the uploaded pictures' path under commonUrlPath;
					// a missing key throws and lands in the catch.
					String path = object.getString("commonUrlPath");
					mRequest.setAtlasIdsum(path);

					// Validation runs only now, with the path already on the request; if a field
					// fails, nothing is posted and the next tap uploads again.
					commintInfo();
				} catch (Exception e) {
					// A reply that is not JSON or lacks the path ends with a failure toast and no
					// post.
					L.l(e.toString());
					ToastUtil.showInfor(HouseLeasePublishActivity.this, "发布失败");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_pubish);
		// Dialogs are built before setListener, which attaches their result listeners; bottom
		// gravity anchors each at the screen bottom.
		typeDialog = new ContentSelectorDialog(this, "户型", houseType1,
				houseType2, houseType3);
		typeDialog.getWindow().setGravity(Gravity.BOTTOM);

		regionDialog = new ContentSelectorDialog(this, "区域", houseRegion, null,
				null);
		regionDialog.getWindow().setGravity(Gravity.BOTTOM);

		// The floor dialog has two columns, the region dialog one, the layout dialog three.
		floorDialog = new ContentSelectorDialog(this, "楼层", floor1, floor2,
				null);
		floorDialog.getWindow().setGravity(Gravity.BOTTOM);

		// Order matters: initView ends with show(imagePaths), so initData must create the list
		// first, and setListener needs the views that initView looks up.
		initData();
		initView();
		setListener();
	}

	private void initData() {
		imagePaths = new ArrayList<String>();
		facilityIndexs = new ArrayList<Integer>();
		// One request object serves the whole screen; onClick, the handler and commintInfo fill
		// its fields, and sendPublishInfo serializes it whole.
		mRequest = new MarketPublishRequest();
		// Market type and style are fixed for every request sent from this screen.
		mRequest.setMarketType(1);
		mRequest.setMarketStyle(2);

		// Without a login, userId stays 0 until onStart sees a login. The login screen
		// opens on top of this one; this screen is not closed.
		if (HFBAppApplication.instance.isLogin()) { // 判断用户是否登录
			User user = HFBAppApplication.instance.getLoginUser();
			userId = user.getUserID();
		} else {
			ToastUtil.showInfor(this, "请先登录");
			startActivity(new Intent(this, LoginActivity.class));
		}
		// Sets 0 when nobody is logged in; onStart replaces it once a login exists.
		mRequest.setUserId(userId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to this screen, such as coming back from the login screen, so the
		// request picks up the user id even when initData had none.
		if (HFBAppApplication.instance.isLogin()) {
			userId = HFBAppApplication.instance.getLoginUser().getUserID();
			mRequest.setUserId(userId);
		}
	}

	private void initView() {
		// Made non-cancelable so the back key cannot dismiss it while the post is in flight.
		dialog = new DefineProgressDialog(this);
		dialog.setCancelable(false);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewOK = (TextView) findViewById(R.id.tv_house_ok);
		mTextViewType = (TextView) findViewById(R.id.tv_house_type);
		mTextViewFloor = (TextView) findViewById(R.id.tv_house_floor);
		mTextViewType1 = (TextView) findViewById(R.id.tv_houselease_type1);
		mTextViewType2 = (TextView) findViewById(R.id.tv_houselease_type2);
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
		mTextViewFacility1 = (TextView) findViewById(R.id.tv_sellhouse_facility1);
		mTextViewFacility2 = (TextView) findViewById(R.id.tv_sellhouse_facility2);
		mTextViewFacility3 = (TextView) findViewById(R.id.tv_sellhouse_facility3);
		mTextViewFacility4 = (TextView) findViewById(R.id.tv_sellhouse_facility4);
		mTextViewFacility5 = (TextView) findViewById(R.id.tv_sellhouse_facility5);
		mTextViewFacility6 = (TextView) findViewById(R.id.tv_sellhouse_facility6);
		mTextViewFacility7 = (TextView) findViewById(R.id.tv_sellhouse_facility7);
		mTextViewFacility8 = (TextView) findViewById(R.id.tv_sellhouse_facility8);
		mTextViewFacility9 = (TextView) findViewById(R.id.tv_sellhouse_facility9);
		mTextViewFacility10 = (TextView) findViewById(R.id.tv_sellhouse_facility10);
		mTitleRegion=(TextView)findViewById(R.id.tv_house_region);

		// 发布区域提示信息
		mTitleEstate.setTextColor(0xFF686868);
		mTitleAddress.setTextColor(0xFF686868);
		mTitleType.setTextColor(0xFF686868);
		mTitlePrice.setTextColor(0xFF686868);
		mTitleArea.setTextColor(0xFF686868);
		mTitleFloor.setTextColor(0xFF686868);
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
		// 发布区域红点提示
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
		mLayoutRegion = (RelativeLayout) findViewById(R.id.rl_house_region);

		mLayoutFacility = (RelativeLayout) findViewById(R.id.rl_sellhouse_facility);

		mLayoutLeaseType = (LinearLayout) findViewById(R.id.ll_houselease_type);
		mLayoutBusinessType = (LinearLayout) findViewById(R.id.ll_housebusiness_type);
		// Only the lease-type group and the facility row are shown; the business-type group stays
		// hidden on this screen.
		mLayoutFacility.setVisibility(View.VISIBLE);
		mLayoutLeaseType.setVisibility(View.VISIBLE);
		mLayoutBusinessType.setVisibility(View.GONE);

		mEditTextEstate = (EditText) findViewById(R.id.et_house_estate);
		mEditTextAddress = (EditText) findViewById(R.id.et_house_address);
		mEditTextPrice = (EditText) findViewById(R.id.et_house_price);
		mEditTextArea = (EditText) findViewById(R.id.et_house_area);
		mEditTextTitle = (EditText) findViewById(R.id.et_house_title);
		mEditTextDescribe = (EditText) findViewById(R.id.et_house_describe);
		mEditTextContacts = (EditText) findViewById(R.id.et_house_contacts);
		mEditTextPhone = (EditText) findViewById(R.id.et_house_phone);

		mTitle.setText(getResources().getString(R.string.title_house_lease));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
		mTextViewDanwei.setText("元/月");
		// Each group starts with its first button selected and white text, and the matching field
		// values are set to 1 to agree.
		mTextViewType1.setTextColor(Color.WHITE);
		mTextViewType1.setSelected(true);

		mTextViewDec1.setTextColor(Color.WHITE);
		mTextViewDec1.setSelected(true);

		mTextViewIdentity1.setTextColor(Color.WHITE);
		mTextViewIdentity1.setSelected(true);
		typeLease = 1;
		dec = 1;
		identity = 1;
		// With the list still empty, this hides all four slots and leaves only the add button.
		show(imagePaths);
	}

	/**
	 * Redraws the photo row from the list: every slot is cleared and hidden first, then slot n
	 * shows picture n. With two paths, slots one and two show, three and four stay hidden and the
	 * add button stays visible; a fourth path hides the add button, and entries past four are
	 * never shown.
	 */
	private void show(List<String> imagePaths) {
		// 初始化图片布局，以免显示出旧的缓存
		mLayoutPic1.setVisibility(View.GONE);
		// Delete icons are made visible here because deleteIamge hides them all before redrawing;
		// icons in hidden slots are hidden with their slot.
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

		// Indices past 3 match no case and have no effect.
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
	 * Decodes the file at full size through MediaStore from a file Uri; any exception or an
	 * OutOfMemoryError leaves the view empty instead of ending the activity.
	 */
	private void setImage(ImageView img, String path) {
		try {
			Bitmap bmp = MediaStore.Images.Media.getBitmap(
					getContentResolver(), Uri.fromFile(new File(path)));
			Log.e(TAG, "修改图片:" + path);
			if (bmp == null) {
				Log.e(TAG, "bmp is null！");
				img.setImageBitmap(bmp);
			} else {
				img.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			img.setImageBitmap(null);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			img.setImageBitmap(null);
		}
	}

	/**
	 * Removes the path at the given position and redraws, so later pictures move up one slot:
	 * deleting index 0 of [a, b, c] shows b and c in slots one and two. The index is in range
	 * because slot n's delete icon can only be tapped while that slot is visible, which needs at
	 * least n+1 paths.
	 */
	private void deleteIamge(int index) {
		isDelete = false;
		// A primitive int argument removes by position, not by value.
		imagePaths.remove(index);
		mImageViewDel1.setVisibility(View.GONE);
		mImageViewDel2.setVisibility(View.GONE);
		mImageViewDel3.setVisibility(View.GONE);
		mImageViewDel4.setVisibility(View.GONE);
		show(imagePaths);
		isDelete = true;
	}

	/**
	 * Every button, row and facility toggle routes to onClick; text fields route to onFocusChange.
	 */
	private void setListener() {
		mTitleLeft.setOnClickListener(this);
		mImageViewAdd.setOnClickListener(this);
		mImageViewDel1.setOnClickListener(this);
		mImageViewDel2.setOnClickListener(this);
		mImageViewDel3.setOnClickListener(this);
		mImageViewDel4.setOnClickListener(this);
		mTextViewOK.setOnClickListener(this);

		mTextViewType1.setOnClickListener(this);
		mTextViewType2.setOnClickListener(this);
		mTextViewDec1.setOnClickListener(this);
		mTextViewDec2.setOnClickListener(this);
		mTextViewDec3.setOnClickListener(this);
		mTextViewIdentity1.setOnClickListener(this);
		mTextViewIdentity2.setOnClickListener(this);

		mLayoutType.setOnClickListener(this);
		mLayoutFloor.setOnClickListener(this);
		mLayoutRegion.setOnClickListener(this);
		mTextViewFacility1.setOnClickListener(this);
		mTextViewFacility2.setOnClickListener(this);
		mTextViewFacility3.setOnClickListener(this);
		mTextViewFacility4.setOnClickListener(this);
		mTextViewFacility5.setOnClickListener(this);
		mTextViewFacility6.setOnClickListener(this);
		mTextViewFacility7.setOnClickListener(this);
		mTextViewFacility8.setOnClickListener(this);
		mTextViewFacility9.setOnClickListener(this);
		mTextViewFacility10.setOnClickListener(this);

		mEditTextEstate.setOnFocusChangeListener(this);
		mEditTextAddress.setOnFocusChangeListener(this);
		mEditTextPrice.setOnFocusChangeListener(this);
		mEditTextArea.setOnFocusChangeListener(this);
		mEditTextTitle.setOnFocusChangeListener(this);
		mEditTextDescribe.setOnFocusChangeListener(this);
		mEditTextContacts.setOnFocusChangeListener(this);
		mEditTextPhone.setOnFocusChangeListener(this);
		// The listeners only set text; commintInfo later splits that text, so it has to keep the
		// shape of the array entries.
		typeDialog.setListener(new MySelectorListener() {

			@Override
			public void getResult(Object choice) {
				mTextViewType.setText((String) choice);
			}
		});
		floorDialog.setListener(new MySelectorListener() {

			@Override
			public void getResult(Object choice) {
				mTextViewFloor.setText((String) choice);
			}
		});
		regionDialog.setListener(new MySelectorListener() {

			@Override
			public void getResult(Object choice) {
				mTitleRegion.setText((String) choice);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_house_region:
			// Opening a selector clears that row's error marking, as onFocusChange does for text
			// fields.
			mTitleRegion.setTextColor(0xFF686868);
			mMarkRegion.setVisibility(View.GONE);
			regionDialog.show();
			win = regionDialog.getWindow();
			// After show, the window padding is zeroed and its width set to match the parent, so
			// the dialog spans the screen width.
			win.getDecorView().setPadding(0, 0, 0, 0);
			lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			break;
		case R.id.rl_house_type:
			mTitleType.setTextColor(0xFF686868);
			mMarkType.setVisibility(View.GONE);
			typeDialog.show();
			win = typeDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			break;
		case R.id.rl_house_floor:
			mTitleFloor.setTextColor(0xFF686868);
			mMarkFloor.setVisibility(View.GONE);
			floorDialog.show();
			win = floorDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			break;
		case R.id.tv_sellhouse_facility1:
			// Each facility button toggles its selected state and adds or removes its view id;
			// Integer.valueOf makes remove match by value, whereas an int argument would remove by
			// position and could throw.
			if (mTextViewFacility1.isSelected()) {
				mTextViewFacility1.setSelected(false);
				facilityIndexs
						.remove(Integer.valueOf(mTextViewFacility1.getId()));
			} else {
				mTextViewFacility1.setSelected(true);
				facilityIndexs.add(Integer.valueOf(mTextViewFacility1.getId()));
			}

			break;
		case R.id.tv_sellhouse_facility2:
			if (mTextViewFacility2.isSelected()) {
				mTextViewFacility2.setSelected(false);
				facilityIndexs
						.remove(Integer.valueOf(mTextViewFacility2.getId()));
			} else {
				mTextViewFacility2.setSelected(true);
				facilityIndexs.add(Integer.valueOf(mTextViewFacility2.getId()));
			}
			break;
		case R.id.tv_sellhouse_facility3:
			if (mTextViewFacility3.isSelected()) {
				mTextViewFacility3.setSelected(false);
				facilityIndexs
						.remove(Integer.valueOf(mTextViewFacility3.getId()));
			} else {
				mTextViewFacility3.setSelected(true);
				facilityIndexs.add(Integer.valueOf(mTextViewFacility3.getId()));
			}
			break;
		case R.id.tv_sellhouse_facility4:
			if (mTextViewFacility4.isSelected()) {
				mTextViewFacility4.setSelected(false);
				facilityIndexs
						.remove(Integer.valueOf(mTextViewFacility4.getId()));
			} else {
				mTextViewFacility4.setSelected(true);
				facilityIndexs.add(Integer.valueOf(mTextViewFacility4.getId()));
			}
			break;
		case R.id.tv_sellhouse_facility5:
			if (mTextViewFacility5.isSelected()) {
				mTextViewFacility5.setSelected(false);
				facilityIndexs
						.remove(Integer.valueOf(mTextViewFacility5.getId()));
			} else {
				mTextViewFacility5.setSelected(true);
				facilityIndexs.add(Integer.valueOf(mTextViewFacility5.getId()));
			}
			break;
		case R.id.tv_sellhouse_facility6:
			if (mTextViewFacility6.isSelected()) {
				mTextViewFacility6.setSelected(false);
				facilityIndexs
						.remove(Integer.valueOf(mTextViewFacility6.getId()));
			} else {
				mTextViewFacility6.setSelected(true);
				facilityIndexs.add(Integer.valueOf(mTextViewFacility6.getId()));
			}
			break;
		case R.id.tv_sellhouse_facility7:
			if (mTextViewFacility7.isSelected()) {
				mTextViewFacility7.setSelected(false);
				facilityIndexs
						.remove(Integer.valueOf(mTextViewFacility7.getId()));
			} else {
				mTextViewFacility7.setSelected(true);
				facilityIndexs.add(Integer.valueOf(mTextViewFacility7.getId()));
			}
			break;
		case R.id.tv_sellhouse_facility8:
			if (mTextViewFacility8.isSelected()) {
				mTextViewFacility8.setSelected(false);
				facilityIndexs
						.remove(Integer.valueOf(mTextViewFacility8.getId()));
			} else {
				mTextViewFacility8.setSelected(true);
				facilityIndexs.add(Integer.valueOf(mTextViewFacility8.getId()));
			}
			break;
		case R.id.tv_sellhouse_facility9:
			if (mTextViewFacility9.isSelected()) {
				mTextViewFacility9.setSelected(false);
				facilityIndexs
						.remove(Integer.valueOf(mTextViewFacility9.getId()));
			} else {
				mTextViewFacility9.setSelected(true);
				facilityIndexs.add(Integer.valueOf(mTextViewFacility9.getId()));
			}
			break;
		case R.id.tv_sellhouse_facility10:
			if (mTextViewFacility10.isSelected()) {
				mTextViewFacility10.setSelected(false);
				facilityIndexs.remove(Integer.valueOf(mTextViewFacility10
						.getId()));
			} else {
				mTextViewFacility10.setSelected(true);
				facilityIndexs
						.add(Integer.valueOf(mTextViewFacility10.getId()));
			}
			break;
		case R.id.tv_house_dec1:
			// The decoration group behaves as a radio group: the tapped button gets white text and
			// the selected state, and the others get the unselected color.
			mTextViewDec1.setTextColor(Color.WHITE);
			mTextViewDec1.setSelected(true);
			mTextViewDec2.setTextColor(0xFFFF893B);
			mTextViewDec2.setSelected(false);
			mTextViewDec3.setTextColor(0xFFFF893B);
			mTextViewDec3.setSelected(false);
			dec = 1;
			break;
		case R.id.tv_house_dec2:
			mTextViewDec1.setTextColor(0xFFFF893B);
			mTextViewDec1.setSelected(false);
			mTextViewDec2.setTextColor(Color.WHITE);
			mTextViewDec2.setSelected(true);
			mTextViewDec3.setTextColor(0xFFFF893B);
			mTextViewDec3.setSelected(false);
			dec = 2;
			break;
		case R.id.tv_house_dec3:
			mTextViewDec1.setTextColor(0xFFFF893B);
			mTextViewDec1.setSelected(false);
			mTextViewDec2.setTextColor(0xFFFF893B);
			mTextViewDec2.setSelected(false);
			mTextViewDec3.setTextColor(Color.WHITE);
			mTextViewDec3.setSelected(true);
			dec = 3;
			break;
		// Same radio pattern for lease type, and below for identity.
		case R.id.tv_houselease_type1:
			mTextViewType1.setTextColor(Color.WHITE);
			mTextViewType1.setSelected(true);
			mTextViewType2.setTextColor(0xFFFF893B);
			mTextViewType2.setSelected(false);
			typeLease = 1;
			break;
		case R.id.tv_houselease_type2:
			mTextViewType1.setTextColor(0xFFFF893B);
			mTextViewType1.setSelected(false);
			mTextViewType2.setTextColor(Color.WHITE);
			mTextViewType2.setSelected(true);
			typeLease = 2;
			break;
		case R.id.tv_house_identity1:
			mTextViewIdentity1.setTextColor(Color.WHITE);
			mTextViewIdentity1.setSelected(true);
			mTextViewIdentity2.setTextColor(0xFFFF893B);
			mTextViewIdentity2.setSelected(false);
			identity = 1;
			break;
		case R.id.tv_house_identity2:
			mTextViewIdentity1.setTextColor(0xFFFF893B);
			mTextViewIdentity1.setSelected(false);
			mTextViewIdentity2.setTextColor(Color.WHITE);
			mTextViewIdentity2.setSelected(true);
			identity = 2;
			break;
		case R.id.tv_house_ok:
			commit();
			break;
		case R.id.iv_left_btn:
			back();
			break;
		// isDelete is true at every tap, since deleteIamge restores it before returning.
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
		case R.id.iv_add_pic:
			// The chosen photo comes back through onActivityResult under REQUEST_CODE_GET_PHOTO.
			mIntent = new Intent(this, AddPhotoActivity.class);
			startActivityForResult(mIntent, REQUEST_CODE_GET_PHOTO);
			this.overridePendingTransition(R.anim.activity_open,
					R.anim.activity_close);
			break;
		}
		// Runs after every branch, including OK, keeping the request in step with the three toggle
		// groups.
		mRequest.setDecorate(dec);
		mRequest.setLeaseStyle(typeLease);
		mRequest.setIdentity(identity);

	}

	/**
	 * Clears focus from every text field, then either starts the photo upload or validates and
	 * posts at once.
	 */
	private void commit() {
		Log.e(TAG, "发布操作");
		// With focus cleared, a field flagged by validation gains focus again when next tapped,
		// which fires onFocusChange and clears its marking.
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

		// With pictures, the form is not validated here. The upload runs first, and the handler
		// calls commintInfo once the server returns the picture path, so the request already
		// carries atlasIdsum when it is posted. hasPublish is true while an upload is pending: it
		// keeps the direct call below from running and a repeated tap from uploading and posting
		// a second time; the handler clears it when the upload reports back.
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
			// Copies the list into the array form that uplode takes.
			String[] filePathStrings = new String[imagePaths.size()];
			for (int i = 0; i < imagePaths.size(); i++) {
				filePathStrings[i] = imagePaths.get(i);
			}
			mLode = new FileUpLode();
			// The reply returns to the handler as a Message with what set to 600001.
			mLode.uplode(filePathStrings, "http://app.example/api/shfw/uploadAj",
					"upload", handler, 600001);
		}
		// Only reached with hasPublish false when there are no photos, because starting an upload
		// sets it to true.
		if (!hasPublish) {
			commintInfo();
		}
	}

	/**
	 * Checks fields from top to bottom, copying each value into mRequest as it passes. The first
	 * empty field gets the error color and its marker, and nothing after it is checked. Only when
	 * every check passes, including the phone format, are the facilities joined and
	 * sendPublishInfo called.
	 */
	private void commintInfo() {
		// 判断小区信息是否按规定输入
		if (StringUtils.isEmpty(mEditTextEstate.getText().toString())) {
			mTitleEstate.setTextColor(0xFFF35354);
			mMarkEstate.setVisibility(View.VISIBLE);
		} else {
			mRequest.setArea(mEditTextEstate.getText().toString());
			// 判断发布区域是否按规定输入
			if (StringUtils.isEmpty(mTitleRegion.getText().toString())) {
				mTitleRegion.setTextColor(0xFFF35354);
				mMarkRegion.setVisibility(View.VISIBLE);
			} else {
				mRequest.setDistrict(mTitleRegion.getText().toString().trim());
				// 判断地址信息是否按规定输入
				if (StringUtils.isEmpty(mEditTextAddress.getText().toString())) {
					mTitleAddress.setTextColor(0xFFF35354);
					mMarkAddress.setVisibility(View.VISIBLE);
				} else {
					mRequest.setPlace(mEditTextAddress.getText().toString());
					// 判断户型是否按规定输入
					if (StringUtils.isEmpty(mTextViewType.getText().toString())) {
						mTitleType.setTextColor(0xFFF35354);
						mMarkType.setVisibility(View.VISIBLE);
					} else {
						 // Layout text such as 3室2厅1卫 splits on the room character into 3 and
						 // 2厅1卫, that splits on the hall character into 2 and 1卫, and dropping the
						 // last character of 1卫 leaves 1 as the toilet count.
						 String[] roomParts= mTextViewType.getText().toString().trim().split("室");
						 String[] hallParts=roomParts[1].split("厅");
						 mRequest.setBedroom(roomParts[0]);
						 mRequest.setKeting(hallParts[0]);
						 mRequest.setToilet(hallParts[1].substring(0,hallParts[1].length()-1));
						// 判断租金是否按规定输入
						if (StringUtils.isEmpty(mEditTextPrice.getText()
								.toString())) {
							mTitlePrice.setTextColor(0xFFF35354);
							mMarkPrice.setVisibility(View.VISIBLE);
						} else {
							String price = mEditTextPrice.getText().toString()
									.trim();
							// The price must be nonzero ("0", "00" and "0.0" are refused with a
							// toast), and the chain stops without marking the field.
							if (price.matches("[0.]+")) {
								ToastUtil.showInfor(getApplicationContext(),
										"价格不能为0");
							} else {
								mRequest.setMarketPrice(price);
								// 判断租赁面积是否按规定输入
								if (StringUtils.isEmpty(mEditTextArea.getText()
										.toString())) {
									mTitleArea.setTextColor(0xFFF35354);
									mMarkArea.setVisibility(View.VISIBLE);
								} else {
									String maxArea = mEditTextArea.getText()
											.toString().trim();
									// Area follows the same rule as price: zero stops the chain
									// with a toast.
									if (maxArea.matches("[0.]+")) {
										ToastUtil.showInfor(
												getApplicationContext(),
												"面积不能为0");

									} else {
										mRequest.setMaxArea(maxArea);
										// 判断楼层是否已按规定输入
										if (StringUtils
												.isEmpty(mTextViewFloor
														.getText()
														.toString())) {
											mTitleFloor.setTextColor(0xFFF35354);
											mMarkFloor
													.setVisibility(View.VISIBLE);
										} else {
											 // Floor text such as 第5层总20层 splits on the floor
											 // character into 第5 and 总20, and dropping the first
											 // character of each gives 5 and 20; a basement choice
											 // keeps its sign, so 第-2层 yields -2.
											 String[] floorParts= mTextViewFloor.getText().toString().trim().split("层");
											 String floor =floorParts[0].substring(1, floorParts[0].length());
											 String countFloor =floorParts[1].substring(1, floorParts[1].length());
											 // The current floor may not exceed the total: 30 over
											 // a total of 20 is refused with a toast and no
											 // marker, while 5 over 20 passes.
											 if(Integer.parseInt(floor)>Integer.parseInt(countFloor)){
												 ToastUtil.showInfor(
															getApplicationContext(),
															"所在楼层不能大于总楼层");
											 }else{
												 mRequest.setFloor(floor);
													mRequest.setCountFloor(countFloor);
													// 判断标题是否已按规定输入
													if (StringUtils
															.isEmpty(mEditTextTitle
																	.getText()
																	.toString())) {
														mTitleTitle
																.setTextColor(0xFFF35354);
														mMarkTitle
																.setVisibility(View.VISIBLE);
													} else {
														mRequest.setMarketTitle(mEditTextTitle
																.getText()
																.toString().trim());
														// 判断描述是否已按规定输入
														if (StringUtils
																.isEmpty(mEditTextDescribe
																		.getText()
																		.toString())) {
															mTitleDescribe
																	.setTextColor(0xFFF35354);
															mMarkDescribe
																	.setVisibility(View.VISIBLE);
														} else {
															mRequest.setMarketCont(mEditTextDescribe
																	.getText()
																	.toString()
																	.trim());
															// 判断联系人是否已按规定输入
															if (StringUtils
																	.isEmpty(mEditTextContacts
																			.getText()
																			.toString())) {
																mTitleContacts
																		.setTextColor(0xFFF35354);
																mMarkContacts
																		.setVisibility(View.VISIBLE);
															} else {
																mRequest.setContactName(mEditTextContacts
																		.getText()
																		.toString()
																		.trim());
																// 判断手机号码是否已按要求输入
																if (StringUtils
																		.isEmpty(mEditTextPhone
																				.getText()
																				.toString())) {
																	mTitlePhone
																			.setTextColor(0xFFF35354);
																	mMarkPhone
																			.setVisibility(View.VISIBLE);
																} else {
																	// 判断手机号码是否按规定输入
																	if (StringUtils
																			.isMobileNO(mEditTextPhone
																					.getText()
																					.toString()
																					.trim()
																					.toString())) {
																		// The phone is stored only after
																		// StringUtils.isMobileNO accepts the trimmed number.
																		mRequest.setContactPhone(mEditTextPhone
																				.getText()
																				.toString()
																				.trim());

																		// Rebuilt from empty on each pass so repeated taps
																		// do not append twice: selecting facility 3 and then
																		// facility 1 gives "3,1", and no selection gives an
																		// empty string.
																		facility = "";
																		for (int i = 0; i < facilityIndexs
																				.size(); i++) {
																			if (i == facilityIndexs
																					.size() - 1) {
																				facility += getFacility((facilityIndexs
																						.get(i)));
																			} else {
																				facility += getFacility((facilityIndexs
																						.get(i)))
																						+ ",";
																			}
																		}
																		mRequest.setFacilities(facility);
																		sendPublishInfo();
																	} else {
																		// A badly formed number gets a toast only; its label
																		// and marker stay unchanged.
																		ToastUtil
																				.showInfor(
																						getApplicationContext(),
																						"请输入正确的手机号码");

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

	// 发布信息
	protected void sendPublishInfo() {
		// Shows the progress dialog, then posts mRequest as JSON; both callbacks dismiss the
		// dialog if it is still showing.
		dialog.show();
		HttpHelper.doPost("http://app.example/api/shfw/updatemarket",
				JsonUtils.requestEntityToJson(mRequest),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog.isShowing()) {
							dialog.cancel();
						}
						L.l("请求失败：异常信息：" + error + "；response：" + msg);
						ToastUtil.showInfor(HouseLeasePublishActivity.this,
								"网络连接异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						L.l("请求成功，返回数据：" + responseInfo.result);
						if (dialog.isShowing()) {
							dialog.cancel();
						}
						// marketId stays 0 when the reply is not JSON or lacks the key; that
						// failure is only logged.
						int id = 0;
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							id = object.getInt("marketId");
						} catch (Exception e) {
							L.l(e.toString());
						}
						// Success is decided by the reply text containing the success phrase, not
						// by the parsed id; without the phrase the dialog closes and the form
						// stays as it was.
						if (responseInfo.result.contains("数据新增成功")) {
							// The success screen gets the target label, the title that was sent
							// and the new id, and the static refresh flag on MarketListActivity is
							// set before this screen finishes.
							Intent intent = new Intent(
									getApplicationContext(),
									PublishSuccessActivity.class);
							intent.putExtra("target", "租房子");
							intent.putExtra("title",
									mRequest.getMarketTitle());
							intent.putExtra("marketId", id);
							startActivity(intent);

							MarketListActivity.isRefresh = true;
							finish();
						}
					}
				});
	}

	/**
	 * Maps a facility button's view id to its number as text, 1 to 10; an id that matches no
	 * button gives an empty string, which commintInfo still joins with a comma.
	 */
	private String getFacility(Integer integer) {
		String facility = "";
		switch (integer) {
		case R.id.tv_sellhouse_facility1:
			facility = "1";
			break;
		case R.id.tv_sellhouse_facility2:
			facility = "2";
			break;
		case R.id.tv_sellhouse_facility3:
			facility = "3";
			break;
		case R.id.tv_sellhouse_facility4:
			facility = "4";
			break;
		case R.id.tv_sellhouse_facility5:
			facility = "5";
			break;
		case R.id.tv_sellhouse_facility6:
			facility = "6";
			break;
		case R.id.tv_sellhouse_facility7:
			facility = "7";
			break;
		case R.id.tv_sellhouse_facility8:
			facility = "8";
			break;
		case R.id.tv_sellhouse_facility9:
			facility = "9";
			break;
		case R.id.tv_sellhouse_facility10:
			facility = "10";
			break;
		default:
			break;
		}
		return facility;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns without RESULT_OK and changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GET_PHOTO: // 获取拍摄照片
				// An empty or missing path is ignored; otherwise the path is appended and the row
				// redrawn, so it lands in the next free slot.
				String mImagePath = data.getStringExtra("image");
				if (!StringUtils.isEmpty(mImagePath)) {
					Log.e(TAG, mImagePath);
					imagePaths.add(mImagePath);
					show(imagePaths);
				}
				break;
			case REQUEST_CODE_GET_TYPE:
				// These cases write the returned choice into the same views the dialogs fill, so
				// commintInfo parses text from either source the same way.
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
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.et_house_estate:
				mTitleEstate.setTextColor(0xFF686868);
				mMarkEstate.setVisibility(View.GONE);
				break;
			case R.id.et_house_address:
				mTitleAddress.setTextColor(0xFF686868);
				mMarkAddress.setVisibility(View.GONE);
				break;
			case R.id.et_house_price:
				mTitlePrice.setTextColor(0xFF686868);
				mMarkPrice.setVisibility(View.GONE);
				break;
			case R.id.et_house_area:
				mTitleArea.setTextColor(0xFF686868);
				mMarkArea.setVisibility(View.GONE);
				break;
			case R.id.et_house_title:
				mTitleTitle.setTextColor(0xFF686868);
				mMarkTitle.setVisibility(View.GONE);
				break;
			case R.id.et_house_describe:
				mTitleDescribe.setTextColor(0xFF686868);
				mMarkDescribe.setVisibility(View.GONE);
				break;
			case R.id.et_house_contacts:
				mTitleContacts.setTextColor(0xFF686868);
				mMarkContacts.setVisibility(View.GONE);
				break;
			case R.id.et_house_phone:
				mTitlePhone.setTextColor(0xFF686868);
				mMarkPhone.setVisibility(View.GONE);
				break;
			}
		}

	}

}
