/*
 * Shows a message screen with four panels (order, audit, system and estate), each built from the
 * same row layout with an icon, today's date, a fixed title and a content line. Every time the
 * activity starts, onStart finds the views, routes their clicks to onClick and posts the logged-in
 * user's id. A successful reply fills all four content lines from the first element of the reply's
 * "list" array. Tapping a panel opens InformDetailsActivity with an int "type" extra from 1 to 4,
 * and the left title button calls back().
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.TimeUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import org.json.JSONObject;

public class InfromActivity extends BaseActivity {
    private static final String TAG = "InfromActivity";

    private TextView mTitle;
    private ImageView mTitleLeft;

    // 订单
    private View mViewOrder;
    /**
     * The four groups below hold the same four child views of one shared row layout. They differ
     * only in which row view they are looked up in.
     */
    private ImageView mImageViewOrder;
    private TextView mTextViewTimeOrder;
    private TextView mTextViewTitleOrder;
    private TextView mTextViewContentOrder;

    // 审核
    private View mViewAudit;
    private ImageView mImageViewAudit;
    private TextView mTextViewTimeAudit;
    private TextView mTextViewTitleAudit;
    private TextView mTextViewContentAudit;

    // 系统
    private View mViewSystem;
    private ImageView mImageViewSystem;
    private TextView mTextViewTimeSystem;
    private TextView mTextViewTitleSystem;
    private TextView mTextViewContentSystem;

    // 物业
    private View mViewEstate;
    private ImageView mImageViewEstate;
    private TextView mTextViewTimeEstate;
    private TextView mTextViewTitleEstate;
    private TextView mTextViewContentEstate;

    /**
     * A new Intent is assigned on every click in onClick. It is kept as a field only between
     * building it and starting the activity.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate only sets the layout. View lookup, listeners and the request all run in
        // onStart, so they repeat each time the screen becomes visible again, for example when the
        // user returns from a detail screen.
        setContentView(R.layout.activity_info);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initView();
        addListener();
        getData();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
        // Each of the four row views wraps the same child ids (iv_info, tv_info_time,
        // tv_info_title, tv_info_content). That is why the children below are found through their
        // own row rather than through the activity, which would give only the first match.
        mViewOrder = findViewById(R.id.view_order);
        mViewAudit = findViewById(R.id.view_audit);
        mViewSystem = findViewById(R.id.view_system);
        mViewEstate = findViewById(R.id.view_estate);

        // 订单
        mImageViewOrder = (ImageView) mViewOrder.findViewById(R.id.iv_info);
        mImageViewOrder.setImageResource(R.drawable.icon_dingdanbianhua);
        mTextViewTimeOrder = (TextView) mViewOrder.findViewById(R.id.tv_info_time);
        // The time line shows the device's current day as yyyy-MM-dd, not a value from the server.
        // getData fills only the content line.
        mTextViewTimeOrder.setText(TimeUtil.changMillToStringGetTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        mTextViewTitleOrder = (TextView) mViewOrder.findViewById(R.id.tv_info_title);
        mTextViewTitleOrder.setText("订单通知");
        // The content line stays empty until getData's reply arrives and parses.
        mTextViewContentOrder = (TextView) mViewOrder.findViewById(R.id.tv_info_content);

        // 审核
        mImageViewAudit = (ImageView) mViewAudit.findViewById(R.id.iv_info);
        mImageViewAudit.setImageResource(R.drawable.icon_shenhetongzhi);
        mTextViewTimeAudit = (TextView) mViewAudit.findViewById(R.id.tv_info_time);
        mTextViewTimeAudit.setText(TimeUtil.changMillToStringGetTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        mTextViewTitleAudit = (TextView) mViewAudit.findViewById(R.id.tv_info_title);
        mTextViewTitleAudit.setText("审核通知");
        mTextViewContentAudit = (TextView) mViewAudit.findViewById(R.id.tv_info_content);

        // 系统
        mImageViewSystem = (ImageView) mViewSystem.findViewById(R.id.iv_info);
        mImageViewSystem.setImageResource(R.drawable.icon_xitongtongzhi);
        mTextViewTimeSystem = (TextView) mViewSystem.findViewById(R.id.tv_info_time);
        mTextViewTimeSystem.setText(TimeUtil.changMillToStringGetTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        mTextViewTitleSystem = (TextView) mViewSystem.findViewById(R.id.tv_info_title);
        mTextViewTitleSystem.setText("系统通知");
        mTextViewContentSystem = (TextView) mViewSystem.findViewById(R.id.tv_info_content);

        // 物业
        mImageViewEstate = (ImageView) mViewEstate.findViewById(R.id.iv_info);
        mImageViewEstate.setImageResource(R.drawable.btn_wuyetongzhi);
        mTextViewTimeEstate = (TextView) mViewEstate.findViewById(R.id.tv_info_time);
        mTextViewTimeEstate.setText(TimeUtil.changMillToStringGetTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        mTextViewTitleEstate = (TextView) mViewEstate.findViewById(R.id.tv_info_title);
        mTextViewTitleEstate.setText("物业通知");
        mTextViewContentEstate = (TextView) mViewEstate.findViewById(R.id.tv_info_content);


        mTitle.setText("我的消息");
        mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
    }

    private void addListener() {
        // All five views send clicks to onClick, which tells them apart by view id.
        mTitleLeft.setOnClickListener(this);
        mViewOrder.setOnClickListener(this);
        mViewAudit.setOnClickListener(this);
        mViewSystem.setOnClickListener(this);
        mViewEstate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh intent is made for each click, so an extra from an earlier tap never carries
        // over to the next one.
        mIntent = new Intent(this, InformDetailsActivity.class);
        switch (v.getId()) {
            case R.id.iv_left_btn:
                back();
                break;
            case R.id.view_order:
                // The detail screen receives the category as the int extra "type": 1 for order, 2
                // for audit, 3 for system and 4 for estate.
                mIntent.putExtra("type", 1);
                startActivity(mIntent);
                break;
            case R.id.view_audit:
                mIntent.putExtra("type", 2);
                startActivity(mIntent);
                break;
            case R.id.view_system:
                mIntent.putExtra("type", 3);
                startActivity(mIntent);
                break;
            case R.id.view_estate:
                mIntent.putExtra("type", 4);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();

        JsonObject object = new JsonObject();
        // The request body is a one-field JSON object keyed "userId" that holds the logged-in
        // user's id.
        object.addProperty("userId", HFBAppApplication.instance.getLoginUser().getUserID());

        HttpHelper.doPost("http://hfbapp.example/hfb/user/getUsermsgBycaseId", object.toString(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String response) {
                // On failure the content lines keep whatever they held; only the dialog is closed
                // and the shared network-error toast is shown.
                dialog.dismiss();
                LogUtil.e(TAG, "HttpFailure" +response);
                ToastUtil.showNetError(InfromActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                LogUtil.e(TAG, "HttpSuccess response:" + response.result);
                // isRequestSuccess judges the raw reply text. When it returns false, the content
                // lines are left unchanged and only the dialog is dismissed further down.
                if (HFBAppApplication.instance.isRequestSuccess(response.result)) {
                    try {
                        // Only the first element of "list" is read, because it carries all four
                        // summaries at once. An empty list, a missing key or a non-JSON body
                        // throws and ends in the catch, which shows the network-error toast.
                        JSONObject object1 =new JSONObject(response.result).getJSONArray("list").getJSONObject(0);
                        // Keys map to panels as zhifu to order, shenhe to audit, huodong to system
                        // and wuye to estate. If a later key is missing, the earlier panels have
                        // already been set, so the screen can end up partly filled.
                        mTextViewContentOrder.setText(object1.getString("zhifu"));
                        mTextViewContentAudit.setText(object1.getString("shenhe"));
                        mTextViewContentSystem.setText(object1.getString("huodong"));
                        mTextViewContentEstate.setText(object1.getString("wuye"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "json解析异常");
                        ToastUtil.showNetError(InfromActivity.this);
                    }
                }
                // This line is reached whether or not the reply passed the check or parsed, since
                // the catch block does not return.
                dialog.dismiss();
            }
        });
    }
}
