/*
 * Lists the logged-in user's service orders. onCreateView injects the views, wraps the shared data
 * list in ServiceOrderListAdater, and starts with the loading animation in place of the list.
 * Every onResume posts the order query again, so the list refreshes whenever the fragment comes
 * back to the foreground. A non-empty reply replaces data in place and reveals the list. An empty
 * or failed reply keeps the animation area and shows an empty or failure image. The adapter
 * reports row changes through onStateChanged, which edits the same list, and tapping a row opens
 * MyOrderDetailActivity.
 */
package com.dranebex.hfbapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.MyOrderDetailActivity;
import com.dranebex.hfbapp.adapter.FactOrderListAdater;
import com.dranebex.hfbapp.adapter.ServiceOrderListAdater;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.ServiceOrderModel;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class ServiceGoodsFragment extends BaseFragment implements FactOrderListAdater.FactOrderStateChanged {
    /**
     * Fields marked ViewInject are null until ViewUtils.inject runs in onCreateView.
     */
    @ViewInject(R.id.orderList)
    private ListView mListView;
    @ViewInject(R.id.animWrapper)
    private LinearLayout animWrapper;
    @ViewInject(R.id.contentContainer)
    private LinearLayout contentContainer;
    @ViewInject(R.id.loadgif)
    private GifImageView gif;
    private ServiceOrderListAdater adapter;
    /**
     * One list instance shared with the adapter and never reassigned; resetData and onStateChanged
     * change its contents in place, so the adapter always sees them.
     */
    private List<ServiceOrderModel> data;

    public static final String TAG = "FactGoodsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_factorder, container, false);
        // Must come before any use of the injected fields below.
        ViewUtils.inject(this, view);

        data = new ArrayList<ServiceOrderModel>();
        initAdapter(data);
        mListView.setAdapter(adapter);
        mListView.setItemsCanFocus(true);
        // The list stays hidden, with the loading gif showing, until a non-empty reply arrives.
        isShowContent(false);
        gif.setImageResource(R.drawable.ag);
        addListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one right after onCreateView.
        getOrderList();
    }

    private void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Orders whose detailed type is 1 pass the whole model as a sticky event under the
                // key "serviceLow_orderContent". Because the event is sticky, a subscriber that
                // registers after the post still receives it. Other orders pass only the form id,
                // state and type as intent extras, flagged with isCarForm.
                if (data.get(position).getOrderDetailedType() == 1) {
                    Log.i(TAG, "我的服务订单-->onItemClick");
                    EventBus.getDefault().postSticky(data.get(position), "serviceLow_orderContent");
                    Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                    intent.putExtra("carFormID", data.get(position).getFormId());
                    intent.putExtra("carFormState", data.get(position).getState());
                    intent.putExtra("carType", data.get(position).getTYPE());
                    intent.putExtra("isCarForm", true);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * The content container and the animation area are always shown one at a time, never both.
     */
    private void isShowContent(boolean isShow) {
        contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        animWrapper.setVisibility(!isShow ? View.VISIBLE : View.GONE);

    }

    private void initAdapter(List<ServiceOrderModel> data) {
        adapter = new ServiceOrderListAdater(getActivity(), data, this);
    }

    private void getOrderList() {
        JSONObject params = new JSONObject();
        try {
            // The user id is sent as a string.
            params.put("userId", HFBAppApplication.instance.getLoginUser().getUserID() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.doPost("http://api.example/hfb/goods/queryServiceOrderByUserId", params.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e(TAG, "onFailure" + msg);
                        isShowContent(false);
                        // The failure image replaces the loading gif; the list stays hidden until
                        // a later onResume succeeds.
                        gif.setImageResource(R.drawable.load_fail);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onFailure" + responseInfo.result);
                        List<ServiceOrderModel> list = JSONParserHelper.getServiceOrderList(responseInfo.result);
                        //填入数据
                        if (list != null && list.size() > 0) {
                            isShowContent(true);
                            resetData(list);
                        } else {
                            isShowContent(false);
                            gif.setImageResource(R.drawable.load_empty);

                        }
                    }
                });
    }

    /**
     * Clears and refills the same list rather than replacing it, so the adapter keeps a valid
     * reference, then asks it to redraw.
     */
    protected void resetData(List<ServiceOrderModel> list) {
        if (data.size() > 0) {
            data.clear();

        }
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called back by the adapter with a row position and a flag. Flags 0 and 2 remove the row,
     * while 4 and 5 write the flag into the order's state; for example, flag 4 at position 2 runs
     * data.get(2).setState(4). Any other flag leaves the list unchanged.
     */
    @Override
    public void onStateChanged(int postion, View view, int flag) {
        switch (flag) {
            case 0:
                data.remove(postion);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                data.remove(postion);
                adapter.notifyDataSetChanged();
                break;
            case 4:
                data.get(postion).setState(4);
                adapter.notifyDataSetChanged();
                break;
            case 5:
                data.get(postion).setState(5);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
