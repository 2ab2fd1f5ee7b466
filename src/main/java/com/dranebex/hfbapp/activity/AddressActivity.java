/*
 * Shows the logged-in user's delivery addresses, loaded ten per page from the list endpoint into
 * an AddressAdapter. Rows call back through AddressListener to edit (opening AddAddressActivity),
 * delete, or mark an address as default. A successful delete or default change resets to page 1
 * and reloads the list. onResume always reloads page 1, so returning from the add or edit screen
 * refreshes the list. With a "type" extra of 2, tapping a row returns that address to the caller
 * as the activity result. Unfinished requests are cancelled in onStop.
 */
package com.dranebex.hfbapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.AddressAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Address;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址管理界面
 */
public class AddressActivity extends BaseActivity {
	private static final String TAG = "AddressActivity";
	private ImageView mTitleLeft;
	private TextView mTitle;
	private TextView mTextViewAddAddress;
	private ListView mListView;
	private AddressAdapter mAdapter;
	/**
	 * onClick starts whatever is held here after its switch, so onResume clears it. Without that,
	 * a back click after returning from the add screen would finish and also relaunch the add
	 * screen.
	 */
	private Intent mIntent;
	/**
	 * The initial list handed to the adapter; each successful load replaces this field with a new
	 * list built from the response.
	 */
	private List<Address> addressList;

	/**
	 * A 1-based page number. It resets to 1 on resume and after delete or default changes, and
	 * goes up by one each time the list is scrolled to the bottom.
	 */
	private int pageNo = 1;


    private HttpHandler<String> mHandlerGet;
	/**
	 * Defaults to 1; only 2 makes row taps return a result.
	 */
	private int type = 1;
	private HttpHandler<String> mHandlerDefault;
	private HttpHandler<String> mHandlerDele;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		addressList = new ArrayList<Address>();
		type = getIntent().getIntExtra("type", 1);
	}

	@Override
	protected void onStart() {
		// A new adapter is built around the current list on every start, before setListener
		// attaches the row callbacks to it.
		initView();
		setListener();
		super.onStart();
	}

	@Override
	protected void onResume() {
		mIntent = null;
		pageNo = 1;
		getData(pageNo, 10);
		super.onResume();
	}

	private void initView() {
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewAddAddress = (TextView) findViewById(R.id.tv_add_address);
		mListView = (ListView) findViewById(R.id.lv_address);
		mAdapter = new AddressAdapter(this, addressList);
		mListView.setAdapter(mAdapter);

		mTitle.setText(getResources().getString(R.string.title_address));
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
	}

	private void setListener() {
		mTextViewAddAddress.setOnClickListener(this);
		mTitleLeft.setOnClickListener(this);
		mAdapter.setListener(new AddressAdapter.AddressListener() {

			@Override
			public void setEdit(Address address) {
				LogUtil.e(TAG, "Edit" + address.toString());
				mIntent = new Intent(AddressActivity.this,
						AddAddressActivity.class);
				mIntent.putExtra("isEdit", true);
				mIntent.putExtra("address", address);
				startActivity(mIntent);
			}

			@Override
			public void setDele(Address address) {
				LogUtil.e(TAG, "Dele" + address.toString());
				deleAddress(address);
			}

			@Override
			public void setDefault(Address address) {
				LogUtil.e(TAG, "Default" + address.toString());
				defaultAddress(address);
			}
		});
		// The next page is requested only when scrolling stops on the last row. For example, with
		// 10 rows loaded and row 9 visible, 9 == 10 - 1, so page 2 is fetched.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 加载更多功能的代码
						pageNo++;
						getData(pageNo, 10);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picker mode: the tapped address is placed in the result intent under "address",
				// and back() is called.
				if (type == 2) {
					Address address = mAdapter.getItem(position);
					setResult(Activity.RESULT_OK,
							new Intent().putExtra("address", address));
					back();
				}

			}
		});
	}

	/**
	 * 设置默认地址
	 * 
	 * @param address
	 */
	protected void defaultAddress(Address address) {
		// Sends the chosen id with default flag 1; the reload on code 200 lets the adapter show
		// the new default.
		dialog.show();
		JsonObject object = new JsonObject();
		object.addProperty("userId", HFBAppApplication.instance.getLoginUser()
				.getUserID());
		object.addProperty("sessionId", "");
		object.addProperty("addIds", address.getAddID());
		object.addProperty("defultIndex", 1);
		mHandlerDefault = HttpHelper.doPost("http://app.example/hfb/user/updateshdefaultaddress",
				object.toString(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						AddressActivity.this.dialog.dismiss();
						LogUtil.e(TAG, "HttpFailure" + msg);
						ToastUtil.showNetError(AddressActivity.this);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg) {
						LogUtil.e(TAG, "HttpSuccess response:" + arg.result);
						// When the response fails isRequestSuccess, only the dialog is dismissed
						// and the list is left unchanged.
						if(!HFBAppApplication.instance.isRequestSuccess(arg.result)){
							AddressActivity.this.dialog.dismiss();
							return;
						}
						try {
							JSONObject json = new JSONObject(arg.result);
							int code = json.getInt("code");
							if(code==200){//成功
								pageNo=1;
								getData(pageNo, 10);
							}else{
								ToastUtil.showInfor(AddressActivity.this, "设置默认收货地址失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG,"json解析异常");
							//网络异常
							ToastUtil.showNetError(AddressActivity.this);
						}

						AddressActivity.this.dialog.dismiss();

					}
				});
	}

	/**
	 * 删除收货地址
	 * 
	 * @param address
	 */
	protected void deleAddress(Address address) {
		dialog.show();
		// An address whose default flag is 1 is refused locally, and no request is sent.
		if(address.getDefultIndex()==1){
			dialog.dismiss();
			ToastUtil.showInfor(this, "改地址为默认地址不能删除");
		}else{
			JsonObject object = new JsonObject();
			object.addProperty("userId", HFBAppApplication.instance.getLoginUser()
					.getUserID());
			object.addProperty("sessionId", "");
			object.addProperty("addIds", address.getAddID());
			mHandlerDele = HttpHelper.doPost("http://app.example/hfb/user/removeusershaddress",
					object.toString(), new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception, String msg) {
							AddressActivity.this.dialog.dismiss();
							LogUtil.e(TAG, "HttpFailure" + msg);
							ToastUtil.showNetError(AddressActivity.this);

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg) {
							LogUtil.e(TAG, "HttpSuccess response:" + arg.result);
							if(!HFBAppApplication.instance.isRequestSuccess(arg.result)){
								AddressActivity.this.dialog.dismiss();
								return;
							}
							try {
								JSONObject json = new JSONObject(arg.result);
								int code = json.getInt("code");
								if(code==200){//成功
									// Reloading from page 1 discards any later pages already shown
									// and rebuilds the list without the deleted row.
									pageNo=1;
									getData(pageNo, 10);
								}else{
									ToastUtil.showInfor(AddressActivity.this, "删除收货地址失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG,"json解析异常");
								//网络异常
								ToastUtil.showNetError(AddressActivity.this);
							}

							AddressActivity.this.dialog.dismiss();

						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add button only prepares the intent; it is started after the switch together with
		// any other set intent.
		case R.id.tv_add_address:
			LogUtil.e(TAG, "gotoAddAddress");
			mIntent = new Intent(this, AddAddressActivity.class);
			mIntent.putExtra("isEdit", false);
			break;
		case R.id.iv_left_btn:
			LogUtil.e(TAG, "gotofinish");
			finish();
			break;

		default:
			break;
		}
		if (mIntent != null) {
			startActivity(mIntent);
		}
	}

	@Override
	protected void getData(int pageNo, int pageSize) {
		super.getData();
		// 请求地址信息
		JsonObject json = new JsonObject();
		json.addProperty("userId", HFBAppApplication.instance.getLoginUser()
				.getUserID());
		json.addProperty("pageNo", pageNo);
		json.addProperty("pageSize", pageSize);
		json.addProperty("sessionId", "");
		mHandlerGet = HttpHelper.doPost("http://app.example/hfb/user/myshaddressList",json.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				AddressActivity.this.dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure" + msg);
				ToastUtil.showNetError(AddressActivity.this);

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg) {
				LogUtil.e(TAG, "HttpSuccess response:" + arg.result);

				if (HFBAppApplication.instance.isRequestSuccess(arg.result)) {
					JSONObject json = null;
					try {
						json = new JSONObject(arg.result);
						int code = json.getInt("code");
						if (code == 200) {// 成功
							JSONArray listJson = json.getJSONArray("list");
							Address address;
							// Every field is read with a getter that throws if the key is missing,
							// so one bad entry drops the whole page and shows the network-error
							// toast.
							addressList = new ArrayList<Address>();
							for (int i = 0; i < listJson.length(); i++) {
								address = new Address();
								JSONObject object = listJson.getJSONObject(i);
								address.setAddID(object.getLong("addId"));
								address.setUserID(object.getLong("userId"));
								address.setReceiptName(object.getString("receiptName"));
								address.setTelPhone(object.getString("telPhone"));
								address.setAddressInfo(object.getString("addressInfo"));
								address.setDefultIndex(object.getInt("defultIndex"));
								address.setAddTime(object.getString("addTime"));
								address.setUpdateTime(object.getString("updateTime"));
								address.setAddressProv(object.getString("addressProv"));
								address.setAddressCity(object.getString("addressCity"));
								address.setAddressArea(object.getString("addressArea"));
								addressList.add(address);
							}

							// Page 1 replaces the adapter's contents, and later pages are
							// appended.
							if (pageNo == 1) {
								mAdapter.changeData(addressList);
							} else {
								mAdapter.addData(addressList);
							}
						} else {
							ToastUtil.showInfor(AddressActivity.this, "获取收货地址信息失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						// 网络异常
						ToastUtil.showNetError(AddressActivity.this);
					}

				}
				// Reached on every success path, including non-200 codes and parse failures.
				AddressActivity.this.dialog.dismiss();

			}
		});

	}

	@Override
	protected void onStop() {
		// Each handler is cancelled only if it exists and is not already cancelled; onResume
		// starts a fresh page-1 load on return.
		if (mHandlerGet != null&&!mHandlerGet.isCancelled()) {
			mHandlerGet.cancel();
		}
		if (mHandlerDefault != null&&!mHandlerDefault.isCancelled()) {
			mHandlerDefault.cancel();
		}
		if (mHandlerDele != null&&!mHandlerDele.isCancelled()) {
			mHandlerDele.cancel();
		}
		super.onStop();
	}
}
