/*
 * Shows the detail screen for one order of three kinds: goods orders and legal-service orders,
 * which arrive as sticky EventBus events, and car-service orders, which are fetched over HTTP
 * using the ids passed in the launching Intent. Each path fills the address block, a one-list item
 * view and the order info and price block, then picks the bottom buttons from the order state.
 * Button handlers either start another screen or send an HTTP request whose callback updates the
 * views or finishes the activity. Deletion goes through one shared dialog, and formID records
 * which kind of order the confirmation applies to. A loading animation covers the content until
 * data arrives.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Address;
import com.dranebex.hfbapp.entity.CarServiceOrderDetails;
import com.dranebex.hfbapp.entity.Optional;
import com.dranebex.hfbapp.model.FactGoodsListModel;
import com.dranebex.hfbapp.model.FactOrderModel;
import com.dranebex.hfbapp.model.ServiceOrderModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.DeleteDialog;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.InitCarServerOrderDetails;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.NumUtils;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the click listener for the title back button, and receives the delete dialog's
 * confirmation through onSubimt.
 */
public class MyOrderDetailActivity extends BaseFragmentActivity implements DeleteDialog.DialogBtnOnClickListener {

	private static final String TAG = "MyOrderDetailActivity";
	/**
	 * Injected from the same id as contentContainer, so both fields refer to one ScrollView; this
	 * one is redrawn after the car list is rebuilt.
	 */
	@ViewInject(R.id.contentContainer)
	private ScrollView parentsContainer;
	/**
	 * Container above the item list; car orders of type 1 and 3 put the reusable header view here.
	 */
	@ViewInject(R.id.ll_goodsList_header)
	private LinearLayout mLayoutHeader;
	/**
	 * Container below the item list; it holds the agency footer for car type 2 or the
	 * optional-item rows for type 3.
	 */
	@ViewInject(R.id.ll_goodsList_footer)
	private LinearLayout mLayoutFooter;
	@ViewInject(R.id.goodsList)
	private ListView goodsList;

	// 顶部用户信息
	@ViewInject(R.id.tv_add_name)
	private TextView addName;
	@ViewInject(R.id.tv_add_tel)
	private TextView addTel;
	@ViewInject(R.id.tv_add_location)
	private TextView addLocation;
	@ViewInject(R.id.tv_orderNo)
	private TextView orderNo;
	@ViewInject(R.id.tv_orderState)
	private TextView orderState;
	@ViewInject(R.id.tv_orderTime)
	private TextView orderTime;
	@ViewInject(R.id.tv_orderShouhuoTime)
	private TextView orderShouhuoTime;
	@ViewInject(R.id.tv_goodsTotalCount)
	private TextView goodsCount;

	// 支付详情
	@ViewInject(R.id.tv_total)
	private TextView totalMoney;
	@ViewInject(R.id.tv_finalPrice)
	private TextView finalPrice;
	@ViewInject(R.id.tv_yunfei)
	private TextView yunfei;
	@ViewInject(R.id.tv_youhui)
	private TextView youhuiTxt;
	@ViewInject(R.id.tv_payWay)
	private TextView payWay;

	/**
	 * Rebuilt each time a goods-order event arrives.
	 */
	private CommonAdapter<FactGoodsListModel> factAdapter;

	/**
	 * Injected from the same id as payWay, so both fields point at one TextView.
	 */
	@ViewInject(R.id.tv_payWay)
	private TextView payWayTxt;
	@ViewInject(R.id.rl_payWay)
	private RelativeLayout payWayWrapper;
	@ViewInject(R.id.priceContentWrapper)
	private LinearLayout priceContent;

	// 下面两个按钮
	@ViewInject(R.id.tv_leftBtn)
	private TextView leftTxtBtn;
	@ViewInject(R.id.tv_rightBtn)
	private TextView rightTxtBtn;

	/**
	 * Built by initLowServiceAdapter for legal-service orders and attached to goodsList.
	 */
	private CommonAdapter<ServiceOrderModel> serviceAdapter;
	/**
	 * Compared with 3 in getOrderServiceContent, where that value hides the payment row and the
	 * goods count.
	 */
	private int pageType = 1;
	// 标题
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;

	/**
	 * Shared confirmation dialog for every delete button. Its confirm reaches onSubimt, which
	 * reads formID to pick the request.
	 */
	private DeleteDialog deleteDialog;

	// 以下为车务服务需要添加的内容
	private LayoutInflater mInflater;
	/**
	 * Inflated once in onCreate and reused on every refresh, so its container must be emptied
	 * before it is added again.
	 */
	private View header;
	/**
	 * Agency-info footer for car type 2, inflated once in onCreate and re-added on refresh.
	 */
	private View footer01;
	private TextView carYuYueTime;
	/**
	 * When true, the order is loaded by HTTP in onCreate instead of waiting for a sticky event.
	 */
	private boolean isCarForm = false;
	private int carFormID;
	/**
	 * Comes from the Intent, not the server response, and decides the car order's bottom buttons.
	 */
	private int carFormState;
	/**
	 * Chooses the car layout in setOrderInfoViewByType: 1, 2 or 3.
	 */
	private int carServiceType;
	/**
	 * Loading animation; it is swapped for a fail or empty image when the car request fails or
	 * parses to null.
	 */
	@ViewInject(R.id.loadgif)
	private GifImageView gif;
	@ViewInject(R.id.animWrapper)
	private LinearLayout animWrapper;
	@ViewInject(R.id.btnWrapper)
	private RelativeLayout btnWrapper;
	@ViewInject(R.id.contentContainer)
	private ScrollView contentContainer;
	private CommonAdapter<CarServiceOrderDetails> carAdapter;
	private List<Address> addressList;
	/**
	 * Parsed car order, kept so onSubimt can pass it to changCarOrder.
	 */
	private CarServiceOrderDetails carOrderInfo;
	/**
	 * Shown before delete, confirm and car requests, and dismissed in their callbacks.
	 */
	private DefineProgressDialog proDialog;
	/**
	 * Set by the goods-order event; deleteOrder reads its form id.
	 */
	private FactOrderModel factModel;
	/**
	 * Delete buttons set this before the dialog is confirmed. It stays -100 unless a car or legal
	 * delete button changes it, so goods deletes rely on the default.
	 */
	private int formID = -100;// -100 代表真材订单，-200 代表车务订单，其余为法务订单ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_detail);
		// Views must be injected before anything below touches them, including the event handlers
		// that run once the sticky registration delivers events.
		ViewUtils.inject(this);
		// Sticky registration delivers events posted before this activity existed, which is how
		// goods and legal orders reach this screen.
		EventBus.getDefault().registerSticky(this);
		setTitleView();
		mInflater = LayoutInflater.from(this);
		// Inflated without a parent so they can be attached to mLayoutHeader or mLayoutFooter
		// later.
		header = mInflater.inflate(R.layout.item_scar_header, null);
		footer01 = mInflater.inflate(R.layout.item_scar_footer01, null);
		carYuYueTime = (TextView) header.findViewById(R.id.tv_car_yuyueTime);
		// Car-order parameters; all default to false or 0 when the launching Intent does not set
		// them.
		isCarForm = getIntent().getBooleanExtra("isCarForm", false);
		carFormID = getIntent().getIntExtra("carFormID", 0);
		carFormState = getIntent().getIntExtra("carFormState", 0);
		carServiceType = getIntent().getIntExtra("carType", 0);
		deleteDialog = new DeleteDialog(this);
		deleteDialog.setDialogBtnOnClickListener(this);
		proDialog = new DefineProgressDialog(this);
		// Hides the content and shows the loading animation until one of the data paths calls
		// isShowContent(true).
		isShowContent(false);
		gif.setImageResource(R.drawable.ag);
		addListener();
		// Only car orders are fetched here; the other kinds come through the sticky subscribers
		// below.
		if (isCarForm) {
			getCarOrderData(carFormID);
		}

	}

	private void getCarOrderData(int carFormID) {
		// Request body is a JSON object with the single key car_formId.
		JSONObject p = new JSONObject();
		try {
			p.put("car_formId", carFormID);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper.doPost("http://api.orders.example/app/user/findC_OrderFormById",
				p.toString(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure the content stays hidden and the animation shows the
						// failure image.
						gif.setImageResource(R.drawable.load_fail);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A null parse result is treated as "no order": the empty image is shown
						// and the content stays hidden.
						carOrderInfo = InitCarServerOrderDetails
								.getDetails(responseInfo.result);
						if (carOrderInfo != null) {
							isShowContent(true);
							setOrderView(carOrderInfo);
						} else {
							gif.setImageResource(R.drawable.load_empty);

						}

					}
				});
	}

	/**
	 * Address comes first, then the item list, info block and buttons, which depend on
	 * carServiceType.
	 */
	protected void setOrderView(CarServiceOrderDetails model) {
		setAddressView(model);
		setOrderInfoViewByType(carServiceType, model);
	}

	/**
	 * Wraps the one car order in a single-item list, so the goods count is always shown as 1.
	 * Types 1 and 3 add the reservation-time header, types 2 and 3 fill the footer, and any other
	 * type adds neither. The list is then sized and given its adapter.
	 */
	private void setOrderInfoViewByType(int type, CarServiceOrderDetails model) {
		List<CarServiceOrderDetails> list = new ArrayList<CarServiceOrderDetails>();
		list.add(model);
		goodsCount.setText("商品数量： 共1件商品");
		initCarServicieAdapter(list);
		setOrderInfoView(model);
		switch (type) {
		case 1:
			// Type 1 shows only the reservation time above the list.
			carYuYueTime.setText("预约时间： " + model.getServiceTime());
			mLayoutHeader.removeAllViews();//解决header重复显示问题
			mLayoutHeader.addView(header);
			break;
		case 2:
			// Type 2 writes the agency title, address and opening hours into the reusable footer.
			TextView txt01 = (TextView) footer01.findViewById(R.id.line01);
			TextView txt02 = (TextView) footer01.findViewById(R.id.line02);
			TextView txt03 = (TextView) footer01.findViewById(R.id.line03);

			LogUtil.e(TAG, model.getAgencyTitle());
			txt01.setText(model.getAgencyTitle());
			txt02.setText("代办点地址： " + model.getAgencyAddress());
			txt03.setText("营业时间： " + model.getWorkTime());

			mLayoutFooter.removeAllViews(); // 解决footer重复显示的问题
			mLayoutFooter.addView(footer01);
			Log.e("footer01",
					new StringBuilder(String.valueOf(goodsList
							.getFooterViewsCount())).toString());
			break;
		case 3:
			// Type 3 shows the reservation time and lists the chosen optional items below.
			carYuYueTime.setText("预约时间： " + model.getServiceTime());
			mLayoutHeader.addView(header);
			getFooter02(model);
			Log.e("footer02",
					new StringBuilder(String.valueOf(mLayoutFooter
							.getChildCount())).toString());
			break;
		}
		// Sizing reads the rows straight from carAdapter, so it works before the list has an
		// adapter; header and footer heights stay 0 until they have been laid out.
		congfigListView(carAdapter, goodsList);
		goodsList.setAdapter(carAdapter);
		parentsContainer.invalidate();
	}

	/**
	 * Adds one row per optional item, showing its name and price. A null optionals list leaves the
	 * footer empty.
	 */
	private void getFooter02(CarServiceOrderDetails model) {

		mLayoutFooter.removeAllViews();// 解决重复添加的问题
		int index = 0;// 第一项不显示分隔线
		if (model.getOptionals() != null) {
			for (Optional optional : model.getOptionals()) {
				View view = View.inflate(this, R.layout.item_order_op, null);
				TextView textView1 = (TextView) view
						.findViewById(R.id.tv_sevice_chose_content);
				TextView textView2 = (TextView) view
						.findViewById(R.id.tv_sevice_chose_price);
				ImageView imageView1 = (ImageView) view
						.findViewById(R.id.iv_line);
				textView1.setText(optional.getOptionalName());
				// Prices are in cents: 2550 becomes 25.5 before Utils.changeDouble formats it.
				textView2.setText("￥"
						+ Utils.changeDouble(optional.getPrice() / 100.0));
				// Only the first row hides its divider, so the lines appear between rows and not
				// above the first.
				if (index == 0) {
					imageView1.setVisibility(View.GONE);
				}
				mLayoutFooter.addView(view);
				index++;
			}
		}

	}

	private void isShowContent(boolean isShow) {
		// Exactly one of the content area and the loading wrapper is visible at any time.
		contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
		animWrapper.setVisibility(!isShow ? View.VISIBLE : View.GONE);
	}

	// 初始化车务adapter
	private void initCarServicieAdapter(List<CarServiceOrderDetails> list) {
		Log.i("初始化adapter:", "list-->" + list.size());
		// Each row shows a fixed car image, the service name and the total price in cents divided
		// by 100 (12800 gives 128.0 for NumUtils.formatFloat). The quantity is fixed at "x 1".
		carAdapter = new CommonAdapter<CarServiceOrderDetails>(this, list,
				R.layout.item_orderdetail) {

			@Override
			public void convert(ViewHolder helper, CarServiceOrderDetails item) {
				helper.setImageResource(R.id.iv_gThumb, R.drawable.oder_car);
				helper.setText(R.id.tv_goodsTitle, item.getServiceName());
				helper.setText(R.id.tv_price, NumUtils.formatFloat(item
						.getTotalPrice() / 100f));
				helper.setText(R.id.tv_goodsCount, "x 1");
			}
		};
	}

	// 挂载数据
	@Subscriber(mode = ThreadMode.MAIN, tag = "serviceLow_orderContent")
	private void getLowOrder(ServiceOrderModel model) {
		// Legal-service event: fills the address from the logged-in user, shows one list row and
		// the service info, and hides the goods count.
		Log.i("订单详情", "法务订单-->serviceLow_orderContent");
		isShowContent(true);
		setAddressView(model);
		// 配置订单详情listView
		setLowListView(model);
		setOrderInfoView(model);
		goodsCount.setVisibility(View.GONE);
		setOrderInfoView(model);
		// Removing the sticky event after use stops it from being delivered again to a later
		// registration.
		EventBus.getDefault().removeStickyEvent(model.getClass(),
				"serviceLow_orderContent");

	}

	// 触发真材订单详情，当订单类型是fact时
	@Subscriber(mode = ThreadMode.MAIN, tag = "fact_orderContent")
	private void getFactOrder(FactOrderModel model) {
		// Goods-order event: keeps the model, then fills the address, the item list, the summed
		// quantity, the payment label and the info block with its buttons.
		Log.i("订单详情", "fact_orderContent");
		isShowContent(true);
		if (model != null) {
			factModel = model;
		}
		isShowContent(true);
		setAddressView(model);
		setListViewData(model);
		setGoodsCount(model);
		Log.i(TAG, "订单状态：" + model.getOrderForm().getState());
		// State 3 is the cash-on-delivery state (see setBottomBtnByState), so the label shows cash
		// on delivery; any other state shows online payment.
		payWay.setText(model.getOrderForm().getState() == 3 ? "货到付款" : "在线支付");
		setOrderInfoView(model);
		// Clears the sticky event so the same order is not pushed again on the next sticky
		// registration.
		EventBus.getDefault().removeStickyEvent(model.getClass(),
				"fact_orderContent");

	}
	/**
	 * Wraps the single legal order in a list; the detailed type is passed through to the adapter
	 * builder.
	 */
	private void setLowListView(ServiceOrderModel model) {
		List<ServiceOrderModel> list = new ArrayList<ServiceOrderModel>();
		list.add(model);
		initLowServiceAdapter((model).getOrderDetailedType(), list);
		goodsList.setAdapter(serviceAdapter);

	}

	/**
	 * Branches on the runtime type of the model. Goods orders get state text, receipt time,
	 * buttons and four price lines; legal orders hide the payment and price blocks; car orders
	 * show fixed zero discount and postage. Any other type changes nothing.
	 */
	private void setOrderInfoView(Object model) {
		if (model instanceof FactOrderModel) {
			FactOrderModel fact = (FactOrderModel) model;
			orderNo.setText("订单号： " + fact.getOrderForm().getFormNo());
			orderTime.setText("下单时间: " + fact.getOrderForm().getOrderTime());
			// Indexed directly by state 0 to 5: 2 and 3 both read as awaiting receipt, 4 and 5
			// both as completed.
			String[] states = { "交易已取消", "等待付款", "等待收货", "等待收货", "交易已完成",
					"交易已完成" };
			// Only the awaiting-payment state colours the state text orange.
			if(fact.getOrderForm().getState()==1){
				orderState.setTextColor(getResources().getColor(R.color.color_orange));
			}
			orderState.setText("订单状态：" + states[fact.getOrderForm().getState()]);
			// The receipt time is shown only for states 4 and 5, the completed ones.
			orderShouhuoTime.setVisibility(fact.getOrderForm().getState() > 3 ? View.VISIBLE
					: View.GONE);
			orderShouhuoTime.setText("收货时间： "
					+ fact.getOrderForm().getUpdateTime());
			setBottomBtnByState(fact.getOrderForm().getState(), fact);
			orderShouhuoTime.setVisibility(fact.getOrderForm().getState() > 3 ? View.VISIBLE
					: View.GONE);

			// Span start 4 skips the four characters of the label "总额： " so only the currency sign
			// and amount take the colour literal.
			SpannableStringBuilder styleTotal = new SpannableStringBuilder(
					"总额： ￥"
							+ NumUtils.formatFloat(fact.getOrderForm()
									.getTotalDiscountPrice() / 100f));
			styleTotal.setSpan(new ForegroundColorSpan(0xfffe6e66), 4,
					styleTotal.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			totalMoney.setText(styleTotal);
			// The discount is derived, not read: totalDiscountPrice + postage − finallyTotalPrice.
			// For example, 10000 + 800 − 9500 = 1300 cents shows as 13.0. The span starts at 5 to
			// skip "-优惠： ".
			SpannableStringBuilder styleYouhui = new SpannableStringBuilder(
					"-优惠： ￥"
							+ NumUtils
									.formatFloat((fact.getOrderForm()
											.getTotalDiscountPrice() + fact.getOrderForm().getPostage() - fact
											.getOrderForm()
											.getFinallyTotalPrice()) / 100f));
			styleYouhui.setSpan(new ForegroundColorSpan(0xfffe6e66), 5,
					styleYouhui.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			youhuiTxt.setText(styleYouhui);
			SpannableStringBuilder styleYunfei = new SpannableStringBuilder(
					"+运费: ￥"
							+ NumUtils.formatFloat((float) fact.getOrderForm()
									.getPostage() / 100f));
			// Start 5 skips the label "+运费: ", which has a half-width colon and a space.
			styleYunfei.setSpan(new ForegroundColorSpan(0xfffe6e66), 5,
					styleYunfei.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			yunfei.setText(styleYunfei);

			SpannableStringBuilder styleFinal = new SpannableStringBuilder(
					"实际付款： ￥"
							+ NumUtils.formatFloat((float) fact.getOrderForm()
									.getFinallyTotalPrice() / 100f));
			// Start 6 skips the six characters of "实际付款： ".
			styleFinal.setSpan(new ForegroundColorSpan(0xfffe6e66), 6,
					styleFinal.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			finalPrice.setText(styleFinal);
		} else if (model instanceof ServiceOrderModel) {
			ServiceOrderModel sModel = (ServiceOrderModel) model;
			// Legal orders have no payment way or price breakdown, so both blocks are hidden.
			payWayWrapper.setVisibility(View.GONE);
			priceContent.setVisibility(View.GONE);
			orderNo.setText("订单号： " + sModel.getFormNo());
			orderTime.setText("预约时间: " + sModel.getServiceTime());
			String[] states = { "受理中", "已受理" };
			// Only states 0 and 1 have texts here.
			orderState.setText("订单状态：" + states[sModel.getState()]);
			orderShouhuoTime.setVisibility(View.GONE);
			setBottomLowBtnByState(sModel);

		} else if (model instanceof CarServiceOrderDetails) {// 汽车领域
			CarServiceOrderDetails carModel = (CarServiceOrderDetails) model;
			// Same six-state layout as goods orders, with cancelled at both ends and two
			// in-process states.
			String[] states = { "已取消", "等待付款", "受理中", "受理中", "交易已完成", "已取消" };
			Log.e(TAG, "汽车订单：" + carModel.getState());
			orderState.setText("订单状态：" + states[carModel.getState()]);
			orderNo.setText("订单号： " + carModel.getFormNo());
			orderTime.setText("预约时间: " + carModel.getServiceTime());
			orderShouhuoTime.setVisibility(View.GONE);
			SpannableStringBuilder styleTotal = new SpannableStringBuilder(
					"总额： ￥"
							+ NumUtils.formatFloat((carModel
									.getTotalPrice() / 100f)));
			styleTotal.setSpan(new ForegroundColorSpan(0xfffe6e66), 4,
					styleTotal.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			totalMoney.setText(styleTotal);
			SpannableStringBuilder styleYouhui = new SpannableStringBuilder(
					"-优惠： ￥ 0.00");
			styleYouhui.setSpan(new ForegroundColorSpan(0xfffe6e66), 5,
					styleYouhui.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			youhuiTxt.setText(styleYouhui);
			SpannableStringBuilder styleYunfei = new SpannableStringBuilder(
					"+运费: ￥0.00");
			styleYunfei.setSpan(new ForegroundColorSpan(0xfffe6e66), 5,
					styleYunfei.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			yunfei.setText(styleYunfei);
			SpannableStringBuilder styleFinal = new SpannableStringBuilder(
					"实际付款： ￥"
							+ NumUtils.formatFloat(((float) carModel
									.getFinallyTotalPrice() / 100f)));
			styleFinal.setSpan(new ForegroundColorSpan(0xfffe6e66), 6,
					styleFinal.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			finalPrice.setText(styleFinal);

			// The buttons come from carFormState, passed in the Intent, rather than the parsed
			// order's state.
			setBottomCarBtnByState(carFormState, carModel);
		}
	}

	/**
	 * Both buttons are hidden first; only state 4 shows a delete button. That button sets formID
	 * to -200 so onSubimt routes to changCarOrder with carOrderInfo.
	 */
	private void setBottomCarBtnByState(int state,
			final CarServiceOrderDetails carModel) {
		leftTxtBtn.setVisibility(View.GONE);
		rightTxtBtn.setVisibility(View.GONE);
		if (state == 4) {

			rightTxtBtn.setVisibility(View.VISIBLE);
			rightTxtBtn.setText("删除订单");
			rightTxtBtn.setBackgroundResource(R.drawable.txtbg_gray_shape);
			rightTxtBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					formID = -200;
					deleteDialog.show();
				}
			});
		}

	}

	/**
	 * State 1 shows a delete button that records the order's form id in formID for deleteLowOrder.
	 * Any other state hides the whole button bar.
	 */
	private void setBottomLowBtnByState(final ServiceOrderModel sModel) {
		leftTxtBtn.setVisibility(View.GONE);
		rightTxtBtn.setVisibility(View.GONE);
		if (sModel.getState() == 1) {
			rightTxtBtn.setVisibility(View.VISIBLE);

			rightTxtBtn.setText("删除订单");
			rightTxtBtn.setBackgroundResource(R.drawable.txtbg_gray_shape);
			rightTxtBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// formID is assigned right after show(); the confirm callback only runs on a
					// later user tap, so the id is set by then.
					deleteDialog.show();
					formID = sModel.getFormId();
				}
			});
		} else {
			btnWrapper.setVisibility(View.GONE);
		}

	}

	/**
	 * Starts with both buttons hidden and reveals those the goods state allows. The delete buttons
	 * here leave formID at its default -100, which sends confirmation to deleteOrder.
	 */
	private void setBottomBtnByState(int state, final FactOrderModel fact) {
		leftTxtBtn.setVisibility(View.GONE);
		rightTxtBtn.setVisibility(View.GONE);
		Log.e(TAG, "state--->" + state);
		// Writes the shared payment notification URLs held in static DataConst fields; gotoPay
		// sets the same values again.
		DataConst.WX_CALLBACK_URL = "http://api.orders.example/app/user/weixin/payNoticeByShop";
		DataConst.ZFB_CALLBACK_URL = "http://api.orders.example/app/user/alipay/payNoticeByShop";
		switch (state) {
			case 0:// 交易已取消
				rightTxtBtn.setVisibility(View.VISIBLE);

				rightTxtBtn.setText("删除订单");
				rightTxtBtn.setBackgroundResource(R.drawable.txtbg_gray_shape);
				// The confirmation is handled in onSubimt, not in this listener.
				rightTxtBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteDialog.show();
					}
				});
				break;
			case 1:// 等待付款（去支付，取消订单）
				leftTxtBtn.setVisibility(View.VISIBLE);
				rightTxtBtn.setVisibility(View.VISIBLE);

				leftTxtBtn.setText("去支付");
				leftTxtBtn.setTextColor(getResources().getColor(
						R.color.color_orange));
				leftTxtBtn.setBackgroundResource(R.drawable.txtbg_orange_shape);
				// Pay first, then cancel on the right; cancelOrder re-renders the screen as
				// cancelled on success.
				leftTxtBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoPay(fact);
					}
				});

				rightTxtBtn.setText("取消订单");
				rightTxtBtn.setBackgroundResource(R.drawable.txtbg_gray_shape);
				rightTxtBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelOrder(fact);
					}
				});
				break;
			case 2:// 等待收货（确认收货）
				rightTxtBtn.setVisibility(View.VISIBLE);

				rightTxtBtn.setText("确认收货");
				rightTxtBtn.setTextColor(getResources().getColor(
						R.color.color_orange));
				rightTxtBtn.setBackgroundResource(R.drawable.txtbg_orange_shape);
				rightTxtBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The progress dialog stays until COEOrder's callback dismisses it.
						proDialog.show();
						COEOrder(fact);
					}
				});
				break;
			case 3:// 等待收货（货到付款，不显示确认收货）
				rightTxtBtn.setVisibility(View.VISIBLE);

				rightTxtBtn.setText("确认收货");
				rightTxtBtn.setTextColor(getResources().getColor(
						R.color.color_orange));
				rightTxtBtn.setBackgroundResource(R.drawable.txtbg_orange_shape);
				rightTxtBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						proDialog.show();
						COEOrder(fact);
					}
				});
				// The button is configured and then hidden, so cash-on-delivery orders show no
				// bottom action.
				rightTxtBtn.setVisibility(View.GONE);
				break;
			case 4:// 交易已完成（评价商品，删除订单）
				leftTxtBtn.setVisibility(View.VISIBLE);
				rightTxtBtn.setVisibility(View.VISIBLE);

				leftTxtBtn.setText("评价商品");
				leftTxtBtn.setTextColor(getResources().getColor(
						R.color.color_orange));
				leftTxtBtn.setBackgroundResource(R.drawable.txtbg_orange_shape);
				leftTxtBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						complantGoods(fact);
					}
				});

				rightTxtBtn.setText("删除订单");
				rightTxtBtn.setBackgroundResource(R.drawable.txtbg_gray_shape);
				rightTxtBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteDialog.show();
					}
				});
				break;
			// State 5 gets the same review and delete buttons as state 4.
			case 5:// 交易已完成（评价商品，删除订单）
				leftTxtBtn.setVisibility(View.VISIBLE);
				rightTxtBtn.setVisibility(View.VISIBLE);

				leftTxtBtn.setText("评价商品");
				leftTxtBtn.setTextColor(getResources().getColor(
						R.color.color_orange));
				leftTxtBtn.setBackgroundResource(R.drawable.txtbg_orange_shape);
				leftTxtBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						complantGoods(fact);
					}
				});

				rightTxtBtn.setText("删除订单");
				rightTxtBtn.setBackgroundResource(R.drawable.txtbg_gray_shape);
				rightTxtBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteDialog.show();
					}
				});
				break;
		}
	}

	/**
	 * Sums the per-item quantities, so items with counts 2 and 3 show "共5件商品". An empty list shows
	 * 0.
	 */
	private void setGoodsCount(FactOrderModel model) {
		int count = 0;
		List<FactGoodsListModel> list = model.getGoodsList();
		for (int i = 0; i < list.size(); i++) {
			count += list.get(i).getCount();
		}
		goodsCount.setText("商品数量：共" + count + "件商品");
	}

	/**
	 * 初始化配置listView
	 * 
	 * @param model
	 */
	private void setListViewData(FactOrderModel model) {
		// The adapter is attached first; congfigListView builds its measuring rows from the
		// adapter itself.
		initFactAdapter(model.getGoodsList());
		goodsList.setAdapter(factAdapter);
		congfigListView(factAdapter, goodsList);

	}

	/**
	 * Goods and car orders use the receipt details stored on the order. Legal orders take the name
	 * and address from the logged-in user and only the phone from the order. The car branch also
	 * sets the payment label.
	 */
	protected void setAddressView(Object model) {
		if (model instanceof FactOrderModel) {
			FactOrderModel fact = (FactOrderModel) model;
			addName.setText(fact.getOrderForm().getReceiptName());
			addTel.setText(fact.getOrderForm().getTelPhone());
			addLocation.setText(fact.getOrderForm().getAddress());
		} else if (model instanceof ServiceOrderModel) {
			ServiceOrderModel sModel = (ServiceOrderModel) model;
			addName.setText(HFBAppApplication.instance.getLoginUser()
					.getNickname());
			addTel.setText(sModel.getTelPhone());
			addLocation.setText(HFBAppApplication.instance.getLoginUser()
					.getAddress());
		} else if (model instanceof CarServiceOrderDetails) {
			CarServiceOrderDetails carS = (CarServiceOrderDetails) model;
			addName.setText(carS.getReceiptName());
			addTel.setText(carS.getTelPhone());
			addLocation.setText(carS.getAddress());
			payWay.setText(carS.getState() == 3 ? "货到付款" : "在线支付");
		}
	}

	private void initFactAdapter(List<FactGoodsListModel> goodsList) {
		factAdapter = new CommonAdapter<FactGoodsListModel>(this, goodsList,
				R.layout.item_orderdetail) {

			@Override
			public void convert(ViewHolder helper, FactGoodsListModel item) {
				// The thumbnail URL is the base path joined with the micro image path. The price
				// is the discounted price in cents divided by 100.
				helper.setImageByUrl(
						R.id.iv_gThumb,
						item.getBasePath() + item.getMicroUrl());
				helper.setText(R.id.tv_goodsTitle, item.getGoodsName());
				helper.setText(R.id.tv_goodsCount, "x " + item.getCount());
				helper.setText(R.id.tv_price,
						"￥ "
								+ NumUtils.formatFloat(item
										.getDiscountPrice() / 100f));
			}
		};
	}

	// 告知订单内容是来自服务 订单详情
	@Subscriber(mode = ThreadMode.MAIN, tag = "orderContent")
	private void getOrderServiceContent(ServiceOrderModel model) {
		// Handler for the "orderContent" sticky tag; a null model is ignored and the event stays
		// on the bus.
		if (model != null) {
			if (pageType == 3) {
				payWayWrapper.setVisibility(View.GONE);
				goodsCount.setVisibility(View.GONE);
			}
			List<ServiceOrderModel> list = new ArrayList<ServiceOrderModel>();
			list.add(model);
			initLowServiceAdapter(model.getOrderDetailedType(), list);
			goodsList.setAdapter(serviceAdapter);
			// Always reports one item, since the service order is the only row.
			goodsCount.setText("商品数量：" + "共计" + 1 + "件商品");
			// Shows the numeric form id as the order number; the other paths use the form number.
			orderNo.setText("订单号： " + model.getFormId());
			// States other than 0 and 1 leave the state text unchanged.
			if (model.getState() == 0) {
				orderState.setText("已预约");
			} else if (model.getState() == 1) {
				orderState.setText("已受理");
			}
			orderTime.setText("下单时间：");
			totalMoney.setText("总额：" + model.getPrice() / 100);
			EventBus.getDefault().removeStickyEvent(model.getClass(), "orderContent");
		}
	}

	/**
	 * Sets the list's height to the total height of its rows so every row shows without the list
	 * scrolling itself. A null adapter leaves the list untouched.
	 */
	private void congfigListView(BaseAdapter adapter, ListView mListView) {
		if (adapter == null) {
			return;
		}
		int totalHeight = 0, childCount = adapter.getCount();
		for (int i = 0; i < childCount; i++) {
			// Each row is built fresh and measured with unspecified width and height to get its
			// natural height.
			View listItem = adapter.getView(i, null, mListView);
			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight();
		}
		// header and footer01 are set in onCreate; getHeight gives 0 for a view that has not been
		// laid out yet.
		if (header != null) {
			totalHeight += header.getHeight();
		}
		if (footer01 != null) {
			totalHeight += footer01.getHeight();
		} else if (mLayoutFooter != null) {
			totalHeight += mLayoutFooter.getHeight();
		}
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, two 120-px rows with a 2-px
		// divider give 240 + 2 = 242 before header and footer.
		params.height = totalHeight
				+ (mListView.getDividerHeight() * (adapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		mListView.setLayoutParams(params);
	}

	/**
	 * Rows show a fixed legal-service image, with the title chosen by state 1 or other. Count and
	 * price are made invisible, which keeps their space in the row layout.
	 */
	private void initLowServiceAdapter(int type, List<ServiceOrderModel> list) {
		serviceAdapter = new CommonAdapter<ServiceOrderModel>(this, list,
				R.layout.item_orderdetail) {

			@Override
			public void convert(ViewHolder helper, ServiceOrderModel item) {
				if (item.getState() == 1) {
					helper.setText(R.id.tv_goodsTitle, "好方便法律服务，快速咨询服务");
				} else {
					helper.setText(R.id.tv_goodsTitle, "好方便法律服务，法务套餐服务");
				}
				helper.setImageResource(R.id.iv_gThumb, R.drawable.oder_law);
				helper.setText(R.id.tv_goodsCount, "x 1");
				helper.getView(R.id.tv_goodsCount).setVisibility(View.INVISIBLE);
				helper.getView(R.id.tv_price).setVisibility(View.INVISIBLE);
			}
		};
	}

	private void addListener() {
		// Only the title back button is wired here; the bottom buttons get their listeners per
		// state.
		leftBtn.setOnClickListener(this);
	}

	private void setTitleView() {
		title.setText("我的订单");
		leftBtn.setImageResource(R.drawable.btn_back);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the screen.
		switch (v.getId()) {
			case R.id.iv_left_btn:
				finish();
				break;
			default:
				break;
		}
	}

	// 删除订单
	private void deleteOrder() {
		// The form id comes from factModel, so this path needs the goods-order event to have
		// arrived. It is sent as a string.
		JSONObject params = new JSONObject();
		try {
			params.put("formId",
					factModel.getOrderForm().getFormId() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper.doPost("http://api.orders.example/app/user/delOrderFromByshop",
				params.toString(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						proDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络错误",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						proDialog.dismiss();
						System.out.println("deleteBtn--->onSuccess"
								+ responseInfo.result);
						// JSONParserHelper.lowConsult turns the response into a success flag; on
						// success the screen closes, otherwise the user sees a failure toast.
						boolean flag = JSONParserHelper
								.lowConsult(responseInfo.result);
						if (flag) {
							Toast.makeText(getApplicationContext(), "删除成功",
									Toast.LENGTH_SHORT).show();
							MyOrderDetailActivity.this.finish();
						} else {
							Toast.makeText(getApplicationContext(), "删除失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * The amount is sent as cents in string form, and the form number is used as both subject and
	 * fromNo. The map is posted sticky so it stays on the bus for subscribers registering after
	 * this activity finishes; this screen then closes.
	 */
	protected void gotoPay(FactOrderModel factModel) {
		DataConst.WX_CALLBACK_URL = "http://api.orders.example/app/user/weixin/payNoticeByShop";
		DataConst.ZFB_CALLBACK_URL = "http://api.orders.example/app/user/alipay/payNoticeByShop";
		Map<String, Object> map = new HashMap<>();
		map.put("finallyTotalPrice", factModel.getOrderForm()
				.getFinallyTotalPrice() + "");
		map.put("subject", factModel.getOrderForm().getFormNo());
		map.put("fromNo", factModel.getOrderForm().getFormNo());
		EventBus.getDefault().postSticky(map, "order_params");
		Intent intent = new Intent(this, OnLinePayActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The form id is appended to the URL and no body is sent. On success the local order moves to
	 * state 4 and is re-rendered, which shows the receipt time and the review and delete buttons.
	 * Failure only closes the progress dialog.
	 */
	private void COEOrder(final FactOrderModel factModel) {
		HttpHelper.doPost("http://api.orders.example/app/user/confirmOrderFromByShop/"
				+ factModel.getOrderForm().getFormId(), null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("确认收货:onFailure" + msg);
						proDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("确认收货:onSuccess"
								+ responseInfo.result);
						proDialog.dismiss();
						boolean flag = JSONParserHelper
								.lowConsult(responseInfo.result);
						if (flag) {
							ToastUtil.showInfor(getApplicationContext(),
									"确认收货成功");
							factModel.getOrderForm().setState(4);
							setOrderInfoView(factModel);
						}

					}
				});

	}

	/**
	 * Posts the order as a sticky "orderModel" event before opening the evaluation screen, then
	 * closes this one.
	 */
	protected void complantGoods(FactOrderModel factModel) {
		EventBus.getDefault().postSticky(factModel, "orderModel");
		Intent intent = new Intent(this, MyPublishEvaluateActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Deletes a legal order by its id, sent as a string under f_orderformId. Success closes the
	 * screen; a network failure shows a toast, and a false flag changes nothing visible.
	 */
	private void deleteLowOrder(int formId) {

		JSONObject p = new JSONObject();
		try {
			p.put("f_orderformId", formId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper.doPost("http://api.orders.example/app/user/delF_orderform",
				p.toString(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("deleteBtn--->onFailure");
						proDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络错误",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("deleteBtn--->onSuccess"
								+ responseInfo.result);
						proDialog.dismiss();
						boolean flag = JSONParserHelper
								.lowConsult(responseInfo.result);
						if (flag) {
							Toast.makeText(getApplicationContext(), "取消成功",
									Toast.LENGTH_SHORT).show();
							MyOrderDetailActivity.this.finish();
						}

					}
				});
	}

	/**
	 * Reached from the car delete confirmation; it posts car_formId and closes the screen when
	 * lowConsult reports success.
	 */
	private void changCarOrder(CarServiceOrderDetails carModel) {
		JSONObject p = new JSONObject();
		try {
			p.put("car_formId", carModel.getFormId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper.doPost("http://api.orders.example/app/user/saveC_orderform",
				p.toString(), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("确认完成:onFailure" + msg);
						proDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络出错",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("确认完成:onSuccess"
								+ responseInfo.result);
						proDialog.dismiss();
						boolean flag = JSONParserHelper
								.lowConsult(responseInfo.result);
						if (flag) {
							Toast.makeText(getApplicationContext(), "删除成功",
									Toast.LENGTH_SHORT).show();
							MyOrderDetailActivity.this.finish();
						}

					}
				});
	}

	/**
	 * The progress dialog is shown before dispatching. -100 deletes the goods order, -200 handles
	 * the car order, and any other value is treated as a legal order id.
	 */
	@Override
	public void onSubimt() {
		proDialog.show();
		if (formID == -100) {
			deleteOrder();
		} else if (formID == -200) {
			changCarOrder(carOrderInfo);
		} else {
			deleteLowOrder(formID);
		}

	}

	/**
	 * No body is sent; the form id is in the URL. On success the order is set to state 0 locally
	 * and re-rendered, so it shows as cancelled with only a delete button.
	 */
	private void cancelOrder(final FactOrderModel fact) {
		HttpHelper.doPost("http://api.orders.example/app/user/cancelOrderForm/"
				+ fact.getOrderForm().getFormId(), null,

				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						proDialog.dismiss();
						Toast.makeText(MyOrderDetailActivity.this, "取消失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						proDialog.dismiss();
						System.out.println("deleteBtn--->onSuccess"
								+ responseInfo.result);
						boolean flag = JSONParserHelper
								.lowConsult(responseInfo.result);
						if (flag) {
							fact.getOrderForm().setState(0);
							setOrderInfoView(fact);
						}

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the bus so the destroyed activity stops receiving events.
		EventBus.getDefault().unregister(this);
	}
}
