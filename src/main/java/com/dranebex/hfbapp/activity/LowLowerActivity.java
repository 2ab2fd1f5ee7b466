/*
 * Loads a grid of lawyers with one POST request for page 1 and shows each lawyer's photo, name and
 * school. The adapter is created only once a response arrives, over the parsed list, and is then
 * bound to the grid. A failed request shows a failure image, and a null parse result shows an
 * empty image. Tapping a cell posts that lawyer as a sticky EventBus event tagged "lowerInfo" and
 * then opens LowLowerDetailActivity, which receives the event.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.model.LowLowerModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class LowLowerActivity extends BaseFragmentActivity {
  private static final String TAG = "LowLowerActivity";

  @ViewInject(R.id.gv_pinpailvshi)
  private PullToRefreshGridView mGridView;

  @ViewInject(R.id.contentContainer)
  private LinearLayout contentContainer;
  @ViewInject(R.id.animWrapper)
  private LinearLayout animWrapper;
  @ViewInject(R.id.loadgif)
  private GifImageView gif;

  @ViewInject(R.id.iv_left_btn)
  private ImageView leftBtn;
  @ViewInject(R.id.tv_title)
  private TextView title;

  /**
   * Stays null until the first successful response, because initAdapter is only called from
   * onSuccess.
   */
  private CommonAdapter<LowLowerModel> adapter;
  private int pageNo = 1;
  private int pageSize = 10;
  /**
   * Set from each successful response and read by the item click listener, so a tapped position
   * indexes this list.
   */
  private List<LowLowerModel> datas;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_low_pinpailvshi);
    ViewUtils.inject(this);
    setTitleBar();
    isShowContent(false);
    gif.setImageResource(R.drawable.ag1);
    addListener();
    // Turns off the grid's pull gestures, so this screen loads only the page requested in
    // onCreate.
    mGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    getDataFromServer(pageNo);
  }

  private void isShowContent(boolean isShow) {
    contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
  }

  /**
   * Creates a new adapter over the given list each time it is called, replacing any earlier one;
   * bindAdapter must follow for the grid to show it.
   */
  private void initAdapter(List<LowLowerModel> data) {
    adapter = new CommonAdapter<LowLowerModel>(this, data,
        R.layout.item_gv_lowlower) {

      @Override
      public void convert(ViewHolder helper, LowLowerModel item) {
        helper.setImageByUrl(R.id.iv_lower_head, item.getImgURL());
        helper.setText(R.id.tv_lower_name, item.getName());
        helper.setText(R.id.tv_lower_school, item.getCollage());
      }
    };

  }

  /**
   * pageNo is sent as a string but pageSize as a JSON number, e.g. {"pageNo":"1","pageSize":10}.
   */
  private String createParams(int pageNo) {
    JSONObject json = new JSONObject();
    try {
      json.put("pageNo", pageNo + "");
      json.put("pageSize", pageSize);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Log.i(TAG, "params-->" + json.toString());
    return json.toString();
  }

  private void bindAdapter() {
    mGridView.setAdapter(adapter);
  }

  private void getDataFromServer(int pageNo) {
    Log.i(TAG, "http://api.example/hfb/user/getF_Lawyer");
    HttpHelper.doPost("http://api.example/hfb/user/getF_Lawyer", createParams(pageNo),
        new RequestCallBack<String>() {

          @Override
          public void onFailure(HttpException arg0, String arg1) {
            Log.i(TAG, "onFailure-->" + arg1);
            gif.setImageResource(R.drawable.load_fail);

          }

          @Override
          public void onSuccess(ResponseInfo<String> arg0) {
            Log.i(TAG, "onFailure");
            datas = JSONParserHelper.lowLowerInfo(arg0.result);
            // Any non-null list, even an empty one, reveals the content area and binds a fresh
            // adapter; only a null parse result shows the empty image.
            if (datas != null) {
              isShowContent(true);
              initAdapter(datas);
              bindAdapter();
            } else {
              gif.setImageResource(R.drawable.load_empty);
            }
          }
        });
  }

  private void addListener() {
    leftBtn.setOnClickListener(this);
    mGridView.getRefreshableView().setOnItemClickListener(
        new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
            // The grid position is used directly as the index into datas, with no offset.
            skipByPosAndData(position, datas.get(position));
          }
        });
  }

  /**
   * The position argument is not read. The model is posted as a sticky event before the detail
   * screen starts, so the detail screen still receives it when it registers later.
   */
  private void skipByPosAndData(int position, LowLowerModel lowLowerModel) {
    EventBus.getDefault().postSticky(lowLowerModel, "lowerInfo");
    Intent intent = new Intent(this, LowLowerDetailActivity.class);
    startActivity(intent);
  }

  private void setTitleBar() {
    title.setText("品牌律师");
    leftBtn.setImageResource(R.drawable.btn_back);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.iv_left_btn:
      finish();
      break;

    default:
      break;
    }
  }
}
