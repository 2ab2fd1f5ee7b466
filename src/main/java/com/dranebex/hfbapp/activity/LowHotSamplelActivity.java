/*
 * Shows a list of case types, each with its count and image, fetched from the server with a paged
 * JSON POST request. onCreate shows a loading GIF, builds an adapter over the shared data list and
 * requests page 1. A successful response appends the parsed items to that list and reveals the
 * content, and a failure swaps the GIF for a failure image. Tapping a row opens
 * LowHotSampleListActivity with that row's case type id. A refresh callback increments pageNo and
 * requests the next page, whose items are appended after the earlier ones.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.model.LowSampleTypeModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class LowHotSamplelActivity extends BaseFragmentActivity {
  private static final String TAG = "LowHotSamplelActivity";

  @ViewInject(R.id.animWrapper)
  private LinearLayout animWrapper;
  @ViewInject(R.id.contentContainer)
  private LinearLayout contentContainer;
  @ViewInject(R.id.loadgif)
  private GifImageView gif;
  @ViewInject(R.id.iv_left_btn)
  private ImageView leftBtn;
  @ViewInject(R.id.tv_title)
  private TextView title;

  @ViewInject(R.id.lv_qiye)
  private PullToRefreshListView mListView;
  /**
   * Built once in initAdapter over the same list instance as data, so appending to data and
   * calling notifyDataSetChanged is enough to show new rows.
   */
  private CommonAdapter<LowSampleTypeModel> adapter;

  /**
   * Page requested next: starts at 1, is incremented by each refresh and is set back to 1 in
   * onStop.
   */
  private int pageNo = 1;
  private int pageSize = 10;

  private List<LowSampleTypeModel> data;

  /**
   * Overwritten on every convert call, so they only ever hold the views of the row bound most
   * recently.
   */
  private TextView mTextView1, mTextView2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_low_remenanli);
    ViewUtils.inject(this);
    setTitleBar();
    isShowContent(false);
    gif.setImageResource(R.drawable.ag1);
    // The list must exist before initAdapter, because the adapter keeps this reference, and the
    // adapter must exist before configListView attaches it.
    data = new ArrayList<LowSampleTypeModel>();
    initAdapter();
    configListView();
    getDataFromServer(createParmas(pageNo));
    addListener();
  }

  private void configListView() {
    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    mListView.setAdapter(adapter);

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
    pageNo = 1;
  }

  /**
   * Content and loading area are mutually exclusive: exactly one of the two wrappers is visible
   * after each call.
   */
  private void isShowContent(boolean isShow) {
    contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
  }

  private void initAdapter() {
    adapter = new CommonAdapter<LowSampleTypeModel>(this, data, R.layout.item_hotsample) {

      @Override
      public void convert(ViewHolder helper, LowSampleTypeModel item) {
        helper.setText(R.id.tv_leftTxt, item.getCaseTypeName());
        mTextView1 = helper.getView(R.id.tv_leftTxt);
        mTextView1.setTextColor(Color.WHITE);
        // The count is concatenated with an empty string so it is passed as text.
        helper.setText(R.id.tv_rightTxt, item.getCount() + "");
        mTextView2 = helper.getView(R.id.tv_rightTxt);
        mTextView2.setTextColor(Color.WHITE);
        helper.setImageByUrl(R.id.iv_bigImg, item.getImgUrl());
      }
    };
  }

  /**
   * For page 2 this returns {"pageNo":"2","pageSize":"10"}, with both values sent as strings; if
   * put throws, the trace is printed and whatever was added so far is still returned.
   */
  private String createParmas(int pageNo) {
    JSONObject json = new JSONObject();
    try {
      json.put("pageNo", pageNo + "");
      json.put("pageSize", pageSize + "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json.toString();
  }

  private void getDataFromServer(String params) {
    Log.i(TAG, params);
    HttpHelper.doPost("http://api.example/hfb/user/getCaseTypeAndCount",
        params, new RequestCallBack<String>() {

          @Override
          public void onFailure(HttpException arg0, String arg1) {
            Log.i(TAG, "onFailure-->" + arg1);
            gif.setImageResource(R.drawable.load_fail);
          }

          @Override
          public void onSuccess(ResponseInfo<String> arg0) {
            Log.i(TAG, "onSuccess-->" + arg0.result);
            List<LowSampleTypeModel> datas = JSONParserHelper
                .lowSampleType(arg0.result);
            // A non-empty page is appended and shown; a null or empty result shows the empty image
            // only when nothing has been loaded yet, otherwise the rows already loaded stay
            // visible.
            if (datas != null && datas.size() > 0) {
              resetData(datas);
              isShowContent(true);
              adapter.notifyDataSetChanged();
            } else {
              if (data.size() < 1) {
                isShowContent(false);
                gif.setImageResource(R.drawable.load_empty);
              } else {
                isShowContent(true);
              }
            }

            // Ends the footer refresh indicator started by a pull, so it does not keep spinning
            // after the page arrives.
            if (mListView.isFooterShown()) {
              mListView.onRefreshComplete();
            }

          }
        });
  }

  /**
   * Appends rather than replaces, so rows from every loaded page accumulate in order.
   */
  private void resetData(List<LowSampleTypeModel> datas2) {
    data.addAll(datas2);
  }

  private void addListener() {
    leftBtn.setOnClickListener(this);
    mListView.getRefreshableView().setOnItemClickListener(
        new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
            Log.i(TAG, "OnItemClickListener");
            Intent intent = new Intent(LowHotSamplelActivity.this,
                LowHotSampleListActivity.class);
            // the list's first row is the pull-to-refresh header
            intent.putExtra("typeID", data.get(position - 1).getCaseTypeId()
                + "");
            startActivity(intent);
          }
        });
    mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Moves to the next page before building its parameters, e.g. pageNo 1 becomes 2 and
        // {"pageNo":"2",...} is posted.
        pageNo++;
        getDataFromServer(createParmas(pageNo));
      }
    });
  }

  private void setTitleBar() {
    title.setText("热门案例");
    leftBtn.setImageResource(R.drawable.btn_back);

  }

  /**
   * Only the back button is handled; it closes this screen.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.iv_left_btn:
      finish();
      break;
    }
  }

}
