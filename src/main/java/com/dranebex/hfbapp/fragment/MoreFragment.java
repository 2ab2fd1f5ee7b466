/*
 * Shows a two-pane category screen: the left list selects a category, and the right grid shows
 * either data fetched from the server or a fixed local menu of entries. getKindListDatas is the
 * hub. For shop and market categories it posts a request, parses the "list" array into
 * mShopDataList or mMarketDataList, and binds a two-column adapter. For the moving, car-service
 * and legal categories it builds a one-column menu without any request. The selected position is
 * kept in selectedItem and saved to the "tag" preferences under "message", so the next view
 * creation restores it. onClick and onItemClick read selectedItem and the latest loaded list to
 * open list, detail or feature activities.
 */
package com.dranebex.hfbapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.CarMaintainActivity;
import com.dranebex.hfbapp.activity.CarTrialActivity;
import com.dranebex.hfbapp.activity.CarViolationActivity;
import com.dranebex.hfbapp.activity.CircleDetailsActivity;
import com.dranebex.hfbapp.activity.CircleListActivity;
import com.dranebex.hfbapp.activity.GlobalSearchActivity;
import com.dranebex.hfbapp.activity.InfromActivity;
import com.dranebex.hfbapp.activity.LoginActivity;
import com.dranebex.hfbapp.activity.LowConsultActitity;
import com.dranebex.hfbapp.activity.LowContractActivity;
import com.dranebex.hfbapp.activity.LowCourseActivity;
import com.dranebex.hfbapp.activity.LowHotSamplelActivity;
import com.dranebex.hfbapp.activity.LowLowerActivity;
import com.dranebex.hfbapp.activity.MarketDetailActivity;
import com.dranebex.hfbapp.activity.MarketListActivity;
import com.dranebex.hfbapp.adapter.LstListOtherAdapter;
import com.dranebex.hfbapp.adapter.MoreLeftAdapter;
import com.dranebex.hfbapp.adapter.MoreRightMarketAdapter;
import com.dranebex.hfbapp.adapter.MoreRightShopAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.dao.InfomDao;
import com.dranebex.hfbapp.entity.MarketEntity;
import com.dranebex.hfbapp.entity.ShoperIndexEntity;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.request.more.GetMarketListRequest;
import com.dranebex.hfbapp.request.more.GetShoperIndexRequset;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.MyGridView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The empty scroll callbacks satisfy OnScrollListener. Passing this to setOnClickListener compiles
 * only because BaseFragment supplies View.OnClickListener, and that is how the onClick override
 * below receives clicks.
 */
public class MoreFragment extends BaseFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private MyGridView mGridView;
	private ScrollView scrollView;
	private MoreLeftAdapter mLeftAdapter;
	private LstListOtherAdapter otheradapter;
	private MoreRightShopAdapter mRightShopAdapter;// 侧右布局适配器,生活服务
	private MoreRightMarketAdapter mRightMarketAdapter;// 侧右布局适配器,二手市场、汽车市场、房产信息
	private TextView tvAll;
	/**
	 * Stays at its default of 0 unless a user is logged in when initData runs; it is sent in every
	 * request.
	 */
	private long userId;
	/**
	 * Shown before each network request and cancelled in both request callbacks.
	 */
	private DefineProgressDialog dialog;
	
	TextView mEtSearchContent;// 搜索框
	LinearLayout mLayoutMsgs;// 消息按钮
	TextView mTvMsgNum;// 消息数量
	
	private SharedPreferences spSettings;
	private SharedPreferences spItem;
	private SharedPreferences.Editor editorSettings;
	/**
	 * Replaced on each successful shop response. Grid clicks index into it by position, and it is
	 * null until the first shop response arrives.
	 */
	private ArrayList<ShoperIndexEntity> mShopDataList;// 生活服务数据列表
	/**
	 * Replaced on each successful market response and indexed by grid position the same way; null
	 * until the first market response.
	 */
	private ArrayList<MarketEntity> mMarketDataList;// 市场数据列表
	
	// 左侧布局中被选中的条目
	private final int DIME_STORE = 0;// 超市
	/**
	 * The values are left-list positions, not declared in numeric order. Positions 0–2 and 9–15
	 * are shop categories, 3–7 are market categories, and 8, 16 and 17 are local menus with no
	 * request.
	 */
	private final int TAKE_OUT = 1;// 外卖
	private final int HOME_MAKING = 2;// 家政
	private final int DRY_CLEANG = 9;// 洗衣
	private final int JD_REPAIR = 10;// 家电
	private final int DUCT_DREDGEG = 11;// 管道
	private final int SOMKE_CLEANERG = 12;// 抽烟机
	private final int PET_SHOPG = 13;// 宠物
	private final int FLOWER_SHOPG = 14;// 花店
	private final int CAKE_SHOPG = 15;// 蛋糕
	private final int BUY_HOUSE = 3;//买房
	private final int RENT_HOUSE = 4;// 租房
	private final int CAR_BUY = 5;// 买车
	private final int CAR_RENT = 6;// 租车
	private final int FLEA_MARKET = 7;// 跳蚤集市
	private final int MOVE_HOUSE = 8;// 搬家服务
	private final int CAR_SERVICE = 16;// 汽车服务
	private final int LEGAL_ADVICE = 17; // 法律咨询
	/**
	 * Written by left-list clicks and by the restore in initView. It is persisted in onDestroy and
	 * after a code-200 response, and every click handler branches on it.
	 */
	private int selectedItem = 0;// FragmentMore被点击条目

	/**
	 * Overwritten by getTitleFromSelectedItem and keeps its previous value when no case there
	 * matches.
	 */
	private String title;// 列表页面titlebar上要显示的标题
	/**
	 * Read once from InfomDao in initData; initView uses it to show or hide the badge.
	 */
	private int msgNum;// 消息数量
	private InfomDao infomDao;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(getActivity());
		L.l("MoreFragment.onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root attributes of the layout are not resolved
		// against container.
		View view = inflater.inflate(R.layout.fragment_more, null);
		// Must run before initView, which reads msgNum and spSettings; both are set only in
		// initData.
		initData();
		initView(view);
		L.l("MoreFragment.onCreateView");
		return view;
	}

	RelativeLayout mLayoutNoData;

	/**
	 * 初始化视图资源
	 * 
	 * @param view
	 */
	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv_more_left);
		mGridView = (MyGridView) view.findViewById(R.id.gv_more_right);
		scrollView = (ScrollView) view
				.findViewById(R.id.scrview);
		tvAll = (TextView) view.findViewById(R.id.tv_more_all);// 点击进入分类条目
		mEtSearchContent = (TextView) view.findViewById(R.id.et_more_fragment_search_content);
		mLayoutMsgs = (LinearLayout) view.findViewById(R.id.ll_fragment_more_msgs);
		mTvMsgNum = (TextView) view.findViewById(R.id.tv_fragment_more_msgnum);
		mLayoutNoData = (RelativeLayout) view.findViewById(R.id.ll_fragment_more_nodata);
		
		// Made non-cancelable so the user cannot dismiss it mid-request; only the request
		// callbacks close it.
		dialog = new DefineProgressDialog(getActivity());
		dialog.setCancelable(false);
		mLeftAdapter = new MoreLeftAdapter(getActivity());
		mListView.setAdapter(mLeftAdapter);
		// A count of zero hides the badge instead of showing "0".
		if (msgNum > 0) {
			mTvMsgNum.setText("" + msgNum);
		} else {
			mTvMsgNum.setVisibility(View.GONE);
		}
		// The file exists only after the "tag" preferences have been committed at least once. On a
		// first run, position 0 loads instead. For example, a saved value of 5 selects CAR_BUY and
		// posts a market request with type 2 and style 1.
		if (checkCache(new File(
				"/data/data/com.dranebex.hfbapp/shared_prefs/tag.xml"))) {
			selectedItem = spSettings.getInt("message", 0);
			mLeftAdapter.setSelectedItem(selectedItem);
			getKindListDatas(selectedItem);// 根据本地标记选择相应列表项
		} else {
			mLeftAdapter.setSelectedItem(0);
			getKindListDatas(0);// 默认进入的是超市的分类列表
		}
		
		// The listener's callbacks are empty, so registering it has no visible effect.
		mListView.setOnScrollListener(this);
		tvAll.setOnClickListener(this);
		mEtSearchContent.setOnClickListener(this);
		mLayoutMsgs.setOnClickListener(this);

		// A left click updates the highlight, reloads the right pane for the new position, and
		// scrolls the outer ScrollView back to the top. The reload comes first, so the scroll is
		// not done on stale content.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedItem = position;
				mLeftAdapter.setSelectedItem(position);
				mLeftAdapter.refresh();
				mListView.setSelection(position);
				mListView.setSelected(true);
				getKindListDatas(position);
				scrollView.smoothScrollTo(0, 0);
			}
			
		});
		// Grid clicks go to the fragment's onItemClick, which decides the target from selectedItem
		// and the position.
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// userId is set only for a logged-in user; otherwise it stays 0.
		if (HFBAppApplication.instance.isLogin()) {
			User user = HFBAppApplication.instance.getLoginUser();
			userId = user.getUserID();
		}
		infomDao = new InfomDao(getActivity());
		msgNum = infomDao.getInformListSize();
		// The same "tag" file is what checkCache looks for; editorSettings writes the "message"
		// key into it.
		spSettings = getActivity().getSharedPreferences("tag", Context.MODE_PRIVATE);
		editorSettings = spSettings.edit();
		spItem = getActivity().getSharedPreferences("item", Context.MODE_PRIVATE);
	}

	/**
	 * 根据条目位置获取titlebar的标题字符串
	 * 
	 * @param selectedItem
	 * @return titlebar的标题字符串
	 */
	private String getTitleFromSelectedItem(int selectedItem) {
		switch (selectedItem) {
		case DIME_STORE:
			title = getActivity().getString(R.string.store_shop);
			break;
		case TAKE_OUT:
			title = getActivity().getString(R.string.takeout);
			break;
		case HOME_MAKING:
			title = getActivity().getString(R.string.house_service);
			break;
		case BUY_HOUSE:
			title = getActivity().getString(R.string.buy_house);
			break;
		case RENT_HOUSE:
			title = getActivity().getString(R.string.rent_house);
			break;
		case CAR_BUY:
			title = getActivity().getString(R.string.car_buy);
			break;
		case CAR_RENT:
			title = getActivity().getString(R.string.car_rent);
			break;
		case FLEA_MARKET:
			title = getActivity().getString(R.string.flea_market);
			break;
		case MOVE_HOUSE:
			title = getActivity().getString(R.string.move_house);
			break;
		case DRY_CLEANG:
			title = getActivity().getString(R.string.dry_clean);
			break;
		case JD_REPAIR:
			title = getActivity().getString(R.string.jd_repair);
			break;
		case DUCT_DREDGEG:
			title = getActivity().getString(R.string.duct_dredge);
			break;
		case SOMKE_CLEANERG:
			title = getActivity().getString(R.string.smoke_cleaner);
			break;
		case PET_SHOPG:
			title = getActivity().getString(R.string.pet_shop);
			break;
		case FLOWER_SHOPG:
			title = getActivity().getString(R.string.flower_shop);
			break;
		case CAKE_SHOPG:
			title = getActivity().getString(R.string.cake_shop);
			break;
		case CAR_SERVICE:
			title = getActivity().getString(R.string.car_service);
			break;
		case LEGAL_ADVICE:
			title = getActivity().getString(R.string.legal_advice);
			break;
		}
		return title;
	}

	/**
	 * 根据条目位置获取消费圈类型id
	 * 
	 * @param selectedItem
	 * @return 消费圈类型id
	 */
	private int getStoreTypeIdFromSelectedItem(int selectedItem) {
		int storeTypeId = 1;
		switch (selectedItem) {
		case DIME_STORE:
			storeTypeId = 1;
			break;
		case TAKE_OUT:
			storeTypeId = 2;
			break;
		case HOME_MAKING:
			storeTypeId = 3;
			break;
		case DRY_CLEANG:
			storeTypeId = 4;
			break;
		case JD_REPAIR:
			storeTypeId = 5;
			break;
		case DUCT_DREDGEG:
			storeTypeId = 6;
			break;
		case SOMKE_CLEANERG:
			storeTypeId = 7;
			break;
		case PET_SHOPG:
			storeTypeId = 8;
			break;
		case FLOWER_SHOPG:
			storeTypeId = 9;
			break;
		case CAKE_SHOPG:
			storeTypeId = 10;
			break;
		}
		return storeTypeId;
	}

	/**
	 * 根据条目位置获取市场主体分类
	 * 
	 * @param selectedItem
	 * @return 市场类型(1：房产，2：汽车，3：二手物品)
	 */
	private int getMarketTypeFromSelectedItem(int selectedItem) {
		int marketType = 1;
		switch (selectedItem) {
		case BUY_HOUSE:
		case RENT_HOUSE:
			marketType = 1;
			break;
		case CAR_BUY:
		case CAR_RENT:
			marketType = 2;
			break;
		case FLEA_MARKET:
			marketType = 3;
			break;
		}
		return marketType;
	}
	
	/**
	 * 根据条目位置获取市场细分类—租或是卖
	 * 
	 * @param selectedItem
	 * @return 市场类型(0：不区分，1：买，2：租)
	 */
	private int getMarketStyleFromSelectedItem(int selectedItem) {
		int marketStyle = 1;
		switch (selectedItem) {
		case BUY_HOUSE:
		case CAR_BUY:
			marketStyle = 1;
			break;
		case RENT_HOUSE:
		case CAR_RENT:
			marketStyle = 2;
			break;
		case FLEA_MARKET:
			marketStyle = 0;
			break;
		}
		return marketStyle;
	}

	/**
	 * 检查本地缓存标记文件“tag.xml”是否存在
	 * 
	 * @param file
	 * @return 存在为true，不存在为false
	 */
	private boolean checkCache(File file) {

		return file.exists();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		editorSettings.putInt("message", selectedItem);
		editorSettings.commit();
	}

	/**
	 * 根据左侧被选中的条目发送网络请求，以获取不同分类下的数据
	 * 
	 * @param selectedItem 左侧列表被选中的条目位置
	 */
	private void getKindListDatas(final int selectedItem) {
		String url = null;// 请求地址
		Object requestEntity = null;
		List<Integer> titles = new ArrayList<Integer>();// 横条条目字符串id组
		List<Integer> images = new ArrayList<Integer>();// 横条条目图片组
		switch (selectedItem) {
		case DIME_STORE:// 超市
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 1, 1, 10, "", 0,
					0, "");
			break;
		case TAKE_OUT:// 外卖
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 2, 1, 10, "", 0,
					0, "");
			break;
		case HOME_MAKING:// 家政
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 3, 1, 10, "", 0,
					0, "");
			break;
		case BUY_HOUSE:// 买房
			dialog.show();
			url = "http://app.example/api/shfw/getmarketlist";
			// The market type and style arguments here (1,1) must stay in step with
			// getMarketTypeFromSelectedItem and getMarketStyleFromSelectedItem, because the "all"
			// list screen is opened with those values.
			requestEntity = new GetMarketListRequest(userId, "", 1, 1, "", "", 0, 0, 0, 0, 1, 10, "");
			break;
		case RENT_HOUSE:// 租房
			dialog.show();
			url = "http://app.example/api/shfw/getmarketlist";
			requestEntity = new GetMarketListRequest(userId, "", 1, 2, "", "", 0, 0, 0, 0, 1, 10, "");
			break;
		case CAR_BUY:// 买车
			dialog.show();
			url = "http://app.example/api/shfw/getmarketlist";
			requestEntity = new GetMarketListRequest(userId, "", 2, 1, "", "", 0, 0, 0, 0, 1, 10, "");
			break;
		case CAR_RENT:// 租车
			dialog.show();
			url = "http://app.example/api/shfw/getmarketlist";
			requestEntity = new GetMarketListRequest(userId, "", 2, 2, "", "", 0, 0, 0, 0, 1, 10, "");
			break;
		case FLEA_MARKET:// 跳蚤市场 ，二手物品市场
			dialog.show();
			url = "http://app.example/api/shfw/getmarketlist";
			// 由于二手物品市场没有买卖及租赁的细分类，所以不区分买卖租
			requestEntity = new GetMarketListRequest(userId, "", 3, 0, "", "", 0, 0, 0, 0, 1, 10, "");
			break;
		// The four titles and four images are paired by index in LstListOtherAdapter; onItemClick
		// opens the same page whichever row is tapped.
		case MOVE_HOUSE:// 搬家服务
			titles.add(R.string.bj_personage);
			titles.add(R.string.bj_company);
			titles.add(R.string.bj_plant);
			titles.add(R.string.bj_equipment);

			images.add(R.drawable.bj_personage);
			images.add(R.drawable.bj_company);
			images.add(R.drawable.bj_plant);
			images.add(R.drawable.bj_equipment);
			// One column for menu rows; the success callback switches back to two columns for data
			// grids.
			mGridView.setNumColumns(1);
			otheradapter = new LstListOtherAdapter(getActivity(), images,
					titles);
			mGridView.setAdapter(otheradapter);
			// The "all" link is hidden because onClick has no list screen for local menus; the
			// panel is shown in case a failed or empty load had hidden it.
			tvAll.setVisibility(View.GONE);
			mLayoutNoData.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			return;
		case DRY_CLEANG:// 洗衣
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 4, 1, 10, "", 0,
					0, "");
			break;
		case JD_REPAIR:// 家电
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 5, 1, 10, "", 0,
					0, "");
			break;
		case DUCT_DREDGEG:// 管道
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 6, 1, 10, "", 0,
					0, "");
			break;
		case SOMKE_CLEANERG:// 抽烟机
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 7, 1, 10, "", 0,
					0, "");
			break;
		case PET_SHOPG:// 宠物
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 8, 1, 10, "", 0,
					0, "");
			break;
		case FLOWER_SHOPG:// 花店
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 9, 1, 10, "", 0,
					0, "");
			break;
		case CAKE_SHOPG:// 蛋糕
			dialog.show();
			url = "http://app.example/api/shfw/getshoperindex";
			requestEntity = new GetShoperIndexRequset(userId, 10, 1, 10, "", 0,
					0, "");
			break;
		// Row order (violation, commission, maintain) fixes the positions 0–2 that onItemClick
		// switches on.
		case CAR_SERVICE:// 汽车服务
			titles.add(R.string.qc_violation);
			titles.add(R.string.qc_commission);
			titles.add(R.string.qc_maintain);

			images.add(R.drawable.qc_violation);
			images.add(R.drawable.qc_commission);
			images.add(R.drawable.qc_maintain);
			mGridView.setNumColumns(1);
			otheradapter = new LstListOtherAdapter(getActivity(), images,
					titles);
			mGridView.setAdapter(otheradapter);
			tvAll.setVisibility(View.GONE);
			mLayoutNoData.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			return;
		// Row order fixes the positions 0–4 that onItemClick maps to the five legal activities.
		case LEGAL_ADVICE:// 法律咨询
			titles.add(R.string.fw_consult);
			titles.add(R.string.fw_layer);
			titles.add(R.string.fw_compact);
			titles.add(R.string.fw_case);
			titles.add(R.string.fw_combo);

			images.add(R.drawable.fw_consult);
			images.add(R.drawable.fw_layer);
			images.add(R.drawable.fw_compact);
			images.add(R.drawable.fw_case);
			images.add(R.drawable.fw_combo);

			mGridView.setNumColumns(1);
			otheradapter = new LstListOtherAdapter(getActivity(), images,
					titles);
			mGridView.setAdapter(otheradapter);
			tvAll.setVisibility(View.GONE);
			mLayoutNoData.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			return;
		}
		// The request entity is serialized to JSON, and the callback's selectedItem is the final
		// parameter captured when the request was sent.
		HttpHelper.doPost(url, JsonUtils.requestEntityToJson(requestEntity),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						L.l("请求失败：异常信息：" + error + "；response：" + msg);
						if (dialog.isShowing()) {
							dialog.cancel();
						}
						ToastUtil.showInfor(getActivity(), "网络连接异常");
						mLayoutNoData.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (dialog.isShowing()) {
							dialog.cancel();
						}
						L.l("请求成功：返回数据：" + responseInfo.result);
						boolean requestSuccess = HFBAppApplication.instance
								.isRequestSuccess(responseInfo.result);
						try {
							if (requestSuccess) {
								JSONObject result = new JSONObject(responseInfo.result);
								L.l("请求成功：返回码：" + result.getInt("code"));
								if (result.getInt("code") == 200) {
									try {
										JSONObject jsonObject = new JSONObject(
												responseInfo.result);
										String string = jsonObject
												.getString("list");// 用于判断条目下的数据是否为空
										// A network category's position is saved only after a
										// code-200 reply.
										editorSettings.putInt("message",
												selectedItem);
										editorSettings.commit();
										// The raw "list" text is compared with "[]" to detect an
										// empty result. Only an exactly empty array switches to
										// the no-data view.
										if (string.equals("[]")) {
											L.l("返回的数据为空");
											ToastUtil.showInfor(getActivity(),
													"该分类下暂时没有数据");
											mLayoutNoData.setVisibility(View.VISIBLE);
											scrollView.setVisibility(View.GONE);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Local-menu positions never reach here because they return
									// before the request is sent.
									if (selectedItem != CAR_SERVICE && selectedItem != LEGAL_ADVICE 
											&& selectedItem != MOVE_HOUSE) {
										if (selectedItem == BUY_HOUSE || selectedItem == RENT_HOUSE 
												|| selectedItem == CAR_BUY 
												|| selectedItem == CAR_RENT 
												|| selectedItem == FLEA_MARKET) {
											// fastjson re-parses the body and maps the "list"
											// array to MarketEntity objects. onItemClick indexes
											// this list by grid position.
											String dataArr = JSON.parseObject(responseInfo.result).getString("list");
											mMarketDataList = (ArrayList<MarketEntity>) JSON
													.parseArray(dataArr,
															MarketEntity.class);
											mGridView.setNumColumns(2);
											L.l("服务器返回数据条数："
													+ mMarketDataList.size());
											mRightMarketAdapter = new MoreRightMarketAdapter(
													getActivity(), mMarketDataList);
											mGridView.setAdapter(mRightMarketAdapter);
										} else if (selectedItem == DIME_STORE
												|| selectedItem == TAKE_OUT
												|| selectedItem == HOME_MAKING
												|| selectedItem == DRY_CLEANG
												|| selectedItem == JD_REPAIR
												|| selectedItem == DUCT_DREDGEG
												|| selectedItem == SOMKE_CLEANERG
												|| selectedItem == PET_SHOPG
												|| selectedItem == FLOWER_SHOPG
												|| selectedItem == CAKE_SHOPG) {
											// The same parsing is done with ShoperIndexEntity for
											// the shop categories.
											String dataArr = JSON.parseObject(responseInfo.result).getString("list");
											mShopDataList = (ArrayList<ShoperIndexEntity>) JSON
													.parseArray(dataArr, ShoperIndexEntity.class);
											mGridView.setNumColumns(2);
											L.l("服务器返回数据条数："
													+ mShopDataList.size());
											mRightShopAdapter = new MoreRightShopAdapter(
													getActivity(), mShopDataList);
											mGridView.setAdapter(mRightShopAdapter);
										}
									}
									// The "all" link is always re-shown on code 200. The panel is
									// made visible only for a non-empty list, so an empty reply
									// leaves the no-data view set above in place.
									tvAll.setVisibility(View.VISIBLE);
									if (!"[]".equals(JSON.parseObject(responseInfo.result).getString("list"))) {
										mLayoutNoData.setVisibility(View.GONE);
										scrollView.setVisibility(View.VISIBLE);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							L.l("json解析异常");
							L.l("异常信息：" + e.toString());
						}
					}
				});
	}

	/**
	 * Factory that attaches the given arguments bundle to a new instance.
	 */
	public static MoreFragment InitFragment(Bundle bt) {
		MoreFragment instance = new MoreFragment();
		instance.setArguments(bt);
		return instance;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_more_all:// 进入列表页面
			if (selectedItem == DIME_STORE || selectedItem == TAKE_OUT
					|| selectedItem == HOME_MAKING || selectedItem == DRY_CLEANG
					|| selectedItem == JD_REPAIR || selectedItem == DUCT_DREDGEG
					|| selectedItem == SOMKE_CLEANERG
					|| selectedItem == PET_SHOPG || selectedItem == FLOWER_SHOPG 
					|| selectedItem == CAKE_SHOPG) {
				// storeTypeId comes from the same mapping used for the shop request, so the list
				// screen continues the same category.
				intent.setClass(getActivity(), CircleListActivity.class);
				int storeTypeIdFromSelectedItem = getStoreTypeIdFromSelectedItem(selectedItem);
				intent.putExtra("storeTypeId", storeTypeIdFromSelectedItem);
				intent.putExtra("dataList", mShopDataList);
				intent.putExtra("selectedItem", selectedItem);
			} else if (selectedItem == BUY_HOUSE || selectedItem == RENT_HOUSE
					|| selectedItem == CAR_BUY || selectedItem == CAR_RENT
					|| selectedItem == FLEA_MARKET) {
				intent.setClass(getActivity(), MarketListActivity.class);
				intent.putExtra("dataList", mMarketDataList);
				int marketType = getMarketTypeFromSelectedItem(selectedItem);
				intent.putExtra("marketType", marketType);
				int marketStyle = getMarketStyleFromSelectedItem(selectedItem);
				intent.putExtra("marketStyle", marketStyle);
			}
			String title = getTitleFromSelectedItem(selectedItem);
			intent.putExtra("title", title);
			break;
		case R.id.et_more_fragment_search_content:
			intent.setClass(getActivity(), GlobalSearchActivity.class);
			intent.putExtra("from", 1);
			break;
		case R.id.ll_fragment_more_msgs:// 查看消息
			// The badge is hidden and all messages are marked read before the login check, so this
			// happens even when the login screen opens instead.
			mTvMsgNum.setVisibility(View.GONE);
			if (HFBAppApplication.instance.isLogin()) {
				intent = new Intent(getActivity(), InfromActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 2);
			}
			// 将消息读取标记为已读
			infomDao.markerCategoryRead();
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		if (selectedItem == DIME_STORE || selectedItem == TAKE_OUT
				|| selectedItem == HOME_MAKING || selectedItem == DRY_CLEANG
				|| selectedItem == JD_REPAIR || selectedItem == DUCT_DREDGEG
				|| selectedItem == SOMKE_CLEANERG || selectedItem == PET_SHOPG 
				|| selectedItem == FLOWER_SHOPG || selectedItem == CAKE_SHOPG) {
			// 进入店铺详情页面
			intent = new Intent(getActivity(),
					CircleDetailsActivity.class);
			ShoperIndexEntity shoperIndexEntity = mShopDataList.get(position);
			intent.putExtra("title", shoperIndexEntity.getStoreName());
			intent.putExtra("storeId", shoperIndexEntity.getStoreId());
			intent.putExtra("name", shoperIndexEntity.getStoreManName());
			intent.putExtra("tel", shoperIndexEntity.getPhone());
			intent.putExtra("selectedItem", selectedItem);
		} else if (selectedItem == BUY_HOUSE
				|| selectedItem == RENT_HOUSE
				|| selectedItem == CAR_BUY || selectedItem == CAR_RENT
				|| selectedItem == FLEA_MARKET) {
			intent = new Intent(getActivity(), MarketDetailActivity.class);
			MarketEntity marketEntity = mMarketDataList.get(position);
			intent.putExtra("title", marketEntity.getMarketTitle());
			intent.putExtra("goodsId", marketEntity.getMarketId());
			intent.putExtra("url", "http://app.example/api/market/findmarketdetail/" + marketEntity.getMarketId());
			intent.putExtra("name", marketEntity.getContactName());
			intent.putExtra("tel", marketEntity.getContactPhone());
		} else if (selectedItem == MOVE_HOUSE) {
			intent = new Intent(getActivity(), MarketDetailActivity.class);
			intent.putExtra("title", "示例搬家");
			intent.putExtra("url", "http://app.example/api/banjia.html");
			intent.putExtra("name", "示例搬家");
			intent.putExtra("tel", "13000000000");
		} else if (selectedItem == CAR_SERVICE) {
			switch (position) {
			case 0:// 查违章
				intent = new Intent(getActivity(), CarViolationActivity.class);
				break;
			case 1:// 交委审
				if (HFBAppApplication.instance.isLogin()) {
					intent = new Intent(getActivity(), CarTrialActivity.class);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("type", 2);
					ToastUtil.showInfor(getActivity(), "请先登录");
				}
				break;
			case 2:// 保养点
				if (HFBAppApplication.instance.isLogin()) {
					intent = new Intent(getActivity(),
							CarMaintainActivity.class);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("type", 2);
					ToastUtil.showInfor(getActivity(), "请先登录");
				}
				break;
			}
		} else if (selectedItem == LEGAL_ADVICE) {
			switch (position) {
			case 0:
				// 法律咨询
				intent = new Intent(getActivity(),
						LowConsultActitity.class);
				break;

			case 1:
				// 找律师
				intent = new Intent(getActivity(),
						LowLowerActivity.class);
				break;
			case 2:
				// 合同
				intent = new Intent(getActivity(),
						LowContractActivity.class);
				break;
			case 3:
				// 热帖
				intent = new Intent(getActivity(),
						LowHotSamplelActivity.class);
				break;
			case 4:
				intent = new Intent(getActivity(),
						LowCourseActivity.class);
				break;
			}
		}
		getActivity().startActivity(intent);
	}

	/**
	 * Left empty; scroll state is not used.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Left empty; visible-range changes are not used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
