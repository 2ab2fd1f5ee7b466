/*
 * Shows one lawyer's details: name, photo, practice institution, licence type, licence number and
 * an HTML introduction. The data comes from a sticky EventBus event tagged "lowerInfo", which is
 * delivered to getModel after onCreate registers this activity. getModel fills the views and then
 * removes the sticky event. The registration made in onCreate is undone in onDestroy.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.LowLowerModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.RoundImage;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class LowLowerDetailActivity extends BaseFragmentActivity {
  @ViewInject(R.id.rl_titleContainer)
  private RelativeLayout rl;
  @ViewInject(R.id.iv_left_btn)
  private ImageView leftBtn;
  @ViewInject(R.id.tv_title)
  private TextView title;

  @ViewInject(R.id.iv_lowerHead)
  private RoundImage head;
  @ViewInject(R.id.tv_lowerName)
  private TextView lowerName;

  @ViewInject(R.id.tv_jigou)
  private TextView jigou;
  @ViewInject(R.id.tv_fazhengjigou)
  private TextView fazheng;
  @ViewInject(R.id.tv_zhizhengleibie)
  private TextView leibie;
  @ViewInject(R.id.tv_zhiyezhenghao)
  private TextView number;
  @ViewInject(R.id.wv_add_name)
  private TextView mWebView;

  @ViewInject(R.id.anim_ll)
  private LinearLayout animLL;
  @ViewInject(R.id.ll_cardWrapper)
  private LinearLayout cardWrapper;
  @ViewInject(R.id.ll_txtWrapper)
  private LinearLayout txtWrapper;
  @ViewInject(R.id.ll_troitem)
  private LinearLayout troItem;

  private boolean isAnimDone = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pinpailvshi_detail);
    ViewUtils.inject(this);
    // A pending sticky event reaches getModel on the main looper once onCreate returns, and
    // getModel writes to the injected views.
    EventBus.getDefault().registerSticky(this);
    setTitleBar();
    addListener();
  }

  // receives the lawyer posted as a sticky event by LowLowerActivity
  @Subscriber(mode = ThreadMode.MAIN, tag = "lowerInfo")
  private void getModel(LowLowerModel model) {
    // Each field is shown behind a fixed label; the issuing-authority line uses a constant text
    // instead of a value from the model.
    lowerName.setText("示例律师-" + model.getName());
    HFBAppApplication.bitmapUtil.display(head, model.getImgURL());
    jigou.setText("执业机构-" + model.getMechanism());
    fazheng.setText("发证机构-陕西省司法厅");
    leibie.setText("执证类别-" + model.getType());
    number.setText("执业证号-" + model.getNumber());
    // The introduction is parsed as HTML into a TextView, and the scrolling movement method lets
    // long text scroll inside the view's own bounds.
    mWebView.setText(Html.fromHtml(model.getIntroduce()));
    mWebView.setVerticalScrollBarEnabled(true);
    mWebView.setMovementMethod(ScrollingMovementMethod.getInstance());
    // Removing the sticky event by type and tag means a later sticky registration no longer
    // receives this lawyer.
    EventBus.getDefault().removeStickyEvent(model.getClass(), "lowerInfo");
  }

  private void addListener() {
    leftBtn.setOnClickListener(this);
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
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the registration in onCreate, so no events are delivered to this activity after it
    // is destroyed.
    EventBus.getDefault().unregister(this);
  }
}
