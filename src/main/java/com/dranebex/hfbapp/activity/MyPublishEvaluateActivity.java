/*
 * Lets the user rate each goods item of one order and submits all ratings in a single JSON post.
 * The order arrives as a sticky EventBus event tagged orderModel. getModel turns its goods into
 * adapter rows, seeds the static mIntegrals map with one default entry per goods id and then
 * removes the sticky event. On commit, onClick walks mIntegrals, fills in default text and a score
 * of 5 where they are unset, and builds the body in the builder field. Depending on how many
 * entries still carry the default text, it either posts at once or shows a dialog whose confirm
 * button posts the same body.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.MyPublishEvaluateAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.MyOrderIntegralEntity;
import com.dranebex.hfbapp.entity.SaveGoodsIntegralEntity;
import com.dranebex.hfbapp.model.FactGoodsListModel;
import com.dranebex.hfbapp.model.FactOrderModel;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MyPublishEvaluateActivity extends BaseActivity {

    ImageView mIvBack;
    TextView mTVTitle, mTvCommit;
    ListView mListView;
    private MyPublishEvaluateAdapter mAdapter;
    /**
     * This map is keyed by goods id. Because it is static it outlives this activity, so getModel
     * clears it before filling it with the entries of the order being reviewed.
     */
    public static HashMap<Integer, SaveGoodsIntegralEntity> mIntegrals = new HashMap<Integer, SaveGoodsIntegralEntity>();
    /**
     * Kept as a field so the body built on commit is still there when the confirmation dialog's
     * confirm button posts it.
     */
    private StringBuilder builder = new StringBuilder();

    private FactOrderModel mData;
    /**
     * Created anew on each commit that needs confirmation. The cancel and confirm cases act on the
     * instance last shown.
     */
    private AlertDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish_evaluate);
        // getModel subscribes to the orderModel tag, and sticky registration lets it receive an
        // order model posted before this activity existed.
        EventBus.getDefault().registerSticky(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "orderModel") 
    private void getModel(FactOrderModel model){
        long userID = HFBAppApplication.instance.getLoginUser().getUserID();
        int formId = model.getOrderForm().getFormId();
        List<MyOrderIntegralEntity> list = new ArrayList<MyOrderIntegralEntity>();
        List<FactGoodsListModel> cartlist = model.getGoodsList();
        if (cartlist != null && cartlist.size() != 0) {
            mIntegrals.clear();
            for (FactGoodsListModel shopPreModel : cartlist) {
                MyOrderIntegralEntity item = new MyOrderIntegralEntity();
                item.setId(shopPreModel.getGoodsId());
                // The image URL is the base path and the thumbnail path joined with no separator
                // added.
                item.setImageUrl(shopPreModel.getBasePath() + shopPreModel.getMicroUrl());
                item.setContent(shopPreModel.getGoodsName());
                item.setExpansion(false);
                list.add(item);
                mIntegrals.put(shopPreModel.getGoodsId(), new SaveGoodsIntegralEntity(userID, shopPreModel.getGoodsId(), formId, 0, "系统默认好评！"));
            }
            mAdapter.setData(list);
            //移除此粘性事件
            EventBus.getDefault().removeStickyEvent(model.getClass(), "orderModel");
        } else {
            ToastUtil.showInfor(this, "没有要评论的订单");
        }
    }
    private void initData() {
        // The adapter starts with no rows, and getModel supplies them through setData.
        mAdapter = new MyPublishEvaluateAdapter(this, null);
    }

    @SuppressLint("ResourceAsColor")
	private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left_btn);
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mTvCommit = (TextView) findViewById(R.id.iv_right_btn);
        mListView = (ListView) findViewById(R.id.lv_activity_mypublish_evaluate);
        mListView.setAdapter(mAdapter);

        mIvBack.setImageResource(R.drawable.btn_back);
        mTVTitle.setText("评价");
        mTvCommit.setText("提交");
        mTvCommit.setTextColor(getResources().getColor(R.color.color_main_text));
        mIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                // 获取所有评分的评论信息
                // 先进行分析，是否都设置了有效评论
                int count = 0;
                StringBuilder temp = new StringBuilder();
                // Reset here because the field keeps the previous commit's body.
                builder.setLength(0);
                builder.append("{\"goodsIntegralList\":[");
                Set<Map.Entry<Integer, SaveGoodsIntegralEntity>> set = mIntegrals.entrySet();
                Iterator<Map.Entry<Integer, SaveGoodsIntegralEntity>> it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, SaveGoodsIntegralEntity> entry = it.next();
                    L.l(entry.getValue().toString());
                    // 如果未填写，则设为系统默认评论
                    if (entry.getValue().getContent() == null || TextUtils.isEmpty(entry.getValue().getContent())) {
                        entry.getValue().setContent("系统默认好评！");
                    }
                    // A score of 0 is the unset value seeded by getModel and becomes 5.
                    if (entry.getValue().getIntNum() == 0) {
                        entry.getValue().setIntNum(5);
                    }

                    // After the fill-in above, this counts the entries whose text is still the
                    // default, which are those the user left without text.
                    if (TextUtils.isEmpty(entry.getValue().getContent()) || "系统默认好评！".equals(entry.getValue().getContent())) {
                        count++;
                    }
                    String jsonStr = JsonUtils.requestEntityToJson(entry.getValue());
                    temp.append(jsonStr).append(",");
                }
                // 去掉末尾多余的逗号
                CharSequence sequence = temp.length() > 0 ? temp.subSequence(0, temp.length() - 1) : "";
                builder.append(sequence);
                builder.append("]}");
                L.l(builder.toString());
                L.l(count + "");
                // Only a count of exactly 5 opens the confirmation dialog. An order of 5 goods
                // with no text entered gives 5 and the dialog opens, while 3 such goods give 3 and
                // the post goes straight out.
                if (count == 5) {
                    myDialog = new AlertDialog.Builder(this).create();
                    myDialog.show();
                    // The custom layout is placed on the dialog's window after show(). Its two
                    // buttons route back to this same onClick.
                    myDialog.getWindow().setContentView(R.layout.dialog_default_praise);
                    myDialog.getWindow().findViewById(R.id.tv_dialog_default_praise_cancle).setOnClickListener(this);
                    myDialog.getWindow().findViewById(R.id.tv_dialog_default_praise_commit).setOnClickListener(this);
                } else {
                    dialog.show();
                    HttpHelper.doPost("http://api.example/hfb/goodsintegral/savegoodsintegral", builder.toString(), new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            L.l("请求失败：异常信息：" + error + "；response：" + msg);
                            ToastUtil.showInfor(MyPublishEvaluateActivity.this, "网络异常，请稍后再试");
                            finish();

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            L.l("请求成功：返回数据 ：" + response.result);
                            // The toast depends only on the reply text containing the success
                            // phrase. The screen finishes whether or not the phrase is found, and
                            // also on failure.
                            if (response.result.contains("用户评价成功")) {
                                ToastUtil.showInfor(MyPublishEvaluateActivity.this, "评价成功");
                            }
                            finish();

                        }
                    });
                }
                break;
            case R.id.tv_dialog_default_praise_cancle:
                myDialog.cancel();
                break;
            case R.id.tv_dialog_default_praise_commit:
                // Posts the body built at the commit click that opened this dialog, without
                // rebuilding it from mIntegrals.
                myDialog.cancel();
                dialog.show();
                HttpHelper.doPost("http://api.example/hfb/goodsintegral/savegoodsintegral", builder.toString(), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        L.l("请求失败：异常信息：" + error + "；response：" + msg);
                        ToastUtil.showInfor(MyPublishEvaluateActivity.this, "网络异常，请稍后再试");
                        finish();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        L.l("请求成功：返回数据 ：" + response.result);
                        if (response.result.contains("用户评价成功")) {
                            ToastUtil.showInfor(MyPublishEvaluateActivity.this, "评价成功");
                        }
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getModel receives no further orderModel events for this activity.
        EventBus.getDefault().unregister(this);
    }
}
