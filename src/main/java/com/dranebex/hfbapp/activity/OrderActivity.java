/*
 * An order confirmation screen. It takes the shopping-cart items posted as a sticky EventBus
 * event, keeps the selected ones and totals their prices in hundredths. It then fetches postage
 * and loads the user's address list each time the screen resumes. On submit it checks for an
 * address and hands any crazy-goods counts to CrazyGoodsService through another sticky event. It
 * then posts the order, and if the server accepts it, opens online payment or a payment result
 * screen. The fields selectedList, goodsTotalPrice, postage, jieshengMoney and payTag are shared
 * between the event handler, the HTTP callbacks and the submit path.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Address;
import com.dranebex.hfbapp.model.CrazyGoodsModel;
import com.dranebex.hfbapp.model.PostPriceModel;
import com.dranebex.hfbapp.model.ShoppingCarModel;
import com.dranebex.hfbapp.service.CrazyGoodsService;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.HorizontalListView;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.NumUtils;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class OrderActivity extends BaseFragmentActivity {

	private static final String TAG = "OrderActivity";
	/**
	 * Passed to startActivityForResult for the address picker; onActivityResult reacts only to
	 * this code.
	 */
	private static final int REQUEST_CODE_ADDRESS = 272;
	
	@ViewInject(R.id.contentParent)
	private FrameLayout parents;
	// 去结算
	@ViewInject(R.id.btn_jiesuan)
	private Button submitbtn;
	// addressitem地址view
	@ViewInject(R.id.address_wrapper)
	private RelativeLayout addWrapper;
	@ViewInject(R.id.tv_add_name)
	private TextView addName;
	@ViewInject(R.id.tv_add_tel)
	private TextView addTel;
	@ViewInject(R.id.tv_add_location)
	private TextView addLocation;

	// addressitem付款
	@ViewInject(R.id.iv_pay_online)
	private ImageView payOnLine;
	@ViewInject(R.id.iv_pay_offline)
	private ImageView payOffLine;

	@ViewInject(R.id.tv_pay_yunfeiNum)
	private TextView yunfeiNum;
	@ViewInject(R.id.tv_pay_gTotalPrice)
	private TextView totalPrice;

	@ViewInject(R.id.goods_gvWrapper)
	private LinearLayout gvWrapper;
	@ViewInject(R.id.gv_orderlist)
	private HorizontalListView hListView;

	/**
	 * 显示所有商品
	 */
	@ViewInject(R.id.manyGoodsWrapper)
	private LinearLayout manyDataView;
	@ViewInject(R.id.tv_totalCount)
	private TextView totalCountTxt;

	/**
	 * 只显示1样商品
	 */
	@ViewInject(R.id.oneItemWrapper)
	private LinearLayout oneDataView;
	@ViewInject(R.id.goods_image)
	private ImageView oneGoodsImage;
	@ViewInject(R.id.goodsName)
	private TextView oneGoodsName;
	@ViewInject(R.id.goodsPrice)
	private TextView oneGoodsPrice;
	@ViewInject(R.id.goodsCount)
	private TextView oneGoodsCount;

	@ViewInject(R.id.tv_jiesuanPrice)
	private TextView totalMoney;

	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.rl_useaccount)
	private RelativeLayout useAccount;

	/**
	 * Stays null until an address-list response with code 200 is parsed; the submit button refuses
	 * to place an order while it is null or empty.
	 */
	private List<Address> addressList;
	/**
	 * Set only from the address picker's result; getData shows it in preference to the first list
	 * entry, so a picked address survives the reload done in onResume.
	 */
	private Address address;
	private DefineProgressDialog dialog;

	// just use for showing goods ui
	private CommonAdapter<ShoppingCarModel> adapter;
	private List<ShoppingCarModel> selectedList;

	// use for input specail infor
	@ViewInject(R.id.et_input)
	private EditText input;

	// 零钱
	@ViewInject(R.id.iv_pay_yueMoney)
	private TextView yueMoney;

	/**
	 * Never changed here, so every address request asks for page 1 with 10 entries.
	 */
	private int pageSize = 10;
	private int pageNo = 1;

	/**
	 * Filled by parserOrderJSON from an accepted order response, then added to the parameters
	 * handed to the payment screen.
	 */
	private String fromNo;// orderID
	/**
	 * Decides transType, state and which screen opens after a successful order; only 1 and 2 are
	 * ever assigned.
	 */
	private int payTag = 1;// 1:onlie,2:offline

	private HttpHandler<String> mHandlerGet;

	/**
	 * Read from the intent; it changes how crazy goods are collected and makes createMapParam
	 * recompute the reduction from coupons.
	 */
	private boolean isDetailComing = false;

	private boolean isOnline = true;
	private boolean isOffline = false;

	/**
	 * The three amounts are in hundredths: every display divides them by 100.
	 */
	private int goodsTotalPrice = 0;
	private int goodsOldTotalPrice = 0;
	private int postage = 0;

	/**
	 * Starts from the intent extra "jiesheng" (0 if absent) and is replaced in createMapParam when
	 * isDetailComing is true.
	 */
	private float jieshengMoney = 0;
	/**
	 * Blocks a second submit while an order request is in flight; both order callbacks clear it.
	 */
	private boolean isSubmiting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		ViewUtils.inject(this);
		// Registering as sticky lets the cart list posted before this activity started still reach
		// getOrderList.
		EventBus.getDefault().registerSticky(this);

		jieshengMoney = getIntent().getFloatExtra("jiesheng", 0);
		isDetailComing = getIntent().getBooleanExtra("isDetailComing", false);

		setTitleView();

		dialog = new DefineProgressDialog(this);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from the address picker reloads the list;
		// onActivityResult runs first and sets address, which getData then prefers.
		getData(pageNo, pageSize);
		addListener();
		super.onResume();
	}

	private void setTitleView() {
		title.setText("确认订单");
		leftBtn.setImageResource(R.drawable.btn_back);
	}

	private void addListener() {

		gvWrapper.setOnClickListener(this);

		addWrapper.setOnClickListener(this);
		payOnLine.setOnClickListener(this);
		payOffLine.setOnClickListener(this);
		useAccount.setOnClickListener(this);
		totalCountTxt.setOnClickListener(this);

		submitbtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
	}

	/**
	 * Delivered on the main thread. It keeps only the selected items and sums price times count
	 * for the current and old prices. For example, prices "1250" ×2 and "300" ×1 give 2800, shown
	 * as 28.0 after dividing by 100. Prices must be integer strings or parseInt throws. More than
	 * one item fills the horizontal list; otherwise the single-item view reads the first element,
	 * so at least one selected item is expected.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "carList_carData")
	private void getOrderList(List<ShoppingCarModel> carData) {
		Log.e(TAG, "carList_carData");
		Log.e(TAG, "carList_carData" + carData.size());
		int totalCnt = 0;
		int totalPri = 0;
		int oldPri = 0;
		selectedList = new ArrayList<ShoppingCarModel>();
		for (ShoppingCarModel cd : carData) {
			if (cd.isSelected()) {
				totalCnt += cd.getCount();
				selectedList.add(cd);
			}
		}
		for (ShoppingCarModel sc : selectedList) {
			totalPri += (Integer.parseInt(sc.getPrice())) * (sc.getCount());
			Log.e(TAG, "carList_carData:" + totalPri);
			oldPri += (Integer.parseInt(sc.getOldPrice())) * (sc.getCount());
		}
		totalPrice.setText("￥ " + NumUtils.formatFloat(totalPri / 100f));
		if (selectedList.size() > 1) {
			oneDataView.setVisibility(View.GONE);
			initAdapter(selectedList);
			hListView.setAdapter(adapter);
			totalCountTxt.setText("共" + totalCnt + "件");
		} else {
			manyDataView.setVisibility(View.GONE);
			setOneData(selectedList);
		}
		// Stored before getPostPrice because its callbacks read these fields to build the payable
		// amount.
		goodsTotalPrice = totalPri;
		goodsOldTotalPrice = oldPri;
		getPostPrice();
		// Removing the sticky event stops this list from being delivered again to later sticky
		// registrations.
		EventBus.getDefault().removeStickyEvent(carData.getClass(),
				"carList_carData");
	}

	private void setOneData(List<ShoppingCarModel> data) {
		ShoppingCarModel model = data.get(0);
		HFBAppApplication.bitmapUtil.display(oneGoodsImage,
				model.getThumbUrl());
		oneGoodsName.setText(model.getTitle());
		oneGoodsPrice.setText("￥ "
				+ NumUtils.formatFloat(Float.parseFloat(model.getPrice()) / 100f));
		oneGoodsCount.setText("x " + model.getCount());
	}

	private void initAdapter(List<ShoppingCarModel> carData) {
		// The adapter only binds each item's thumbnail; names and counts are shown on
		// OrderGoodsListActivity.
		adapter = new CommonAdapter<ShoppingCarModel>(this, carData,
				R.layout.item_order_goodsimg) {
			@Override
			public void convert(ViewHolder helper, ShoppingCarModel item) {
				helper.setImageByUrl(R.id.goods_image, item.getThumbUrl());
			}
		};
	}

	/**
	 * Posts with no body. Both callbacks show payable = goodsTotalPrice + postage − jieshengMoney.
	 * For example, 2800 + 1000 − 500 = 3300, shown as 33.0. On failure, postage keeps its earlier
	 * value, 0 at first.
	 */
	private void getPostPrice() {
		HttpHelper.doPost("http://api.shop.example/hfb/shoppingCart/findPostage",
				null, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.e(TAG, "onFailure邮费" + arg1);
						totalMoney.setText("￥ "
								+ NumUtils.formatFloat((goodsTotalPrice
										+ postage - jieshengMoney) / 100f));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.i(TAG, "onSuccess邮费:" + arg0.result);
						PostPriceModel model = JSONParserHelper
								.postPrice(arg0.result);
						// A null parse leaves postage and its label unchanged, but the payable
						// total below is still refreshed.
						if (model != null) {
							int pos = model.getPostage();
							postage = pos;
							LogUtil.i(TAG, "onSuccess邮费:" + pos);
							yunfeiNum.setText("￥ " + NumUtils.formatFloat(pos / 100f));
						}
						totalMoney.setText("￥ "
								+ NumUtils.formatFloat((goodsTotalPrice
										+ postage - jieshengMoney) / 100f));
					}
				});
	}

	private void getData(int pageNo, int pageSize) {
		mHandlerGet = HttpHelper.doPost(
				"http://api.shop.example/hfb/user/myshaddressList",
				createParams(pageNo, pageSize).toString(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtil.e(TAG, "HttpFailure" + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtil.e(TAG, "HttpSuccess response:" + arg0.result);

						parserJSON(arg0);
						// Prefers the address picked in the picker, else the first entry of the
						// list. With no addresses, a new Address with no fields set is shown so
						// the labels are replaced.
						if (null != addressList && addressList.size() > 0) {
							Address c = address != null ? address : addressList.get(0);
							setAddressView(c);
						} else {
							Address c = new Address();
							setAddressView(c);
						}
					}
				});
	}

	protected void setAddressView(Address address) {
		addName.setText(address.getReceiptName());
		addTel.setText(address.getTelPhone());
		addLocation.setText(address.getAddressInfo());
	}

	private JsonObject createParams(int pageNo, int pageSize) {
		JsonObject json = new JsonObject();
		json.addProperty("userId", HFBAppApplication.instance.getLoginUser()
				.getUserID());
		json.addProperty("pageNo", pageNo);
		json.addProperty("pageSize", pageSize);
		json.addProperty("sessionId", "");
		return json;
	}

	/**
	 * Parses only when the application's isRequestSuccess accepts the body. On code 200,
	 * addressList is replaced by a new list built from "list". A missing key throws into the catch
	 * and leaves only the entries read before it. Any other code shows a toast and keeps the old
	 * list.
	 */
	private void parserJSON(ResponseInfo<String> responseInfo) {
		if (HFBAppApplication.instance.isRequestSuccess(responseInfo.result)) {
			try {

				JSONObject object = new JSONObject(responseInfo.result);
				int code = object.getInt("code");
				if (code == 200) {
					JSONArray array = object.getJSONArray("list");
					addressList = new ArrayList<Address>();
					for (int i = 0; i < array.length(); i++) {
						Address info = new Address();
						JSONObject c = array.getJSONObject(i);
						info.setAddID(c.getLong("addId"));
						info.setUserID(c.getLong("userId"));
						info.setReceiptName(c.getString("receiptName"));
						info.setTelPhone(c.getString("telPhone"));
						info.setAddressInfo(c.getString("addressInfo"));
						info.setDefultIndex(c.getInt("defultIndex"));
						info.setAddTime(c.getString("addTime"));
						info.setUpdateTime(c.getString("updateTime"));
						// 省份
						info.setAddressProv(c.getString("addressProv"));
						// 城市
						info.setAddressCity(c.getString("addressCity"));
						// 区域
						info.setAddressArea(c.getString("addressArea"));
						addressList.add(info);
					}

				} else {
					ToastUtil.showInfor(this, "获取收货地址信息失败");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "json解析异常");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;

		// 去结算
		case R.id.btn_jiesuan:
			// isSubmiting is set after the request is queued; the callbacks run later on the main
			// thread and clear it.
			if (!isSubmiting) {
				if (addressList == null || addressList.size() < 1) {
					Toast.makeText(this, "请完善个人收货信息", Toast.LENGTH_SHORT)
							.show();
				} else {
					dialog.show();
					// Crazy-goods counts are handed off before the order map is built and sent.
					notifyCrazyGoodsChange();
					Map<String, Object> map = createMapParam();
					submitOrderToServer(map);
					isSubmiting = true;
				}
			}
			break;
		// addressitem付款
		case R.id.iv_pay_online:

			payTag = 1;
			// Both icons are refreshed and each reads payTag, so the call order does not change
			// the result.
			setOfflineView();
			setOnlineView();
			break;
		case R.id.iv_pay_offline:
			payTag = 2;
			setOnlineView();
			setOfflineView();
			break;
		case R.id.tv_totalCount:
			// OrderGoodsListActivity receives the selected items through this sticky event tagged
			// "orderList".
			EventBus.getDefault().postSticky(selectedList, "orderList");
			Intent it = new Intent(this, OrderGoodsListActivity.class);
			startActivity(it);
			break;
		case R.id.address_wrapper:
			Intent mIntent = new Intent(this, AddressActivity.class);
			mIntent.putExtra("type", 2);// 2跳转过来的
			startActivityForResult(mIntent, REQUEST_CODE_ADDRESS);
			break;
		case R.id.goods_gvWrapper:
			EventBus.getDefault().postSticky(selectedList, "orderList");
			Intent intent = new Intent(this, OrderGoodsListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Has three paths. From the detail page, only the first item counts, and only if its goods
	 * type is 4. From the cart, every type-4 item is joined: typeIds 7 and 9 with counts 1 and 3
	 * give ids "7,9" and counts "1,3". With no type-4 item, it returns without posting. Otherwise
	 * the model is posted sticky as "fengqiang" and CrazyGoodsService is started.
	 */
	private void notifyCrazyGoodsChange() {
		CrazyGoodsModel model = new CrazyGoodsModel();
		if (isDetailComing && selectedList.get(0).getGoodsType() == 4) {
			model.setIds("" + selectedList.get(0).getTypeId());
			model.setCounts("" + selectedList.get(0).getCount());

			Log.e(TAG, "疯抢商品");
		} else if (!isDetailComing) {
			List<ShoppingCarModel> list = new ArrayList<ShoppingCarModel>();
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i).getGoodsType() == 4) {
					list.add(selectedList.get(i));
				}
			}
			if (list.size() < 1) {// 购物车不是疯狂商品
				return;
			}
			model.setCounts(getStringList(list, 2));
			model.setIds(getStringList(list, 6));
		} else if (isDetailComing && selectedList.get(0).getGoodsType() != 4) {
			return;
		}
		Log.e(TAG, "疯抢商品");
		EventBus.getDefault().postSticky(model, "fengqiang");
		Intent intent = new Intent(this, CrazyGoodsService.class);
		startService(intent);
		Log.e(TAG, "没有返回");
	}

	/**
	 * The same map sent as the order body is reused. On acceptance, fromNo and a subject (first
	 * item's title plus "...") are added before the map goes to OnLinePayActivity as the sticky
	 * "order_params" event. The callback URLs are set globally in DataConst before either payment
	 * screen opens.
	 */
	private void submitOrderToServer(final Map<String, Object> params) {
		HttpHelper.doPost(
				"http://api.shop.example/hfb/user/newOrderFromByshop",
				new JSONObject(params).toString(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e(TAG, "submitOrderToServer->onFailure");
						dialog.dismiss();
						isSubmiting = false;
						ToastUtil
								.showInfor(getApplicationContext(), "网络错误");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i(TAG,
								"submitOrderToServer->onSuccess:" + arg0.result);
						dialog.dismiss();
						isSubmiting = false;
						boolean flag = parserOrderJSON(arg0.result);
						if (flag) {// 成功
							params.put("fromNo", fromNo);
							params.put("subject", selectedList.get(0)
									.getTitle() + "...");
							DataConst.WX_CALLBACK_URL = "http://api.shop.example/hfb/user/weixin/payNoticeByShop";
							DataConst.ZFB_CALLBACK_URL = "http://api.shop.example/hfb/user/alipay/payNoticeByShop";
							if (payTag == 1) {// 微信或支付宝支付
								EventBus.getDefault().postSticky(params,
										"order_params");
								Intent it = new Intent(OrderActivity.this,
										OnLinePayActivity.class);
								startActivity(it);
							} else if (payTag == 2) {// 离线支付
								Intent it = new Intent(OrderActivity.this,
										WXPayEntryActivity.class);
								it.putExtra("isSuccess", true);
								it.putExtra("payType", 1);
								startActivity(it);
							}
						}
						// Runs on every successful HTTP response, so the screen also closes when
						// parserOrderJSON rejects the order.
						finish();
					}
				});
	}

	/**
	 * Accepts only when "code" reads "200" and "stat" reads "ok"; a missing key or bad JSON lands
	 * in the catch and returns false.
	 */
	private boolean parserOrderJSON(String result) {
		Log.e(TAG, "订单返回：" + result);
		boolean isSuccess = false;
		JSONObject jobj;
		try {
			jobj = new JSONObject(result);
			if (TextUtils.equals(jobj.getString("code"), "200")
					&& TextUtils.equals(jobj.getString("stat"), "ok")) {
				fromNo = jobj.getString("fromNo");
				isSuccess = true;
			} else {
				isSuccess = false;
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return isSuccess;
	}

	private void chandeCrazyGoods(CrazyGoodsModel model) {
		HttpHelper.doPost("http://api.shop.example/hfb/user/updateCrazyGoodsCount/"
				+ model.getIds() + "/" + model.getCounts(), null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e(TAG, "chandeCrazyGoods--->onFailure");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i(TAG,
								"chandeCrazyGoods--->onSuccess--->"
										+ arg0.result);
					}
				});
	}

	/**
	 * Amounts and counts go in as strings and the per-item lists are comma-joined. reductionPrice
	 * is put in as a float.
	 */
	private Map<String, Object> createMapParam() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("totalOriginalPrice", goodsOldTotalPrice + "");
		map.put("totalDiscountPrice", goodsTotalPrice + "");
		map.put("message", input.getText().toString());

		map.put("payOpenId", "");
		map.put("transactionId", "");
		if (payTag == 2) {
			map.put("transType", "1");// 离线
		} else {
			map.put("transType", "2");// 在线
		}
		map.put("postage", postage + ""); // 邮费
		map.put("moneyPackage", "0");
		map.put("goodsidList", getStringList(selectedList, 1));
		map.put("countList", getStringList(selectedList, 2));
		map.put("discountPriceList", getStringList(selectedList, 3));
		map.put("typeList", getStringList(selectedList, 4));
		map.put("cartListIds", getStringList(selectedList, 5));

		int useMoney = 0;
		int youhui = 0;
		// useMoney is the same price×count sum as goodsTotalPrice. Each coupon whose getMaxCritia
		// is below useMoney overwrites youhui, so the last match in list order wins. With useMoney
		// 5000 and coupons (3000, 300) and (4000, 500), youhui ends at 500. With no match it
		// becomes 0, which can differ from the total shown on screen.
		if (isDetailComing) { // 立即购买进入orderactivity,重新计算减免金额
			for (int i = 0; i < selectedList.size(); i++) {
				int price = Integer.parseInt(selectedList.get(i).getPrice());
				useMoney += price * selectedList.get(i).getCount();
			}
			for (int i = 0; i < DataConst.couList.size(); i++) {
				if ((useMoney - DataConst.couList.get(i).getMaxCritia()) > 0) {
					youhui = DataConst.couList.get(i).getCriteria();
				}
			}
			jieshengMoney = youhui;
		}

		map.put("reductionPrice", jieshengMoney);// 减免金额
		// The cast truncates toward zero, so 1000 + 2800 − 500.0 sends "3300".
		map.put("finallyTotalPrice", (int) (postage + goodsTotalPrice
				- jieshengMoney)
				+ "");// 最终付款金额,包括邮费(int形)
		map.put("userId", HFBAppApplication.instance.getLoginUser().getUserID()
				+ "");
		if (payTag == 1) { // 在线
			map.put("state", "1");
		} else { // 离线
			map.put("state", "3");
		}
		// Taken from the labels, so the order uses whatever setAddressView last displayed.
		map.put("address", addLocation.getText().toString());
		map.put("receiptName", addName.getText().toString());
		map.put("telPhone", addTel.getText().toString());
		map.put("isDelete", "1"); // 0表示删除
		return map;
	}

	/**
	 * The selector picks the field: 1 goods id, 2 count, 3 price, 4 goods type, 5 cart list id, 6
	 * type id. Each value is followed by a comma and the last comma is cut, so counts 2 and 1 give
	 * "2,1". With an empty list or another selector, lastIndexOf returns -1 and substring throws.
	 */
	private String getStringList(List<ShoppingCarModel> list, int count) {
		String result = "";
		switch (count) {
		case 1:// goodsid
			for (ShoppingCarModel model : list) {
				result += model.getGoodsID() + ",";
			}
			break;
		case 2:// goodscount
			for (ShoppingCarModel model : list) {
				result += model.getCount() + ",";
			}
			break;
		case 3:// price
			for (ShoppingCarModel model : list) {
				result += model.getPrice() + ",";
			}
			break;
		case 4:// goodsType
			for (ShoppingCarModel model : list) {
				result += model.getGoodsType() + ",";
			}
			break;
		case 5:
			for (ShoppingCarModel model : list) {
				result += model.getCarListId() + ",";
			}
			break;
		case 6:// typeid
			for (ShoppingCarModel model : list) {
				result += model.getTypeId() + ",";
			}
			break;
		}
		Log.e(TAG, "resul---->" + result.substring(0, result.lastIndexOf(",")));
		return result.substring(0, result.lastIndexOf(","));
	}

	private void setOfflineView() {
		// Checked icon when offline is chosen, unchecked otherwise; setOnlineView mirrors this for
		// payTag 1.
		isOffline = payTag == 2;
		payOffLine.setImageResource(isOffline ? R.drawable.btn_xuanze_pressed
				: R.drawable.icon_weixuan);
	}

	private void setOnlineView() {
		isOnline = payTag == 1;
		payOnLine.setImageResource(isOnline ? R.drawable.btn_xuanze_pressed
				: R.drawable.icon_weixuan);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 接收从地址列表选回的address */
		if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
			LogUtil.e(TAG, "get");
			// The picker returns a Serializable Address under "address"; a null extra leaves the
			// previous choice on screen.
			address = (Address) data.getSerializableExtra("address");
			if (null != address) {
				setAddressView(address);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the default bus that onCreate registered with.
		EventBus.getDefault().unregister(this);
	}
}
