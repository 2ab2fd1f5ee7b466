/*
 * Builds the shop home page from three independent POST requests: categories for the middle list,
 * recommended goods for the horizontal strip, and paged discount goods for the bottom grid. A
 * loading animation shows until the first page of discount goods parses, and then the scroll
 * content replaces it. Pull-down only stops the refresh indicator after two seconds. Pull-up
 * increments pageNo and appends the next page to bottomData. The middle ListView and the bottom
 * GridView sit inside the pull-to-refresh scroll view, so their heights are measured and set by
 * hand after their data changes. The more button hands the loaded categories to
 * ShopGoodsTypeFirstListActivity through a sticky event.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ShopHomeMidAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.ShopHomeCommandModel;
import com.dranebex.hfbapp.model.ShopHomeMainCateModel;
import com.dranebex.hfbapp.model.ShopPreModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.HorizontalListView;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshScrollView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.NumUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @describe 商城首页
 * @see com.dranebex.hfbapp.activity
 */
public class ShopHomeActivity extends BaseFragmentActivity {
	private static final String TAG = "ShopHomeActivity";
	@ViewInject(R.id.contentContainer) private PullToRefreshScrollView contentContainer;
	@ViewInject(R.id.tv_left_btn) private ImageView leftBtn;
	@ViewInject(R.id.tv_right_btn) private ImageView moreBtn;
	@ViewInject(R.id.hLv_top) private HorizontalListView hListView;
	@ViewInject(R.id.gv_bottomPre) private GridView bottomView;
	@ViewInject(R.id.lv_shop_category) private ListView midListView;
	@ViewInject(R.id.tv_title) private TextView searchView;
	@ViewInject(R.id.animWrapper) private LinearLayout animWrapper;
	@ViewInject(R.id.ll_cainixihuan) private LinearLayout caiWrapper;
	@ViewInject(R.id.ll_recommends) private LinearLayout recommendsView;
	private CommonAdapter<ShopHomeCommandModel> topAdapter;
	private CommonAdapter<ShopPreModel> bottomAdapter;
	/**
	 * Grown in place by resetData. midAdapter wraps this same list object, so notifyDataSetChanged
	 * picks up appended categories. The more button also posts this list.
	 */
	private List<ShopHomeMainCateModel> models;
	private ShopHomeMidAdapter midAdapter;
	/**
	 * Null until the recommend request succeeds. The strip is only given an adapter after that, so
	 * its click listener indexes a loaded list.
	 */
	private List<ShopHomeCommandModel> recommends;
	/**
	 * Page of discount goods to request next. Pull-up increments it, a failed pull-up decrements
	 * it, and onResume may reset it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	/**
	 * Holds every discount page loaded so far. bottomAdapter is built over this list, so
	 * resetBottomData appends to what the grid shows.
	 */
	private List<ShopPreModel> bottomData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shophome);
		ViewUtils.inject(this);
		// Hides the scroll content and shows animWrapper until discount goods arrive.
		isShowContent(false);//设置动画
		models = new ArrayList<ShopHomeMainCateModel>();
		// The adapter is created over an empty list before the request, so categories appended
		// later show up after notifyDataSetChanged.
		initmidAdapter(models);
		midListView.setAdapter(midAdapter);
		getTypeDataFromServer(); //从服务器请求类型分类数据
		getCommandDataFromServer();//从服务器获取顶部热销推荐数据
		bottomData = new ArrayList<ShopPreModel>();
		initBottomAdapter(bottomData);
		bottomView.setAdapter(bottomAdapter);
		// bottomData is still empty here, so the measuring loop runs zero times and the grid
		// height is set to 0 until the first page arrives.
		configBottomGv();
		
		getPreGoodsFromServer(pageNo,pageSize);//从服务器获取优惠商品
		
		configScrollView();
		addListener();
	}
	
	private void addListener() {
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// recommends is the list topAdapter was built from, so position picks the tapped
				// item.
				int goodsID = recommends.get(position).getGoodsId();
				skipToDetail(goodsID);
			}
		});
		
		bottomView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int goodsID = bottomData.get(position).getGoodsId();
				skipToDetail(goodsID);
			}
		});
		leftBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		searchView.setOnClickListener(this);
	}

	private void skipToDetail(int goodsID) {
		Intent intent = new Intent(ShopHomeActivity.this, ShopGoodsDetailActivity.class);
		intent.putExtra("goodsID", goodsID);
		intent.putExtra("pageType", 2);
		startActivity(intent);
	}
	
	
	private void configScrollView() {
		contentContainer.setMode(PullToRefreshBase.Mode.BOTH);//设置上拉+下拉
		contentContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The header branch does not reload data. The footer branch increments pageNo
				// before the request, and onFailure takes it back if the request fails.
				if (contentContainer.isHeaderShown()) {
					upRefresh();
				} else if (contentContainer.isFooterShown()) {
					//上拉加载下一页
					pageNo +=1;
					getPreGoodsFromServer(pageNo,pageSize);
				}
			}
		});
	}
	protected void upRefresh() {
		
		// TimerTask runs off the main thread, so stopping the indicator after 2000 ms is handed
		// back through runOnUiThread. Each pull-down creates a new Timer.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						contentContainer.onRefreshComplete();//停止刷新
					}
				});
			}
		},2000);
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paging restarts at page 1 on resume only while no discount goods are kept.
		// bottomData itself is not touched here.
		if (bottomData.isEmpty()) {
			pageNo = 1;
		}
	}
	/**
	 * 更新底部GridView高度 
	 */
	private void configBottomGv() {
		ListAdapter listAdapter = bottomView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Only the first item of every two-column row is measured, and 20 is added to match the
		// vertical spacing set below. Example: 5 items give i = 0, 2, 4, so three rows; with 60 px
		// items the height is 3 × (60 + 20) = 240.
		int col = 2;   //2列
		int totalHeight = 0;
		//累加每行的高度
		for (int i = 0; i < listAdapter.getCount(); i +=col) {
			View listItem = listAdapter.getView(i, null, bottomView);
			listItem.measure(0, 0);
			totalHeight +=listItem.getMeasuredHeight()+20;
		}
		ViewGroup.LayoutParams params = bottomView.getLayoutParams();
		params.height = totalHeight;
		// Height and margins are written to the same params object, and setLayoutParams applies
		// both.
		ViewGroup.MarginLayoutParams  margin_params = (ViewGroup.MarginLayoutParams)params;
		margin_params.setMargins(10, 10, 10, 10);
		bottomView.setLayoutParams(params);
		bottomView.setHorizontalSpacing(20);
		bottomView.setVerticalSpacing(20);
		bottomView.invalidate();
		contentContainer.invalidate();
	}

	/**
	 * @describe 设置ListView的高度
	 */
	private void congfigListView() {
		if (midAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < midAdapter.getCount(); i++) {
			View listItem = midAdapter.getView(i, null, midListView);		
			// measure(0, 0) measures with unspecified size, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight +=listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = midListView.getLayoutParams();
		// Adds the dividers between rows to the row heights. Example: 3 rows of 100 with a divider
		// of 2 give 2 × 2 + 300 = 304.
		params.height = (midListView.getDividerHeight() *(midAdapter.getCount()-1))+totalHeight;
		ViewGroup.MarginLayoutParams  margin_params = (ViewGroup.MarginLayoutParams)params;
		margin_params.setMargins(10, 10, 10, 10);
		midListView.setLayoutParams(params);
	}
	
	private void isShowContent(boolean isShow){
		// The content and the animation are always shown opposite to each other.
		contentContainer.setVisibility(isShow ? View.VISIBLE:View.GONE);
		animWrapper.setVisibility(isShow ? View.GONE:View.VISIBLE);
	
	}
	
	/**
	 * @describe 初始化：优惠商品的adapter
	 */
	private void initBottomAdapter(List<ShopPreModel> bottomData2) {
		bottomAdapter = new CommonAdapter<ShopPreModel>(this, bottomData2, R.layout.item_shophome_bottomgv) {
			
			@Override
			public void convert(ViewHolder helper, ShopPreModel item) {
				// The image URL is the base path followed by the small micro URL.
				helper.setImageByUrl(R.id.iv_pre_goodsThumb, item.getSmallbasePath()+item.getSmallmicroUrl());
				helper.setText(R.id.tv_pre_goodsName, item.getGoodsName());
				// The discount price is divided by 100 before formatting, so 1999 is passed to
				// formatFloat as 19.99.
				helper.setText(R.id.tv_pre_goodsPrice, "￥"+NumUtils.formatFloat(item.getDiscountPrice()/100f));
			}
		};
		
	}
	/**
	 * @describe 初始化热销推荐的adapter
	 */
	private void initTopAdapter(List<ShopHomeCommandModel> data) {
		topAdapter = new CommonAdapter<ShopHomeCommandModel>(this, data, R.layout.item_shophome_toplv) {
			
			@Override
			public void convert(ViewHolder helper, ShopHomeCommandModel item) {
				helper.setText(R.id.tv_price, "￥"+NumUtils.formatFloat(item.getDiscountPrice()/100f));
				helper.setImageByUrl(R.id.iv_goods_thumb, item.getBasePath()+item.getMicroUrl());
				helper.setText(R.id.tv_oldPrice, "￥"+NumUtils.formatFloat(item.getOriginalPrice()/100f));
			}
		};
	}

	private void initmidAdapter(List<ShopHomeMainCateModel> list) {
		midAdapter = new ShopHomeMidAdapter(this, list);
	}
	
	private void getPreGoodsFromServer(int pageNo,int pageSize){	
		JSONObject params = new JSONObject();
		try {
			// A logged-out user is sent userId "0". A logged-in user's id is sent as a string,
			// while pageSize and pageNo are sent as numbers.
			if (!HFBAppApplication.instance.isLogin()) {
				//未登陆状态下的userID为：0
				params.put("userId", "0");
			}else{
				//登陆状态下的uid为当前用户uid
				params.put("userId", HFBAppApplication.instance.getLoginUser().getUserID()+"");
			}
			params.put("pageSize", pageSize);
			params.put("pageNo", pageNo);
		} catch (JSONException e) {
			// On a JSON error the request is still sent, with whatever fields were put before the
			// failure.
			e.printStackTrace();
		}
		String url = "http://shop.example/hfb/user/getPreferential";
		String paramsStr = params.toString();
		
		HttpHelper.doPost(url, paramsStr, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e(TAG, "onFailure--->" + msg);
				// The toast, page rollback and stop happen only during a user refresh. A failed
				// initial load only logs and leaves the animation showing.
				if (contentContainer.isRefreshing()) {
					if (contentContainer.isFooterShown()) {
						// The class-qualified name targets the field, because the parameter pageNo
						// shadows it.
						ShopHomeActivity.this.pageNo -= 1;
					}
					ToastUtil.showInfor(getApplicationContext(), "网络错误");
					contentContainer.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e(TAG, "猜你喜欢--->" + response.result);
				List<ShopPreModel> list = JSONParserHelper.shopPreGoods(response.result);
				// On a successful parse the page is appended, the content is shown and any pull-up
				// is stopped. A null parse only stops a pull-up, and a pull-down is still ended by
				// upRefresh's timer.
				if (list != null) {
					//刷新数据源
					resetBottomData(list);
					isShowContent(true);//显示内容
					//停止上拉加载
					if (contentContainer.isFooterShown()) {
						
						contentContainer.onRefreshComplete();
					}
				} else if (contentContainer.isFooterShown()) {
					contentContainer.onRefreshComplete();
				}
			};
		});
	}
	protected void resetBottomData(List<ShopPreModel> data) {
		this.bottomData.addAll(data);
		// Resizing comes after the append, so the adapter's count used in configBottomGv already
		// includes the new page.
		configBottomGv();
		bottomAdapter.notifyDataSetChanged();
	}

	private void getTypeDataFromServer() {
		String url = "http://shop.example/hfb/goods/queryGoodsType";
		
		// These requests send a null body.
		String paramsStr = null;
		
		HttpHelper.doPost(url, paramsStr, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String str) {
				Log.e(TAG, "onFailure:" + str);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				Log.e(TAG, "分类信息--->" + result);
				// A null parse leaves models unchanged. On success the categories are appended,
				// the adapter is notified, and then the list height is recomputed for the new
				// count.
				List<ShopHomeMainCateModel> newModels = JSONParserHelper.shopHomeType(result);
				if (newModels != null) {
					resetData(newModels);
					midAdapter.notifyDataSetChanged();
					congfigListView();
				}
			}
		});
		
	}
	/**
	 * @describe 从服务器获取顶部商品热销数据
	 */
	private void getCommandDataFromServer(){
		String url = "http://shop.example/hfb/goods/queryGoodsRecommend";
		String paramsStr = null;

		HttpHelper.doPost(url, paramsStr, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String str) {
				Log.e(TAG, "ComcmandonFailure:" + str);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				Log.e(TAG, "顶部推荐--->" + result);
				// Each success replaces recommends and builds a new adapter over it, so click
				// positions follow the latest list.
				recommends = JSONParserHelper.shopHomeCommand(result);
				if (recommends != null) {
					initTopAdapter(recommends);
					hListView.setAdapter(topAdapter);
					hListView.invalidate();
				}
			}
		});
	}
	
	protected void resetData(List<ShopHomeMainCateModel> newModels) {
		// Appends rather than replaces, so every successful category response adds to models.
		models.addAll(newModels);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:		//搜索栏
			Intent mIntent = new Intent(ShopHomeActivity.this, GlobalSearchActivity.class);
			mIntent.putExtra("from", 2);
			startActivity(mIntent);
			break;
		case R.id.tv_left_btn:	//返回
			finish();
			break;
		case R.id.tv_right_btn:	//跳转到所有分类
			// Posting happens only once at least one category has loaded, so the first-level
			// screen never receives an empty list from here.
			if (models != null && models.size() >= 1) {
				// The sticky post must come before startActivity. The new activity registers for
				// sticky events in onCreate and receives this list then.
				EventBus.getDefault().postSticky(models,"typelist" );
				Intent intent = new Intent(ShopHomeActivity.this, ShopGoodsTypeFirstListActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
