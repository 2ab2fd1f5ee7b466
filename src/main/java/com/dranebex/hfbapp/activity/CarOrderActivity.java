/*
 * Shows a confirmation screen for a service order passed in through the intent, fills in a
 * delivery address, a payment method and a balance amount, and submits the order to the server.
 * onCreate binds the views and listeners and renders the order once. onResume then fetches the
 * user's address list unless a picker screen has just returned an address or balance, which the
 * isGet flag tracks. initData repaints the screen from the address, payType and order fields, and
 * runs again whenever the address changes. Submitting builds a JSON body from those same fields
 * and, on a successful reply, passes the returned order number and amount to the screen chosen by
 * payType before closing.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Address;
import com.dranebex.hfbapp.entity.Optional;
import com.dranebex.hfbapp.entity.ServiceOrder;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;
import com.dranebex.hfbapp.util.TimeUtil;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.util.Utils;
import com.dranebex.hfbapp.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@SuppressLint("InlinedApi")
public class CarOrderActivity extends BaseActivity {
	private static final String TAG = "CarOrderActivity";
	/**
	 * Request codes that onActivityResult uses to tell the address picker's result from the
	 * balance picker's.
	 */
	private final int REQUEST_CODE_ADDRESS=6102;
	private final int REQUEST_CODE_BALANCE=6103;

	private LinearLayout mLayoutAddress;		//选择地址 
	private LinearLayout mLayoutOP;				//选装项性显示 
	private LinearLayout mLayoutOPContent;		//选装项性内容 
	private LinearLayout mLayoutBalance;		//选择使用余额
	
	private TextView mTitle;					//标题
	private TextView mTextViewUser;				//收货人 
	private TextView mTextViewPhone;			//手机号码  
	private TextView mTextViewAddress;			//收获地址 
	private TextView mTextViewServiceType;		//服务类型 
	private TextView mTextViewPayOnline;		//支付方式 在线支付
	private TextView mTextViewPayTrue;			//支付方式 货到付款
	private TextView mTextViewFree;				//优惠券 
	private TextView mTextViewBlance;			//使用余额 // 或者 不使用余额 
	private TextView mTextViewUseBlance;		//使用余额金额 
	private TextView mTextViewOrderMoney;		//订单金额 
	private TextView mTextViewFreight;			//快递费 
	private TextView mtTextViewToatl;			//合计 
	private TextView mTextViewPay;				//提交订单 
	private EditText mEditTextOrderRemark;		//订单备注 
	
	
	
	/**
	 * 标题 左按钮 
	 */
	private ImageView mTitleLeft;	
	
	private Address address;
	private ServiceOrder order;
	/**
	 * When true, the next onResume reloads the address list from the server. A picker result sets
	 * it to false so that reload does not overwrite the value just chosen.
	 */
	private boolean isGet;
	
	private Intent mIntent;
	
	/**
	 * 0 until initData runs, after which it is 1 for online payment or 3 for cash on delivery.
	 */
	private int payType; //支付方式
	
	/**
	 * Filled only after a successful submit: the order number, subject and final price handed to
	 * the online payment screen.
	 */
	private Map<String,Object> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_order);	
		
		// Must be set by the caller: the submit branch in onClick reads it without a null check,
		// while initData skips rendering it when it is null.
		order=(ServiceOrder)getIntent().getSerializableExtra("order");
		
		initView();
		
		addListener();
		
		initData();
		
		// Set after initData, which also sets it, so the first onResume always loads the address
		// list.
		isGet=true;
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		// onActivityResult runs before onResume, so a just-picked address or balance clears this
		// flag in time to skip the reload.
		if(isGet){
			getData(1, 1);
		}
		
		
	}
	
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		mLayoutAddress=(LinearLayout)findViewById(R.id.ll_order_address);
		mLayoutOP=(LinearLayout)findViewById(R.id.ll_order_op);
		mLayoutOPContent=(LinearLayout)findViewById(R.id.ll_order_op_content);
		mLayoutBalance=(LinearLayout)findViewById(R.id.ll_order_use_balance);
	
		mTitle=(TextView)findViewById(R.id.tv_title);
		mTextViewUser=(TextView)findViewById(R.id.tv_order_name);
		mTextViewPhone=(TextView)findViewById(R.id.tv_order_phone);
		mTextViewAddress=(TextView)findViewById(R.id.tv_order_address);
		mTextViewServiceType=(TextView)findViewById(R.id.tv_service_type);
		mTextViewPayOnline=(TextView)findViewById(R.id.tv_pay_type_online);
		mTextViewPayTrue=(TextView)findViewById(R.id.tv_pay_type_true);
		mTextViewFree=(TextView)findViewById(R.id.tv_oder_free);
		mTextViewBlance=(TextView)findViewById(R.id.tv_order_balance);
		mTextViewUseBlance=(TextView)findViewById(R.id.tv_user_balance);
		mTextViewOrderMoney=(TextView)findViewById(R.id.tv_order_money);
		mTextViewFreight=(TextView)findViewById(R.id.tv_oder_freight);
		mtTextViewToatl=(TextView)findViewById(R.id.tv_order_total_money);
		mTextViewPay=(TextView)findViewById(R.id.tv_order_commit);
		mEditTextOrderRemark=(EditText)findViewById(R.id.et_order_remark);
		
		mTitleLeft=(ImageView)findViewById(R.id.iv_left_btn);
		
		
		mTitle.setText("确认订单");
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
	}
	
	
	/**
	 * 添加 监听
	 */
	private void addListener(){
			 
		// Each listener is this activity, so every click goes through the single onClick switch
		// below.
		mLayoutAddress.setOnClickListener(this);
		mTitleLeft.setOnClickListener(this);
		mLayoutBalance.setOnClickListener(this);
		mTextViewPayTrue.setOnClickListener(this);
		mTextViewFree.setOnClickListener(this);
		mTextViewPayOnline.setOnClickListener(this);
		mTextViewPay.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_order_address: 
			mIntent = new Intent(CarOrderActivity.this, AddressActivity.class);
			// type 2 is passed to the address screen, and the chosen Address comes back under the
			// "address" extra with REQUEST_CODE_ADDRESS.
			mIntent.putExtra("type", 2);
			startActivityForResult(mIntent, REQUEST_CODE_ADDRESS);
			break;
			
		case R.id.tv_pay_type_online:
			// Tapping an already selected option does nothing, so the two pay-type views stay
			// mutually exclusive.
			if(!mTextViewPayOnline.isSelected()){
				payType=1;
				mTextViewPayOnline.setSelected(true);
				mTextViewPayTrue.setSelected(false);
			}
			
			break;
			
		case R.id.tv_pay_type_true:
			if(!mTextViewPayTrue.isSelected()){
				payType=3;
				mTextViewPayOnline.setSelected(false);
				mTextViewPayTrue.setSelected(true);
			}
			
			break;
			
		case R.id.ll_order_use_balance: 
			mIntent = new Intent(CarOrderActivity.this, UseBalanceActivity.class);
			startActivityForResult(mIntent, REQUEST_CODE_BALANCE);
			
			break;
			
		case R.id.tv_order_commit:
			// Orders whose detailed type is 2 go to commitCarSever; every other type goes to
			// commitLawSever.
			if(order.getOrderDetailedType()==2){
				commitCarSever();
			}else{
				commitLawSever();
			}
			
			break;
			
			
		case R.id.iv_left_btn:
			back();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 去店服务
	 */
	private void commitLawSever(){
		
	}
	
	
	/**
	 * 上门服务
	 */
	private void commitCarSever(){
		// Without an address the receipt fields cannot be filled, so submission stops before the
		// loading dialog is shown.
		if(address==null){
			ToastUtil.showInfor(CarOrderActivity.this, "获取收货地址信息失败");
			return;
		}
		dialog.show();
		// The total is sent as a whole number; initData divides the same value by 100 for display,
		// so it is held in hundredths.
		String car_totalPrice = String.valueOf((int)order.getTotalMoney());
		double price=0;
		//使用余额
		//如果输入的值是空，将值设置成为0
		if(StringUtils.isEmpty(mTextViewUseBlance.getText().toString())){
			price=0;
		}else{
			//把￥符号截掉获取余额数值
			String[] tempArray=mTextViewUseBlance.getText().toString().split("￥");
			price = Math.min(Double.valueOf(tempArray[1]), order.getTotalMoney());
		}
		int price_ = (int)(order.getTotalMoney()-price);
		String car_finallyTotalPrice=String.valueOf(price_);
		
		final JsonObject json=new JsonObject();
		json.addProperty("userId", HFBAppApplication.instance.getLoginUser().getUserID());
		// Fields sent as empty strings are included only so the body has every key.
		json.addProperty("car_listIds", "");
		json.addProperty("car_totalPrice", car_totalPrice);
		json.addProperty("car_state", payType);
		json.addProperty("car_message", mEditTextOrderRemark.getText().toString());
		json.addProperty("car_payOpenId", "");
		json.addProperty("car_transactionId", "");
		
		
		
		json.addProperty("car_orderTime", TimeUtil.getStringByFormat("yyyy-MM-dd HH:mm:ss"));
		
		json.addProperty("car_auditor", "");
		
		json.addProperty("car_finallyTotalPrice", car_finallyTotalPrice);
		json.addProperty("car_receiptName", address.getReceiptName());
		json.addProperty("car_telPhone", address.getTelPhone());
		json.addProperty("car_address", address.getAddressInfo());
		json.addProperty("car_moneyPackage", price);
		json.addProperty("car_serviceName", order.getName());
		
		if(order.getOptionals()!=null){
			// car_oids is only added when the order carries an optional list; otherwise the key is
			// left out of the body.
			json.addProperty("car_oids", getOptionalsStr(order.getOptionals()));
		}
		
		if(StringUtils.isEmpty(order.getServiceTime())){
			json.addProperty("car_serviceTime", "");
		}else{
			json.addProperty("car_serviceTime", order.getServiceTime());
		}
		
		json.addProperty("car_serviceId",order.getServiceId());
		
		// A car id of 0 means no car, which is sent as an empty string instead of the number.
		if(order.getCarId()==0){
			json.addProperty("car_carId", "");
		}else{
			json.addProperty("car_carId", order.getCarId());
		}
		
		// Only order type 2 sends an agency id, taken from the address stored on the order rather
		// than from the address picked on this screen.
		if(order.getOrderType()==2){
			json.addProperty("car_agencyId", order.getAddress().getAgencyId());
		}else{
			json.addProperty("car_agencyId", "");
		}
		
		json.addProperty("car_type", order.getOrderType());
		
		json.addProperty("car_song", "");
		
		json.addProperty("car_sheng", "");
		
		HttpHelper.doPost("http://api.example/app/user/setC_orderform", json.toString(), new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				
				LogUtil.e(TAG, "HttpFailure"+arg1);
				ToastUtil.showNetError(CarOrderActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.e(TAG, "HttpSuccess response:"+responseInfo.result);
				// When isRequestSuccess rejects the reply, no message is shown and only the dialog
				// is dismissed at the end.
				if (HFBAppApplication.instance.isRequestSuccess(responseInfo.result)) {//返回结果成功
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						//订单支付参数：fromNo 订单号，subject 支付主题，finallyTotalPrice 支付金额
						JSONObject jsonData=json.getJSONObject("List");
						
						params=new HashMap<String, Object>();
						params.put("fromNo", jsonData.getString("formNo"));
						params.put("subject", jsonData.getString("serviceName"));
						params.put("finallyTotalPrice",jsonData.getString("finallyTotalPrice"));
						
						// For online payment the callback URLs are stored in DataConst and the
						// params are posted as a sticky event under "order_params", so
						// OnLinePayActivity can read them after it starts. Cash on delivery skips
						// payment and opens WXPayEntryActivity marked as a success.
						if(payType==1){
							DataConst.WX_CALLBACK_URL = "http://api.example/app/user/weixin/payNoticeByCar";
							DataConst.ZFB_CALLBACK_URL = "http://api.example/app/user/alipay/payNoticeByCar";
							EventBus.getDefault().postSticky(params,"order_params");
							Intent it = new Intent(CarOrderActivity.this,OnLinePayActivity.class);
							startActivity(it);				
						}else if(payType==3){
							Intent it = new Intent(CarOrderActivity.this,WXPayEntryActivity.class);
							it.putExtra("isSuccess",true);
							it.putExtra("payType",1);
							startActivity(it);
						}
						// RESULT_OK tells the caller the order was created, whichever pay type was
						// used.
						setResult(RESULT_OK);
						back();
						
					} catch (Exception e) {
						
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(CarOrderActivity.this);
					}
					
				}
				
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * 拼接选中的选装项ID，以逗号分隔
	 */
	private String getOptionalsStr(ArrayList<Optional> optionalList){
		// Builds a comma-separated list of the ids of chosen items. For ids 4, 7 and 9 with only 4
		// and 7 chosen, the loop gives "4,7," because 9 is skipped, and the trim below turns it
		// into "4,7". If nothing is chosen the result is "".
		String str="";
		for(int i=0;i<optionalList.size();i++){
			if(i==optionalList.size()-1){
				if(optionalList.get(i).isChose()){//选中的
					str+=optionalList.get(i).getOptionalId();
				}
				
			}else{
				if(optionalList.get(i).isChose()){//选中的
					str+=optionalList.get(i).getOptionalId()+",";
				}
			}
		}
		
		if(str.endsWith(",")){
			str=str.substring(0, str.length()-1);
		}
		return str;
	}
	
	@Override
	protected void getData(int pageNo, int pageSize) {
		super.getData();
		
		JsonObject json=new JsonObject();
		json.addProperty("userId", HFBAppApplication.instance.getLoginUser().getUserID());
		json.addProperty("pageNo", pageNo);
		json.addProperty("pageSize", pageSize);
		json.addProperty("sessionId", "");
		HttpHelper.doPost("http://api.example/app/user/myshaddressList", json.toString(), new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				
				LogUtil.e(TAG, "HttpFailure"+arg1);
				ToastUtil.showNetError(CarOrderActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.e(TAG, "HttpSuccess response:"+responseInfo.result);
				if (HFBAppApplication.instance.isRequestSuccess(responseInfo.result)) {//返回结果成功
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						
						// Besides isRequestSuccess, the body's own code field must be 200, or a
						// failure toast is shown.
						if(json.getInt("code")==200){
							
							JSONArray jsonArray=json.getJSONArray("list");
							// address is not cleared before this loop, so an empty list keeps any
							// address already held and only falls through to the add-address
							// screen when none was ever set.
							for(int i=0;i<jsonArray.length();i++){
								
								if(i==0){//取第一个作为订单地址
									address=new Address();
									JSONObject jsonAddress=jsonArray.getJSONObject(i);
									address.setAddID(jsonAddress.getLong("addId"));
									address.setUserID(jsonAddress.getLong("userId"));
									address.setReceiptName(jsonAddress.getString("receiptName"));
									address.setTelPhone(jsonAddress.getString("telPhone"));
									address.setAddressInfo(jsonAddress.getString("addressInfo"));
									address.setDefultIndex(jsonAddress.getInt("defultIndex"));
									address.setAddTime(jsonAddress.getString("addTime"));
									address.setUpdateTime(jsonAddress.getString("updateTime"));
									address.setAddressProv(jsonAddress.getString("addressProv"));
									address.setAddressCity(jsonAddress.getString("addressCity"));
									address.setAddressArea(jsonAddress.getString("addressArea"));
								}
							}
							if(address==null){
								// With no saved address the user is sent to create one; when they
								// return, onResume fetches the list again because isGet is still
								// true.
								mIntent=new Intent(CarOrderActivity.this,AddAddressActivity.class);
								mIntent.putExtra("isEdit", false);
								startActivity(mIntent);
							}else{
								initData();
							}
							
						}else{
							ToastUtil.showInfor(CarOrderActivity.this, "获取收货地址信息失败");
						}
						
					} catch (Exception e) {
						
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(CarOrderActivity.this);
					}
					
				}
				
				dialog.dismiss();
			}
		});
	}
	
	
	
	
	
	/**
	 * 初始化数据
	 */
	protected void initData(){
		if(address!=null){
			mTextViewUser.setText(address.getReceiptName());
			mTextViewPhone.setText(address.getTelPhone());
			mTextViewAddress.setText(address.getAddressInfo());
		}
		
		// Online payment is the default when no method has been chosen yet.
		if(payType==0){
			payType=1;
		}
		mTextViewPayOnline.setSelected(payType==1);
		mTextViewPayTrue.setSelected(payType==3);
		
		//刷新用户使用余额
		mTextViewUseBlance.setText("￥"+HFBAppApplication.instance.getLoginUser().getMoneyCount());
		
		if(order!=null){
			mTextViewServiceType.setText(order.getName());
			// Order amounts are stored in hundredths and shown in whole units. For example, 2550
			// is shown as ￥ plus the result of changeDouble(25.5).
			mTextViewOrderMoney.setText("￥"+Utils.changeDouble(order.getOrderMoney()/100d));
			mTextViewFreight.setText("￥"+Utils.changeDouble(order.getFreight()/100d));
			mtTextViewToatl.setText("￥"+Utils.changeDouble(order.getTotalMoney()/100d));
			
			// Only order type 3 shows the optional-items block, which is rebuilt from scratch so
			// repeated calls do not duplicate rows.
			if(order.getOrderType()==3){//选装项目
				mLayoutOP.setVisibility(View.VISIBLE);
				mLayoutOPContent.removeAllViews();
				int tempCode=0;
				for(Optional op:order.getOptionals()){
					
					if(op.isChose()){
						View v=View.inflate(this, R.layout.item_order_op, null);
						TextView mTextViewChoseContent=(TextView)v.findViewById(R.id.tv_sevice_chose_content);
						TextView mTextViewChosePrice=(TextView)v.findViewById(R.id.tv_sevice_chose_price);
						ImageView mImageViewlINE=(ImageView)v.findViewById(R.id.iv_line);
						mTextViewChoseContent.setText(op.getOptionalName());
						mTextViewChosePrice.setText("￥"+Utils.changeDouble(op.getPrice()/100d));
						// tempCode counts the rows added so far, so only the first chosen row has
						// its divider line hidden.
						if(tempCode==0){
							mImageViewlINE.setVisibility(View.GONE);
						}
						
						mLayoutOPContent.addView(v);
						tempCode++;
					}
					
					
				}
			}else{
				mLayoutOP.setVisibility(View.GONE);
			}
		}
		
		// Submission is disabled when the total text is empty or reads as one of the zero forms
		// checked here, so a free or unpriced order cannot be sent.
		if(StringUtils.isEmpty(mtTextViewToatl.getText().toString())||mtTextViewToatl.getText().toString().equals("￥0.0")
				||mtTextViewToatl.getText().toString().equals("￥0")){
			mTextViewPay.setEnabled(false);
		}else{
			mTextViewPay.setEnabled(true);
		}
		
		// Re-arms the onResume reload. The address branch of onActivityResult clears the flag
		// again after calling this method.
		isGet=true;
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled picker leaves every field unchanged and isGet as it was, so onResume will
		// reload the address list.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_ADDRESS://地址
				LogUtil.e(TAG, "get");
				// Assumes data is present whenever the result is RESULT_OK.
				address=(Address)data.getSerializableExtra("address");
				if(address!=null){
					initData();
					// Must come after initData, because initData sets isGet back to true.
					isGet=false;
				}
				break;

			case REQUEST_CODE_BALANCE://余额
				LogUtil.e(TAG, "get");
				String ms=data.getStringExtra("balance");
				LogUtil.e(TAG, "balance");
				if(ms!=null){
					isGet=false;
					// Choosing not to use the balance clears the amount text, which commitCarSever
					// then reads as a balance of 0. Any other value is shown as is and must keep
					// the ￥ prefix that commitCarSever splits on.
					if("不使用余额".equals(ms)){
						mTextViewBlance.setText(ms);
						mTextViewUseBlance.setText("");
					}else{
						mTextViewBlance.setText("使用全部余额");
						mTextViewUseBlance.setText(ms);
					}
					
				}
				break;
				
			default:
				break;
			}
		}
	}
	
}
