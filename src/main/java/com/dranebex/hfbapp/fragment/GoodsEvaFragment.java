/*
 * Shows paged reviews for the goods of the host ShopGoodsDetailActivity in a pull-to-refresh list.
 * Each onResume rebuilds the list and adapter and loads page 1. Pulling up from the end increments
 * pageNo and asks for the next page. A sticky EventBus event tagged evaList resets the list to
 * page 1. Responses are matched against the current pageNo, so a late reply for a page the user
 * has moved away from is dropped. Page 1 replaces the list, and later pages are appended to it.
 */
package com.dranebex.hfbapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.ShopGoodsDetailActivity;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.model.GoodsEvaModel;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class GoodsEvaFragment extends BaseFragment {

    private static final String TAG = "GoodsEvaFragment";

    @ViewInject(R.id.evaList)
    private PullToRefreshListView mListView;

    private CommonAdapter<GoodsEvaModel> adapter;
    private List<GoodsEvaModel> models;
    private int pageNo = 1;


    @ViewInject(R.id.loadgif)
    private GifImageView gif;
    @ViewInject(R.id.animWrapper)
    private LinearLayout animWrapper;
    @ViewInject(R.id.contentContainer)
    private LinearLayout contentContainer;

    private ShopGoodsDetailActivity aty;

    /**
     * Star images are indexed by rating, from 0 to 5, in convert below.
     */
    private int[] icons;

    /**
     * Puts goodsID into the arguments bundle under the key goodsID. The requests below take the id
     * from the host activity instead.
     */
    public static GoodsEvaFragment newInstance(int goodsID) {
        GoodsEvaFragment f = new GoodsEvaFragment();
        Bundle b = new Bundle();
        b.putInt("goodsID", goodsID);
        f.setArguments(b);

        return f;
    }


    private int goodsID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evalist, container, false);
        ViewUtils.inject(this, view);

        icons = new int[]{
                R.drawable.icon_star_00,
                R.drawable.icon_star_01,
                R.drawable.icon_star_02,
                R.drawable.icon_star_03,
                R.drawable.icon_star_04,
                R.drawable.icon_star_05,
        };

        // This cast throws ClassCastException unless the fragment is hosted by
        // ShopGoodsDetailActivity, and every later request depends on it through aty.getGoodsID().
        aty = (ShopGoodsDetailActivity) getActivity();
        isShowContent(false);
        // The registration is tied to the view's lifetime: it is undone in onDestroyView. Being
        // sticky, it also delivers an evaList event that was posted before this fragment existed.
        EventBus.getDefault().registerSticky(this);//黏性事件
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "evaList")
    private void changeList(boolean isChanged) {
        Log.i(TAG, "评价列表eventbus post");
        // A value of false is ignored. True restarts from page 1, so resetData replaces the whole
        // list.
        if (isChanged) {
            pageNo = 1;
            getDataFormServer(aty.getGoodsID(), pageNo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list always restarts at page 1 with a fresh adapter.
        // setListener replaces the previous refresh listener rather than adding a second one.
        models = new ArrayList<GoodsEvaModel>();
        initAdapter(models);
        mListView.setAdapter(adapter);
        // Only pulling up at the bottom triggers onRefresh, and that is used solely to load the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pageNo = 1;
        getDataFormServer(aty.getGoodsID(), pageNo);
        setListener();
    }


    private void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载下一页
                pageNo++;
                // pageNo is increased before the request is sent. onFailure steps it back, so the
                // same page is asked for again on the next pull.
                getDataFormServer(aty.getGoodsID(), pageNo);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }


    private void isShowContent(boolean isShow) {
        contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }


    /**
     * 实例化适配器
     */
    private void initAdapter(List<GoodsEvaModel> items) {
        adapter = new CommonAdapter<GoodsEvaModel>(getActivity(), items, R.layout.item_evalist) {

            @Override
            public void convert(ViewHolder helper, GoodsEvaModel item) {
                int star = item.getIntNum();
                // A rating outside 0 to 5 throws ArrayIndexOutOfBoundsException here.
                helper.setImageResource(R.id.iv_star, icons[star]);
                helper.setText(R.id.tv_name, item.getUserNick());
                helper.setText(R.id.tv_evaContent, item.getContent());
                helper.setText(R.id.tv_evaTime, item.getAddTime());

            }
        };

    }

    private void getDataFormServer(int goodsID, final int pageNo) {
        // The body is built by string concatenation with a fixed page size of 10. For example,
        // goods 7 and page 2 give {"goodsId":7,"pageNo":2,"pageSize":10}.
        String params = "{\"goodsId\":" + goodsID + ",\"pageNo\":" + pageNo + ",\"pageSize\":10}";
        HttpHelper.doPost("http://server.example/hfb/goodsintegral/goodsintegrallist", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e(TAG, "onFailure");
                        mListView.onRefreshComplete();
                        // For a later page, the counter rolls back only if it still points at the
                        // failed page. For example, if page 3 fails while pageNo is 3, it returns
                        // to 2. Only a failure on page 1 shows the failure image.
                        if (pageNo > 1) {
                            if (pageNo == GoodsEvaFragment.this.pageNo) {
                                GoodsEvaFragment.this.pageNo--;
                            }
                            return;
                        }
                        isShowContent(false);
                        gif.setImageResource(R.drawable.load_fail);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i(TAG, "onSuccess");
                        Log.i(TAG, "onSuccess--->" + arg0.result);
                        // Drops the response if pageNo has changed since the request, for example
                        // when changeList resets it to 1 while page 2 is still pending.
                        if (pageNo != GoodsEvaFragment.this.pageNo) {
                            return;
                        }
                        List<GoodsEvaModel> list = JSONParserHelper.shopGoodsEvaList(arg0.result);
                        // An empty or null page leaves the list as it was and only sets the empty
                        // image. The increased pageNo is kept.
                        if (list != null && list.size() > 0) {
                            isShowContent(true);
                            resetData(list);
                        } else {
                            gif.setImageResource(R.drawable.load_empty);
                        }
                        mListView.onRefreshComplete();
                    }
                });

    }

    /**
     * 每次更新的时候，刷新一次数据
     *
     * @param list
     */
    protected void resetData(List<GoodsEvaModel> list) {
        //配置刷新条目
        if (pageNo == 1) {
            // Page 1 swaps in the parsed list and a new adapter, dropping the list created in
            // onResume. Later pages are appended to this list.
            models = list;
            initAdapter(models);
            mListView.setAdapter(adapter);
        } else if (models != null) {
            models.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

}
