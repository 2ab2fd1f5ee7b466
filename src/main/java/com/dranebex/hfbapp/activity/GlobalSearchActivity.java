/*
 * Shows a search box whose Enter key posts the query, with the logged-in user's id and phone, to
 * the global search endpoint and lists the results grouped by category. initData must run before
 * initView, because the key listener reads from, userId and userPhone each time it builds a
 * request. The loading dialog from BaseActivity is shown before the post and cancelled in both
 * callbacks. On a code-200 reply the results are collapsed into a map of bigtype to category name.
 * That map and the full list feed GlobalSearchAdapter, and an empty map swaps the list for the
 * no-data layout.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.GlobalSearchAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.GlobalSearchEntity;
import com.dranebex.hfbapp.entity.GlobalSearchListEntity;
import com.dranebex.hfbapp.request.more.GlobalSearchListRequest;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.ArgumentsUtil;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局搜索界面
 *
 */
public class GlobalSearchActivity extends BaseActivity {

	// 界面显示对象
	EditText mEtSearchContent;
	ImageView mIvDel;
	Button mBtnSearch;
	ListView mListView;
	RelativeLayout mLayoutNoData;

	// 逻辑数据对象
	private GlobalSearchAdapter mListHisAdapter;
	private long userId; // 业主id
	private String userPhone;// 用户电话
	// 来自于哪个fragment
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_search);
		initData();
		initView();
	}

	private void initData() {
		// from defaults to 1 when the caller passes no extra; only the value 2 changes behaviour,
		// restricting the shown categories to bigtype 1.
		from = getIntent().getIntExtra("from", 1);
		// When nobody is logged in, userId stays 0 and userPhone stays null, and those values are
		// still sent with every search.
		if(HFBAppApplication.instance.isLogin()){
			userId = HFBAppApplication.instance.getLoginUser().getUserID();
			userPhone = HFBAppApplication.instance.getLoginUser().getUserPhone();
		}
	}

	private void initView() {
		mEtSearchContent = (EditText) findViewById(R.id.et_activity_globalSearch_searchContent);
		mIvDel = (ImageView) findViewById(R.id.iv_activity_globalSearch_del);
		mBtnSearch = (Button) findViewById(R.id.btn_activity_globalSearch);
		mListView = (ListView) findViewById(R.id.lv_activity_globalSearch);
		mLayoutNoData = (RelativeLayout) findViewById(R.id.rl_activity_globalSearch_noData);

		// 设置监听器
		mIvDel.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mEtSearchContent.setOnKeyListener(new View.OnKeyListener() {

			// Only the ACTION_DOWN of Enter searches, so one key press sends one request; the
			// matching ACTION_UP falls through to return false.
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 按下的如果是回车键，则进行搜索网络请求
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					String searchName = mEtSearchContent.getText().toString();
					// An empty query shows a hint and returns false, leaving the key event
					// unconsumed and sending no request.
					if(TextUtils.isEmpty(searchName)){
						ToastUtil.showInfor(GlobalSearchActivity.this, "请输入要搜索的内容");
						return false;
					}
					dialog.show();
					// 请求传参
					GlobalSearchListRequest request = new GlobalSearchListRequest();
					request.setSearchName(searchName);
					// 网络请求
					// -- 发送网络请求获取全局搜索列表
					// 隐藏键盘，并且隐藏编辑框光标
					InputMethodManager imm = (InputMethodManager) mEtSearchContent
							.getContext().getSystemService(INPUT_METHOD_SERVICE);
					// Hiding the cursor and the soft keyboard before the reply arrives leaves the
					// result list fully visible.
					mEtSearchContent.setCursorVisible(false);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// 发送请求
					request.setEstateId(userId);
					request.setUserPhone(userPhone);
					HttpHelper.doPost("http://hfbapp.example/hfb/user/globalsearchlist",
							JsonUtils.requestEntityToJson(request),
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception,
										String response) {
									L.l("请求失败：异常信息：" + exception + "；response："
											+ response);
									if (dialog.isShowing()) {
										dialog.cancel();
									}
									ToastUtil.showInfor(GlobalSearchActivity.this, "网络异常");
								}

								@SuppressLint("UseSparseArrays")
								@Override
								public void onSuccess(
										ResponseInfo<String> response) {
									if (dialog.isShowing()) {
										dialog.cancel();
									}
									L.l("服务器返回的的数据：" + response.result);
									GlobalSearchListEntity entity = JsonUtils
											.instance()
											.fromJson(
													response.result,
													GlobalSearchListEntity.class);
									// A reply with any other code leaves the previous list or
									// no-data view as it was; only the dialog is closed.
									if (entity.getCode() == 200) {
										ArrayList<GlobalSearchEntity> list = entity
												.getList();
										L.l(list.toString());
										// Keyed by bigtype, the map keeps one entry per category
										// however many results share it. For bigtypes 1, 3, 3 it
										// holds keys 1 and 3, or only 1 when from is 2.
										HashMap<Integer, String> map = new HashMap<Integer, String>();
										// from为2时只显示bigtype为1的结果
										if (from == 2) {
											for (GlobalSearchEntity globalSearchEntity : list) {
												int bigtype = globalSearchEntity
														.getBigtype();
												if(bigtype==1){
													map.put(bigtype, ArgumentsUtil.getNameByBigType(bigtype));
												}
											}
										}else {
											for (GlobalSearchEntity globalSearchEntity : list) {
												int bigtype = globalSearchEntity
														.getBigtype();
												map.put(bigtype, ArgumentsUtil.getNameByBigType(bigtype));
											}
										}
										if (map.size() > 0) {
											// The adapter receives the whole list even when from
											// is 2, while the map alone decides which categories
											// appear.
											mListHisAdapter = new GlobalSearchAdapter(
													GlobalSearchActivity.this,
													map, list);
											mListView
													.setAdapter(mListHisAdapter);
											mListView.setVisibility(View.VISIBLE);
											mLayoutNoData
													.setVisibility(View.GONE);
										} else {
											// With from at 2 and no bigtype-1 result the map is
											// empty, so this branch shows the no-data layout.
											mListView.setVisibility(View.GONE);
											mLayoutNoData
													.setVisibility(View.VISIBLE);
										}
									}
								}
							});
					return true;
				}
				return false;
			}
		});
		mEtSearchContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the box holds text, so it hides again once the
				// icon has cleared the field.
				if (TextUtils.isEmpty(s)) {
					mIvDel.setVisibility(View.GONE);
				} else {
					mIvDel.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_activity_globalSearch_del:
			// Clearing the text fires onTextChanged above, which hides this icon.
			mEtSearchContent.setText(null);
			break;
		case R.id.btn_activity_globalSearch:
			// The button beside the box closes the screen rather than searching; searches run only
			// from the Enter key.
			finish();
			break;
		default:
			break;
		}
	}

}
