/*
 * Shows the logged-in user's saved items, loaded by a POST request into a pull-to-refresh list. A
 * tap opens a detail screen chosen by the item's type, and a long press asks for confirmation
 * before deleting. In onCreate the loading area is shown, an empty adapter is bound and the first
 * page is requested. In getDataFromServer the parsed list goes through resetData, which replaces
 * datas on page 1 and appends to it on later pages. A long press stores index, onSubimt deletes
 * datas.get(index), and a successful delete reloads from page 1.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.FavouriteListModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.DeleteDialog;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我的收藏
 * 
 * @ClassName: FavouriteActivity
 */
public class FavouriteActivity extends BaseFragmentActivity
	implements DeleteDialog.DialogBtnOnClickListener
{

	private static final String TAG = "FavouriteActivity";

	/**
	 * These views are filled by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.listview_able)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.wrapper)
	private LinearLayout contentWrapper;
	/**
	 * animWrapper holds the gif; it shows progress while loading and is swapped for the empty or
	 * fail image when a load finds nothing or fails.
	 */
	@ViewInject(R.id.loadgif_container)
	private LinearLayout animWrapper;
	@ViewInject(R.id.loadgif)
	private GifImageView gif;

	/**
	 * datas backs the adapter. It is replaced by reference on page 1, appended to on later pages
	 * and set to null when a list request fails.
	 */
	private List<FavouriteListModel> datas;

	private CommonAdapter<FavouriteListModel> adapter;
	private DbUtils db;

	/**
	 * pageNo starts at 1, and onStop and a successful delete set it back to 1; pageSize asks for
	 * up to 1000 items per page.
	 */
	private int pageNo = 1;
	private int pageSize = 1000;

	private DeleteDialog dialog;
	/**
	 * index is the datas position of the last long-pressed row, with the header row already
	 * subtracted.
	 */
	private int index;

	/**
	 * Only the list request is kept here, so onStop and onResume pause and resume that request and
	 * not a delete.
	 */
	private HttpHandler<String> httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite);
		// Injection must come before setTitleBar and isShowContent, which use the injected views;
		// configListView runs before getDataFromServer so refreshData has an adapter.
		ViewUtils.inject(this);
		setTitleBar();
		datas = new ArrayList<>();
		dialog = new DeleteDialog(this);
		dialog.setDialogBtnOnClickListener(this);
		isShowContent(false);
		configListView();
		getDataFromServer();
		addListener();
	}

	private void addListener()
	{

	}

	/**
	 * 删除一条收藏信息
	 * 
	 * @Title: deleteFavourite
	 */
	private void deleteFavourite(final FavouriteListModel data)
	{
		// The list is hidden behind the loading area until the response; the failure branches show
		// it again, and on success the reload shows it.
		isShowContent(false);
		JsonObject object = new JsonObject();
		object.addProperty("userId",
			Long.valueOf(HFBAppApplication.instance.getLoginUser().getUserID()));
		object.addProperty("goodsId", Integer.valueOf(data.getId()));
		object.addProperty("tableType", Integer.valueOf(data.getType()));

		HttpHelper.doPost("http://app.example/api/user/removecollection", object.toString(),
			new RequestCallBack<String>()
			{

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					LogUtil.e(TAG, "收藏列表onSuccess" + responseInfo.result);
					try
					{
						// Only code 200 counts as deleted; resetting to page 1 makes resetData
						// rebuild the adapter so the removed item disappears.
						if (200 == new JSONObject(responseInfo.result).getInt("code"))
						{
							pageNo = 1;
							getDataFromServer();
						}
						else
						{
							isShowContent(true);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(FavouriteActivity.this);
						isShowContent(true);
					}
				}

				@Override
				public void onFailure(HttpException e, String s)
				{
					LogUtil.e(TAG, "收藏列表onFailure:" + s);
					isShowContent(true);
				}
			});
	}

	/**
	 * The two areas toggle against each other, so the list and the loading area are never visible
	 * together.
	 */
	private void isShowContent(boolean isShow)
	{
		contentWrapper.setVisibility(isShow ? View.VISIBLE : View.GONE);
		animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	private void configListView()
	{
		// With the mode DISABLED the user cannot pull, so onRefresh is not started by a pull
		// gesture.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		initAdapter(datas);
		mListView.setAdapter(adapter);
		MyListViewListener listener = new MyListViewListener();
		mListView.getRefreshableView().setOnItemClickListener(listener);
		mListView.getRefreshableView().setOnItemLongClickListener(listener);
		mListView.setOnRefreshListener(listener);
	}

	private String createReqPramas(int pageNo, int pageSize)
	{
		// Every value is sent as a string, e.g. page 1 of 1000 gives
		// "pageNo":"1","pageSize":"1000"; key order follows the HashMap.
		Map<String, String> map = new HashMap<>();
		map.put("userId", HFBAppApplication.instance.getLoginUser().getUserID() + "");
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		String params = new JSONObject(map).toString();
		Log.i(TAG, params);
		return params;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Resetting here makes the next load start from the first page and replace the list.
		pageNo = 1;
		if (httpHandler != null)
		{
			httpHandler.pause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (httpHandler != null)
		{
			httpHandler.resume();
		}
	}

	/**
	 * @Title: getDataFromServer
	 * @Description: 网络请求列表数据，封装到datas里，更新Adapter
	 */
	private void getDataFromServer()
	{

		// The handle is stored so onStop and onResume can pause and resume this request.
		httpHandler =
			HttpHelper.doPost("http://app.example/api/user/mycollectionlist", createReqPramas(pageNo, pageSize),
				new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						Log.i(TAG, "收藏列表onSuccess" + responseInfo.result);
						List<FavouriteListModel> list = JSONParserHelper.getFavouriteList(responseInfo.result);
						// A null parse result leaves datas untouched; only when no data is held
						// yet does the loading area switch to the empty image.
						if (list != null)
						{
							resetData(list);
							refreshData();
							isShowContent(true);
						}
						else
						{
							if (null == datas || datas.size() < 1)
							{
								isShowContent(false);
								gif.setImageResource(R.drawable.load_empty);
							}
						}
						// The refresh header is closed only if it is showing.
						if (mListView.isHeaderShown())
						{
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException e, String s)
					{
						Log.i(TAG, "收藏列表onFailure");
						datas = null;
						isShowContent(false);
						gif.setImageResource(R.drawable.load_fail);
					}
				});
	}

	private void refreshData()
	{
		adapter.notifyDataSetChanged();
	}

	/**
	 * On page 1 a new adapter is built because the old one still refers to the old list; later
	 * pages add to the same list, so refreshData's notify is enough.
	 */
	private List<FavouriteListModel> resetData(List<FavouriteListModel> list)
	{
		if (pageNo == 1)
		{
			datas = list;
			initAdapter(datas);
			mListView.setAdapter(adapter);
		}
		else
		{
			datas.addAll(list);
		}
		return datas;
	}

	private void setTitleBar()
	{
		tvTitle.setText("我的收藏");
		leftBtn.setImageResource(R.drawable.btn_back);
		leftBtn.setOnClickListener(this);
	}

	private void initAdapter(List<FavouriteListModel> models)
	{
		adapter = new CommonAdapter<FavouriteListModel>(this, models, R.layout.favourite_list_item)
		{
			@Override
			public void convert(ViewHolder helper, FavouriteListModel item)
			{
				// The thumbnail address is the base URL concatenated with the item's relative
				// path.
				helper.setImageByUrl(R.id.iv_thumb, item.getBaseWebUrl() + item.getUrl());
				helper.setText(R.id.tv_item_title, item.getName());
				helper.setText(R.id.tv_item_desc, item.getDesciption());
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_left_btn:
				finish();
				break;
		}
	}

	@Override
	public void onSubimt()
	{
		// 对话框确定点击事件,删除该条收藏
		if (index > -1)
		{
			// index comes from onItemLongClick and is read only after the user confirms the
			// dialog.
			deleteFavourite(datas.get(index));
		}

	}

	/**
	 * 获取用于商店详情传递的商店类型
	 * 
	 * @Title: getShopType
	 */
	public int getShopType(int smallType)
	{
		// Maps 1→0, 2→1, 3→2 and 4..10 to 9..15 (plus 5, e.g. 7 → 12); any other value is returned
		// unchanged.
		switch (smallType)
		{
			case 1:
				smallType = 0;
				break;
			case 2:
				smallType = 1;
				break;
			case 3:
				smallType = 2;
				break;
			case 4:
				smallType = 9;
				break;
			case 5:
				smallType = 10;
				break;
			case 6:
				smallType = 11;
				break;
			case 7:
				smallType = 12;
				break;
			case 8:
				smallType = 13;
				break;
			case 9:
				smallType = 14;
				break;
			case 10:
				smallType = 15;
				break;
		}
		return smallType;
	}

	private class MyListViewListener
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The list's first row is a header, so position 1 maps to datas index 0.
			FavouriteListModel model = datas.get(position - 1);
			L.l("onItemClick:" + model.toString());
			L.l("onItemClick:" + model.getId());
			Intent intent;
			// Type 1 opens circle details with the mapped shop type, 2 opens market details for
			// this id, 4 opens goods details and 6 opens a fixed service page; any other type does
			// nothing.
			switch (model.getType())
			{
				case 1:
					intent =
						new Intent(FavouriteActivity.this, CircleDetailsActivity.class)
							.putExtra("title", model.getName())
							.putExtra("selectedItem",
								getShopType(Integer.parseInt(model.getMarketType())))
							.putExtra("from", "FavouriteActivity")
							.putExtra("storeId", model.getId());
					startActivity(intent);
					break;
				case 2:
					intent =
						new Intent(FavouriteActivity.this, MarketDetailActivity.class)
							.putExtra("title", model.getName())
							.putExtra("url",
								"http://app.example/api/market/findmarketdetail/" + model.getId());

					startActivity(intent);
					break;
				case 4:
					intent =
						new Intent(FavouriteActivity.this, ShopGoodsDetailActivity.class)
							.putExtra("goodsID", model.getId());

					startActivity(intent);
					break;
				case 6:
					intent = new Intent(FavouriteActivity.this, MarketDetailActivity.class);
					intent.putExtra("title", "示例服务");
					intent.putExtra("url", "http://app.example/api/banjia.html");
					intent.putExtra("name", "示例服务");
					intent.putExtra("tel", "13000000000");
					startActivity(intent);
					break;
			}
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			Log.i(TAG, "onItemLongClick");
			// The same header offset is applied; returning true consumes the press so no item
			// click follows.
			index = position - 1;
			dialog.show();
			return true;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView)
		{
			Log.i(TAG, "onRefresh");
			// Advancing the page makes resetData append the next results instead of replacing
			// them.
			pageNo++;
			getDataFromServer();
		}
	}
}
