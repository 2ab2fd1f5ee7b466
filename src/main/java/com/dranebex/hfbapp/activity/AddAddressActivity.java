/*
 * Collects a receiver name, phone, district and detailed address, validates them, and posts them
 * as JSON to either the add or the update endpoint. The mode comes from the "isEdit" intent extra
 * read in onCreate. In edit mode the "address" extra pre-fills the form and supplies the record id
 * and default flag that are sent back. The district is picked in a ContentSelectorDialog, whose
 * choice arrives through getResult. A server code of 200 closes the screen, and any request still
 * pending is cancelled in onDestroy.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Address;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.ui.view.ContentSelectorDialog;
import com.dranebex.hfbapp.ui.view.MySelectorListener;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import org.json.JSONObject;

/**
 * 添加/编辑收货地址界面
 */
public class AddAddressActivity extends BaseActivity implements
		MySelectorListener {

	private static final String TAG = "AddAddressActivity";
	private ImageView mTitleLeft;
	private TextView mTitle;
	private TextView mTextViewSave;
	private TextView mTextViewRegion;
	private EditText mEditTextName;
	private EditText mEditTextPhone;
	private EditText mEditTextAddress;
	private RelativeLayout mLayoutRegion;

	/**
	 * Choices shown in the region dialog; the chosen entry is sent as "area", while province and
	 * city are always sent as fixed strings.
	 */
	private String[] dataArea = { "新城区", "碑林区", "莲湖区", "雁塔区", "未央区", "灞桥区",
			"阎良区", "临潼区", "长安区", "周至县", "蓝田县", "户县", "高陵县" };

	private ContentSelectorDialog regionDialog;

	/**
	 * Reused only inside the region click to widen the dialog window after it is shown.
	 */
	private WindowManager.LayoutParams lp;
	private Window win;
	/** 是否是编辑 */
	private boolean isEdit;

	/**
	 * Null in add mode; in edit mode edit() reads its default flag and id without a null check, so
	 * the "address" extra must be present.
	 */
	private Address address;

	/**
	 * Both request handlers are kept only so onDestroy can cancel a request that is still running.
	 */
	private HttpHandler<String> mHandlerAdd;
	private HttpHandler<String> mHandlerEdit;
	/**
	 * Last district chosen in the dialog, copied into the region text view.
	 */
	private String areaString;
	/** 编辑数据是否已填充 */
	private boolean isDataFilled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			address = (Address) getIntent().getSerializableExtra("address");
		}
	}

	@Override
	protected void onStart() {
		// A new dialog is built on every start, before setListener registers this activity on it,
		// so the registration always targets the current instance.
		regionDialog = new ContentSelectorDialog(this, "区域选择", dataArea, null,
				null);
		regionDialog.getWindow().setGravity(Gravity.BOTTOM);

		// onStart runs again each time the activity returns to the foreground, so views are looked
		// up and the title set again.
		initView();
		setListener();
		super.onStart();
	}

	private void initView() {
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewSave = (TextView) findViewById(R.id.tv_address_save);
		mTextViewRegion = (TextView) findViewById(R.id.tv_address_region);
		mEditTextName = (EditText) findViewById(R.id.et_address_name);
		mEditTextPhone = (EditText) findViewById(R.id.et_address_phone);
		mEditTextAddress = (EditText) findViewById(R.id.et_address_address);
		mLayoutRegion = (RelativeLayout) findViewById(R.id.rl_address_region);
		if (isEdit) {
			mTitle.setText(getResources().getString(R.string.title_edit_address));
			initData();
		} else {
			mTitle.setText(getResources().getString(
					R.string.title_add_address));
		}

		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
	}

	/**
	 * 给界面填充数据
	 */
	private void initData() {
		// The flag stops a later onStart from writing the original address back over fields the
		// user has already edited.
		if (address != null && !isDataFilled) {
			isDataFilled = true;
			mEditTextAddress.setText(address.getAddressInfo());
			mEditTextName.setText(address.getReceiptName());
			mEditTextPhone.setText(address.getTelPhone());
			mTextViewRegion.setText(address.getAddressArea());
		}
	}

	private void setListener() {

		// All three views route to onClick below, and the dialog reports selections to getResult.
		mTitleLeft.setOnClickListener(this);
		mTextViewSave.setOnClickListener(this);
		mLayoutRegion.setOnClickListener(this);
		regionDialog.setListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_save:
			LogUtil.e(TAG, "gotoSave or gotoEdit");
			if (isEdit) {
				edit();
			} else {
				save();
			}
			break;
		case R.id.rl_address_region:
			LogUtil.e(TAG, "gotoRegion");
			regionDialog.show();
			// Window attributes are changed after show(), dropping the decor padding and forcing
			// full width so the bottom-anchored dialog spans the screen.
			win = regionDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			break;
		case R.id.iv_left_btn:
			LogUtil.e(TAG, "gotofinish");
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order: name, phone (empty or rejected by isPhoneNum), region, detailed
	 * address. The first failure shows a toast and nothing is sent.
	 */
	private void edit() {
		if (StringUtils.isEmpty(mEditTextName.getText().toString())) {
			ToastUtil.showInfor(this, "请填写姓名");
		} else if (StringUtils.isEmpty(mEditTextPhone.getText().toString())
				|| !StringUtils.isPhoneNum(mEditTextPhone.getText().toString())) {
			ToastUtil.showInfor(this, "请正确填写电话");
		} else if (StringUtils.isEmpty(mTextViewRegion.getText().toString())) {
			ToastUtil.showInfor(this, "请选择区域");
		} else if (StringUtils.isEmpty(mEditTextAddress.getText().toString())) {
			ToastUtil.showInfor(this, "请填写详细地址");
		} else {
			// The progress dialog shown here is dismissed on every callback path below.
			dialog.show();
			JsonObject object = new JsonObject();
			object.addProperty("userId", HFBAppApplication.instance
					.getLoginUser().getUserID());
			object.addProperty("sessionId", "");
			// The default flag and id come from the address being edited, so the update targets
			// that record and keeps its default state.
			object.addProperty("defultIndex", address.getDefultIndex());
			object.addProperty("receiptName", mEditTextName.getText().toString());
			object.addProperty("telPhone", mEditTextPhone.getText().toString());
			object.addProperty("addressInfo", mEditTextAddress.getText()
					.toString());
			object.addProperty("province", "陕西省");
			object.addProperty("city", "西安市");
			object.addProperty("area", mTextViewRegion.getText().toString());
			object.addProperty("addIds", address.getAddID());
			// The returned handler is stored so onDestroy can cancel the post.
			mHandlerEdit = HttpHelper.doPost("http://app.example/hfb/user/updateusersaddress",
					object.toString(), new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							dialog.dismiss();
							LogUtil.e(TAG, "HttpFailure" + msg);
							ToastUtil.showNetError(AddAddressActivity.this);

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg) {
							LogUtil.e(TAG, "HttpSuccess response:" + arg.result);

							// When isRequestSuccess returns false the body is skipped and only the
							// dialog is dismissed.
							if (HFBAppApplication.instance
									.isRequestSuccess(arg.result)) {
								try {
									JSONObject json = new JSONObject(arg.result);
									int code = json.getInt("code");
									// Finishing returns to the list screen, whose onResume reloads
									// page 1 and shows the change.
									if (code == 200) {// 成功
										AddAddressActivity.this.finish();
									} else {
										ToastUtil.showInfor(
												AddAddressActivity.this, "添加收货地址信息失败");
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "json解析异常");
									// 网络异常
									ToastUtil.showNetError(AddAddressActivity.this);
								}

							}

							dialog.dismiss();

						}
					});
		}
	}

	/**
	 * Like edit(), but an empty phone and a phone rejected by isMobileNO get separate messages.
	 */
	private void save() {
		if (StringUtils.isEmpty(mEditTextName.getText().toString())) {
			ToastUtil.showInfor(this, "请输入收货人姓名");
		} else if (StringUtils.isEmpty(mEditTextPhone.getText().toString())) {
			ToastUtil.showInfor(this, "请输入手机号码");
		} else if (!StringUtils.isMobileNO(mEditTextPhone.getText().toString())) {
			ToastUtil.showInfor(this, "请输入正确的手机号码");
		} else if (StringUtils.isEmpty(mTextViewRegion.getText().toString())) {
			ToastUtil.showInfor(this, "请选择区域");
		} else if (StringUtils.isEmpty(mEditTextAddress.getText().toString())) {
			ToastUtil.showInfor(this, "请输入收货地址");
		} else {
			dialog.show();
			JsonObject object = new JsonObject();
			object.addProperty("userId", HFBAppApplication.instance
					.getLoginUser().getUserID());
			object.addProperty("sessionId", "");
			// A new address is always sent with default flag 0; making it the default is a
			// separate call on the list screen.
			object.addProperty("defultIndex", 0);
			object.addProperty("receiptName", mEditTextName.getText().toString());
			object.addProperty("telPhone", mEditTextPhone.getText().toString());
			object.addProperty("addressInfo", mEditTextAddress.getText()
					.toString());
			object.addProperty("province", "陕西省");
			object.addProperty("city", "西安市");
			object.addProperty("area", mTextViewRegion.getText().toString());
			// The stored handler lets onDestroy cancel the post.
			mHandlerAdd = HttpHelper.doPost("http://app.example/hfb/user/addusersaddress",
					object.toString(), new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							dialog.dismiss();
							LogUtil.e(TAG, "HttpFailure" + msg);
							ToastUtil.showNetError(AddAddressActivity.this);

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg) {
							LogUtil.e(TAG, "HttpSuccess response:" + arg.result);

							if (HFBAppApplication.instance
									.isRequestSuccess(arg.result)) {
								try {
									JSONObject json = new JSONObject(arg.result);
									int code = json.getInt("code");
									if (code == 200) {// 成功
										AddAddressActivity.this.finish();
									} else {
										ToastUtil.showInfor(
												AddAddressActivity.this, "添加收货地址信息失败");
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "json解析异常");
									// 网络异常
									ToastUtil.showNetError(AddAddressActivity.this);
								}

							}

							dialog.dismiss();

						}
					});
		}

	}

	@Override
	public void getResult(Object result) {
		// The dialog was built from dataArea, so its result is cast straight to String.
		areaString = (String) result;
		mTextViewRegion.setText(areaString);
	}

	@Override
	protected void onDestroy() {
		// Pending add or update posts are cancelled so their callbacks do not touch a destroyed
		// activity.
		if (mHandlerAdd != null) {
			mHandlerAdd.cancel();
		}
		if (mHandlerEdit != null) {
			mHandlerEdit.cancel();
		}
		super.onDestroy();
	}

}
