/*
 * Fills a list with one row per FactOrderModel, showing either a single goods entry or a grid of
 * goods thumbnails, the total price, and action buttons picked by the order's state code. Some
 * buttons post an object as a sticky EventBus event and then start another activity, which can
 * read it. Others send a POST request and, when the response is judged successful, report the row
 * position and a result code to FactOrderStateChanged: 1 for delete, 2 for confirm receipt, 3 for
 * cancel. Deletion is two steps: the row click stores its position and form ID in curPos and
 * curFormID and opens the shared DeleteDialog, and onSubimt later reads those fields. The shared
 * progress dialog is shown before each request and dismissed in both of its callbacks.
 */
package com.dranebex.hfbapp.adapter;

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
import com.dranebex.hfbapp.activity.MyPublishEvaluateActivity;
import com.dranebex.hfbapp.activity.OnLinePayActivity;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.FactOrderModel;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.DeleteDialog;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.NumUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Implements the delete dialog's listener so that the dialog's confirm button calls back into
 * onSubimt on this adapter.
 */
public class FactOrderListAdater extends BaseAdapter implements DeleteDialog.DialogBtnOnClickListener {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Backing data, held by reference rather than copied, so the caller's changes to it appear
     * after the adapter is refreshed.
     */
    private List<FactOrderModel> list;
    /**
     * May be null; every network callback checks it before reporting a result.
     */
    private FactOrderStateChanged stateListener;

    /**
     * One delete dialog and one progress dialog per adapter, shared by all rows.
     */
    private DeleteDialog deleteDialog;
    private DefineProgressDialog proDialog;
    /**
     * One pair for the whole adapter, so the most recent delete or cancel tap decides which order
     * onSubimt acts on.
     */
    private  int curPos;// 删除的订单位置
    private  int curFormID;// 删除的订单ID

    /**
     * Registers this adapter as the delete dialog's listener, so a confirm tap reaches onSubimt.
     */
    public FactOrderListAdater(Context context, List<FactOrderModel> list,
                               FactOrderStateChanged stateListener) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.stateListener = stateListener;
        deleteDialog = new DeleteDialog(context);
        proDialog = new DefineProgressDialog(context);
        deleteDialog.setDialogBtnOnClickListener(this);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so IDs move when rows are removed or inserted.
        return position;
    }

    /**
     * Recycles convertView through the OrderViewHolder stored in its tag, then rebinds every field
     * and sets click listeners that capture this call's position and model.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();
            // Passing a null parent means the item layout's root layout_* attributes are not
            // applied from the list.
            convertView = mInflater.inflate(R.layout.item_myorderlist, null);
            holder.oderState = (TextView) convertView.findViewById(R.id.tv_orderState);
            holder.deleteBtn = (ImageView) convertView.findViewById(R.id.btn_delete);
            holder.goodsThumb = (ImageView) convertView.findViewById(R.id.iv_gThumb);
            holder.goodsTitle = (TextView) convertView.findViewById(R.id.tv_goodsTitle);
            holder.goodsCount = (TextView) convertView.findViewById(R.id.tv_goodsCount);
            holder.totalMoney = (TextView) convertView.findViewById(R.id.tv_totalMoney);
            holder.totalCount = (TextView) convertView.findViewById(R.id.tv_totalCount);
            holder.txtBtnLeft = (Button) convertView.findViewById(R.id.btnLeft);
            holder.txtBtnRight = (Button) convertView.findViewById(R.id.btnRight);
            holder.moreWrapper = (RelativeLayout) convertView.findViewById(R.id.more_wrapper);
            holder.oneWrapper = (RelativeLayout) convertView.findViewById(R.id.one_wrapper);

            holder.goodsList = (GridView) convertView.findViewById(R.id.gv_goodsList);

            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        final FactOrderModel factModel = list.get(position);
        // More than one goods entry uses the grid. One entry uses the single-goods layout. With an
        // empty goods list the single layout is made visible, but its fields are not filled here.
        if (factModel.getGoodsList().size() > 1) {
            holder.oneWrapper.setVisibility(View.GONE);
            holder.moreWrapper.setVisibility(View.VISIBLE);
            // Each thumbnail URL is the entry's base path followed directly by its micro URL, with
            // no separator added.
            List<String> urls = new ArrayList<String>();
            for (int i = 0; i < factModel.getGoodsList().size(); i++) {
                String imgUrl = factModel.getGoodsList().get(i).getBasePath()
                        + factModel.getGoodsList().get(i).getMicroUrl();
                urls.add(imgUrl);
            }
            // A new grid adapter is built on every bind. Each cell only loads its URL into the
            // goodsImage view.
            CommonAdapter<String> commondapter = new CommonAdapter<String>(
                    context, urls, R.layout.view_myorder_gv) {

                @Override
                public void convert(ViewHolder helper, String item) {
                    helper.setImageByUrl(R.id.goodsImage, item);
                }
            };
            // The grid is made non-clickable, disabled and non-focusable, so opening the detail
            // screen is left to moreWrapper's listener.
            holder.goodsList.setClickable(false);
            holder.goodsList.setPressed(false);
            holder.goodsList.setEnabled(false);
            holder.goodsList.setFocusable(false);
            // Sums the counts of all entries. For example, entries with counts 2 and 3 give the
            // text "(共5件商品)".
            int totalCount = 0;
            for (int i = 0; i < factModel.getGoodsList().size(); i++) {
                totalCount += factModel.getGoodsList().get(i).getCount();
            }

            holder.totalCount.setText("(共" + totalCount + "件商品)");
            holder.goodsList.setAdapter(commondapter);
            holder.moreWrapper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Posted sticky under the key "fact_orderContent" before the activity starts,
                    // so the detail screen can pick up the order after it registers.
                    EventBus.getDefault().postSticky(
                            list.get(position),
                            "fact_orderContent");
                    Intent intent = new Intent(context,
                            MyOrderDetailActivity.class);
                    context.startActivity(intent);
                }
            });

        } else {
            holder.oneWrapper.setVisibility(View.VISIBLE);
            holder.moreWrapper.setVisibility(View.GONE);
            if (factModel.getGoodsList().size() > 0) {
                holder.goodsTitle.setText(factModel.getGoodsList().get(0).getGoodsName());
                String imageUrl = factModel.getGoodsList().get(0).getBasePath()
                        + factModel.getGoodsList().get(0).getMicroUrl();
                HFBAppApplication.bitmapUtil.display(holder.goodsThumb, imageUrl);
                holder.goodsCount.setText("x "
                        + factModel.getGoodsList().get(0).getCount());
                holder.totalCount.setText("(共"+factModel.getGoodsList().get(0).getCount()+"件商品)");
            }
        }
        // The stored price is divided by 100 before formatting. For example, 1999 becomes 19.99,
        // which NumUtils formats after the "￥ " prefix.
        holder.totalMoney.setText("￥ "
                + NumUtils.formatFloat(factModel.getOrderForm()
                .getFinallyTotalPrice() / 100F));

        // Captured as final so the delete click handler below can store it in curFormID.
        final int formId = factModel.getOrderForm().getFormId();
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only records which order to delete and opens the dialog. The request waits until
                // the dialog's confirm button reaches onSubimt.
                curPos = position;
                curFormID = formId;
                deleteDialog.show();
            }
        });

        setViewByState(holder, factModel, position);

        return convertView;
    }

    private void setViewByState(OrderViewHolder holder,
                                final FactOrderModel factModel, final int position) {
        // State codes handled: 0 cancelled, 1 awaiting payment, 2 and 3 awaiting receipt, 4
        // completed, 5 reviewed. Any other code falls to default and changes nothing, so a
        // recycled row keeps the buttons and label of the order it last showed.
        switch (factModel.getOrderForm().getState()) {
            case 0: // 已取消
                holder.oderState.setText("已取消");
                holder.oderState.setTextColor(context.getResources()
                        .getColor(R.color.color_main_text));
                holder.txtBtnLeft.setVisibility(View.GONE);
                holder.txtBtnRight.setVisibility(View.GONE);
                holder.deleteBtn.setVisibility(View.VISIBLE);
                break;
            case 1: // 等待付款
                holder.txtBtnLeft.setVisibility(View.VISIBLE);
                holder.txtBtnRight.setVisibility(View.VISIBLE);
                holder.deleteBtn.setVisibility(View.GONE);
                holder.oderState.setText("等待付款");
                holder.oderState.setTextColor(context.getResources().
                        getColor(R.color.color_orange));
                holder.txtBtnLeft.setText("取消订单");
                holder.txtBtnLeft.setBackgroundResource(R.drawable.txtbg_gray_shape);
                holder.txtBtnRight.setText("去支付");
                holder.txtBtnRight
                        .setTextColor(context.getResources().getColor(
                                R.color.color_orange));
                holder.txtBtnRight
                        .setBackgroundResource(R.drawable.txtbg_orange_shape);
                holder.txtBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消订单
                        System.out.println("txtBtnLeft删除");

                        // Cancel writes to the same shared fields as delete, but sends its request
                        // at once without a confirm dialog.
                        curPos = position;
                        curFormID = factModel.getOrderForm().getFormId();
                        proDialog.show();
                        cancelOrder(curPos, curFormID);
                    }
                });
                holder.txtBtnRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gotoPay(factModel);
                    }
                });
                break;
            case 2: // 等待收货
                holder.deleteBtn.setVisibility(View.GONE);
                holder.oderState.setText("等待收货");
                holder.oderState.setTextColor(context.getResources()
                        .getColor(R.color.color_main_text));
                holder.txtBtnRight.setText("确认收货");
                holder.txtBtnRight.setVisibility(View.VISIBLE);
                holder.txtBtnLeft.setVisibility(View.GONE);
                holder.txtBtnRight.setTextColor(context.getResources()
                        .getColor(R.color.color_main_text));
                holder.txtBtnRight
                        .setBackgroundResource(R.drawable.txtbg_gray_shape);
                holder.txtBtnRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 确认收货
                        proDialog.show();
                        COEOrder(factModel, position);
                    }
                });
                break;
            // Sets the same label and receipt button as state 2, then hides both buttons at the
            // end of the case, so the row shows the label only.
            case 3:
                holder.deleteBtn.setVisibility(View.GONE);
                holder.oderState.setText("等待收货");
                holder.oderState.setTextColor(context.getResources()
                        .getColor(R.color.color_main_text));
                holder.txtBtnRight.setText("确认收货");
                holder.txtBtnRight.setVisibility(View.VISIBLE);
                holder.txtBtnLeft.setVisibility(View.GONE);
                holder.txtBtnRight.setTextColor(context.getResources()
                        .getColor(R.color.color_main_text));
                holder.txtBtnRight
                        .setBackgroundResource(R.drawable.txtbg_gray_shape);
                holder.txtBtnRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 确认收货
                        proDialog.show();
                        COEOrder(factModel, position);
                    }
                });
                holder.txtBtnLeft.setVisibility(View.GONE);
                holder.txtBtnRight.setVisibility(View.GONE);
                break;
            case 4: // 已完成，待评价
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.oderState.setText("已完成");
                holder.oderState.setTextColor(context.getResources()
                        .getColor(R.color.color_main_text));
                holder.txtBtnLeft.setVisibility(View.GONE);
                holder.txtBtnRight.setText("评价商品");
                holder.txtBtnRight.setVisibility(View.VISIBLE);
                holder.txtBtnRight.setTextColor(context.getResources()
                        .getColor(R.color.color_orange));
                holder.txtBtnRight
                        .setBackgroundResource(R.drawable.txtbg_orange_shape);
                // Opens the evaluation screen for this order through complantGoods.
                holder.txtBtnRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 评价商品
                        complantGoods(factModel);
                    }
                });
                break;
            case 5: // 已评价
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.oderState.setText("已评价");
                holder.oderState.setTextColor(context.getResources()
                        .getColor(R.color.color_main_text));
                holder.txtBtnLeft.setVisibility(View.GONE);
                holder.txtBtnRight.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the order sticky under the key "orderModel" before starting the evaluation activity,
     * so that screen can read it.
     */
    protected void complantGoods(FactOrderModel factModel) {
        EventBus.getDefault().postSticky(factModel, "orderModel");
        Intent intent = new Intent(context, MyPublishEvaluateActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the form ID as a string field "formId" in a JSON body. When lowConsult accepts the
     * response, the listener receives result code 1 for this position.
     */
    private void deleteOrder(final int position, final int formId) {
        JSONObject params = new JSONObject();
        try {
            params.put("formId", formId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.doPost("http://app.example/hfb/user/delOrderFromByshop", params.toString(),
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On failure the dialog is closed and a short "删除失败" toast is shown. The
                        // listener is not called.
                        proDialog.dismiss();
                        Toast.makeText(context, "删除失败",
                                Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        proDialog.dismiss();
                        System.out.println("deleteBtn--->onSuccess"
                                + response.result);
                        boolean flag = JSONParserHelper
                                .lowConsult(response.result);
                        // When lowConsult rejects the response, only the progress dialog is closed
                        // and no message is shown.
                        if (flag && stateListener != null) {
                            stateListener.onStateChanged(position, null, 1);
                        }
                    }
                });
    }

    /**
     * Places the form ID in the request path and sends no body. A success accepted by lowConsult
     * is reported as result code 3, and a failure shows a "取消失败" toast.
     */
    private void cancelOrder(final int position, final int formId) {
        HttpHelper.doPost("http://app.example/hfb/user/cancelOrderForm/" + formId, null,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        proDialog.dismiss();
                        Toast.makeText(context, "取消失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        proDialog.dismiss();
                        System.out.println("deleteBtn--->onSuccess"
                                + response.result);
                        boolean flag = JSONParserHelper
                                .lowConsult(response.result);
                        if (flag && stateListener != null) {
                            stateListener.onStateChanged(position, null, 3);
                        }
                    }
                });
    }

    // 去支付
    protected void gotoPay(final FactOrderModel factModel) {
        // Writes the pay callback addresses into static DataConst fields before the pay screen
        // opens, so they hold these values for code that reads them later.
        DataConst.WX_CALLBACK_URL = "http://app.example/hfb/user/weixin/payNoticeByShop";
        DataConst.ZFB_CALLBACK_URL = "http://app.example/hfb/user/alipay/payNoticeByShop";

        // The price goes in as the raw stored number turned into a string, without dividing by
        // 100. The subject is the first goods entry's name, so the goods list must not be empty or
        // get(0) throws. The form number goes under the key "fromNo".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("finallyTotalPrice",
                factModel.getOrderForm().getFinallyTotalPrice() + "");
        map.put("subject", factModel.getGoodsList().get(0).getGoodsName());
        System.out.println("订单号：" + factModel.getOrderForm().getFormNo());
        map.put("fromNo", factModel.getOrderForm().getFormNo());
        // Posted sticky under "order_params" so the pay activity can read the map after it starts.
        EventBus.getDefault().postSticky(map, "order_params");
        Intent intent = new Intent(context, OnLinePayActivity.class);
        context.startActivity(intent);
    }

    // 确认收货
    private void COEOrder(final FactOrderModel factModel,
                          final int position) {
        // Confirms receipt, with the form ID in the request path and no body. On failure it only
        // logs and closes the progress dialog, with no toast. A success accepted by lowConsult is
        // reported as result code 2.
        HttpHelper.doPost("http://app.example/hfb/user/confirmOrderFromByShop/"
                + factModel.getOrderForm().getFormId(), null,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        System.out.println("确认收货:onFailure" + arg1);
                        proDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        System.out.println("确认收货:onSuccess" + response.result);
                        proDialog.dismiss();
                        boolean flag = JSONParserHelper
                                .lowConsult(response.result);
                        if (flag && stateListener != null) {
                            stateListener.onStateChanged(position, null, 2);
                        }
                    }
                });
    }

    /**
     * Caches a row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class OrderViewHolder {
        TextView oderState, goodsTitle, goodsCount, totalMoney, totalCount;
        ImageView goodsThumb, deleteBtn;
        Button txtBtnLeft, txtBtnRight;
        RelativeLayout moreWrapper, oneWrapper;
        GridView goodsList;
    }

    /**
     * Receives the row position, a view that is always null in this adapter, and a result code: 1
     * for delete, 2 for confirm receipt, 3 for cancel.
     */
    public interface FactOrderStateChanged {
        public void onStateChanged(int position, View view, int state);
    }

    /**
     * Runs when the delete dialog is confirmed. It shows the progress dialog and then deletes the
     * order recorded in curPos and curFormID by the last row tap.
     */
    @Override
    public void onSubimt() {
        proDialog.show();
        deleteOrder(curPos, curFormID);
    }

}
