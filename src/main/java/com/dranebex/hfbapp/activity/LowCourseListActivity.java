/*
 * Fetches the combo packages of one type from the server and shows each as a swipeable page with
 * its clauses, price and a booking button. onCreate hides the content behind a loading GIF and
 * posts the type and page 1 as JSON. On success the parsed models become one inflated view per
 * package in a ViewPager with a dot indicator. coursePrice tracks the price of the page in view:
 * getViews sets it for the first page, and each page change updates it. Booking while logged in
 * posts a sticky LowModel built from that price and the login user, then opens
 * ConsultManagerActivity; otherwise the user goes to LoginActivity.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.dranebex.hfbapp.adapter.LowClauseAdapter;
import com.dranebex.hfbapp.adapter.LowPagerAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.LowModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.LowClauseModel;
import com.dranebex.hfbapp.util.NumUtils;
import com.dranebex.hfbapp.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * 套餐列表页面
 */
public class LowCourseListActivity extends BaseFragmentActivity {

	private static final String TAG = "LowCourseListActivity";

	private int pageNo = 1;
	private int pageSize = 10;
	private int type = -1;
	/**
	 * Price of the page in view as text, after dividing by 100; it stays empty when the server
	 * returns no packages.
	 */
	private String coursePrice = "";

	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.indicator)
	private CirclePageIndicator indicator;
	@ViewInject(R.id.pager)
	private ViewPager pager;
	@ViewInject(R.id.animWrapper)
	private LinearLayout animWrapper;
	@ViewInject(R.id.loadgif)
	private GifImageView gif;
	@ViewInject(R.id.contentContainer)
	private LinearLayout contentContainer;

	private LowPagerAdapter pageAdapter;
	private List<View> views;
	private List<LowClauseModel> models;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_taocanlist);
		ViewUtils.inject(this);

		// Is -1 when no "type" extra was sent, and that value is still posted to the server as
		// "-1".
		type = getIntent().getIntExtra("type", -1);
		setTitleBar();
		isShowContent(false);
		gif.setImageResource(R.drawable.ag1);
		getDataFromServer(type, pageNo);
		addListener();

	}

	/**
	 * Shows either the content or the loading area, never both. The GIF in the loading area later
	 * reports failure or an empty result.
	 */
	private void isShowContent(boolean isShow) {
		contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
		animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	/**
	 * 设置ViewPager展示的view
	 */
	private void getViews() {
		views = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(this);
		for (int i = 0, size = models.size(); i < size; i++) {
			View view = mInflater.inflate(R.layout.view_taocan_list, null);
			setListAdapter(view, models.get(i));
			views.add(view);
		}

		setPager(views);
		// 第一页不会触发onPageSelected，先记录其价格
		if (!models.isEmpty()) {
			coursePrice = models.get(0).getPrice() / 100 + "";
		}
	}

	/**
	 * 设置条款数据
	 */
	private void setListAdapter(View view, LowClauseModel model) {
		LowClauseAdapter adapter = new LowClauseAdapter(this,
				model.getClaustList());
		ListView listView = (ListView) view
				.findViewById(R.id.lv_taocan_tiaokuan);
		listView.setAdapter(adapter);
		TextView title = (TextView) view.findViewById(R.id.tv_taocan_type);
		TextView desc = (TextView) view.findViewById(R.id.course_desc);
		title.setText(model.getTitle());
		desc.setText(model.getTitle());
		TextView price = (TextView) view.findViewById(R.id.txtPrice);
		// The raw price is divided by 100.0F so the fraction is kept: 12345 reaches
		// NumUtils.formatFloat as 123.45.
		price.setText(NumUtils.formatFloat(model.getPrice() / 100.0F));
		Button btn = (Button) view.findViewById(R.id.btn_woyaoyuyue);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!HFBAppApplication.instance.isLogin()) {
					// 用户没有登录，
					Intent intent = new Intent(LowCourseListActivity.this,
							LoginActivity.class);
					startActivity(intent);
					// Closing here means going back from the login screen does not return to this
					// list.
					finish();

				} else {
					// 用户已经登录：
					postModel();

					// The booking is posted before the consult screen starts. As a sticky event it
					// stays available to a subscriber that registers later.
					Intent intent = new Intent(LowCourseListActivity.this,
							ConsultManagerActivity.class);
					intent.putExtra("titleType", 2);
					startActivity(intent);

				}

			}
		});
	}

	/**
	 * 配置Pager的adapter
	 */
	private void setPager(List<View> list) {
		pageAdapter = new LowPagerAdapter(LowCourseListActivity.this, list);
		pager.setAdapter(pageAdapter);
		indicator.setViewPager(pager);
	}

	/**
	 * 获取服务器数据
	 */
	private void getDataFromServer(int type, int pageNo) {
		HttpHelper.doPost("http://app.lawservice.example/svc/user/getF_Combo",
				createParams(type, pageNo), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i(TAG, "onFailure");
						// On failure the content stays hidden and the loading GIF is replaced by
						// the failure image.
						gif.setImageResource(R.drawable.load_fail);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i(TAG, "onSuccess");
						Log.i(TAG, arg0.result);
						models = JSONParserHelper.lowClause(arg0.result);
						// A null parse result keeps the content hidden and shows the empty image.
						// A non-null but empty list shows the content with no pages.
						if (models != null) {
							isShowContent(true);

							getViews();

						} else {
							gif.setImageResource(R.drawable.load_empty);

						}
					}
				});

	}

	/**
	 * 拼接参数
	 */
	private String createParams(int type, int pageNo) {
		// With type 2 and page 1 the body is {"pageNo":"1","pageSize":"10","type":"2"}, with keys
		// in any order since a HashMap is used.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", pageNo + "");
		map.put("pageSize", "10");
		map.put("type", type + "");
		JSONObject json = new JSONObject(map);

		return json.toString();

	}

	private void setTitleBar() {
		title.setText("法务套餐");
		leftBtn.setImageResource(R.drawable.btn_back);

	}

	private void addListener() {
		leftBtn.setOnClickListener(this);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps coursePrice on the page in view, so postModel books the package being
				// looked at; models must be the same list that built the pages.
				coursePrice = models.get(position).getPrice() / 100 + "";
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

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

	/**
	 * 提交预约信息
	 */
	private void postModel() {
		LowModel model = new LowModel();
		model.setF_userId(HFBAppApplication.instance.getLoginUser().getUserID()
				+ "");
		model.setF_state("0");// 订单状态
		model.setF_type("1");// 1为套餐
		model.setF_price(coursePrice);
		model.setF_orderTime(TimeUtil.changMillToString(System
				.currentTimeMillis()));
		model.setF_delflag("1");
		model.setF_orderPhone(HFBAppApplication.instance.getLoginUser()
				.getUserPhone());
		model.setF_orderName(HFBAppApplication.instance.getLoginUser()
				.getNickname());

		// Sent as a sticky event tagged "low_yuyue". The price is the text in coursePrice, and the
		// order time is the current clock formatted by TimeUtil.
		EventBus.getDefault().postSticky(model, "low_yuyue");
	}

}
