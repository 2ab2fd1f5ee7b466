/*
 * Shows a store's ratings and comments and lets a logged-in user post a new one. initData posts a
 * list request with type 1 and the store id, then fills the adapter, the rate percentage and the
 * comment count. onClick switches from the summary view to the entry form. On submit it checks
 * login, text and star rating before posting a save request. When the reply contains the success
 * text, the form is reset and initData runs again to refresh the list. storeId and userId are only
 * set in initData, so the submit path relies on initData having run first.
 */
package com.dranebex.hfbapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.IntegralAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Integral;
import com.dranebex.hfbapp.entity.IntegralListEntity;
import com.dranebex.hfbapp.request.more.GetIntegralListRequest;
import com.dranebex.hfbapp.request.more.SaveIntegralRequest;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class IntegralFragment extends BaseFragment {
    private DefineProgressDialog dialog;
    private IntegralAdapter mAdapter;
    private Context mContext;
    LinearLayout mDefaultLayout;
    LinearLayout mIntegralLayout;
    ListView mListView;
    TextView mTvIntegralNum;
    TextView mTvRangeNum;
    private List<Integral> mList;
    /**
     * Views of the entry form, which only becomes visible after the go-to-integral row is tapped.
     */
    private EditText content;
    private TextView submit;
    private RatingBar starbar;
    private String contentString;
    /**
     * Whole-star rating kept in sync by the RatingBar listener; 0 means no rating has been chosen
     * yet.
     */
    private int intNum;
    /**
     * 0 until initData finds a logged-in user, and onClick treats 0 as "not logged in".
     */
    private long userId;
    private String sessionId = "";
    /**
     * Set in initData rather than onCreateView, and reused by the save request in onClick.
     */
    private int storeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        final View view = inflater.inflate(R.layout.fragment_integral, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * 初始化数据：请求服务器返回评价列表
     */
    private void initData() {
        // When no user is logged in, userId keeps its previous value, so after a logout it is not
        // reset to 0 here.
        if (HFBAppApplication.instance.isLogin()) {
            userId = HFBAppApplication.instance.getLoginUser().getUserID();
        }

        storeId = getArguments().getInt("storeId");

        // Type 1 together with the store id selects this store's comments; the save request in
        // onClick uses the same type, 1.
        String type = "1";
        // The id is sent as a string here, while the save request takes it as an int.
        String id = "" + storeId;

        String pageNo = "1";
        String pageSize = "10";
        GetIntegralListRequest request = new GetIntegralListRequest(type, id, pageNo, pageSize);
        dialog.show();
        HttpHelper.doPost("http://api.example/hfb/integral/integrallist", JsonUtils.requestEntityToJson(request), new RequestCallBack<String>() {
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
                IntegralListEntity object = JsonUtils.instance().fromJson(responseInfo.result, IntegralListEntity.class);
                L.l("服务器返回数据：" + responseInfo.result);
                L.l("服务器返回消息：" + object.getMsg());
                L.l("服务器返回码：" + object.getCode());

                // A null list becomes an empty one, so the size checks below cannot fail on null.
                mList = object.getList();
                if (mList == null) {
                    mList = new ArrayList<Integral>();
                }
                L.l("评论条数：" + mList.size());
                // With no comments, only a toast and "0%" are shown; the adapter and the count
                // label keep their previous contents.
                if (mList.size() == 0) {
                    ToastUtil.showInfor(mContext, "暂无评论");
                    mTvRangeNum.setText("0%");
                } else {
                    mAdapter.setData(mList);
                    // Appends a percent sign to the server's rate, e.g. 95 becomes "95%".
                    mTvRangeNum.setText(object.getRate() + "%");
                    // Counts only the items returned in this first page of up to ten, e.g. 3 items
                    // becomes "3个评价".
                    mTvIntegralNum.setText(mList.size() + "个评价");
                }

            }
                }

        );

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {
        // Non-cancelable, so the user cannot dismiss it while a request is running.
        dialog = new DefineProgressDialog(getActivity());
        dialog.setCancelable(false);
        mDefaultLayout = (LinearLayout) view.findViewById(R.id.layout_evaluation_default_view);
        mListView = (ListView) view.findViewById(R.id.lv_evaluation_integral_list);
        LinearLayout goIntegral = (LinearLayout) view.findViewById(R.id.layout_evaluation_go_to_integral);
        mTvRangeNum = (TextView) view.findViewById(R.id.tv_evaluation_range);
        mTvIntegralNum = (TextView) view.findViewById(R.id.tv_evaluation_integral_num);

        mList = new ArrayList<Integral>();
        mAdapter = new IntegralAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);

        // Both the go-to-integral row and the submit button are handled by this fragment's
        // onClick.
        goIntegral.setOnClickListener(this);

        mIntegralLayout = (LinearLayout) view.findViewById(R.id.go_to_integral);
        submit = (TextView) view.findViewById(R.id.text_submit);
        starbar = (RatingBar) view.findViewById(R.id.room_bar);
        content = (EditText) view.findViewById(R.id.editcontent);
        submit.setOnClickListener(this);

        // With a step of 1 every rating is a whole number, so the int cast in the listener loses
        // nothing (3.0 becomes 3).
        starbar.setStepSize(1f);
        starbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Also fires when setRating(0) is called after a successful save, which puts
                // intNum back to 0 so the next comment needs a fresh rating.
                intNum = (int) rating;
            }
        });
    }

    public static IntegralFragment newInstance(int storeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("storeId", storeId);
        IntegralFragment f = new IntegralFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_evaluation_go_to_integral:
                // Swaps the summary view for the entry form; the submit branch swaps them back.
                mDefaultLayout.setVisibility(View.GONE);
                mIntegralLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.text_submit:

                // userId is still 0 when initData found no logged-in user.
                if (0 == userId) {
                    ToastUtil.showInfor(getActivity(), "提交评论前请先登录");
                    break;
                }

                SaveIntegralRequest request = new SaveIntegralRequest();
                request.setUserId(userId);
                request.setType(1);
                request.setId(storeId);
                request.setSessionId(sessionId);

                contentString = content.getText().toString();
                // Each failed check stops with break before anything is posted, and the form stays
                // open.
                if (TextUtils.isEmpty(contentString)) {
                    ToastUtil.showInfor(mContext, "请输入评价内容");
                    break;
                } else {
                    request.setContent(contentString);
                }

                if (0 == intNum) {
                    ToastUtil.showInfor(mContext, "请先打分");
                    break;
                } else {
                    request.setIntNum(intNum);
                }

                // The dialog is cancelled by either callback before anything else runs.
                dialog.show();
                HttpHelper.doPost("http://api.example/hfb/integral/saveintegral", JsonUtils.requestEntityToJson(request), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        ToastUtil.showInfor(mContext, "评论失败，请稍后再试");
                        L.l("请求失败，返回信息：" + error.toString() + "；" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        L.l("请求成功，返回信息：" + responseInfo.result);
                        // Success is decided by searching the raw response text, not by a parsed
                        // result code.
                        if (responseInfo.result.contains("成功")) {
                            ToastUtil.showInfor(mContext, "评价成功");
                            starbar.setRating(0);
                            content.setText(null);

                            // 请求列表
                            initData();
                        } else {
                            ToastUtil.showInfor(mContext, "评论失败，请稍后再试");
                        }
                    }
                });

                // Runs right after the save request is posted, so the form closes without waiting
                // for the reply.
                mDefaultLayout.setVisibility(View.VISIBLE);
                mIntegralLayout.setVisibility(View.GONE);
                break;
        }
    }

}
