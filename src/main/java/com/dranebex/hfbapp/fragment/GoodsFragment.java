/*
 * Loads one store's commodities into a grid and opens an image viewer when a cell is tapped.
 * newInstance packs storeId and selectedItem into the arguments, and onCreateView reads them back.
 * initView then builds the progress dialog, grid and adapter, and initData posts a single request
 * for the first page. The response callback closes the dialog and either shows the empty-state
 * text or gives the parsed list to the adapter. initView has to run before initData, because the
 * callbacks use the dialog, adapter and text view that initView creates.
 */
package com.dranebex.hfbapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.ViewImageActivity;
import com.dranebex.hfbapp.adapter.ShopAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CommodityList;
import com.dranebex.hfbapp.entity.MoreCommodityListEntity;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.request.more.GetCommodityListRequest;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.MyGridView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;

public class GoodsFragment extends BaseFragment {
    /**
     * Modal progress dialog. It is shown just before the request is posted and cancelled by
     * whichever callback answers.
     */
    private DefineProgressDialog dialog;
    private Context mContext;
    MyGridView mGridview;
    ScrollView mSvGoods;
    TextView mTvNoGoods;
    /**
     * Taken from the arguments in onCreateView; Bundle.getInt yields 0 when the key is absent.
     */
    private int storeId;
    /**
     * Starts as the empty list handed to the adapter and is replaced by the server's list on
     * success. The click listener reads this field at tap time, so it always sends the latest
     * list.
     */
    private ArrayList<CommodityList> mList;
    private ShopAdapter mAdapter;
    /**
     * Stays 0 when nobody is logged in, and that 0 is what the request then carries.
     */
    private long userId;
    /**
     * Only used by initView to pick the empty-state text.
     */
    private int selectedItem;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_goods_fragment, container, false);
        mContext = getActivity();
        // getArguments returns null unless arguments were set, so the fragment must be created
        // through newInstance.
        storeId = getArguments().getInt("storeId");
        selectedItem = getArguments().getInt("selectedItem");
        // Must come before initData, since the request callbacks touch dialog, mAdapter and
        // mTvNoGoods.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only page 1 of 10 items is ever requested; nothing here loads further pages.
        int pageSize = 10;
        int pageNo = 1;
        String sessionId = "";

        // When no user is logged in, userId keeps its earlier value, which is 0 on first load.
        if (HFBAppApplication.instance.isLogin()) {
            User user = HFBAppApplication.instance.getLoginUser();
            userId = user.getUserID();
        }
        dialog.show();
        HttpHelper.doPost("http://api.example/hfb/shfw/getcommoditylist", JsonUtils.requestEntityToJson(new GetCommodityListRequest(userId, storeId, sessionId, pageNo, pageSize)),
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String response) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        ToastUtil.showInfor(getActivity(), "网络连接异常");
                        L.l("请求失败：异常信息：" + error + "；response：" + response);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        MoreCommodityListEntity object = JsonUtils.instance().fromJson(responseInfo.result, MoreCommodityListEntity.class);

                        L.l("请求成功，返回数据：" + responseInfo.result);
                        L.l("服务器返回消息：" + object.getMsg());
                        L.l("服务器返回码：" + object.getCode());

                        // A missing list wrapper is treated the same as an empty list: only the
                        // empty-state text changes.
                        if (object.getList() == null) {
                            mTvNoGoods.setVisibility(View.VISIBLE);
                        } else {
                            // getList returns a wrapper, and the rows themselves come from
                            // getCommodityList.
                            mList = object.getList().getCommodityList();
                            L.l("服务器返回数据条数：" + mList.size());
                            // On an empty result the adapter is not touched, so it keeps whatever
                            // it showed before.
                            if (mList.size() == 0) {
                                mTvNoGoods.setVisibility(View.VISIBLE);
                            } else {
                                mAdapter.setDataList(mList);
                                mTvNoGoods.setVisibility(View.GONE);
                            }
                        }

                    }
                }
        );
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        dialog = new DefineProgressDialog(getActivity());
        dialog.setCancelable(false);
        mSvGoods = (ScrollView) view.findViewById(R.id.sv_goods_fragment_goods);
        mGridview = (MyGridView) view.findViewById(R.id.gridView_shop);
        mTvNoGoods = (TextView) view.findViewById(R.id.tv_goods_fragment_nogoods);

        // Hidden until a response proves there are no items.
        mTvNoGoods.setVisibility(View.GONE);
        // For selectedItem values 3 through 7 the empty-state message is replaced with a different
        // text; other values keep the layout's text.
        if (selectedItem == 3 || selectedItem == 4 || selectedItem == 5 || selectedItem == 6 || selectedItem == 7) {
            mTvNoGoods.setText("暂无服务项目");
        }

        // The adapter starts with this empty list and receives the real data later through
        // setDataList.
        mList = new ArrayList<CommodityList>();
        mAdapter = new ShopAdapter(getActivity(), mList);

        mGridview.setAdapter(mAdapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ViewImageActivity.class);
                // An ArrayList resolves to the Serializable overload of putExtra, so every
                // CommodityList in it has to be serializable when the intent is delivered.
                intent.putExtra("datas", mList);
                intent.putExtra("currentItem", position);
                startActivity(intent);

            }
        });
    }

    /**
     * Factory that stores both values in the arguments bundle, which is where onCreateView expects
     * to find them.
     */
    public static GoodsFragment newInstance(int storeId, int selectedItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("storeId", storeId);
        bundle.putInt("selectedItem", selectedItem);
        GoodsFragment f = new GoodsFragment();
        f.setArguments(bundle);
        return f;
    }
}
