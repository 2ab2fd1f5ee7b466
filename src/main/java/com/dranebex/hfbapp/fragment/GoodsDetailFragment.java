/*
 * Shows one goods item's detail page: it loads the item by id, fills an image pager and the title,
 * price and description views, and lays out a two-row, horizontally scrolled grid of recommended
 * goods below. onCreateView reads the arguments packed by newInstance and adjusts views by
 * pageType. It then starts three independent POST requests (detail, recommendations, favourite
 * status), and their callbacks update the views in whatever order they return. The content stays
 * hidden behind a loading animation until the detail arrives. Clicks go to favourites, share,
 * add-to-cart and buy-now, and the host activity can also trigger add-to-cart through
 * AddToShopCarListener.
 */
package com.dranebex.hfbapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.LoginActivity;
import com.dranebex.hfbapp.activity.OrderActivity;
import com.dranebex.hfbapp.activity.ShareActivity;
import com.dranebex.hfbapp.activity.ShopGoodsDetailActivity;
import com.dranebex.hfbapp.activity.ViewImageActivity;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.CommodityList;
import com.dranebex.hfbapp.model.GoodsDetailModel;
import com.dranebex.hfbapp.model.GoodsImageModel;
import com.dranebex.hfbapp.model.ShopPreModel;
import com.dranebex.hfbapp.model.ShoppingCarModel;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshHorizontalScrollView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.NumUtils;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts both as the click listener for its own buttons and as the host activity's add-to-cart
 * callback, so both entry points share addShoppingCar.
 */
public class GoodsDetailFragment extends BaseFragment implements
		ShopGoodsDetailActivity.AddToShopCarListener {

	private static final String TAG = "GoodsDetailFragment";

	@ViewInject(R.id.iv_page)
	private ViewPager imgPager;
	@ViewInject(R.id.tv_txtIndicator)
	private TextView txtIndicator;
	@ViewInject(R.id.icon_txt)
	private ImageView iconFengqiangImg;
	@ViewInject(R.id.tv_fengqiangTxt)
	private TextView fengqiangTxt;
	@ViewInject(R.id.tv_jieshuTime)
	private TextView jieshuTime;
	@ViewInject(R.id.tv_yishouchuCount)
	private TextView shouchuCount;
	@ViewInject(R.id.priceTxt)
	private TextView curPrice;
	@ViewInject(R.id.tv_oldpriceTxt)
	private TextView oldPrice;
	@ViewInject(R.id.tv_goods_title)
	private TextView goodsTitle;
	@ViewInject(R.id.ll_shoucang)
	private LinearLayout shoucangWrapper;

	@ViewInject(R.id.btn_jiarucar)
	private Button jiaruCar;

	@ViewInject(R.id.goodsDetail_cainixihuan)
	private GridView hListView;

	@ViewInject(R.id.hWrapper)
	private PullToRefreshHorizontalScrollView hScrollView;
	@ViewInject(R.id.shoucangTxt)
	private TextView shoucangTxt;
	@ViewInject(R.id.tv_detailContent)
	private TextView detailContent;
	/**
	 * Bound to the same view id as jieshuTime, so both fields refer to one view.
	 */
	@ViewInject(R.id.tv_jieshuTime)
	private TextView jiehsuTime;


	@ViewInject(R.id.icon_fengxiang)
	private ImageView shareBtn;  //分享按钮
	@ViewInject(R.id.icon_shoucang)
	private ImageView iconShoucang;

	@ViewInject(R.id.btn_mashangqianggou)
	private Button nowGo;

	private DefineProgressDialog dialog;

	/**
	 * pageSize is sent with each recommendations request; pageNo is the page number passed in
	 * onCreateView.
	 */
	private int pageSize = 20;
	private int pageNo = 1;
	private Context mContext;
	/**
	 * Shared with preAdapter; resetBottomData appends to this same list instance and then notifies
	 * the adapter.
	 */
	private List<ShopPreModel> preData;
	private CommonAdapter<ShopPreModel> preAdapter;
	private List<ShoppingCarModel> carData;

	/**
	 * Expected to be 1, 2 or 3; it picks the visible views, the cart endpoint, the cart request
	 * body and whether robPrice overrides the loaded price.
	 */
	private int pageType;
	private int goodsID;
	/**
	 * Sent as "id" for pageType 1 and as "activityListId" for pageType 3 when adding to the cart.
	 */
	private int activityID = 0;
	/**
	 * For any pageType other than 2, this is parsed with Float.parseFloat and replaces the
	 * discount price, so it must be a numeric string in the same hundredths unit as the model
	 * prices.
	 */
	public String robPrice;

	private boolean isShoucang = false;

	/**
	 * Index of the last page selected in the image pager, handed to ViewImageActivity so it opens
	 * on the same image.
	 */
	private int curItemPos = 0;

	// indexed by pageType - 1
	private String[] serverUrls = {
			"http://shop.example/hfb/shoppingCart/addCrazyGoodsToMyShoppingCart/",
			"http://shop.example/hfb/shoppingCart/addGoodsToMyShoppingCart/",
			"http://shop.example/hfb/shoppingCart/addActivityGoodsToMyShoppingCart/" };
	
	@ViewInject(R.id.animWrapper)
	private LinearLayout animWrapper;
	@ViewInject(R.id.parents)
	private LinearLayout parents;
	@ViewInject(R.id.loadgif)
	private GifImageView gif;
	@ViewInject(R.id.contentContainer)
	private RelativeLayout contentContainer;
	/**
	 * Only the detail request's handle is kept, so that request is the one cancelled in
	 * onDestroyView.
	 */
	private HttpHandler<String> httpHandler;
	/**
	 * Used as the cart type id for buy-now when pageType is 1.
	 */
	private int crzeId;
	/**
	 * Set by the status check and by a successful add; while true, tapping favourite only shows a
	 * toast.
	 */
	private boolean isFavourited = false;

	/**
	 * The argument keys written here must match the keys onCreateView reads back.
	 */
	public static GoodsDetailFragment newInstance(int goodsId, int pageType,
			String robPrice, int activityID, boolean isbegin, int crzeId) {
		GoodsDetailFragment f = new GoodsDetailFragment();
		Bundle b = new Bundle();
		b.putInt("pageType", pageType);
		b.putInt("goodsID", goodsId);
		b.putInt("activityID", activityID);
		b.putString("robPrice", robPrice);
		b.putBoolean("isbegin", isbegin);
		b.putInt("crzeId", crzeId);
		f.setArguments(b);
		return f;
	}

	/**
	 * true shows the content and hides the loading animation; false does the reverse.
	 */
	private void isShowContent(boolean isShow) {
		contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
		animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goodsdetail, container,
				false);
		// Must run first, because every later step uses the injected views.
		ViewUtils.inject(this, view);
		((ShopGoodsDetailActivity) getActivity()).setAddListener(this);
		isShowContent(false);
		dialog = new DefineProgressDialog(getActivity());
		mContext = getActivity();
		pageType = getArguments().getInt("pageType");
		goodsID = getArguments().getInt("goodsID");
		robPrice = getArguments().getString("robPrice");
		activityID = getArguments().getInt("activityID");
		isbegin = getArguments().getBoolean("isbegin");
		crzeId = getArguments().getInt("crzeId");
		// Runs after pageType is read from the arguments, because it switches on that value.
		changViewByPageType(pageType);
		preData = new ArrayList<ShopPreModel>();
		initPreAdapter(preData);
		// The adapter is attached before any request starts, so resetBottomData can notify it as
		// soon as results arrive.
		hListView.setAdapter(preAdapter);

		// The detail, recommendations and favourite-status requests run concurrently, and none of
		// their callbacks depends on another.
		getDataFromServer(goodsID);

		hScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		getPreGoodsFromServer(pageNo);
		addListener();
		isFavourited(goodsID);
		return view;
	}

	private void addListener() {
		// Asks the scroll wrapper's parent not to intercept touch events, so horizontal drags
		// reach the grid.
		hScrollView.getParent().requestDisallowInterceptTouchEvent(true);
		// The fragment itself handles these clicks; onClick dispatches on the view id.
		shoucangWrapper.setOnClickListener(this);
		jiaruCar.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ShopGoodsDetailActivity.class);
				// The recommended item is opened with pageType 2 and no robPrice extra, so the new
				// page shows the server's own discount price.
				int goodsID = preData.get(position).getGoodsId();
				intent.putExtra("goodsID", goodsID);
				intent.putExtra("pageType", 2);
				startActivity(intent);
			}
		});
		nowGo.setOnClickListener(this);
	}

	/**
	 * Each cell shows the thumbnail (base path plus micro url), the name and the price in
	 * hundredths, so a discountPrice of 1999 shows as formatFloat(19.99).
	 */
	private void initPreAdapter(List<ShopPreModel> Data) {
		preAdapter = new CommonAdapter<ShopPreModel>(getActivity(), Data,
				R.layout.item_cainixihuan2) {

			@Override
			public void convert(ViewHolder helper, ShopPreModel item) {
				helper.setImageByUrl(R.id.gThumb1, item.getSmallbasePath()
						+ item.getSmallmicroUrl());
				helper.setText(R.id.gName1, item.getGoodsName());
				helper.setText(R.id.price1, "￥ "
						+ NumUtils.formatFloat(item.getDiscountPrice() / 100f));
			}
		};
	}
	
	/**
	 * Guests send an empty userId. A failure is ignored, so the favourite view keeps its layout
	 * default and isFavourited stays false.
	 */
	private void isFavourited(int goodsId){
		JSONObject p = new JSONObject();
		try {
				if(HFBAppApplication.instance.isLogin()){
					p.put("userId", HFBAppApplication.instance.getLoginUser().getUserID());
				}else{
					p.put("userId", "");
				}
			p.put("goodsId",goodsId+"");
			p.put("tableType", "4");
			p.put("sessionId", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper.doPost("http://shop.example/hfb/user/jugecollection", p.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						isFavourited = JSONParserHelper.isFavourite(response.result);
						setFavouriteViewStyle(isFavourited);
					}
				});
	}
	
	/**
	 * true shows the pressed icon and the collected label; false shows the normal icon and the
	 * prompt to collect.
	 */
	protected void setFavouriteViewStyle(boolean flag) {
		iconShoucang.setImageResource(flag?R.drawable.btn_shoucang_pressed:R.drawable.btn_shoucang_normal);
		shoucangTxt.setText(flag?"已收藏":"收藏该商品");
	}

	/**
	 * Guests send userId "0" here, while the favourite check sends an empty string.
	 */
	private void getPreGoodsFromServer(int pageNo) {
		JSONObject params = new JSONObject();
		try {
			if (HFBAppApplication.instance.isLogin()) {
				params.put("userId",
						HFBAppApplication.instance.getLoginUser().getUserID()
								+ "");
			} else {
				params.put("userId", "0");
			}
			params.put("pageSize", pageSize);
			params.put("pageNo", pageNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = params.toString();
		HttpHelper.doPost("http://shop.example/hfb/user/getPreferential", str,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e(TAG, "onFailure--->" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e(TAG, "猜你喜欢--->" + response.result);
						List<ShopPreModel> list = JSONParserHelper
								.shopPreGoods(response.result);
						// A null parse result leaves the grid unchanged.
						if (null != list) {
							resetBottomData(list);
						}
					}
				});
	}

	/**
	 * Appends rather than replaces, so each call grows the grid, which is then resized to fit
	 * every item.
	 */
	protected void resetBottomData(List<ShopPreModel> list) {
		preData.addAll(list);
		configPreGv(preData);
		preAdapter.notifyDataSetChanged();
	}

	/**
	 * Sizes the grid to hold all items in two rows side by side. For example, with 5 items and
	 * density 2 there are ceil(2.5)=3 columns, a total width of 3*85*2=510px, a column width of
	 * 150px and a height of 2*300=600px. The spacing values are raw pixels and are not scaled by
	 * density.
	 */
	private void configPreGv(List<ShopPreModel> pre) {
		int size = pre.size();
		DisplayMetrics dm = new DisplayMetrics();
		((FragmentActivity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		float density = dm.density;
		// Each column gets 85dp of total width against a 75dp column width.
		int allWidth = (int) (Math.ceil(size / 2.0) * 85 * density);
		int itemWidth = (int) (75 * density);
		int itemH = (int) (150 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				allWidth, itemH * 2);
		params.topMargin = (int) (10 * density);
		hListView.setLayoutParams(params);
		hListView.setColumnWidth(itemWidth); // setting the column width
		hListView.setHorizontalSpacing(10); // setting horizontal spacing
											// between the columns
		hListView.setVerticalSpacing(20);
		hListView.setStretchMode(GridView.NO_STRETCH);
		// two rows, so round the column count up for an odd item count
		hListView.setNumColumns((int) Math.ceil(size / 2.0));
		hListView.invalidate();
	}

	/**
	 * One inflated ImageView per image url; the pager adapter adds and removes these same
	 * instances instead of creating new ones.
	 */
	private List<ImageView> ImageIndicator;

	private void initViewPager(String[] urls) {
		imgPager.getParent().requestDisallowInterceptTouchEvent(true);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ImageIndicator = new ArrayList<ImageView>();
		ImageView image;
		for (int i = 0; i < urls.length; i++) {
			image = (ImageView) mInflater.inflate(
					R.layout.view_image_viewpage, null);
			HFBAppApplication.bitmapUtil.display(image, urls[i]);
			ImageIndicator.add(image);
		}

		imgPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Views are compared by identity, because instantiateItem returns the page view
				// itself as the key.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return ImageIndicator.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(ImageIndicator.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(ImageIndicator.get(position));
				return ImageIndicator.get(position);
			}
		});

		imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Shows a 1-based position, so the first of 4 pages shows "1/4".
				txtIndicator.setText((position + 1) + "/"
						+ ImageIndicator.size());
				curItemPos = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Each click rebuilds the list from the model's image entries. Every entry repeats the
		// first pre-model's price and name, and that price already includes any robPrice override.
		// Views only exist after the model has loaded, so the model is non-null here.
		for (int i = 0; i < ImageIndicator.size(); i++) {
			ImageIndicator.get(i)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i(TAG, "imgPager--->onclick");
							Intent intent = new Intent(getActivity(),
									ViewImageActivity.class);
							ArrayList<CommodityList> list = new ArrayList<CommodityList>();
							for (int i = 0; i < model.getImgModels().size(); i++) {
								CommodityList data = new CommodityList();
								data.setBaseWebUrl(model.getImgModels().get(i)
										.getBasePath());
								data.setImageUrl(model.getImgModels().get(i)
										.getMicroUrl());
								data.setPrice(NumUtils.formatFloat(model
										.getPreModles().get(0)
										.getDiscountPrice() / 100f)
										+ "");
								data.setComName(model.getPreModles().get(0)
										.getGoodsName());
								list.add(data);
							}
							intent.putExtra("datas", list);
							intent.putExtra("currentItem", curItemPos);
							startActivity(intent);
						}
					});
		}
	}

	private GoodsDetailModel model;

	/**
	 * On success it parses the model, shows the content, builds the pager, applies any price
	 * override and fills the views. A null model shows the empty animation and a failure shows the
	 * failure animation; in both cases the content stays hidden.
	 */
	private void getDataFromServer(int goodsid) {
		JSONObject p = new JSONObject();
		try {
			if (HFBAppApplication.instance.isLogin()) {
				p.put("userId", HFBAppApplication.instance.getLoginUser()
								.getUserID() + "");
			} else {
				p.put("userId", "0");
			}
			p.put("goodsId", goodsID + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httpHandler = HttpHelper.doPost("http://shop.example/hfb/user/getGoodsBygoodid",
				p.toString(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e(TAG, "onFailure");
						dialog.dismiss();
						gif.setImageResource(R.drawable.load_fail);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.i(TAG, "onSuccess-->" + response.result);
						dialog.dismiss();
						model = JSONParserHelper.goodsDetail(response.result);
						if (model != null) {
							isShowContent(true);
							initViewPager(getImages(model));
							// The override is written into the model before setCurrentView, so the
							// displayed price, the image viewer and buy-now all use robPrice.
							if (pageType != 2) {
								model.getPreModles()
										.get(0)
										.setDiscountPrice(
												Float.parseFloat(robPrice));
							}
							setCurrentView(model);
						}else{
							gif.setImageResource(R.drawable.load_empty);
						}
					}
				});
	}

	/**
	 * Uses only the first pre-model. The indicator is set to "1/n" here because onPageSelected
	 * does not fire for the initial page.
	 */
	protected void setCurrentView(GoodsDetailModel detailModel) {
		int imgCount = detailModel.getImgModels().size();
		txtIndicator.setText("1/" + imgCount);
		ShopPreModel preModel = detailModel.getPreModles().get(0);
		goodsTitle.setText(preModel.getGoodsname());
		Log.i(TAG, "商品名称-->" + preModel.getGoodsname());
		curPrice.setText("￥ "
				+ NumUtils.formatFloat(preModel.getDiscountPrice() / 100f));
		oldPrice.setText("原价 ￥ "
				+ NumUtils.formatFloat(preModel.getOriginalPrice() / 100f));
		detailContent.setText(preModel.getGoodsDesc());
		shouchuCount.setText("已售出" + preModel.getVolume() + "件");
	}

	/**
	 * Builds one url per image entry by concatenating base path and micro url, keeping the model's
	 * order.
	 */
	private String[] getImages(GoodsDetailModel detailModel) {
		List<String> imgs = new ArrayList<String>();
		List<GoodsImageModel> mdoels = detailModel.getImgModels();
		for (int i = 0; i < mdoels.size(); i++) {
			String path = mdoels.get(i).getBasePath()
					+ mdoels.get(i).getMicroUrl();
			imgs.add(path);
		}
		String[] urls = new String[mdoels.size()];
		return imgs.toArray(urls);
	}

	/**
	 * Type 3 leaves the sold-count view at its layout default, and values outside 1 to 3 change
	 * nothing.
	 */
	private void changViewByPageType(int type) {
		switch (type) {
		case 1:
			iconFengqiangImg.setVisibility(View.VISIBLE);
			fengqiangTxt.setVisibility(View.VISIBLE);
			jieshuTime.setVisibility(View.INVISIBLE);
			shouchuCount.setVisibility(View.GONE);
			break;
		case 2:
			iconFengqiangImg.setVisibility(View.INVISIBLE);
			fengqiangTxt.setVisibility(View.INVISIBLE);
			jieshuTime.setVisibility(View.GONE);
			shouchuCount.setVisibility(View.VISIBLE);
			break;
		case 3:
			iconFengqiangImg.setVisibility(View.INVISIBLE);
			fengqiangTxt.setVisibility(View.INVISIBLE);
			jieshuTime.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Read from the arguments; when pageType is 1 and this is false, buy-now and add-to-cart show
	 * a toast instead of acting.
	 */
	private boolean isbegin;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_fengxiang:
			sharedTofrends();
			break;
		case R.id.ll_shoucang:
			// There is no path to remove a favourite here; an already-favourited item only shows a
			// toast.
			if (!isFavourited) {
				addFavouriteGoods(goodsID);
			}else{
				ToastUtil.showInfor(mContext, "您已收藏过该商品");
			}
			break;
		case R.id.btn_mashangqianggou:
			if (pageType == 1 && !isbegin) {
				ToastUtil.showInfor(getActivity(), "暂不能购买");
			} else {
				rigthNow();
			}

			break;
		case R.id.btn_jiarucar:
			if (pageType == 1 && !isbegin) {
				ToastUtil.showInfor(getActivity(), "暂不能加入");
			} else {
				addShoppingCar();
			}
			break;
		}
	}

	private void sharedTofrends() {
		Intent intent = new Intent(getActivity(), ShareActivity.class);
		startActivity(intent);
	}

	/**
	 * A guest gets a toast only and is not sent to login. On a true result from lowConsult, the
	 * icon and label change as setFavouriteViewStyle(true) would change them.
	 */
	private void addFavouriteGoods(int goodsID) {
		JSONObject json = new JSONObject();
		if (!HFBAppApplication.instance.isLogin()) {
			Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				json.put("userId", HFBAppApplication.instance.getLoginUser()
						.getUserID() + "");
				json.put("goodsId", goodsID + "");
				json.put("sessionId", "");
				json.put("tableType", "4");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpHelper.doPost("http://shop.example/hfb/user/addcollection", json.toString(),
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e(TAG, "添加收藏onFailure");
							Toast.makeText(getActivity(), "网络错误",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Log.i(TAG, "添加收藏onSuccess" + response.result);
							boolean flag = JSONParserHelper
									.lowConsult(response.result);
							if (flag) {
								Toast.makeText(getActivity(), "收藏成功",
										Toast.LENGTH_SHORT).show();
								iconShoucang
										.setImageResource(R.drawable.btn_shoucang_pressed);
								shoucangTxt.setText("已收藏");
								isFavourited = true;
							} else {
								Toast.makeText(getActivity(), "收藏失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * The dialog shown here is dismissed on every path of addGoodsToCar: not logged in, failure
	 * and success.
	 */
	private void addShoppingCar() {
		dialog.show();
		addGoodsToCar();
	}

	/**
	 * Type 1 sends id=activityID as a string, type 2 sends goodsId as a number, type 3 sends
	 * activityListId as a string, and any other type sends "{}".
	 */
	private String createParams(int pageType, int goodsID) {
		JSONObject params = new JSONObject();
		switch (pageType) {
		case 1:
			try {
				params.put("id", activityID + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				params.put("goodsId", goodsID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				params.put("activityListId", activityID + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		return params.toString();
	}

	/**
	 * The url is serverUrls[pageType - 1] with the user id appended, so pageType 3 uses the third
	 * entry; a pageType outside 1 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	private void addGoodsToCar() {
		if (!HFBAppApplication.instance.isLogin()) {
			dialog.dismiss();
			Toast.makeText(getActivity(), "您还没有登陆", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			HttpHelper.doPost(
					serverUrls[pageType - 1]
							+ HFBAppApplication.instance.getLoginUser()
									.getUserID(),
							createParams(pageType, goodsID),
							new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Log.e(TAG,"添加购物车onFailure");
							dialog.dismiss();
							Toast.makeText(getActivity(), "网络错误",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> response) {
							Log.i(TAG, "添加购物车onSuccess--->" + response.result);
							Log.i(TAG, "url-->" + serverUrls[pageType - 1]
									+ HFBAppApplication.instance
											.getLoginUser().getUserID());
							// The success flag is taken from JSONParserHelper.deleteFavourite
							// applied to the response.
							boolean isSuccess = JSONParserHelper.deleteFavourite(response.result);
							dialog.dismiss();
							if(isSuccess){
								Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getActivity(), "添加失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * Builds a one-item, pre-selected cart entry with count 1 and prices truncated to integer
	 * strings in hundredths. Requires the detail model to be loaded, since it reads the first
	 * pre-model.
	 */
	private void rigthNow() {
		if (!HFBAppApplication.instance.isLogin()) {
			Toast.makeText(getActivity(), "您还没有登陆", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			ShopPreModel preModel = model.getPreModles().get(0);
			ShoppingCarModel carModel = new ShoppingCarModel();
			carModel.setCount(1);
			carModel.setGoodsID(preModel.getGoodsId());
			carModel.setGoodsType(preModel.getFlag());
			carModel.setOldPrice((int) preModel.getOriginalPrice() + "");
			carModel.setPrice((int) preModel.getDiscountPrice() + "");
			carModel.setState(preModel.getState());
			carModel.setThumbUrl(preModel.getSmallbasePath()
					+ preModel.getSmallmicroUrl());
			carModel.setTitle(preModel.getGoodsname());
			carModel.setSelected(true);
			// For pageType 1 the type id becomes crzeId and the goods type is forced to 4,
			// replacing the flag set above.
			if(pageType==1){
				carModel.setTypeId(crzeId);
				carModel.setGoodsType(4);
			}
			Log.e(TAG, "crzeId-->"+crzeId);
			List<ShoppingCarModel> carList = new ArrayList<ShoppingCarModel>();
			carList.add(carModel);
			// Posted as sticky under the tag "carList_carData" before OrderActivity starts, so a
			// receiver that registers later still gets the list.
			EventBus.getDefault().postSticky(carList, "carList_carData");
			Intent intent = new Intent(getActivity(), OrderActivity.class);
			intent.putExtra("isDetailComing", true);
			startActivity(intent);
		}
	}

	/**
	 * The host's trigger takes the same path as the button, including the login check, but without
	 * the pageType 1 and isbegin check.
	 */
	@Override
	public void onAddGoodsListener() {
		addShoppingCar();
	}

	@Override
	public void onDestroyView() {
		// Cancels the pending detail request when the fragment's view is destroyed.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		super.onDestroyView();
	}
}
