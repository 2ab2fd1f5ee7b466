/*
 * Renders a user's service orders as list rows and turns row actions into server requests. Each
 * row shows a title, a thumbnail and a price. Order type 2 follows the car state machine; every
 * other type follows the legal-order states, and the state decides which buttons and the delete
 * icon appear. Cancel, confirm and delete post JSON through HttpHelper, and a successful reply is
 * passed to stateListener with the row position and a state code so the owner can refresh its
 * data. Detail and payment screens get their data as sticky EventBus events posted just before
 * startActivity.
 */
package com.dranebex.hfbapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.MyOrderDetailActivity;
import com.dranebex.hfbapp.activity.OnLinePayActivity;
import com.dranebex.hfbapp.model.ServiceOrderModel;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.DeleteDialog;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.NumUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ServiceOrderListAdater extends BaseAdapter {
	private Context context;
	private List<ServiceOrderModel> list;
	private LayoutInflater mInflater;
	private DefineProgressDialog proDialog;
	private int curFormId;
	private FactOrderListAdater.FactOrderStateChanged stateListener;// 对外刷新数据源
	public ServiceOrderListAdater(Context context,
			List<ServiceOrderModel> list,FactOrderListAdater.FactOrderStateChanged stateListener) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.stateListener=stateListener;
		// A single progress dialog is shared by all rows; button handlers show it before a
		// request, and both callbacks of each request dismiss it.
		proDialog = new DefineProgressDialog(context);

	}

	@Override
	public int getCount() {
		// The list is read directly, so it must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		OrderViewHolder holder;
		if (v == null) {
			holder = new OrderViewHolder();
			v = mInflater.inflate(R.layout.item_myorderlist, null);
			holder.oderState = (TextView) v.findViewById(R.id.tv_orderState);
			holder.deleteBtn = (ImageView) v.findViewById(R.id.btn_delete);
			holder.goodsThumb = (ImageView) v.findViewById(R.id.iv_gThumb);

			holder.goodsTitle = (TextView) v.findViewById(R.id.tv_goodsTitle);
			holder.goodsCount = (TextView) v.findViewById(R.id.tv_goodsCount);
			holder.totalMoney = (TextView) v.findViewById(R.id.tv_totalMoney);
			holder.totalCount = (TextView) v.findViewById(R.id.tv_totalCount);
			holder.txtBtnLeft = (Button) v.findViewById(R.id.btnLeft);
			holder.txtBtnRight = (Button) v.findViewById(R.id.btnRight);
			holder.moreWrapper = (RelativeLayout) v
					.findViewById(R.id.more_wrapper);
			holder.oneWrapper = (RelativeLayout) v
					.findViewById(R.id.one_wrapper);
			holder.goodsList = (GridView) v.findViewById(R.id.gv_goodsList);
			v.setTag(holder);
		} else {
			holder = (OrderViewHolder) v.getTag();
		}

		// Row defaults are reset on every bind because convertView may come from any earlier row:
		// the single-item wrapper is shown, and the multi-item wrapper and goods count are hidden.
		final ServiceOrderModel sModel = list.get(position);
		holder.oneWrapper.setVisibility(View.VISIBLE);
		holder.moreWrapper.setVisibility(View.GONE);
		holder.goodsCount.setVisibility(View.GONE);
		holder.goodsThumb.setVisibility(View.VISIBLE);
		// For type 1 the title comes from a two-entry table indexed by getTYPE, so only 0 and 1
		// are valid; any other value throws ArrayIndexOutOfBoundsException.
		if (sModel.getOrderDetailedType() == 1) {
			String[] titles = { "好方便法律服务，快速咨询服务", "好方便法律服务，法务套餐服务" };
			holder.goodsTitle.setText(titles[sModel.getTYPE()]);
		} else {
			holder.goodsTitle.setText(sModel.getServiceName());
		}

		setGoodsThumbByType(holder.goodsThumb, sModel.getOrderDetailedType());
		if (sModel.getOrderDetailedType()==2) {
			setViewByStateCar(holder, sModel,position);
		}else {
			setViewByStateLow(holder, sModel,position);
		}
		// Listeners are reattached on each bind so they capture this row's position and model.
		// After confirmation, legal orders are deleted through deleteLowOrder and car orders are
		// sent state 0 through changCarOrder; other types do nothing.
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				DeleteDialog dialog=new DeleteDialog(context);
				dialog.setDialogBtnOnClickListener(new DeleteDialog.DialogBtnOnClickListener() {
					
					@Override
					public void onSubimt() {
						if (sModel.getOrderDetailedType()==1) {
							deleteLowOrder(position, sModel.getFormId());
						}
						else if(sModel.getOrderDetailedType()==2){
							changCarOrder( sModel, position,0);
						}
					}
				});
				dialog.show();
			}
		});

		// The order is posted as a sticky event tagged orderContent before the detail activity
		// starts, so that activity can still receive it after it subscribes. The thumbnail
		// listener below does the same.
		holder.moreWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().postSticky(list.get(position),
						"orderContent");
				Intent intent = new Intent(context,
						MyOrderDetailActivity.class);
				context.startActivity(intent);
			}
		});
		holder.goodsThumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().postSticky(list.get(position),
						"orderContent");
				Intent intent = new Intent(context,
						MyOrderDetailActivity.class);
				context.startActivity(intent);
			}
		});

		return v;
	}

	/**
	 * 分类对应图片
	 * 1. 律师服务  2.车险服务
	 * @param goodsThumb
	 * @param orderDetailedType
	 */
	private void setGoodsThumbByType(ImageView goodsThumb, int orderDetailedType) {
		// Only types 1 and 2 set a drawable; any other type leaves whatever image the view last
		// showed.
		switch (orderDetailedType) {
		case 1:
			goodsThumb.setImageResource(R.drawable.oder_law);
			break;

		case 2:
			goodsThumb.setImageResource(R.drawable.oder_car);
			break;
		default:
			break;
		}
	}

	/**
	 * State 0 shows an orange in-progress label and hides the delete icon; state 1 shows the
	 * accepted label and the delete icon. Both buttons start hidden and the label starts in the
	 * main text colour, so other states keep those defaults.
	 */
	private void setViewByStateLow(OrderViewHolder holder,
			final ServiceOrderModel sModel,final int position) {
		holder.txtBtnLeft.setVisibility(View.GONE);
		holder.txtBtnRight.setVisibility(View.GONE);
		holder.oderState.setTextColor(context.getResources().getColor(R.color.color_main_text));
		switch (sModel.getState()) {
		case 0:
			holder.txtBtnLeft.setVisibility(View.GONE);
			holder.txtBtnRight.setVisibility(View.GONE);
			holder.deleteBtn.setVisibility(View.GONE);
			holder.oderState.setText("受理中");
			holder.oderState.setTextColor(context.getResources().getColor(R.color.color_orange));
			break;
		case 1:
			holder.oderState.setText("已受理");
			holder.txtBtnLeft.setVisibility(View.GONE);
			holder.txtBtnRight.setVisibility(View.GONE);
			holder.txtBtnRight.setText("取消订单");
			holder.txtBtnRight.setBackgroundResource(R.drawable.txtbg_gray_shape);
			holder.deleteBtn.setVisibility(View.VISIBLE);
			holder.txtBtnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					proDialog.show();
					deleteLowOrder(position, sModel.getFormId());
				}
			});
			break;
		}
		// The price is stored in hundredths and divided by 100 before formatting, e.g. 12345
		// becomes 123.45.
		holder.totalMoney.setText("￥ "
				+ NumUtils.formatFloat(sModel.getPrice() / 100.0f));

	}

	/**
	 * State 1 (awaiting payment) offers cancel, which sends 5, and pay. State 2 (paid) offers
	 * confirm, which sends 4. State 3 only shows its label, and states 4 and 5 show the delete
	 * icon without buttons. The total count is always hidden for car rows.
	 */
	private void setViewByStateCar(OrderViewHolder holder,
			final ServiceOrderModel sModel,final int position) {
		System.out.println("汽车服务的state:"+sModel.getState());
		holder.oderState.setTextColor(context.getResources().getColor(R.color.color_main_text));
		switch (sModel.getState()) {
		//待支付(未付款)：1
		case 1:
			holder.oderState.setText("等待付款");
			holder.txtBtnLeft.setVisibility(View.VISIBLE);
			holder.txtBtnRight.setVisibility(View.VISIBLE);
			holder.deleteBtn.setVisibility(View.VISIBLE);
			// 取消订单
			holder.txtBtnLeft.setText("取消订单");
			holder.txtBtnLeft.setBackgroundResource(R.drawable.txtbg_gray_shape);
			holder.txtBtnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					proDialog.show();
					changCarOrder(sModel,position,5);
				}
			});
			// 去支付
			holder.txtBtnRight.setText("去支付");
			holder.txtBtnRight.setTextColor(context.getResources().getColor(R.color.color_orange));
			holder.txtBtnRight.setBackgroundResource(R.drawable.txtbg_orange_shape);
			holder.txtBtnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoPay(sModel);
				}
			});
			break;
		//待处理(已经付款):2
		case 2:
			holder.oderState.setText("已付款");
			holder.txtBtnLeft.setVisibility(View.GONE);
			holder.txtBtnRight.setVisibility(View.VISIBLE);
			holder.txtBtnRight.setText("确认完成");
			holder.txtBtnRight.setTextColor(context.getResources().getColor(R.color.color_orange));
			holder.txtBtnRight.setBackgroundResource(R.drawable.txtbg_orange_shape);
			holder.deleteBtn.setVisibility(View.GONE);
			//确认完成
			holder.txtBtnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					proDialog.show();
					changCarOrder( sModel, position,4);
				}
			});
			
			
			break;
		case 3:
			holder.oderState.setText("货到付款");
			holder.txtBtnLeft.setVisibility(View.GONE);
			holder.txtBtnRight.setVisibility(View.GONE);
			holder.deleteBtn.setVisibility(View.GONE);
			break;
		case 4:
			holder.oderState.setText("已完成");
			holder.txtBtnLeft.setVisibility(View.GONE);
			holder.txtBtnRight.setVisibility(View.GONE);
			holder.deleteBtn.setVisibility(View.VISIBLE);
			break;
		//已取消：   5
		case 5:
			holder.oderState.setText("已取消");
			holder.txtBtnLeft.setVisibility(View.GONE);
			holder.txtBtnRight.setVisibility(View.GONE);
			holder.deleteBtn.setVisibility(View.VISIBLE);
			break;
		}
		holder.totalMoney.setText("￥ "
				+ NumUtils.formatFloat(sModel.getPrice() / 100.0f));
		holder.totalCount.setVisibility(View.GONE);
	}

	/**
	 * 删除常规订单
	 * 
	 * @param position
	 * @param formId
	 */
	private void deleteLowOrder(final int position, final int formId) {
		JSONObject p = new JSONObject();
		try {
			// The form id goes into the JSON body as a string.
			p.put("f_orderformId", formId + "");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		final String url = "http://app.service.example/hfb/user/delF_orderform";
		// On success, JSONParserHelper.lowConsult checks the reply; if it returns true, the
		// listener gets this position with code 2. On failure the dialog closes and a
		// network-error toast appears.
		HttpHelper.doPost(url, p.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("deleteBtn--->onFailure");
				proDialog.dismiss();
				Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				System.out.println("deleteBtn--->onSuccess" + response.result);
				proDialog.dismiss();
				boolean flag = JSONParserHelper.lowConsult(response.result);
				if (flag) {
					stateListener.onStateChanged(position,null,2);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	protected void gotoPay(ServiceOrderModel sModel) {
		// Overwrites the app-wide callback addresses in DataConst with the car-order ones; being
		// static, they stay set after this call.
		DataConst.WX_CALLBACK_URL="http://app.service.example/hfb/user/weixin/payNoticeByCar";
		DataConst.ZFB_CALLBACK_URL="http://app.service.example/hfb/user/alipay/payNoticeByCar";
		Map<String, Object> map = new HashMap<String, Object>();
		// 车险订单的订单号与价格
		map.put("finallyTotalPrice", sModel.getPrice()+"");
		if (sModel.getServiceName().isEmpty()) {
			map.put("subject", "服务订单");
		} else {
			map.put("subject", sModel.getServiceName());
		}

		map.put("fromNo", sModel.getFormNo());
		// The map is posted sticky under order_params so the payment activity started next can
		// still receive it.
		EventBus.getDefault().postSticky(map, "order_params");
		Intent intent = new Intent(context, OnLinePayActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 改变汽车订单状态
	 * 
	 * @param sModel
	 * @param position
	 * @param state
	 */
	private void changCarOrder(final ServiceOrderModel sModel,final int position,final int state) {
		// The body carries car_formId and the target car_state; callers pass 5 to cancel, 4 to
		// confirm completion and 0 from the delete dialog.
		JSONObject p = new JSONObject();
		try {
			p.put("car_formId", sModel.getFormId());
			p.put("car_state", state);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		final String url="http://app.service.example/hfb/user/saveC_orderform";
		HttpHelper.doPost(url, p.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("确认完成:onFailure"+msg);
				proDialog.dismiss();
				Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				System.out.println("确认完成:onSuccess"+response.result);
				proDialog.dismiss();
				// This uses the same success check as deleteLowOrder, but the listener receives
				// the state that was sent rather than a fixed code.
				boolean flag=JSONParserHelper.lowConsult(response.result);
				if (flag) {
					stateListener.onStateChanged(position,null,state);
				}
			}
		});
	}
	
	
	

	class OrderViewHolder {
		TextView oderState;
		ImageView deleteBtn;
		ImageView goodsThumb;
		TextView goodsTitle;
		TextView goodsCount;
		TextView totalMoney;
		TextView totalCount;
		Button txtBtnLeft;
		Button txtBtnRight;
		RelativeLayout moreWrapper;
		RelativeLayout oneWrapper;
		GridView goodsList;
	}

}
