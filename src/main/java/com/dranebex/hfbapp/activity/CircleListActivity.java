/*
 * Shows a paged list of shop entries fetched by POST from a shop-index endpoint, with
 * pull-to-refresh, load-more paging, two sort toggles and a popup multi-select area filter. init
 * reads the intent and builds mRequset through getDefaultRequest, initViews wires the header, sort
 * bars and list listeners, and initData shows a list passed in the intent or fetches page 1.
 * onClick is the single click dispatcher for header, sort bars and popup views; sort clicks and
 * the filter confirm rebuild the request and call getRefreshDataList. mRequset and mDataList are
 * shared state: load-more advances the page on mRequset and appends to mDataList, while refresh
 * replaces mDataList's contents.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CircleListAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.ShoperIndexEntity;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.request.more.GetShoperIndexRequset;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.CustomListView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 同行门店列表
 *
 */
public class CircleListActivity extends BaseFragmentActivity{

	/**
	 * 全局上下文
	 */
	private Context mContext;
	/**
	 * 用户ID
	 */
	private long userId;
	/**
	 * 商家类型ID
	 */
	private int storeTypeId = 1;
	/**
	 * 每页数据量
	 */
	private int pageSize = 10;
	/**
	 * 页码
	 */
	private int pageNo = 1;
	/**
	 * 筛选区域，多个以逗号分隔
	 */
	private String selectMaxArea = "";
	/**
	 * 价格排序方式
	 */
	private int intNum = 0;
	/**
	 * 查看次数排序方式
	 */
	private int lookCount = 0;
	/**
	 * 会话ID
	 */
	private String sessionId = "";
	
	/**
	 * 顶部布局
	 */
	private LinearLayout rl_building_search;
	/**
	 * 返回按钮
	 */
	private ImageView back;
	/**
	 * 查找
	 */
	private ImageView find;
	/**
	 * 发布
	 */
	private ImageView publish;
	/**
	 * 头标题
	 */
	private TextView title;
	// 价格排序布局
	LinearLayout linerprice;
	// 热度排序布局
	LinearLayout linernuber;
	// 筛选
	LinearLayout linerfiltrate;
	// 价格排序图标
	ImageView pricetop;
	// 价格排序图标
	ImageView pricebottom;
	// 热度排序图标
	ImageView nubertop;
	// 热度排序图标
	ImageView nuberbottom;

	// 排序区分
	boolean isnet = false;
	// 价格排序区分
	boolean ispricecheck = false;
	// 热度排序区分
	boolean isnubcheck = false;

	// 筛选框的区分
	boolean isfiltrate = false;
	/**
	 * Per-area selection flags for the popup's area views; while the popup is open each true flag
	 * matches one name held in itemarea. isallarea tracks only the "all" toggle.
	 */
	boolean isallarea = false;
	boolean iscaarea = false;
	boolean isblarea = false;
	boolean iswyarea = false;
	boolean isbqarea = false;
	boolean isytarea = false;
	boolean islharea = false;
	boolean isxcarea = false;
	boolean isltarea = false;

	// 筛选区域保存list
	List<String> itemarea = new ArrayList<String>();
	// 选择多个条目
	private String selectarea = "";
	/**
	 * Passed to the adapter as its initial selection value; nothing here assigns it, so it keeps
	 * the int default of 0.
	 */
	private int selectedItem;
	TextView tex_ca;
	TextView tex_bl;
	TextView tex_wy;
	TextView tex_bq;
	TextView tex_yt;
	TextView tex_lh;
	TextView tex_xc;
	TextView tex_lt;
	TextView tex_all;

	// 筛选弹出框
	private PopupWindow mPopupWindow;
	/**
	 * Both preference handles are set up in initData.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences settings;
	/**
	 * Displays mDataList; every data change reaches it through changeData.
	 */
	CircleListAdapter adapter;

	/*
	 * 原数据
	 */
	ArrayList<ShoperIndexEntity> mDataList;
	/**
	 * 新数据
	 */
	ArrayList<ShoperIndexEntity> mNewDataList;
	/**
	 * Shared by refresh and load-more: load-more changes only its page number, so the area filter
	 * and sort it carries apply to every later page.
	 */
	private GetShoperIndexRequset mRequset;

	/**
	 * 进度条对话框
	 */
	private DefineProgressDialog dialog;

	/**
	 * Pull-down calls the refresh listener and pull-up calls the load-more listener, both set in
	 * initViews.
	 */
	private CustomListView listview;
	// 找到下面的横条view
	View mViewBase;

	/**
	 * The order of the three calls matters: initViews needs titleString from init, and initData
	 * uses the adapter and dialog created in initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_house_other);
		// Registers this screen in the application's shared list of activities.
		HFBAppApplication.instance.activities.add(this);
		mContext = this;
		init();
		initViews();
		initData();

	}

	private String titleString;

	/**
	 * 初始化数据
	 */
	private void init() {
		//由于列表可以复用，所以比如门店、家居、建材等数据由传递过来的参数确定
		storeTypeId = getIntent().getIntExtra("storeTypeId", 1);
		titleString = getIntent().getStringExtra("title");
		
		// When no user is logged in, userId stays 0 and that value is sent with every request.
		if (HFBAppApplication.instance.isLogin()) {
			User user = HFBAppApplication.instance.getLoginUser();
			userId = user.getUserID();
		}
		// Page 1, no area, both sorts at 0.
		mRequset = getDefaultRequest();
	}

	/**
	 * 获取默认请求参数对象
	 * @return
	 */
	private GetShoperIndexRequset getDefaultRequest() {
		// Besides building the request, this resets the activity's own pageNo, selectMaxArea,
		// intNum and lookCount fields, so any call discards the current page, filter and sort.
		GetShoperIndexRequset requset = new GetShoperIndexRequset();
		requset.setUserId(userId);
		requset.setStoreTypeId(storeTypeId);
		// Keeping the field and the request in step means the next load-more increments from 1 and
		// asks for page 2.
		pageNo = 1;
		requset.setPageNo(pageNo);
		requset.setPageSize(pageSize);
		selectMaxArea = "";
		requset.setSelectMaxArea(selectMaxArea);
		intNum = 0;
		requset.setIntNum(intNum);
		lookCount = 0;
		requset.setLookCount(lookCount);
		requset.setSessionId(sessionId);

		return requset;
	}

	/**
	 * 初始化界面视图
	 */
	private void initViews() {
		// Not cancelable, so the user cannot dismiss it while a request runs; only the request
		// callbacks close it.
		dialog = new DefineProgressDialog(this);
		dialog.setCancelable(false);
		// 主布局最上面找视图布局
		rl_building_search = (LinearLayout) findViewById(R.id.rl_build_search);
		rl_building_search.setOnClickListener(this);
		// 返回按钮
		back = (ImageView) findViewById(R.id.iv_left_btn);
		back.setImageResource(R.drawable.btn_back);
		back.setOnClickListener(this);
		// 右上方查找按钮
		find = (ImageView) findViewById(R.id.iv_right_btn);
		find.setOnClickListener(this);
		// 发布按钮
		publish = (ImageView) findViewById(R.id.image_sell_house_fabu);
		// Hidden because this list offers no publishing.
		publish.setVisibility(View.GONE);
		
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(titleString);

		// 价格排序布局
		linerprice = (LinearLayout) findViewById(R.id.liner_price);
		// 热度排序布局
		linernuber = (LinearLayout) findViewById(R.id.liner_number);
		// 筛选布局
		linerfiltrate = (LinearLayout) findViewById(R.id.liner_filtrate);

		// 价格排序图标
		pricetop = (ImageView) findViewById(R.id.ima_pricetop);
		pricebottom = (ImageView) findViewById(R.id.ima_pricebotton);
		// 热度排序图标
		nubertop = (ImageView) findViewById(R.id.ima_nubtop);
		nuberbottom = (ImageView) findViewById(R.id.ima_nubbotton);

		// 价格排序布局点击
		linerprice.setOnClickListener(this);
		// 热度排序布局点击
		linernuber.setOnClickListener(this);
		// 筛选布局点击
		linerfiltrate.setOnClickListener(this);

		/* -------------------------------listview------------------------------- */

		listview = (CustomListView) findViewById(R.id.listView1);
		mViewBase = findViewById(R.id.re_line);
		// mDataList is not set yet at this point, because initData runs after initViews; data
		// reaches the adapter later through changeData.
		adapter = new CircleListAdapter(mContext, mDataList, selectedItem);
		listview.setAdapter(adapter);
		listview.setCanLoadMore(true);
		// 下拉刷新
		listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh starts from a fresh default request, so it drops any area filter and
				// sort, returns to page 1 and re-enables load-more after an end-of-data stop.
				if (Utils.isNetworking(mContext)) {
					mRequset = getDefaultRequest();
					getRefreshDataList(mRequset);
					listview.setCanLoadMore(true);
				} else {
					Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 上拉加载
		listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more keeps the current mRequset, so the next page uses the same filter and
				// sort as the list on screen.
				if (Utils.isNetworking(mContext)) {
					isnet = false;
					getLoadMoreDataList();

				} else {
					Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 上拉加载数据
	 */
	protected void getLoadMoreDataList() {
		//设置加载界面
		dialog.show();
		//设置当前页码
		mRequset.setPageNo(++pageNo);
		//异步获取数据
		HttpHelper.doPost("http://shop-api.example/app/shfw/getshoperindex", JsonUtils.requestEntityToJson(mRequset),new RequestCallBack<String>() {
			// pageNo was incremented and written into mRequset before the post, so it already
			// names the page being fetched.
			@Override
			public void onFailure(HttpException exception, String response) {
				if(dialog.isShowing()){
					dialog.cancel();
				}
				// Undoes the increment so a retry asks for the same page: page 3 failing drops
				// pageNo to 2, and the next load-more increments it back to 3.
				pageNo--;
				ToastUtil.showInfor(CircleListActivity.this, "网络连接异常");
				L.l("请求失败：异常信息："+exception+"；response："+response);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if(dialog.isShowing()){
					dialog.cancel();
				}
				
				// Reads the body as a JSON object and parses its "list" field into entities;
				// fastjson returns null when that field is absent, which the next check turns into
				// an empty list so the size checks below work.
				mNewDataList = (ArrayList<ShoperIndexEntity>) JSON.parseArray(JSON.parseObject(response.result).getString("list"), ShoperIndexEntity.class);
				if(mNewDataList==null){
					mNewDataList = new ArrayList<ShoperIndexEntity>();
				}
				L.l("原数据条数："+(mDataList==null?0:mDataList.size()));
				L.l("新数据条数："+mNewDataList.size());
				// When nothing was shown yet, the new page becomes the list itself and the
				// end-of-data check below is skipped.
				if(mDataList==null){
					mDataList = mNewDataList;
					adapter.changeData(mDataList);
				}else{
					if(mNewDataList!=null&&mNewDataList.size()>0){
						mDataList.addAll(mNewDataList);
						adapter.changeData(mDataList);
					}
					// A short page marks the last one: with pageSize 10 and 4 rows returned,
					// load-more is switched off until a refresh or filter re-enables it.
					if(mNewDataList.size()<pageSize){//没有新数据了，可以停止加载
						ToastUtil.showInfor(mContext, "数据已经全部加载");
						listview.setCanLoadMore(false);
					}
				}
				
			}
		});

		// As the post is asynchronous, this runs right after the request is queued, not when it
		// finishes; the progress dialog covers the wait instead.
		listview.onLoadMoreComplete();
	}

	/**
	 * 下拉刷新数据
	 */
	protected void getRefreshDataList(GetShoperIndexRequset requset) {
		// A new query may have more pages than the previous one, so load-more is re-enabled before
		// it is sent.
		listview.setCanLoadMore(true);
		//设置加载界面
		dialog.show();
		//异步获取数据
		HttpHelper.doPost("http://shop-api.example/app/shfw/getshoperindex", JsonUtils.requestEntityToJson(requset),new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String response) {
				if(dialog.isShowing()){
					dialog.cancel();
				}
				ToastUtil.showInfor(CircleListActivity.this, "网络连接异常");
				L.l("请求失败：异常信息："+exception+"；response："+response);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				L.l("服务器返回的的数据："+response.result);
				if(dialog.isShowing()){
					dialog.cancel();
				}
				
				// Same parsing as load-more: a missing "list" yields an empty list.
				mNewDataList = (ArrayList<ShoperIndexEntity>) JSON.parseArray(JSON.parseObject(response.result).getString("list"), ShoperIndexEntity.class);
				if(mNewDataList==null){
					mNewDataList = new ArrayList<ShoperIndexEntity>();
				}
				if(mDataList==null&&mNewDataList!=null){
					mDataList = mNewDataList;
					adapter.changeData(mNewDataList);
				}else if(mNewDataList.containsAll(mDataList)&&mDataList.containsAll(mNewDataList)){
					ToastUtil.showInfor(mContext, "数据已是最新");
					L.l("数据已是最新");
				}else{
					// Clearing and refilling in place keeps mDataList the same object, so any
					// other holder of that reference sees the new rows.
					mDataList.clear();
					mDataList.addAll(mNewDataList);
					adapter.changeData(mDataList);
				}
			}
		});

		// Like onLoadMoreComplete, this runs as soon as the request is queued, not when the
		// response arrives.
		listview.onRefreshComplete();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Both handles are kept in fields; nothing else in this class reads them.
		settings = getSharedPreferences("dimeshoplkcache", MODE_PRIVATE);
		editor = settings.edit();
		// When the intent carries no extras at all, no request is made and the list stays empty
		// until the user pulls to refresh.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mDataList = (ArrayList<ShoperIndexEntity>) mBundle.get("dataList");
			if(mDataList==null){
				// Uses a new default request instead of mRequset; both describe page 1 with no
				// filter or sort at this point.
				getRefreshDataList(getDefaultRequest());
			}else{
				adapter.changeData(mDataList);
			}
		}
	}

	/**
	 * The NewApi suppression covers setRotationX, a View method added in API 11 and used in the
	 * sort branches.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Only a sort click and the filter confirm start from a fresh default request, since they
		// reload page 1; any other click keeps the request (filter, sort, page) the list shows.
		if (v.getId() == R.id.tex_ensure || v.getId() == R.id.liner_price
				|| v.getId() == R.id.liner_number) {
			mRequset = getDefaultRequest();
		}
		switch (v.getId()) {
		// Each area case flips its flag, restyles its view and adds or removes its name. The flag
		// keeps itemarea in step with the highlight, so a name is added only on select and removed
		// only on deselect; removing a name that is not present does nothing.
		case R.id.tex_ca: {
			iscaarea = !iscaarea;
			if (iscaarea) {
				tex_ca.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_ca.setTextColor(mContext.getResources().getColor(
						R.color.white));
				itemarea.add("长安区");
			} else {
				tex_ca.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_ca.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));
				itemarea.remove("长安区");
			}
		}
			break;
		case R.id.tex_bl: {
			isblarea = !isblarea;
			if (isblarea) {
				tex_bl.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_bl.setTextColor(mContext.getResources().getColor(
						R.color.white));
				itemarea.add("碑林区");
			} else {
				tex_bl.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_bl.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));
				itemarea.remove("碑林区");
			}
		}
			break;
		case R.id.tex_wy: {
			iswyarea = !iswyarea;
			if (iswyarea) {
				tex_wy.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_wy.setTextColor(mContext.getResources().getColor(
						R.color.white));
				itemarea.add("未央区");
			} else {
				tex_wy.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_wy.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));
				itemarea.remove("未央区");
			}
		}
			break;
		case R.id.tex_bq: {
			isbqarea = !isbqarea;
			if (isbqarea) {
				tex_bq.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_bq.setTextColor(mContext.getResources().getColor(
						R.color.white));
				itemarea.add("灞桥区");
			} else {
				tex_bq.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_bq.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));
				itemarea.remove("灞桥区");
			}
		}
			break;
		case R.id.tex_yt: {
			isytarea = !isytarea;
			if (isytarea) {
				tex_yt.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_yt.setTextColor(mContext.getResources().getColor(
						R.color.white));
				itemarea.add("雁塔区");
			} else {
				tex_yt.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_yt.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));
				itemarea.remove("雁塔区");
			}
		}
			break;
		case R.id.tex_lh: {
			islharea = !islharea;
			if (islharea) {
				tex_lh.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_lh.setTextColor(mContext.getResources().getColor(
						R.color.white));
				itemarea.add("莲湖区");
			} else {
				tex_lh.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_lh.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));
				itemarea.remove("莲湖区");
			}
		}
			break;
		case R.id.tex_xc: {
			isxcarea = !isxcarea;
			if (isxcarea) {
				tex_xc.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_xc.setTextColor(mContext.getResources().getColor(
						R.color.white));
				itemarea.add("新城区");
			} else {
				tex_xc.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_xc.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));
				itemarea.remove("新城区");
			}
		}
			break;
		case R.id.tex_lt: {
			isltarea = !isltarea;
			if (isltarea) {
				tex_lt.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_lt.setTextColor(mContext.getResources().getColor(
						R.color.white));
				itemarea.add("临潼区");
			} else {
				tex_lt.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_lt.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));
				itemarea.remove("临潼区");
			}
		}
			break;
		// Toggles every area at once: selecting highlights all nine views, sets all eight area
		// flags and refills itemarea in a fixed order; deselecting restyles them, clears the flags
		// and removes each name.
		case R.id.tv_more_all: {
			isallarea = !isallarea;
			if (isallarea) {
				tex_ca.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_ca.setTextColor(mContext.getResources().getColor(
						R.color.white));

				tex_bl.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_bl.setTextColor(mContext.getResources().getColor(
						R.color.white));

				tex_wy.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_wy.setTextColor(mContext.getResources().getColor(
						R.color.white));

				tex_bq.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_bq.setTextColor(mContext.getResources().getColor(
						R.color.white));

				tex_yt.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_yt.setTextColor(mContext.getResources().getColor(
						R.color.white));

				tex_lh.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_lh.setTextColor(mContext.getResources().getColor(
						R.color.white));

				tex_xc.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_xc.setTextColor(mContext.getResources().getColor(
						R.color.white));

				tex_lt.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_lt.setTextColor(mContext.getResources().getColor(
						R.color.white));

				tex_all.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
				tex_all.setTextColor(mContext.getResources().getColor(
						R.color.white));

				// Clearing first prevents duplicates: if 长安区 was already selected it would
				// otherwise appear twice and be sent twice.
				if (itemarea.size() > 0) {
					itemarea.clear();
				}
				// Setting the individual flags lets a later tap on a single area deselect it
				// instead of adding it again.
				getaddOnlyInstaqnce();
				itemarea.add("长安区");
				itemarea.add("碑林区");
				itemarea.add("未央区");
				itemarea.add("灞桥区");
				itemarea.add("雁塔区");
				itemarea.add("莲湖区");
				itemarea.add("新城区");
				itemarea.add("临潼区");
				
			} else {
				tex_ca.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_ca.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));

				tex_bl.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_bl.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));

				tex_wy.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_wy.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));

				tex_bq.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_bq.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));

				tex_yt.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_yt.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));

				tex_lh.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_lh.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));

				tex_xc.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_xc.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));

				tex_lt.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_lt.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));

				tex_all.setBackgroundResource(R.drawable.bg_shaixuan_normal);
				tex_all.setTextColor(mContext.getResources().getColor(
						R.color.color_main_text));

				getOnlyInstaqnce();
				itemarea.remove("长安区");
				itemarea.remove("碑林区");
				itemarea.remove("未央区");
				itemarea.remove("灞桥区");
				itemarea.remove("雁塔区");
				itemarea.remove("莲湖区");
				itemarea.remove("新城区");
				itemarea.remove("临潼区");
			}
		}
			break;
		// 完成查询
		case R.id.tex_ensure: {
			// Confirm closes the popup, resets the flags, joins itemarea into one comma-separated
			// string and reloads page 1 with it.
			getPopupWindowInstance();
			getDateInstaqnce();
			selectarea = "";
			// A single area is used as is; with none selected the string stays empty.
			if (itemarea.size() == 1) {
				selectarea = itemarea.get(0);
			} else if (itemarea.size() > 1) {
				for (int i = 0; i < itemarea.size(); i++) {
					selectarea += itemarea.get(i) + ",";
				}
			}
			if (selectarea.endsWith(",")) {
				// The loop leaves a trailing comma: ["碑林区","雁塔区"] becomes "碑林区,雁塔区," and then
				// "碑林区,雁塔区".
				selectarea = selectarea.substring(0, selectarea.length() - 1);
			}
			// mRequset was rebuilt at the top of onClick, so this request also has both sorts at 0
			// and page 1.
			mRequset.setSelectMaxArea(selectarea);
			
			getRefreshDataList(mRequset);
			
			// Restores the sort clicks that initPopuptWindow removed while the popup was open.
			linerprice.setOnClickListener(this);
			linernuber.setOnClickListener(this);
			break;
		}

			// 关闭筛选框
		case R.id.liner_back:
			// Closing without confirming leaves itemarea as it is; the next open of the filter
			// clears it.
			getPopupWindowInstance();
			getDateInstaqnce();
			break;
		case R.id.liner_price: // 价格排序
		{
			// Alternates intNum between 1 and 2: first click 1, second 2, third 1. The request was
			// rebuilt, so lookCount is back to 0 and only the price sort applies; the heat icons
			// are reset to neutral to match.
			ispricecheck = !ispricecheck;
			if (ispricecheck) {
				pricetop.setImageResource(R.drawable.paixu_2);
				pricebottom.setImageResource(R.drawable.paixu);
				mRequset.setIntNum(1);
			} else {
				pricetop.setImageResource(R.drawable.paixu);
				pricebottom.setImageResource(R.drawable.paixu_2);

				// Flips the bottom arrow image upside down around its horizontal axis.
				pricebottom.setRotationX(180);
				mRequset.setIntNum(2);
			}
			nubertop.setImageResource(R.drawable.paixu_2);
			nuberbottom.setImageResource(R.drawable.paixu_2);
			// Closes the popup if one was created and clears the selection flags before reloading.
			getPopupWindowInstance();
			getDateInstaqnce();
			getRefreshDataList(mRequset);
		}
			break;
		case R.id.liner_number: // 热度排序
		{
			// Same alternation for lookCount; isnubcheck is kept separate from ispricecheck, so
			// each sort continues its own 1/2 cycle when the user switches back.
			isnubcheck = !isnubcheck;
			if (isnubcheck) {
				nubertop.setImageResource(R.drawable.paixu_2);
				nuberbottom.setImageResource(R.drawable.paixu);
				mRequset.setLookCount(1);
			} else {
				nubertop.setImageResource(R.drawable.paixu);
				nuberbottom.setImageResource(R.drawable.paixu_2);
				nuberbottom.setRotationX(180);
				mRequset.setLookCount(2);
			}
			pricetop.setImageResource(R.drawable.paixu_2);
			pricebottom.setImageResource(R.drawable.paixu_2);
			getPopupWindowInstance();
			getDateInstaqnce();
			getRefreshDataList(mRequset);
		}
			break;
		case R.id.liner_filtrate: // 筛选
		{
			// Opening clears the previous selection and builds a fresh popup each time; a second
			// toggle closes it. The sort icons go back to neutral either way, and the confirm then
			// sends a request with both sorts at 0.
			isfiltrate = !isfiltrate;
			if (isfiltrate) {
				if (itemarea.size() > 0) {
					itemarea.clear();
				}
				initPopuptWindow();
				// The popup is anchored just below the strip view found in initViews.
				mPopupWindow.showAsDropDown(mViewBase);
			} else {
				getPopupWindowInstance();
				getDateInstaqnce();
			}
			pricetop.setImageResource(R.drawable.paixu_2);
			pricebottom.setImageResource(R.drawable.paixu_2);
			nubertop.setImageResource(R.drawable.paixu_2);
			nuberbottom.setImageResource(R.drawable.paixu_2);
		}
			break;
		case R.id.iv_left_btn:
			// Leaving the screen closes the activity.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all selection flags, including isfiltrate, so the next tap on the filter bar opens
	 * the popup again; view styles need no reset because the next open inflates new views.
	 */
	private void getDateInstaqnce() {
		isfiltrate = false;
		isallarea = false;
		iscaarea = false;
		isblarea = false;
		iswyarea = false;
		isbqarea = false;
		isytarea = false;
		islharea = false;
		isxcarea = false;
		isltarea = false;
	}

	/**
	 * Clears only the eight area flags, leaving isallarea and isfiltrate unchanged.
	 */
	private void getOnlyInstaqnce() {

		iscaarea = false;
		isblarea = false;
		iswyarea = false;
		isbqarea = false;
		isytarea = false;
		islharea = false;
		isxcarea = false;
		isltarea = false;
	}

	/**
	 * Sets the eight area flags, leaving isallarea and isfiltrate unchanged.
	 */
	private void getaddOnlyInstaqnce() {
		iscaarea = true;
		isblarea = true;
		iswyarea = true;
		isbqarea = true;
		isytarea = true;
		islharea = true;
		isxcarea = true;
		isltarea = true;
		
	}

	// 关闭筛选框并恢复排序布局的点击
	private void getPopupWindowInstance() {
		// Before the first open mPopupWindow is null and nothing happens; after that, dismissing
		// an already closed window is harmless and the sort clicks are restored.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			linerprice.setOnClickListener(this);
			linernuber.setOnClickListener(this);
		}
	}

	// 弹出区域筛选框
	private void initPopuptWindow() {
		// Each call inflates new views and creates a new PopupWindow, replacing the area view
		// fields and the previous window reference, so onClick always styles the views of the
		// current popup.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_filtrate, null);
		LinearLayout complete = (LinearLayout) view.findViewById(R.id.liner_back);
		TextView tecomplete = (TextView) view.findViewById(R.id.tex_ensure);

		tex_ca = (TextView) view.findViewById(R.id.tex_ca);
		tex_bl = (TextView) view.findViewById(R.id.tex_bl);
		tex_wy = (TextView) view.findViewById(R.id.tex_wy);
		tex_bq = (TextView) view.findViewById(R.id.tex_bq);
		tex_yt = (TextView) view.findViewById(R.id.tex_yt);
		tex_lh = (TextView) view.findViewById(R.id.tex_lh);
		tex_xc = (TextView) view.findViewById(R.id.tex_xc);
		tex_lt = (TextView) view.findViewById(R.id.tex_lt);
		tex_all = (TextView) view.findViewById(R.id.tv_more_all);

		tex_ca.setOnClickListener(this);
		tex_bl.setOnClickListener(this);
		tex_wy.setOnClickListener(this);
		tex_bq.setOnClickListener(this);
		tex_yt.setOnClickListener(this);
		tex_lh.setOnClickListener(this);
		tex_xc.setOnClickListener(this);
		tex_lt.setOnClickListener(this);
		tex_all.setOnClickListener(this);

		// 排序布局不能被点
		linerprice.setOnClickListener(null);
		linernuber.setOnClickListener(null);
		// The popup fills the screen; FILL_PARENT is the older name for MATCH_PARENT.
		mPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// These two route to the liner_back and tex_ensure cases of onClick.
		complete.setOnClickListener(this);
		tecomplete.setOnClickListener(this);
	}
}
