/*
 * Shows a list of shop goods loaded by HTTP POST, using one of two pull-to-refresh lists picked by
 * the "pageType" intent extra: 2 fills the regular goods list, and any other value fills the
 * rush-sale list used for rush, activity and combo pages. onCreate reads the extras, builds the
 * title bar, hides the content behind a loading animation, creates the adapter and sends the
 * request. The callback appends the parsed items and reveals the content, or shows a fail or empty
 * image. For pageType 1 a background thread posts a tick every second, and the handler counts down
 * first to the start and then to the end, keeping the phase in countDownType. Row buttons and item
 * clicks read that phase to decide what a tap does, and onDestroy stops the thread and any queued
 * ticks.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.HomeBuying;
import com.dranebex.hfbapp.model.GoodListModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.NumUtils;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * The lint warning is suppressed for mHandler, an anonymous inner Handler that keeps a reference
 * to the activity.
 */
@SuppressLint("HandlerLeak")
public class ShopGoodsListActivity extends BaseFragmentActivity {
	private static final String TAG = "ShopGoodsListActivity";
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.lv_normal)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.lv_fengqiang)
	private PullToRefreshListView fListView;
	private View titleView;
	/**
	 * The same value also picks the endpoint as urls[pageType - 1].
	 */
	private int pageType = -1;// 用来区分是那个页面跳过来的(1.疯抢 2.普通的 3.活动 4.套餐)
	/**
	 * Only the first page is ever requested, because pageNo is never changed after it is set here.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private int typeid = -1;
	/**
	 * onCreate overwrites this with -100 when the extra is missing, and createParams treats -100
	 * as "send no classificationId".
	 */
	private int classID = 0;
	/**
	 * startTime, endTime and serviceTime are millisecond timestamps taken from the intent;
	 * countDown turns their differences into whole seconds.
	 */
	private long startTime;
	private long endTime;
	private long serviceTime;
	/**
	 * cutDown is the larger of the two second counts and sets how many ticks the thread sends;
	 * cutDown1 counts seconds to the start and cutDown2 counts seconds to the end.
	 */
	private long cutDown;
	private long cutDown1;
	private long cutDown2;
	private String titleString;

	@ViewInject(R.id.tv_title_type)
	private TextView titleFQ;
	@ViewInject(R.id.iv_left_btn_fq)
	private ImageView leftBtnFQ;
	@ViewInject(R.id.iv_right_btn_fq)
	private ImageView rightBtnFQ;
	@ViewInject(R.id.tv_title_time)
	private TextView titleTime;
	/**
	 * 设置抢购的标题
	 */
	@ViewInject(R.id.ll_titleWrapperFengqiang)
	private LinearLayout titleWrapperFQ;
	@ViewInject(R.id.ll_titleWrapper)
	private LinearLayout titleWrapper;
	@ViewInject(R.id.loadgif)
	private GifImageView gif;
	@ViewInject(R.id.animWrapper)
	private LinearLayout animWrapper;
	@ViewInject(R.id.contentContainer)
	private LinearLayout contentContainer;
	/**
	 * 疯狂页面 商品数据
	 */
	private List<HomeBuying> actList;
	/**
	 * 普通商品list
	 */
	private List<GoodListModel> models;
	private CommonAdapter<GoodListModel> adapter;
	/**
	 * 疯抢的适配器
	 */
	private CommonAdapter<HomeBuying> actAdapter;
	/**
	 * The order matters because the entries are indexed by pageType - 1: 1 is the rush list, 2 is
	 * goods by type, 3 is an activity and 4 is a combo.
	 */
	private String[] urls = new String[] {
			"http://shop-api.example/hfb/user/getShopRobbyFenye",
			"http://shop-api.example/hfb/goods/queryGoodsByType",
			"http://shop-api.example/hfb/user/getActivitybyActivityid",
			"http://shop-api.example/hfb/user/ggetCombobycomboid" };
	/**
	 * The handler is created with the activity on the main thread, so handleMessage may update the
	 * title views.
	 */
	private Handler mHandler = new Handler() {
		/**
		 * 0,进行倒计时
		 */
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Each tick renders one second. While the start is still ahead, both counters drop
			// together, so when cutDown1 reaches 0, cutDown2 already holds the seconds left until
			// the end.
			case 0:
				if (cutDown1 > 0) {
					countDownType = 1;
					// Example: cutDown1 = 3725 gives 3725/3600 = 1 → "01", 3725%3600/60 = 2 → "02"
					// and 125%60 = 5 → "05", so the display is "01:02:05".
					String hour = (cutDown1 / 3600 > 9) ? (cutDown1 / 3600) + ""
							: "0" + cutDown1 / 3600;
					String minute = (cutDown1 % 3600 / 60 > 9) ? (cutDown1 % 3600 / 60)
							+ ""
							: "0" + cutDown1 % 3600 / 60;
					String second = (cutDown1 % 3600 % 60 > 9) ? (cutDown1
							% 3600 % 60)
							+ ""
							: "0" + cutDown1 % 3600 % 60;
					titleTime.setText(hour + ":" + minute + ":" + second);
					cutDown1--;
					cutDown2--;
				} else if (cutDown2 > 0) {
					countDownType = 2;
					titleFQ.setText("距离结束");
					String hour = (cutDown2 / 3600 > 9) ? (cutDown2 / 3600) + ""
							: "0" + cutDown2 / 3600;
					String minute = (cutDown2 % 3600 / 60 > 9) ? (cutDown2 % 3600 / 60)
							+ ""
							: "0" + cutDown2 % 3600 / 60;
					String second = (cutDown2 % 3600 % 60 > 9) ? (cutDown2
							% 3600 % 60)
							+ ""
							: "0" + cutDown2 % 3600 % 60;
					titleTime.setText(hour + ":" + minute + ":" + second);
					cutDown2--;
				} else {
					// When both counters are exhausted the phase becomes "ended" and the time text
					// is cleared.
					countDownType = 3;
					titleTime.setText("");
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * 判时 方式1，代表未开始，2代表进行中，3 代表结束
	 */
	private int countDownType;
	/**
	 * Set when the activity is destroyed so the countdown threads end.
	 */
	private volatile boolean countDownStopped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopgoodslist);
		ViewUtils.inject(this);
		typeid = getIntent().getIntExtra("typeid", -1);
		classID = getIntent().getIntExtra("classID", -100);
		pageType = getIntent().getIntExtra("pageType", -1);
		startTime = getIntent().getLongExtra("startTime", 0);
		endTime = getIntent().getLongExtra("endTime", 0);
		serviceTime = getIntent().getLongExtra("serviceTime", 0);
		Log.e(TAG, "pageType=" + pageType);
		startTime = getIntent().getLongExtra("startTime", 0);
		endTime = getIntent().getLongExtra("endTime", 0);
		serviceTime = getIntent().getLongExtra("serviceTime", 0);
		titleString = getIntent().getStringExtra("title");
		setTitleBar(titleView);
		// 先使内容区域隐藏
		isShowContent(false);
		// The list that is not used is set to GONE so that only one list shows.
		if (pageType == 2) {
			fListView.setVisibility(View.GONE);
			Log.e(TAG, mListView.isShown() + "");
			models = new ArrayList<GoodListModel>();
			initAdapter(models);
			mListView.setAdapter(adapter);
			getDataFromServer(pageNo, typeid);
		} else {
			mListView.setVisibility(View.GONE);
			actList = new ArrayList<HomeBuying>();
			initActiveAdapter(actList);
			fListView.setAdapter(actAdapter);
			getActiveGoodsListFromServer(pageNo, pageSize);
		}
		configListView();
		addListener();
	}

	/**
	 * 添加事件监听器
	 */
	private void addListener() {
		mListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(ShopGoodsListActivity.this,
								ShopGoodsDetailActivity.class);
						// The code treats list position 0 as a non-data row, so a click at
						// position p maps to data index p - 1.
						Log.e(TAG, "商品goodsID" + models.get(position - 1).getGoodsId());
						intent.putExtra("goodsID",
								models.get(position - 1).getGoodsId());
						intent.putExtra("pageType", pageType);
						startActivity(intent);
					}
				});
		fListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Sold-out items show a toast instead of opening the detail page.
						if(actList.get(position - 1).getCrazyCount()<=0)
						{
							ToastUtil.showInfor(ShopGoodsListActivity.this, "物品已售罄");
						}
						else
						{
							Intent intent = new Intent(ShopGoodsListActivity.this,
									ShopGoodsDetailActivity.class);
							intent.putExtra("goodsID",
									actList.get(position - 1).getGoodsId());
							intent.putExtra("pageType", pageType);
							intent.putExtra("robPrice", actList
									.get(position - 1).getRobPrice());
							intent.putExtra("activityID", actList
									.get(position - 1).getId());
							// The detail page is told the sale has begun only while the handler is
							// in phase 2.
							if (countDownType == 2) {
								intent.putExtra("isbegin", true);
							} else {
								intent.putExtra("isbegin", false);
							}
							startActivity(intent);
						}
					}
				});
	}

	private void configListView() {
		// With both lists DISABLED there is no pull to refresh or load more, so each screen shows
		// only its single initial request.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		fListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * 功能：加载疯抢数据
	 * @param pageNo2
	 * @param pageSize2
	 */
	private void getActiveGoodsListFromServer(int pageNo2, int pageSize2) {
		// The body depends on pageType. Page 1 sends an empty object; pages 3 and 4 send classID
		// as a string under different keys.
		JSONObject params = new JSONObject();
		if (pageType == 2) {
			try {
				params.put("pageNo", pageNo2 + "");
				params.put("pageSize", pageSize2 + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (pageType == 3) {
			try {
				params.put("activityid", classID + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (pageType == 4) {
			try {
				params.put("comboId", classID + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		HttpHelper.doPost(urls[pageType - 1], params.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e(TAG, "疯抢列表onFailure");
						isShowContent(false);
						gif.setImageResource(R.drawable.load_fail);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i(TAG, "疯抢列表onSuccess:" + arg0.result);
						List<HomeBuying> list = JSONParserHelper
								.getActiveGoodsList(arg0.result);
						// An empty or unparsed result is handled like a network failure and shows
						// the fail image.
						if (null != list && list.size() > 0) {
							isShowContent(true);
							resetActData(list);
						} else {
							isShowContent(false);
							gif.setImageResource(R.drawable.load_fail);
						}
					}
				});
	}

	/**
	 * New rows are appended rather than replacing the list, and the adapter is then told to
	 * redraw.
	 */
	protected void resetActData(List<HomeBuying> list) {
		actList.addAll(list);
		actAdapter.notifyDataSetChanged();
	}

	/**
	 * 创建请求需要的参数
	 * 
	 * @param pageNo
	 * @param typeid
	 * @return 请求参数的JSON字符串
	 */
	private String createParams(int pageNo, int typeid) {
		// Example: with classID -100 and typeid 5, the body holds goodsTypeId "5", pageSize "10"
		// and pageNo "1", with every value sent as a string.
		JSONObject json = new JSONObject();
		try {
			// 如果classId==-100的话，就不会把这个参数传过去
			if (classID != -100) {
				json.put("classificationId", classID + "");
			}
			Log.i(TAG, classID + "");
			json.put("goodsTypeId", typeid + "");
			json.put("pageSize", pageSize + "");
			json.put("pageNo", pageNo + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = json.toString();
		Log.i(TAG, params);
		return params;
	}

	private void initActiveAdapter(List<HomeBuying> data) {
		actAdapter = new CommonAdapter<HomeBuying>(this, data,
				R.layout.item_shop_goodslist_fq) {
			@Override
			public void convert(ViewHolder helper, final HomeBuying item) {
				// Both adapters share views in their row layouts, so each binding shows the views
				// it uses and hides the others.
				helper.getView(R.id.iv_shopcarIcon).setVisibility(View.VISIBLE);
				helper.getView(R.id.tv_restTxt).setVisibility(View.VISIBLE);
				helper.getView(R.id.normal_line).setVisibility(View.GONE);
				helper.getView(R.id.iv_chushouTxt).setVisibility(View.GONE);
				helper.setText(R.id.tv_goodsTitle, item.getGoodsname());
				helper.setText(R.id.tv_goodsDesc, item.getGoodsDesc());
				// Prices arrive as strings in hundredths, so "1990" becomes 19.9 before
				// Utils.changeDouble formats it.
				helper.setText(
						R.id.tv_goodsPrice,
						"￥"
								+ Utils.changeDouble(Double.parseDouble(item
										.getRobPrice()) / 100));
				helper.setImageByUrl(R.id.iv_goods_thumb,
						item.getBaseWebUrl() + item.getImagPath());
				helper.setText(
						R.id.tv_oldPrice,
						"原价 ￥ "
								+ Utils.changeDouble(Double.parseDouble(item
										.getOriginalPrice()) / 100));
				helper.setText(R.id.tv_restTxt, "仅剩" + item.getCrazyCount()
						+ "件");

				// The selected state reflects the phase at the time the row is bound, not at the
				// time it is tapped.
				if (countDownType == 2) {
					helper.getView(R.id.iv_shopcarIcon).setSelected(true);
				} else {
					helper.getView(R.id.iv_shopcarIcon).setSelected(false);
				}
				helper.getView(R.id.iv_shopcarIcon).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The cart button only adds the item during phase 2 when stock is
								// above zero; in the other phases it shows a toast.
								int ID = item.getId();
								LogUtil.e(TAG, countDownType + "");
								if (countDownType == 1) {
									ToastUtil.showInfor(
											ShopGoodsListActivity.this, "疯抢暂未开始，请先活动手指");
								} else if (countDownType == 2) {
									if(item.getCrazyCount()<=0)
									{
										ToastUtil.showInfor(ShopGoodsListActivity.this, "物品已售罄");
									}
									else
									{
										addActiveGoodsToCar(ID);
									}
								} else if (countDownType == 3) {
									ToastUtil.showInfor(
											ShopGoodsListActivity.this,
											"该疯抢暂已结束");
								}
							}
						});

			}

		};
	}

	/**
	 * 功能：添加疯抢商品到购物车
	 * @param id
	 */
	private void addActiveGoodsToCar(int id) {
		// A user who is not logged in is sent to LoginActivity, and the add is not retried
		// afterwards.
		if (!HFBAppApplication.instance.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("id", id + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The user ID is appended to the path, and the item id goes in the JSON body.
			HttpHelper
					.doPost(
							"http://shop-api.example/hfb/shoppingCart/addCrazyGoodsToMyShoppingCart/"
									+ HFBAppApplication.instance.getLoginUser()
											.getUserID(), json.toString(),
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e(TAG, "onFailure--->" + arg1);
									Toast.makeText(getApplicationContext(),
											"网络错误", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> arg0) {
									Log.i(TAG, "onSuccess--->" + arg0.result);
									// Whether the add succeeded is decided by
									// JSONParserHelper.lowConsult on the response text.
									if (JSONParserHelper.lowConsult(arg0.result)) {
										Toast.makeText(getApplicationContext(),
												"添加成功", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(),
												"添加失败", Toast.LENGTH_SHORT).show();
									}
								}
							});
		}

	}

	/**
	 * Rows in the regular list show the sold count in place of the stock count, and they have no
	 * cart button.
	 */
	private void initAdapter(List<GoodListModel> data) {
		adapter = new CommonAdapter<GoodListModel>(this, data,
				R.layout.item_shop_goodslist) {
			@Override
			public void convert(ViewHolder helper, GoodListModel item) {
				helper.setText(R.id.tv_goodsTitle, item.getGoodsName());
				helper.setText(R.id.tv_goodsDesc, item.getGoodsDesc());
				LogUtil.e(TAG, item.getDiscountPrice() + "");
				// The float division turns 2550 into 25.5 before NumUtils formats it.
				helper.setText(R.id.tv_goodsPrice,
						"￥" + NumUtils.formatFloat(item.getDiscountPrice()
								/ (float) 100));
				helper.setImageByUrl(R.id.iv_goods_thumb,
						item.getBasePath() + item.getMicroUrl());
				helper.setText(
						R.id.tv_oldPrice,
						"原价 ￥ "
								+ NumUtils.formatFloat(item.getOriginalPrice()
										/ (float) 100));
				helper.getView(R.id.iv_chushouTxt).setVisibility(View.VISIBLE);
				helper.setText(R.id.iv_chushouTxt,
						"出售 " + item.getClickCount() + "件");
				helper.getView(R.id.tv_restTxt).setVisibility(View.GONE);
				helper.getView(R.id.iv_shopcarIcon).setVisibility(View.GONE);
			}
		};
	}

	private void getDataFromServer(int pageNo, int typeid) {
		// For pageType 2 this posts to urls[1] with the body built by createParams.
		HttpHelper.doPost(urls[pageType - 1], createParams(pageNo, typeid),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e(TAG, "onFailure--->" + arg1);
						gif.setImageResource(R.drawable.load_fail);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i(TAG, "onSuccess--->" + arg0.result);
						List<GoodListModel> list = JSONParserHelper
								.shopGoodsList(arg0.result);
						if (null != list && list.size() > 0) {
							Log.e(TAG, "list大小：" + list.size());
							resetData(list);
							isShowContent(true);
						} else if (models.size() < 1) {
							isShowContent(false);
							gif.setImageResource(R.drawable.load_empty);
						}
					}
				});
	}

	protected void resetData(List<GoodListModel> list) {
		// The existing rows are cleared only when the footer is showing; otherwise new rows are
		// appended.
		if (mListView.isFooterShown()) {
			models.clear();
		}
		models.addAll(list);
		adapter.notifyDataSetChanged();
		// This ends any refresh animation so the list leaves its refreshing state.
		if (mListView.isRefreshing()) {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * 切换内容区域与加载动画的显示
	 * 
	 * @param isShow
	 */
	private void isShowContent(boolean isShow) {
		// The content and the loading animation are always set to opposite visibilities.
		contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
		animWrapper.setVisibility(!isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 功能：设置标题栏
	 * @param v
	 */
	private void setTitleBar(View v) {
		// Pages 2 to 4 share the plain title bar and differ only in their text. Page 1 uses the
		// rush title bar, which has a cart button, and starts the countdown.
		if (pageType == 2) {
			titleWrapper.setVisibility(View.VISIBLE);
			titleWrapperFQ.setVisibility(View.GONE);
			title.setText("商品列表");
			leftBtn.setImageResource(R.drawable.btn_back);
			leftBtn.setOnClickListener(this);
		} else if (pageType == 3) {
			titleWrapper.setVisibility(View.VISIBLE);
			titleWrapperFQ.setVisibility(View.GONE);
			title.setText(titleString);
			leftBtn.setImageResource(R.drawable.btn_back);
			leftBtn.setOnClickListener(this);
		} else if (pageType == 4) {
			titleWrapper.setVisibility(View.VISIBLE);
			titleWrapperFQ.setVisibility(View.GONE);
			title.setText(titleString);
			leftBtn.setImageResource(R.drawable.btn_back);
			leftBtn.setOnClickListener(this);
		} else if (pageType == 1) {
			LogUtil.e(TAG, "startTime:" + startTime + "endTime:" + endTime
					+ "serviceTime:" + serviceTime);
			leftBtnFQ.setOnClickListener(this);
			rightBtnFQ.setOnClickListener(this);
			titleWrapper.setVisibility(View.GONE);
			titleWrapperFQ.setVisibility(View.VISIBLE);
			countDown();
		}
	}

	/**
	 * The phase comes from comparing the server time with the start and end times. A countdown
	 * thread is started only when the start or the end is still ahead.
	 */
	private void countDown() {

		/**
		 * 方式1，代表未开始，2代表进行中，3 代表结束
		 */
		if (startTime > serviceTime) {
			titleFQ.setText("距离开始");
			// Example: start 5000 ms and end 65000 ms after serviceTime give cutDown1 = 5 and
			// cutDown2 = 65, so the thread sends 66 ticks.
			cutDown1 = (startTime - serviceTime) / 1000;
			cutDown2 = (endTime - serviceTime) / 1000;
			cutDown = cutDown2 > cutDown1 ? cutDown2 : cutDown1;
			countDownType = 1;
			new Thread() {
				public void run() {
					try {
						if (cutDown > -1) {
							// The loop runs from 0 through cutDown inclusive and rechecks the stop
							// flag each second, so it ends within about a second after the
							// activity is destroyed.
							for (int i = 0; i <= cutDown && !countDownStopped; i++) {
								mHandler.sendEmptyMessage(0);
								sleep(1000);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();

		} else if (endTime > serviceTime) {
			countDownType = 2;
			// The start has already passed, so only the seconds until the end are counted.
			titleFQ.setText("距离结束");
			cutDown2 = (endTime - serviceTime) / 1000;
			cutDown = cutDown2;
			new Thread() {
				public void run() {
					try {
						if (cutDown > -1) {
							for (int i = 0; i <= cutDown && !countDownStopped; i++) {
								mHandler.sendEmptyMessage(0);
								sleep(1000);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		} else {
			// Both times have passed, so no thread is started and the ended message stays in the
			// title.
			countDownType = 3;
			titleFQ.setText("疯抢已经结束,明天再来吧");
		}
	}

	@Override
	protected void onDestroy() {
		// The flag stops the thread from posting more ticks, and removeMessages drops ticks
		// already queued so the handler does not update views after destroy.
		countDownStopped = true;
		mHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// These title-bar buttons are wired to this listener in setTitleBar.
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;
		case R.id.iv_left_btn_fq:
			finish();
			break;
		case R.id.iv_right_btn_fq:
			Intent mIntent = new Intent(this, ShopCarActivity.class);
			startActivity(mIntent);
			break;
		}
	}

}
