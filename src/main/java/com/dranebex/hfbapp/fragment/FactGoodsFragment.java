/*
 * Shows the logged-in user's physical-goods orders in a list. onCreateView binds one adapter to
 * the shared data list and shows the loading animation. Each onResume sends a request, and a
 * successful, non-empty result refills that same list. A failure or an empty result keeps the
 * animation area visible, showing a failure or empty image instead. Tapping a row posts that order
 * as a sticky event and opens the detail screen, and the adapter reports row changes back through
 * onStateChanged, which edits data in place.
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
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.FactOrderModel;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * 实物订单
 *
 */
public class FactGoodsFragment extends BaseFragment implements FactOrderListAdater.FactOrderStateChanged {

    public static final String TAG = "FactGoodsFragment";

    @ViewInject(R.id.orderList)
    private ListView mListView;

    @ViewInject(R.id.loadgif)
    private GifImageView gif;

    @ViewInject(R.id.animWrapper)
    private LinearLayout animWrapper;

    @ViewInject(R.id.contentContainer)
    private LinearLayout contentContainer;
    private FactOrderListAdater adapter;

    private List<FactOrderModel> data;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_factorder, container, false);
        ViewUtils.inject(this, view);
        // data is created once here and handed to the adapter. Later updates change this same list
        // rather than replacing it, so the adapter always sees them.
        data = new ArrayList<>();
        initAdapter(data);
        mListView.setAdapter(adapter);
        // Content stays hidden and the animation stays visible until the first response arrives.
        isShowContent(false);
        gif.setImageResource(R.drawable.ag);

        addListener();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        //从服务器读取订单数据
        getOrderList();
    }

    private void isShowContent(boolean isShow) {
        contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "我的实物订单-->onItemClick");
                // The order is posted as sticky under the tag fact_orderContent before the
                // activity starts, so a subscriber in the detail screen that registers later still
                // receives it. The position is used directly as an index into data.
                EventBus.getDefault().postSticky(data.get(position), "fact_orderContent");
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                getActivity().startActivity(intent);

            }
        });
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * 实例化适配器
     *
     * @param data
     */
    private void initAdapter(List<FactOrderModel> data) {
        adapter = new FactOrderListAdater(getActivity(), data, this);
    }

    /**
     * 获取url中的订单数据
     */
    private void getOrderList() {
        // Runs on every resume, so coming back from the detail screen reloads the list. The path
        // ends with the current login user's id, and the call throws if getLoginUser() returns
        // null at this point.
        HttpHelper.doPost("http://server.example/hfb/user/findOrderFromByShop/" + HFBAppApplication.instance.getLoginUser().getUserID(), null,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e(TAG, "onFailure" + arg1);
                        // Hides the list even if earlier data had loaded, and swaps the animation
                        // for the failure image.
                        isShowContent(false);
                        gif.setImageResource(R.drawable.load_fail);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i(TAG, "onSuccess" + arg0.result);
                        List<FactOrderModel> list = JSONParserHelper.getFactOrderList(arg0.result);
                        // A null result and an empty result are handled the same way: the list is
                        // hidden and the empty image is shown, while data keeps whatever it held
                        // before.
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
     * 数据更新
     *
     * @param list
     */
    protected void resetData(List<FactOrderModel> list) {
        // Clears and refills the list the adapter already holds, so no new adapter is needed.
        // notifyDataSetChanged has to follow the change for the ListView to redraw.
        if (data.size() > 0) {
            data.clear();
        }
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter. Flag 1 removes the row, flag 2 sets its order state to 4, and flag 3
     * sets it to 0; any other flag changes nothing. postion indexes data directly, so it must lie
     * in 0 to size-1, or the list access throws.
     */
    @Override
    public void onStateChanged(int postion, View view, int flag) {
        switch (flag) {
            case 1:
                data.remove(postion);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                data.get(postion).getOrderForm().setState(4);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                data.get(postion).getOrderForm().setState(0);
                adapter.notifyDataSetChanged();
                break;
        }
    }

}
