package com.dranebex.hfbapp.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.ActivityActivity;
import com.dranebex.hfbapp.activity.CarMaintainActivity;
import com.dranebex.hfbapp.activity.CarServiceActivity;
import com.dranebex.hfbapp.activity.CarTrialActivity;
import com.dranebex.hfbapp.activity.CarViolationActivity;
import com.dranebex.hfbapp.activity.CircleListActivity;
import com.dranebex.hfbapp.activity.ComplaintActivity;
import com.dranebex.hfbapp.activity.GlobalSearchActivity;
import com.dranebex.hfbapp.activity.InformDetailsActivity;
import com.dranebex.hfbapp.activity.InfromActivity;
import com.dranebex.hfbapp.activity.LoginActivity;
import com.dranebex.hfbapp.activity.LowConsultActitity;
import com.dranebex.hfbapp.activity.LowContractActivity;
import com.dranebex.hfbapp.activity.LowCourseActivity;
import com.dranebex.hfbapp.activity.LowHomeActivity;
import com.dranebex.hfbapp.activity.LowHotSamplelActivity;
import com.dranebex.hfbapp.activity.MarketListActivity;
import com.dranebex.hfbapp.activity.ShopGoodsDetailActivity;
import com.dranebex.hfbapp.activity.ShopGoodsListActivity;
import com.dranebex.hfbapp.activity.ShopHomeActivity;
import com.dranebex.hfbapp.activity.WebViewActivity;
import com.dranebex.hfbapp.adapter.AdvAdapter;
import com.dranebex.hfbapp.adapter.HomeBuyingAdapter;
import com.dranebex.hfbapp.adapter.HomeClassifyAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.dao.InfomDao;
import com.dranebex.hfbapp.entity.Advertise;
import com.dranebex.hfbapp.entity.Combo;
import com.dranebex.hfbapp.entity.HomeActivity;
import com.dranebex.hfbapp.entity.HomeBuying;
import com.dranebex.hfbapp.entity.HomeClassify;
import com.dranebex.hfbapp.entity.HomeRecommend;
import com.dranebex.hfbapp.entity.HomeService;
import com.dranebex.hfbapp.ui.view.CountDownTextView;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.view.ExtendsBaseFragment;
import com.dranebex.hfbapp.ui.widget.HorizontalListView;
import com.dranebex.hfbapp.ui.widget.RecommendView;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshScrollView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home tab. A single pageUser request fills the banner, rush sale, combos, themes, classification,
 * law, car and estate sections, plus paged recommendation rows. The message and notice badges are
 * refreshed from InfomDao on a push broadcast.
 */
@SuppressLint("HandlerLeak") 
public class HomeFragment extends ExtendsBaseFragment implements RecommendView.RecommendListener{
	
	private static final String TAG = "HomeFragment";
	private LinearLayout mLayoutMiddle;
	private LinearLayout mLayoutRecommend;
	private RelativeLayout mLayoutTitle;
	private PullToRefreshScrollView mScrollView;
	private AdvAdapter advAdapter;

	private TextView mTitle, mTitleLeft, mTitleMark, mTitleRight;
	private TextView mTextViewStore, mTextViewCar, mTextViewNear,
			mTextViewMoney, mTextViewComplaint, mTextViewNotice, mTextViewLaw,
			mTextViewCheck,mTextViewNoticeMark;

	private View mViewActivity, mViewBuying, mViewCar, mViewClassify,
					mViewEstate, mViewLaw, mViewTheme;

	private ImageView mImageViewActivity1, mImageViewActivity2;
	private ImageView mImageViewOne, mImageViewTwo, mImageViewThree,
			mImageViewFour;
	private ImageView mImageViewLaw1, mImageViewLaw2, mImageViewLaw3,
			mImageViewLaw4;
	private ImageView mImageViewCar1, mImageViewCar2, mImageViewCar3;
	private ImageView mImageViewEstate1, mImageViewEstate2, mImageViewEstate3,
			mImageViewEstate4, mImageViewEstate5;
	private LinearLayout mLayoutLeft, mLayoutRight;

	private HorizontalListView mClassifyView, mBuyingView;
	private CountDownTextView mCountDownTextView;
	private HomeBuyingAdapter mBuyingAdapter;
	private HomeClassifyAdapter mClassifyAdapter;
	private Intent mIntent;
	private RelativeLayout mLayoutBuying, mLayoutCar, mLayoutEstate, mLayoutLaw;

	private int pageNo = 1;
	private DefineProgressDialog dialog;

	private List<HomeBuying> buyings;
	private List<HomeClassify> classifies;
	private List<Combo> dataList;
	private List<HomeActivity> activities;
	private List<HomeService> lawServices, carServices, estateServices;
	private List<HomeRecommend> recommends;
	private List<Advertise> advertises;
	private List<Integer> advList;
	private HttpHandler<String> mHttpHandler;
	private long serviceTime;
	
	private InnerReceiver receiver;
	private Context mContext;
	private InfomDao infomDao;
	private int infoCount;
	private int noticeCount;
	
	/**
	 * The receiver is registered on the activity here and unregistered in onDestroy, so it stays
	 * live across view recreation. Its action string must match the one the sender broadcasts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infomDao=new InfomDao(getActivity());
		receiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dranebex.mobileoa.util.push");
		mContext=getActivity();
		mContext.registerReceiver(receiver, filter);
	}
	
	private ViewGroup group;
	private ArrayList<View> addviewPics;
	private ImageView[] imageViews = null;
	private ImageView imageView;
	private ViewPager mViewPagerAd;
	/**
	 * Shared by the auto-advance thread and the UI-thread page listener, hence atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private volatile boolean isContinue = true;
	private Thread advThread;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		v = inflater.inflate(R.layout.fragment_home, null);
		getArguments();
		dialog = new DefineProgressDialog(getActivity());
		// The fragment instance and its fields can outlive its view, so a recreated view starts
		// again from page 1.
		pageNo = 1;

		initView(v);
		addListener();
		// Skipped while isComp is set by the complaint entry; the view then shows only its layout
		// defaults.
		if(!HFBAppApplication.isComp){
			getData(pageNo);
		}
		LogUtil.e("11", new StringBuilder().append(HFBAppApplication.isComp).toString());
		return v;
	}

	/**
	 * Shows the progress dialog, reads the badge counts, and posts the page request. Only the
	 * latest HttpHandler is kept, for cancelling in onStop.
	 */
	private void getData(int pageNo) {
		dialog.show();
		 infoCount=infomDao.getInformListSize();
		 noticeCount=infomDao.getInformOfEstateListSize("物业通知");
			JsonObject object = new JsonObject();
			// Guests are sent userId 0.
			if(HFBAppApplication.instance.isLogin()){
				object.addProperty("userId",
						HFBAppApplication.instance.getLoginUser().getUserID());
			}else{
				object.addProperty("userId",0);
			}
			object.addProperty("pageSize", 10);
			object.addProperty("pageNo", pageNo);
			mHttpHandler = HttpHelper.doPost("http://app.example/api/user/pageUser",
					object.toString(), new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String response) {
							// The failure path closes the dialog and refresh indicator but leaves
							// the current content untouched.
							dialog.dismiss();
							mScrollView.onRefreshComplete();
							LogUtil.e(TAG, "HttpFailure");
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							LogUtil.e(TAG, "HttpSuccess response:" + response.result);
							// This `pageNo` is getData's own parameter, not the field. The branch
							// therefore follows the page this request asked for, even if a later
							// pull changes the field before the response arrives. Page 1 rebuilds
							// every section, and any later page only appends recommendation rows.
							if (pageNo == 1) {
								 initData(response.result);
							} else {
								 initRecommen(response.result);
							}
						}
					});
	}

	protected void initData(String result) {
		// All section lists are replaced before parsing, so a failed request or a non-200 code
		// leaves every list empty. Sections with fixed image slots then keep whatever images they
		// already showed.
		buyings = new ArrayList<HomeBuying>();
		dataList = new ArrayList<Combo>();
		activities = new ArrayList<HomeActivity>();
		classifies = new ArrayList<HomeClassify>();
		advertises = new ArrayList<Advertise>();
		recommends = new ArrayList<HomeRecommend>();
		lawServices = new ArrayList<HomeService>();
		carServices = new ArrayList<HomeService>();
		estateServices = new ArrayList<HomeService>();
        
		if (HFBAppApplication.instance.isRequestSuccess(result)) {
			try {
				JSONObject resultJson = new JSONObject(result);
				int code = resultJson.getInt("code");
				if (code == 200) {
					JSONObject listJson = resultJson.getJSONObject("list");
					
					// serviceTime is only overwritten when the server sends it. Otherwise the
					// value from an earlier response feeds the countdown.
					if(!listJson.isNull("serverTime")){
						serviceTime=listJson.getLong("serverTime");
					}
					
					// isNull is true both for a missing key and for an explicit JSON null, and
					// either one skips the section.
					if(!listJson.isNull("shopRobList")){
						JSONArray buyingArray = listJson.getJSONArray("shopRobList");
						for (int i = 0; i < buyingArray.length(); i++) {
							JSONObject buyingJson = buyingArray.getJSONObject(i);
							HomeBuying buying = new HomeBuying();
							buying.setId(buyingJson.getInt("id"));
							buying.setImagPath(buyingJson.getString("imagPath"));
							buying.setBaseWebUrl(buyingJson.getString("baseWebUrl"));
							buying.setDiscountPrice(buyingJson.getString("discountPrice"));
							buying.setOriginalPrice(buyingJson.getString("originalPrice"));
							buying.setRobPrice(buyingJson.getString("robPrice"));
							buying.setRobEndTime(buyingJson.getString("robEndTime"));
							buying.setRobStartTime(buyingJson.getString("robStartTime"));
							buying.setGoodsId(buyingJson.getInt("goodsId"));
							buying.setCrazyCount(buyingJson.getInt("crazyCount"));
							
							buyings.add(buying);
						}
					}
					if(!listJson.isNull("comboList")){
						JSONArray comboArray = listJson.getJSONArray("comboList");
						for (int i = 0; i < comboArray.length(); i++) {
							JSONObject comboJson = comboArray.getJSONObject(i);
							Combo combo = new Combo();
							combo.setBaseWebUrl(comboJson.getString("baseWebUrl"));
							combo.setComboId(comboJson.getLong("comboid"));
							combo.setComboName(comboJson.getString("comboname"));
							combo.setImagPath(comboJson.getString("imagPath"));
							dataList.add(combo);
						}
					}
					
					if(!listJson.isNull("activityList")){
						JSONArray activityArray = listJson.getJSONArray("activityList");
						for (int i = 0; i < activityArray.length(); i++) {
							JSONObject theme = activityArray.getJSONObject(i);
							HomeActivity activity = new HomeActivity();
							activity.setActivityid(theme.getLong("activityid"));
							activity.setActivityName(theme.getString("activityname"));
							activity.setBaseWebUrl(theme.getString("baseWebUrl"));
							activity.setImagPath(theme.getString("imagPath"));
							activities.add(activity);
						}
					}
					if(!listJson.isNull("goodstypeList")){
						JSONArray classifyArray = listJson.getJSONArray("goodstypeList");
						for (int i = 0; i < classifyArray.length(); i++) {
							JSONObject classifyJson = classifyArray.getJSONObject(i);
							HomeClassify classify = new HomeClassify();
							classify.setBaseWebUrl(classifyJson.getString("baseWebUrl"));
							classify.setImagPath(classifyJson.getString("imagPath"));
							classify.setTypeid(classifyJson.getLong("typeId"));
							classify.setTypename(classifyJson.getString("typename"));
							classifies.add(classify);
						}
					}
					if(!listJson.isNull("legalList")){
						JSONArray lawArray = listJson.getJSONArray("legalList");
						for (int i = 0; i < lawArray.length(); i++) {
							JSONObject lawJson = lawArray.getJSONObject(i);
							HomeService law = new HomeService();
							law.setId(lawJson.getLong("id"));
							law.setTitle(lawJson.getString("title"));
							law.setAdminID(lawJson.getLong("adminId"));
							law.setImagePath(lawJson.getString("imagPath"));
							law.setAdminName(lawJson.getString("adminName"));
							law.setDesc(lawJson.getString("description"));
							law.setToUrl(lawJson.getString("toUrl"));
							law.setBaseWebUrl(lawJson.getString("baseWebUrl"));
							law.setType(lawJson.getInt("type"));
							law.setIsAlive(lawJson.getString("isAlive"));
							law.setAddTime(lawJson.getString("addTime"));
							lawServices.add(law);
						}
					}
					if(!listJson.isNull("preferentialList")){
						JSONArray recommendArray = listJson.getJSONArray("preferentialList");
						for (int i = 0; i < recommendArray.length(); i++) {
							JSONObject recommendJson = recommendArray.getJSONObject(i);
							HomeRecommend recommend = new HomeRecommend();
							recommend.setAddTime(recommendJson.getString("addTime"));
							recommend.setBasePathUrl(recommendJson.getString("indexbasePath"));
							recommend.setImagePath(recommendJson.getString("indexmicroUrl"));
							recommend.setFlag(recommendJson.getInt("flag"));
							recommend.setGoodsId(recommendJson.getLong("goodsId"));
							recommend.setGoodsname(recommendJson.getString("goodsName"));
							recommend.setOriginalPrice(recommendJson.getString("originalPrice"));
							recommend.setState(recommendJson.getInt("state"));
							recommends.add(recommend);
						}
					}
					if(!listJson.isNull("carList")){
						JSONArray carArray = listJson.getJSONArray("carList");
						for (int i = 0; i < carArray.length(); i++) {
							JSONObject carJson = carArray.getJSONObject(i);
							HomeService car = new HomeService();
							car.setId(carJson.getLong("id"));
							car.setTitle(carJson.getString("title"));
							car.setAdminID(carJson.getLong("adminId"));
							car.setImagePath(carJson.getString("imagPath"));
							car.setAdminName(carJson.getString("adminName"));
							car.setDesc(carJson.getString("description"));
							car.setToUrl(carJson.getString("toUrl"));
							car.setBaseWebUrl(carJson.getString("baseWebUrl"));
							car.setType(carJson.getInt("type"));
							car.setIsAlive(carJson.getString("isAlive"));
							car.setAddTime(carJson.getString("addTime"));
							carServices.add(car);
						}
					}
					if(!listJson.isNull("dvertiseList")){
						JSONArray adArray = listJson.getJSONArray("dvertiseList");
						for (int i = 0; i < adArray.length(); i++) {
							JSONObject adJson = adArray.getJSONObject(i);
							Advertise add = new Advertise();
							add.setAdId(adJson.getLong("id"));
							add.setAdTitle(adJson.getString("title"));
							add.setAdminId(adJson.getLong("adminId"));
							add.setAdImagpath(adJson.getString("imagPath"));
							add.setAdminName(adJson.getString("adminName"));
							add.setAdDesp(adJson.getString("description"));
							add.setAdUrl(adJson.getString("toUrl"));
							add.setBaseWebUrl(adJson.getString("baseWebUrl"));
							add.setTyp(adJson.getInt("type"));
							add.setIsAlive(adJson.getString("isAlive"));
							add.setAddTime(adJson.getString("addTime"));
							advertises.add(add);
						}
					}
					if(!listJson.isNull("communityList")){
						JSONArray estateArray = listJson.getJSONArray("communityList");
						for (int i = 0; i < estateArray.length(); i++) {
							JSONObject estateJson = estateArray.getJSONObject(i);
							HomeService estate = new HomeService();
							estate.setId(estateJson.getLong("id"));
							estate.setTitle(estateJson.getString("title"));
							estate.setAdminID(estateJson.getLong("adminId"));
							estate.setImagePath(estateJson.getString("imagPath"));
							estate.setAdminName(estateJson.getString("adminName"));
							estate.setDesc(estateJson.getString("description"));
							estate.setToUrl(estateJson.getString("toUrl"));
							estate.setBaseWebUrl(estateJson.getString("baseWebUrl"));
							estate.setType(estateJson.getInt("type"));
							estate.setIsAlive(estateJson.getString("isAlive"));
							estate.setAddTime(estateJson.getString("addTime"));
							estateServices.add(estate);
						}
					}
				}

			} catch (Exception e) {
				// Any missing key or wrongly typed value makes org.json throw, which stops parsing
				// at that point. Sections read before it stay filled, later sections stay empty,
				// and the screen is still rendered below with what was parsed.
				e.printStackTrace();
				Log.e(TAG, "json解析异常");
			}
		}
		// The dialog and refresh indicator close on every path, whether parsing succeeded or not.
		dialog.dismiss();
		mScrollView.onRefreshComplete();
		setView();
	}

	protected void initRecommen(String result) {
		// Only the recommendation list is replaced here. addRecommend appends its rows after the
		// existing ones, which is how later pages accumulate. Rows are cleared only by pull-down
		// refresh.
		recommends=new ArrayList<HomeRecommend>();
		if (HFBAppApplication.instance.isRequestSuccess(result)) {
			try {
				JSONObject resultJson = new JSONObject(result);
				int code = resultJson.getInt("code");
				if (code == 200) {
					JSONObject listJson = resultJson.getJSONObject("list");
					if(!listJson.isNull("preferentialList")){
						JSONArray recommendArray = listJson.getJSONArray("preferentialList");
						for (int i = 0; i < recommendArray.length(); i++) {
							JSONObject recommendJson = recommendArray.getJSONObject(i);
							HomeRecommend recommend = new HomeRecommend();
							recommend.setAddTime(recommendJson.getString("addTime"));
							recommend.setBasePathUrl(recommendJson.getString("indexbasePath"));
							recommend.setImagePath(recommendJson.getString("indexmicroUrl"));
							recommend.setFlag(recommendJson.getInt("flag"));
							recommend.setGoodsId(recommendJson.getLong("goodsId"));
							recommend.setGoodsname(recommendJson.getString("goodsName"));
							recommend.setOriginalPrice(recommendJson.getString("originalPrice"));
							recommend.setState(recommendJson.getInt("state"));
							recommends.add(recommend);
						}
					
					}
				}
			
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "json解析异常");
			}
		}
		dialog.dismiss();
		mScrollView.onRefreshComplete();
		addRecommend();
	}

	private void initView(View v) {
		mViewPagerAd = (ViewPager) v.findViewById(R.id.vp_ad);
		group = (ViewGroup) v.findViewById(R.id.viewGroup);
		mLayoutMiddle = (LinearLayout) v.findViewById(R.id.ll_home_middle);
		mLayoutRecommend = (LinearLayout) v
				.findViewById(R.id.ll_home_recommend);
		mLayoutTitle = (RelativeLayout) v.findViewById(R.id.rl_home_titleContainer);
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.scv_home);
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mTitle = (TextView) v.findViewById(R.id.tv_title);
		mTitleLeft = (TextView) v.findViewById(R.id.tv_left_btn);
		mTitleMark = (TextView) v.findViewById(R.id.tv_right_mark);
		mTitleRight = (TextView) v.findViewById(R.id.tv_right_btn);

		mTextViewStore = (TextView) v.findViewById(R.id.tv_home_top_shop);
		mTextViewCar = (TextView) v.findViewById(R.id.tv_home_top_car);
		mTextViewNear = (TextView) v.findViewById(R.id.tv_home_top_near);
		mTextViewMoney = (TextView) v.findViewById(R.id.tv_home_top_money);
		mTextViewComplaint = (TextView) v
				.findViewById(R.id.tv_home_top_complaint);
		mTextViewNotice = (TextView) v.findViewById(R.id.tv_home_top_notice);
		mTextViewNoticeMark=(TextView) v.findViewById(R.id.tv_home_top_notice_mark);
		mTextViewLaw = (TextView) v.findViewById(R.id.tv_home_top_law);
		mTextViewCheck = (TextView) v.findViewById(R.id.tv_home_top_check);
		mTitleMark.setText("1");
		mTextViewNoticeMark.setText("1");
		
		mViewActivity = View.inflate(getActivity(), R.layout.view_home_activity, null);
		mViewBuying = View.inflate(getActivity(), R.layout.view_home_buying, null);
		mViewCar = View.inflate(getActivity(), R.layout.view_home_car, null);
		mViewClassify = View.inflate(getActivity(), R.layout.view_home_classify, null);
		mViewEstate = View.inflate(getActivity(), R.layout.view_home_estate, null);
		mViewLaw = View.inflate(getActivity(), R.layout.view_home_law, null);
		mViewTheme = View.inflate(getActivity(), R.layout.view_home_theme, null);
		
		mLayoutBuying = (RelativeLayout) mViewBuying.findViewById(R.id.rl_buying);
		mLayoutCar = (RelativeLayout) mViewCar.findViewById(R.id.rl_car);
		mLayoutEstate = (RelativeLayout) mViewEstate.findViewById(R.id.rl_estate);
		mLayoutLaw = (RelativeLayout) mViewLaw.findViewById(R.id.rl_law);
		// These indexes fix the vertical order of the sections, from mViewBuying at the top to
		// mViewEstate at the bottom.
		mLayoutMiddle.addView(mViewBuying, 0);
		mLayoutMiddle.addView(mViewActivity, 1);
		mLayoutMiddle.addView(mViewTheme, 2);
		mLayoutMiddle.addView(mViewClassify, 3);
		mLayoutMiddle.addView(mViewLaw, 4);
		mLayoutMiddle.addView(mViewCar, 5);
		mLayoutMiddle.addView(mViewEstate, 6);
		
		mBuyingView = (HorizontalListView) mViewBuying.findViewById(R.id.lv_buying);
		mClassifyView = (HorizontalListView) mViewClassify.findViewById(R.id.lv_classify);
		mImageViewOne = (ImageView) mViewActivity.findViewById(R.id.iv_view_one);
		mImageViewTwo = (ImageView) mViewActivity.findViewById(R.id.iv_view_two);
		mImageViewThree = (ImageView) mViewActivity.findViewById(R.id.iv_view_three);
		mImageViewFour = (ImageView) mViewActivity.findViewById(R.id.iv_view_four);
		
		mBuyingView = (HorizontalListView) mViewBuying.findViewById(R.id.lv_buying);
		mClassifyView =  (HorizontalListView) mViewClassify.findViewById(R.id.lv_classify);
		// buyings and classifies are still null at this point. setView hands the parsed lists over
		// through changeData.
		mBuyingAdapter = new HomeBuyingAdapter(getActivity(), buyings);
		mClassifyAdapter = new HomeClassifyAdapter(getActivity(), classifies);
		mBuyingView.setAdapter(mBuyingAdapter);
		mClassifyView.setAdapter(mClassifyAdapter);
		
		mCountDownTextView = (CountDownTextView) mViewBuying.findViewById(R.id.tv_test);
		
		mImageViewActivity1 = (ImageView) mViewTheme.findViewById(R.id.iv_theme_one);
		mImageViewActivity2 = (ImageView) mViewTheme.findViewById(R.id.iv_theme_two);

		mImageViewLaw1 = (ImageView) mViewLaw.findViewById(R.id.iv_law_one);
		mImageViewLaw2 = (ImageView) mViewLaw.findViewById(R.id.iv_law_two);
		mImageViewLaw3 = (ImageView) mViewLaw.findViewById(R.id.iv_law_three);
		mImageViewLaw4 = (ImageView) mViewLaw.findViewById(R.id.iv_law_four);
		
		mImageViewCar1 = (ImageView) mViewCar.findViewById(R.id.iv_car_one);
		mImageViewCar2 = (ImageView) mViewCar.findViewById(R.id.iv_car_two);
		mImageViewCar3 = (ImageView) mViewCar.findViewById(R.id.iv_car_three);
		
		mImageViewEstate1 = (ImageView) mLayoutEstate.findViewById(R.id.iv_estate_one);
		mImageViewEstate2 = (ImageView) mLayoutEstate.findViewById(R.id.iv_estate_two);
		mImageViewEstate3 = (ImageView) mLayoutEstate.findViewById(R.id.iv_estate_three);
		mImageViewEstate4 = (ImageView) mLayoutEstate.findViewById(R.id.iv_estate_four);
		mImageViewEstate5 = (ImageView) mLayoutEstate.findViewById(R.id.iv_estate_five);

		mLayoutLeft = (LinearLayout) mViewActivity.findViewById(R.id.ll_view_left);
		mLayoutRight = (LinearLayout) mViewActivity.findViewById(R.id.ll_view_right);

	}

	private void addListener() {
		mImageViewOne.setOnClickListener(this);
		mImageViewTwo.setOnClickListener(this);
		mImageViewThree.setOnClickListener(this);
		mImageViewFour.setOnClickListener(this);
		
		mImageViewActivity1.setOnClickListener(this);
		mImageViewActivity2.setOnClickListener(this);
		
		mImageViewLaw1.setOnClickListener(this);
		mImageViewLaw2.setOnClickListener(this);
		mImageViewLaw3.setOnClickListener(this);
		mImageViewLaw4.setOnClickListener(this);
		
		mImageViewCar1.setOnClickListener(this);
		mImageViewCar2.setOnClickListener(this);
		mImageViewCar3.setOnClickListener(this);
		
		mImageViewEstate1.setOnClickListener(this);
		mImageViewEstate2.setOnClickListener(this);
		mImageViewEstate3.setOnClickListener(this);
		mImageViewEstate4.setOnClickListener(this);
		mImageViewEstate5.setOnClickListener(this);
		
		mTitle.setOnClickListener(this);
		mTitleLeft.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);

		mTextViewStore.setOnClickListener(this);
		mTextViewCar.setOnClickListener(this);
		mTextViewNear.setOnClickListener(this);
		mTextViewMoney.setOnClickListener(this);
		mTextViewComplaint.setOnClickListener(this);
		mTextViewNotice.setOnClickListener(this);
		mTextViewLaw.setOnClickListener(this);
		mTextViewCheck.setOnClickListener(this);
		
		mLayoutBuying.setOnClickListener(this);
		mLayoutCar.setOnClickListener(this);
		mLayoutEstate.setOnClickListener(this);
		mLayoutLaw.setOnClickListener(this);

		// title bar fades in as the page scrolls down
		mScrollView.setOnScrollListener(new PullToRefreshBase.MyScrollListener(){
			
			@Override
			public void onScroll() {
				
				// Each band of 54 px raises the alpha byte of colour FF893B by 0x1A (26 of 255,
				// about 10%). For example, scrollY 100 is below 109 and gives 0x33.
				if(mScrollView.getMyScrollY()<1){
					mLayoutTitle.setBackgroundColor(0x00FF893B);
				}else if(mScrollView.getMyScrollY()<55){
					mLayoutTitle.setBackgroundColor(0x1AFF893B);
				}else if(mScrollView.getMyScrollY()<109){
					mLayoutTitle.setBackgroundColor(0x33FF893B);
				}else if(mScrollView.getMyScrollY()<163){
					mLayoutTitle.setBackgroundColor(0x4DFF893B);
				}else if(mScrollView.getMyScrollY()<217){
					mLayoutTitle.setBackgroundColor(0x66FF893B);
				}else if(mScrollView.getMyScrollY()<271){
					mLayoutTitle.setBackgroundColor(0x80FF893B);
				}else if(mScrollView.getMyScrollY()<325){
					mLayoutTitle.setBackgroundColor(0x99FF893B);
				}else if(mScrollView.getMyScrollY()<379){
					mLayoutTitle.setBackgroundColor(0xB3FF893B);
				}else if(mScrollView.getMyScrollY()<433){
					mLayoutTitle.setBackgroundColor(0xCCFF893B);
				}else if(mScrollView.getMyScrollY()>=433){
					mLayoutTitle.setBackgroundColor(0xE6FF893B);
				}
				
			}
		});
		
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				LogUtil.e(TAG, "刷新");
				// Pull-down resets to page 1 and empties the recommendation rows and banner dots
				// first, because setView adds both again rather than replacing them.
				pageNo = 1;
				mLayoutRecommend.removeAllViews();
				group.removeAllViews();
				if(!HFBAppApplication.isComp){
				getData(pageNo);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				LogUtil.e(TAG, "加载");
				// The field is advanced before the request, and the callback routes on the value
				// passed in, so page 2 and above only add recommendation rows.
				pageNo++;
				getData(pageNo);
			}

		});

		mBuyingView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				// An ended rush shows the "ended" toast and one about to start the "not started"
				// toast. Only otherwise is stock checked: a crazyCount of 0 or less shows "sold
				// out" instead of opening the goods page.
				if(mCountDownTextView.getType()==CountDownTextView.TYPE_END_ACTIVITY){
					ToastUtil.showInfor(getActivity(), "疯抢已经结束,明天再来吧");
				}else if(mCountDownTextView.getType()==CountDownTextView.TYPE_ABOUT_TO_ACTIVITY){
					ToastUtil.showInfor(getActivity(), "疯抢还未开始");
				}else if(mBuyingAdapter.getItem(position).getCrazyCount()<=0){
					ToastUtil.showInfor(getActivity(), "物品已售罄");
				}else{
					mIntent = new Intent(getActivity(),ShopGoodsDetailActivity.class);
					mIntent.putExtra("goodsID", mBuyingAdapter.getItem(position).getGoodsId());
					mIntent.putExtra("robPrice", mBuyingAdapter.getItem(position).getRobPrice());
					mIntent.putExtra("pageType", 1);
					// activityID and crzeId both carry the rush item's id.
					mIntent.putExtra("activityID", mBuyingAdapter.getItem(position).getId());
					mIntent.putExtra("isbegin", true);
					mIntent.putExtra("crzeId", mBuyingAdapter.getItem(position).getId());
					getActivity().startActivity(mIntent);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		mClassifyView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				mIntent = new Intent(getActivity(),ShopGoodsListActivity.class);
				mIntent.putExtra("pageType", 2);
				// typeid is a long narrowed to int here, so values above Integer.MAX_VALUE would
				// wrap.
				mIntent.putExtra("classID", (int)mClassifyAdapter.getItem(position).getTypeid());
				getActivity().startActivity(mIntent);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	private void setView() {
		// advList is only used when there are no ads. It is left empty, so the banner then has
		// zero pages.
		if(advertises==null||advertises.size()==0){
			advList=new ArrayList<Integer>();
		}
		
		// Badge rule: 0 hides the badge, 1 to 9 shows the number, and 10 or more shows an
		// ellipsis. InnerReceiver repeats this rule, and the two must stay in step.
		if(infoCount==0){
			mTitleMark.setVisibility(View.GONE);
		}else if(infoCount<10){
			mTitleMark.setVisibility(View.VISIBLE);
			mTitleMark.setText(new StringBuilder().append(infoCount).toString());
		}else{
			mTitleMark.setVisibility(View.VISIBLE);
			mTitleMark.setText("…");
		}
		if(noticeCount==0){
			mTextViewNoticeMark.setVisibility(View.GONE);
		}else if(noticeCount<10){
			mTextViewNoticeMark.setVisibility(View.VISIBLE);
			mTextViewNoticeMark.setText(new StringBuilder().append(noticeCount).toString());
		}else{
			mTextViewNoticeMark.setVisibility(View.VISIBLE);
			mTextViewNoticeMark.setText("…");
		}
		
		initAddView();
		initCombo();
		mBuyingAdapter.changeData(buyings);
		// Only the first rush item drives the countdown. An exception from setTime is caught so
		// the rest of the screen still renders.
		if(buyings.size()>0){
			try {
				mCountDownTextView.setTime(buyings.get(0).getRobStartTime(), buyings.get(0).getRobEndTime(),serviceTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mClassifyAdapter.changeData(classifies);
		initTheme();
		initLaw();
		initCar();
		initEstate();
		addRecommend();
	}

	private void initLaw() {
		// Fills up to four law slots in list order with baseWebUrl followed by imagePath. Extra
		// items are ignored, and with fewer items the remaining slots keep their previous image.
		switch(lawServices.size()){
		case 0:
			break;
		case 1:
			HFBAppApplication.bitmapUtil.display(mImageViewLaw1, new StringBuilder().append(lawServices.get(0).getBaseWebUrl()).append(lawServices.get(0).getImagePath()).toString());
			break;
		case 2:
			HFBAppApplication.bitmapUtil.display(mImageViewLaw1, new StringBuilder().append(lawServices.get(0).getBaseWebUrl()).append(lawServices.get(0).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewLaw2, new StringBuilder().append(lawServices.get(1).getBaseWebUrl()).append(lawServices.get(1).getImagePath()).toString());
			break;
		case 3:
			HFBAppApplication.bitmapUtil.display(mImageViewLaw1, new StringBuilder().append(lawServices.get(0).getBaseWebUrl()).append(lawServices.get(0).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewLaw2, new StringBuilder().append(lawServices.get(1).getBaseWebUrl()).append(lawServices.get(1).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewLaw3, new StringBuilder().append(lawServices.get(2).getBaseWebUrl()).append(lawServices.get(2).getImagePath()).toString());
			break;
		default:
			HFBAppApplication.bitmapUtil.display(mImageViewLaw1, new StringBuilder().append(lawServices.get(0).getBaseWebUrl()).append(lawServices.get(0).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewLaw2, new StringBuilder().append(lawServices.get(1).getBaseWebUrl()).append(lawServices.get(1).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewLaw3, new StringBuilder().append(lawServices.get(2).getBaseWebUrl()).append(lawServices.get(2).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewLaw4, new StringBuilder().append(lawServices.get(3).getBaseWebUrl()).append(lawServices.get(3).getImagePath()).toString());
			break;
		}
	}

	/**
	 * Same pattern as initLaw with three car slots.
	 */
	private void initCar() {
		switch(carServices.size()){
		case 0:
			break;
		case 1:
			HFBAppApplication.bitmapUtil.display(mImageViewCar1, new StringBuilder().append(carServices.get(0).getBaseWebUrl()).append(carServices.get(0).getImagePath()).toString());
			break;
		case 2:
			HFBAppApplication.bitmapUtil.display(mImageViewCar1, new StringBuilder().append(carServices.get(0).getBaseWebUrl()).append(carServices.get(0).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewCar2, new StringBuilder().append(carServices.get(1).getBaseWebUrl()).append(carServices.get(1).getImagePath()).toString());
			break;
		default:
			HFBAppApplication.bitmapUtil.display(mImageViewCar1, new StringBuilder().append(carServices.get(0).getBaseWebUrl()).append(carServices.get(0).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewCar2, new StringBuilder().append(carServices.get(1).getBaseWebUrl()).append(carServices.get(1).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewCar3, new StringBuilder().append(carServices.get(2).getBaseWebUrl()).append(carServices.get(2).getImagePath()).toString());
			break;
		}
	}

	/**
	 * Same pattern as initLaw with five estate slots.
	 */
	private void initEstate() {
		switch(estateServices.size()){
		case 0:
			break;
		case 1:
			HFBAppApplication.bitmapUtil.display(mImageViewEstate1, new StringBuilder().append(estateServices.get(0).getBaseWebUrl()).append(estateServices.get(0).getImagePath()).toString());
			break;
		case 2:
			HFBAppApplication.bitmapUtil.display(mImageViewEstate1, new StringBuilder().append(estateServices.get(0).getBaseWebUrl()).append(estateServices.get(0).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate2, new StringBuilder().append(estateServices.get(1).getBaseWebUrl()).append(estateServices.get(1).getImagePath()).toString());
			break;
		case 3:
			HFBAppApplication.bitmapUtil.display(mImageViewEstate1, new StringBuilder().append(estateServices.get(0).getBaseWebUrl()).append(estateServices.get(0).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate2, new StringBuilder().append(estateServices.get(1).getBaseWebUrl()).append(estateServices.get(1).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate3, new StringBuilder().append(estateServices.get(2).getBaseWebUrl()).append(estateServices.get(2).getImagePath()).toString());
			break;
		case 4:
			HFBAppApplication.bitmapUtil.display(mImageViewEstate1, new StringBuilder().append(estateServices.get(0).getBaseWebUrl()).append(estateServices.get(0).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate2, new StringBuilder().append(estateServices.get(1).getBaseWebUrl()).append(estateServices.get(1).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate3, new StringBuilder().append(estateServices.get(2).getBaseWebUrl()).append(estateServices.get(2).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate4, new StringBuilder().append(estateServices.get(3).getBaseWebUrl()).append(estateServices.get(3).getImagePath()).toString());
			break;
		default:
			HFBAppApplication.bitmapUtil.display(mImageViewEstate1, new StringBuilder().append(estateServices.get(0).getBaseWebUrl()).append(estateServices.get(0).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate2, new StringBuilder().append(estateServices.get(1).getBaseWebUrl()).append(estateServices.get(1).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate3, new StringBuilder().append(estateServices.get(2).getBaseWebUrl()).append(estateServices.get(2).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate4, new StringBuilder().append(estateServices.get(3).getBaseWebUrl()).append(estateServices.get(3).getImagePath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewEstate5, new StringBuilder().append(estateServices.get(4).getBaseWebUrl()).append(estateServices.get(4).getImagePath()).toString());
			break;
		}
	}

	/**
	 * Same pattern with two theme slots, filled from the activity list.
	 */
	private void initTheme() {
		switch(activities.size()){
		case 0:
			break;
		case 1:
			HFBAppApplication.bitmapUtil.display(mImageViewActivity1, new StringBuilder().append(activities.get(0).getBaseWebUrl()).append(activities.get(0).getImagPath()).toString());
			break;
		default:
			HFBAppApplication.bitmapUtil.display(mImageViewActivity1, new StringBuilder().append(activities.get(0).getBaseWebUrl()).append(activities.get(0).getImagPath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewActivity2, new StringBuilder().append(activities.get(1).getBaseWebUrl()).append(activities.get(1).getImagPath()).toString());
			break;	
		}
		
	}

	/**
	 * Visibility is reset first because an earlier call with fewer combos may have hidden views.
	 * With 0 combos all four slots stay visible on a red background. 1 hides the right column and
	 * slot four, 2 hides slots three and four, 3 hides slot four, and 4 or more fill the first
	 * four.
	 */
	private void initCombo() {
		mLayoutLeft.setVisibility(View.VISIBLE);
		mLayoutRight.setVisibility(View.VISIBLE);
		mImageViewOne.setVisibility(View.VISIBLE);
		mImageViewTwo.setVisibility(View.VISIBLE);
		mImageViewThree.setVisibility(View.VISIBLE);
		mImageViewFour.setVisibility(View.VISIBLE);
		switch (dataList.size()) {
		case 0:
			LogUtil.e(TAG, "0");
			mImageViewOne.setBackgroundColor(0xFFFF0000);
			mImageViewTwo.setBackgroundColor(0xFFFF0000);
			mImageViewThree.setBackgroundColor(0xFFFF0000);
			mImageViewFour.setBackgroundColor(0xFFFF0000);
			break;
		case 1:
			LogUtil.e(TAG, "1");
			mLayoutRight.setVisibility(View.GONE);
			mImageViewFour.setVisibility(View.GONE);
			HFBAppApplication.bitmapUtil.display(mImageViewOne, new StringBuilder().append(dataList.get(0).getBaseWebUrl()).append(dataList.get(0).getImagPath()).toString());
			break;
		case 2:
			LogUtil.e(TAG, "2");
			mImageViewFour.setVisibility(View.GONE);
			mImageViewThree.setVisibility(View.GONE);
			HFBAppApplication.bitmapUtil.display(mImageViewOne, new StringBuilder().append(dataList.get(0).getBaseWebUrl()).append(dataList.get(0).getImagPath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewTwo, new StringBuilder().append(dataList.get(1).getBaseWebUrl()).append(dataList.get(1).getImagPath()).toString());
			break;
		case 3:
			LogUtil.e(TAG, "3");
			mImageViewFour.setVisibility(View.GONE);
			HFBAppApplication.bitmapUtil.display(mImageViewOne, new StringBuilder().append(dataList.get(0).getBaseWebUrl()).append(dataList.get(0).getImagPath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewTwo, new StringBuilder().append(dataList.get(1).getBaseWebUrl()).append(dataList.get(1).getImagPath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewThree, new StringBuilder().append(dataList.get(2).getBaseWebUrl()).append(dataList.get(2).getImagPath()).toString());
			break;
		default:
			LogUtil.e(TAG, "4");
			HFBAppApplication.bitmapUtil.display(mImageViewOne, new StringBuilder().append(dataList.get(0).getBaseWebUrl()).append(dataList.get(0).getImagPath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewTwo, new StringBuilder().append(dataList.get(1).getBaseWebUrl()).append(dataList.get(1).getImagPath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewThree, new StringBuilder().append(dataList.get(2).getBaseWebUrl()).append(dataList.get(2).getImagPath()).toString());
			HFBAppApplication.bitmapUtil.display(mImageViewFour, new StringBuilder().append(dataList.get(3).getBaseWebUrl()).append(dataList.get(3).getImagPath()).toString());
			break;
		}

	}

	// two recommended goods per row
	private void addRecommend() {
		LogUtil.e(TAG,"recommends.size:"+recommends.size());
		// Two items per row, so the row count is n/2 rounded up. For example, 5 recommendations
		// give 3 rows, and the last row holds one item.
		int index = 0;
		if (recommends.size() % 2 == 0) {
			index = recommends.size() / 2;
		} else {
			index = recommends.size() / 2 + 1;
		}
		LogUtil.e(TAG,"index:"+index);
		for (int i = 0; i < index; i++) {
			HomeRecommend recommendData = null;
			// mContext is the activity captured in onCreate; without it no rows are added.
			if (mContext != null) {
				RecommendView view = new RecommendView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 20 is in raw pixels, not dp.
				params.setMargins(0, 20,0,0);
				view.setLayoutParams(params);
				List<HomeRecommend> recommendDatas = new ArrayList<HomeRecommend>();
				for (int j = 0; j < 2; j++) {
					int location=i*2+j;
					if (location<recommends.size()) {
						recommendData = recommends.get(location);
						recommendDatas.add(recommendData);
					}
					
				}
				view.setData(recommendDatas);
				view.setListener(this);
				mLayoutRecommend.addView(view);
			}
		}
	}

	public static HomeFragment InitFragment(Bundle args) {
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	// 添加广告条
	private void initAddView() {
		addviewPics = new ArrayList<View>();
		if (getActivity() != null) {
			
			
			if(advertises==null||advertises.size()==0){
				for (int i = 0; i < advList.size(); i++) {
					ImageView image = new ImageView(getActivity());
					image.setImageResource(advList.get(i));
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					addviewPics.add(image);
				}
			}else{
				for (int i = 0; i < advertises.size(); i++) {
					ImageView image = new ImageView(getActivity());
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					
					Advertise advertise=advertises.get(i);
					HFBAppApplication.bitmapUtil.display(image, new StringBuilder().append(advertise.getBaseWebUrl()).append(advertise.getAdImagpath()).toString());
					final int index=i;
					image.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(getActivity(),WebViewActivity.class);
							intent.putExtra("uri", advertises.get(index).getAdUrl());
							intent.putExtra("title", advertises.get(index).getAdTitle());
							getActivity().startActivity(intent);
						}
					});
					addviewPics.add(image);
				}
			}
			
		
		

			advAdapter = new AdvAdapter(addviewPics);
			mViewPagerAd.setAdapter(advAdapter);

			imageViews = new ImageView[addviewPics.size()];
			// Every dot is sized to the pixel size of the point_2 bitmap. point_1 marks the
			// selected page, starting with page 0.
			Bitmap point = BitmapFactory.decodeResource(getResources(),
					R.drawable.point_2);
			for (int i = 0; i < addviewPics.size(); i++) {
				imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						point.getWidth(), point.getHeight());
				params.setMargins(0, 0, 4, 0);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_1);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_2);
				}
				// Dots are appended to group, so group must be emptied before a second call or the
				// indicator doubles.
				group.addView(imageViews[i]);
			}

			mViewPagerAd.setOnPageChangeListener(new GuidePageChangeListener());
			// pause auto-scrolling while the user touches the banner
			mViewPagerAd.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						isContinue = false;
						break;
					case MotionEvent.ACTION_MOVE:

						isContinue = false;
						break;
					case MotionEvent.ACTION_UP:

						isContinue = true;
						break;
					default:
						isContinue = true;
						break;
					}
					// Returning false leaves the event to the ViewPager, so swiping still works
					// while auto-advance is paused.
					return false;
				}
			});
			// Auto-advance loop. It posts the current page index through viewHandler, because
			// setCurrentItem has to run on the UI thread, then moves the index on and sleeps. Each
			// call of initAddView stops the previous such thread and starts a new one.
			if (advThread != null) {
				advThread.interrupt();
			}
			advThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (!Thread.currentThread().isInterrupted()) {
						if (isContinue) {
							viewHandler.sendEmptyMessage(what.get());
							whatOption();
						}
					}
				}


			});
			advThread.start();

		
		}
	}
	
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the shared index in step with manual swipes, so auto-advance continues from
			// the page the user chose.
			what.getAndSet(position);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.point_1);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_2);
				}
			}
		}
	}
	
	// advance to the next banner page, wrapping around, then wait 3 seconds
	private void whatOption() {
		// Wraps past the last page. With 3 pages, index 2 becomes 3 and is then pulled back to 0.
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndAdd(-imageViews.length);
		}
		try {
			// An interrupt is kept on the thread so the loop ends.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * This Handler binds to the looper of the thread that constructs the fragment, and msg.what
	 * carries the page index to show. The class-level HandlerLeak suppression covers this
	 * non-static inner Handler.
	 */
	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			mViewPagerAd.setCurrentItem(msg.what);
			super.handleMessage(msg);
		};
	};
	
	@Override
	public void onClick(View v) {
		mIntent = null;
		switch (v.getId()) {
		case R.id.iv_view_one:// 套餐
			LogUtil.e(TAG, "activityClick:1");
			if (dataList == null || dataList.size() <= 0) break;
			mIntent = new Intent(getActivity(), ActivityActivity.class);
			mIntent.putExtra("type", 2);
			mIntent.putExtra("id", dataList.get(0).getComboId());
			mIntent.putExtra("title", dataList.get(0).getComboName());
			break;
		case R.id.iv_view_two:
			LogUtil.e(TAG, "activityClick:2");
			if (dataList == null || dataList.size() <= 1) break;
			mIntent = new Intent(getActivity(), ActivityActivity.class);
			mIntent.putExtra("type", 2);
			mIntent.putExtra("id", dataList.get(1).getComboId());
			mIntent.putExtra("title", dataList.get(1).getComboName());
			break;
		case R.id.iv_view_three:
			LogUtil.e(TAG, "activityClick:3");
			if (dataList == null || dataList.size() <= 2) break;
			mIntent = new Intent(getActivity(), ActivityActivity.class);
			mIntent.putExtra("type", 2);
			mIntent.putExtra("id", dataList.get(2).getComboId());
			mIntent.putExtra("title", dataList.get(2).getComboName());
			break;
		case R.id.iv_view_four:
			LogUtil.e(TAG, "activityClick:4");
			if (dataList == null || dataList.size() <= 3) break;
			mIntent = new Intent(getActivity(), ActivityActivity.class);
			mIntent.putExtra("type", 2);
			mIntent.putExtra("id", dataList.get(3).getComboId());
			mIntent.putExtra("title", dataList.get(3).getComboName());
			break;
			
		case R.id.iv_theme_one://活动
			LogUtil.e(TAG, "gotoActivity1");
			if (activities == null || activities.size() <= 0) break;
			mIntent=new Intent(getActivity(), ActivityActivity.class);
			mIntent.putExtra("type", 1);
			mIntent.putExtra("id", activities.get(0).getActivityid());
			mIntent.putExtra("title", activities.get(0).getActivityName());
			break;
		case R.id.iv_theme_two:
			LogUtil.e(TAG, "gotoActivity2");
			if (activities == null || activities.size() <= 1) break;
			mIntent=new Intent(getActivity(), ActivityActivity.class);
			mIntent.putExtra("type", 1);
			mIntent.putExtra("id", activities.get(1).getActivityid());
			mIntent.putExtra("title", activities.get(1).getActivityName());
			break;
			
		case R.id.rl_buying:
			LogUtil.e(TAG, "gotoBuying");
			// Only an ended rush blocks the list, so a rush that has not started still opens it.
			// The countdown's start, end and server times are passed along.
			if(mCountDownTextView.getType()==CountDownTextView.TYPE_END_ACTIVITY){
				ToastUtil.showInfor(getActivity(), "疯抢已经结束,明天再来吧");
				return;
			}else{
				mIntent = new Intent(getActivity(), ShopGoodsListActivity.class);
				mIntent.putExtra("pageType",1);
				mIntent.putExtra("startTime", mCountDownTextView.getStartTime());
				mIntent.putExtra("endTime", mCountDownTextView.getEndTime());
				mIntent.putExtra("serviceTime", mCountDownTextView.getServiceTime());
			}
			break;
		case R.id.tv_home_top_shop:
			LogUtil.e(TAG, "gotoShop");
			mIntent = new Intent(getActivity(), ShopHomeActivity.class);
			break;
		case R.id.iv_car_one://车辆违规查询
			LogUtil.e(TAG, "gotoCarLaws");
			// Login-gated entries send guests to LoginActivity with type 2 instead.
			if(HFBAppApplication.instance.isLogin()){
				mIntent = new Intent(getActivity(), CarViolationActivity.class);
			}else{
				mIntent = new Intent(getActivity(),LoginActivity.class);
				mIntent.putExtra("type", 2);
			}
			break;
		case R.id.iv_car_two://车辆维修保养
			LogUtil.e(TAG, "gotoUpkeep");
			if(HFBAppApplication.instance.isLogin()){
				mIntent = new Intent(getActivity(), CarMaintainActivity.class);
			}else{
				mIntent = new Intent(getActivity(),LoginActivity.class);
				mIntent.putExtra("type", 2);
			}
			break;
		case R.id.iv_car_three://开的是谁车
			LogUtil.e(TAG, "gotoWhoseCar");
			if(HFBAppApplication.instance.isLogin()){
				mIntent = new Intent(getActivity(), CarTrialActivity.class);
			}else{
				mIntent = new Intent(getActivity(),LoginActivity.class);
				mIntent.putExtra("type", 2);
			}
			break;
		case R.id.iv_estate_one:
			gotoEstate(0);
			break;
		case R.id.iv_estate_two:
			gotoEstate(1);
			break;
		case R.id.iv_estate_three:
			gotoEstate(2);
			break;
		case R.id.iv_estate_four:
			gotoEstate(3);
			break;
		case R.id.iv_estate_five:
			gotoEstate(4);
			break;
		case R.id.iv_law_one:
			LogUtil.e(TAG, "gotoLawFast");
			mIntent=new Intent(getActivity(),LowConsultActitity.class);
			break;
		case R.id.iv_law_two:
			LogUtil.e(TAG, "gotoLawCombo");
			mIntent=new Intent(getActivity(),LowCourseActivity.class);
			break;
		case R.id.iv_law_three:
			LogUtil.e(TAG, "gotoLawCase");
			mIntent=new Intent(getActivity(),LowContractActivity.class);
			break;
		case R.id.iv_law_four:
			LogUtil.e(TAG, "gotoLawCase");
			mIntent=new Intent(getActivity(),LowHotSamplelActivity.class);
			break;
		case R.id.tv_home_top_complaint://投诉维权 
			LogUtil.e(TAG, "gotoComplain");
			if(HFBAppApplication.instance.isLogin()){
				// Setting isComp stops onCreateView and pull-down refresh from requesting page 1.
				HFBAppApplication.isComp=true;
				mIntent = new Intent(getActivity(), ComplaintActivity.class);
			}else{
				mIntent = new Intent(getActivity(),LoginActivity.class);
				mIntent.putExtra("type", 2);
			}
			break;
		case R.id.tv_home_top_money:
			mIntent = new Intent(getActivity(), MarketListActivity.class);
			mIntent.putExtra("marketType", 3);
			mIntent.putExtra("marketStyle", 0);
			mIntent.putExtra("title", "跳蚤市场");
			break;
		case R.id.tv_home_top_check:
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 3);
			mIntent.putExtra("title", "家政服务");
			break;
		case R.id.tv_home_top_near:
		case R.id.rl_estate:
			LogUtil.e(TAG, "gotoNear");
			// Passes 2 to mListener.onMyClick and starts no activity, so mIntent stays null.
			mListener.onMyClick(2);
			break;
		case R.id.rl_car:
		case R.id.tv_home_top_car:
			LogUtil.e(TAG, "gotoCar");
			if(HFBAppApplication.instance.isLogin()){
				mIntent = new Intent(getActivity(), CarServiceActivity.class);
			}else{
				mIntent=new Intent(getActivity(), LoginActivity.class);
				mIntent.putExtra("type", 2);
			}
			break;
		case R.id.rl_law://法律学习
		case R.id.tv_home_top_law:
			LogUtil.e(TAG, "gotoLaw");
			mIntent=new Intent(getActivity(), LowHomeActivity.class);
			break;
		case R.id.tv_home_top_notice://物业通知
			// The badge is hidden on tap even for guests, but the "物业通知" category is marked read
			// in InfomDao only when logged in. A guest therefore sees the badge again at the next
			// count.
			mTextViewNoticeMark.setVisibility(View.GONE);
			if(HFBAppApplication.instance.isLogin()){
				infomDao.markerCategoryReadOfEstateList("物业通知");
				mIntent = new Intent(getActivity(), InformDetailsActivity.class);
				mIntent.putExtra("type", 4);
			}else{
				mIntent = new Intent(getActivity(),LoginActivity.class);
				mIntent.putExtra("type", 2);
			}
			break;
		case R.id.tv_title://点击标题,搜索界面
			mIntent = new Intent(getActivity(), GlobalSearchActivity.class);
			mIntent.putExtra("from", 1); //从主页搜索
			break;
		case R.id.tv_left_btn://切换城市
			LogUtil.e(TAG, "gotoChangeCity");
			break;
		case R.id.tv_right_btn://系统消息
			LogUtil.e(TAG, "gotoInformation");
			// Same as the notice badge: hidden at once, but marked read only for a logged-in user.
			mTitleMark.setVisibility(View.GONE);
			if(HFBAppApplication.instance.isLogin()){
				infomDao.markerCategoryRead();
				mIntent = new Intent(getActivity(), InfromActivity.class);
			}else{
				mIntent = new Intent(getActivity(),LoginActivity.class);
				mIntent.putExtra("type", 2);
			}
			
			break;

		default:
			break;
		}
		// Each case that opens a screen only assigns mIntent, and it is started here and then
		// cleared. A case that assigns nothing (the city button, the near shortcut, an
		// unrecognised estate type) therefore never relaunches the previous tap's target.
		if (mIntent != null) {
			getActivity().startActivity(mIntent);
			mIntent = null;
		}
	}

	/**
	 * Maps the server's estate type to a screen; for types 1 to 10, storeTypeId equals the type.
	 * An unrecognised type leaves mIntent null, so onClick opens nothing. A position at or beyond
	 * estateServices.size() also opens nothing.
	 */
	private void gotoEstate(int position) {
		if (estateServices == null || position >= estateServices.size()) return;
		HomeService estate=estateServices.get(position);
		
		switch(estate.getType()){
		case 1://便利店
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 1);
			mIntent.putExtra("title", "便利店");
			break;
		case 2://外卖
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 2);
			mIntent.putExtra("title", "外卖");
			break;
		case 3://家政
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 3);
			mIntent.putExtra("title", "家政服务");
			break;
			
		case 4: //干洗
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 4);
			mIntent.putExtra("title", "干洗");
			break;
		case 5: //家电
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 5);
			mIntent.putExtra("title", "家电维修");
			break;
		case 6: //管道
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 6);
			mIntent.putExtra("title", "管道疏通");
			break;
		case 7: //油烟
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 7);
			mIntent.putExtra("title", "油烟机清洗");
			break;
		case 8: //宠物
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 8);
			mIntent.putExtra("title", "宠物");
			break;
		case 9: //鲜花
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 9);
			mIntent.putExtra("title", "鲜花");
			break;
		case 10://蛋糕
			mIntent=new Intent(getActivity(),CircleListActivity.class);
			mIntent.putExtra("storeTypeId", 10);
			mIntent.putExtra("title", "蛋糕");
			break;
		case 11://租房子
			mIntent = new Intent(getActivity(), MarketListActivity.class);
			mIntent.putExtra("marketType", 1);
			mIntent.putExtra("marketStyle", 2);
			mIntent.putExtra("title", "租房子");
			break;
		case 12://房屋买卖
			mIntent = new Intent(getActivity(), MarketListActivity.class);
			mIntent.putExtra("marketType", 1);
			mIntent.putExtra("marketStyle", 1);
			mIntent.putExtra("title", "房屋买卖");
			break;
		case 13://车位租赁
			mIntent = new Intent(getActivity(), MarketListActivity.class);
			mIntent.putExtra("marketType", 2);
			mIntent.putExtra("marketStyle", 2);
			mIntent.putExtra("title", "租车位");
			break;
		case 14://车位买卖
			mIntent = new Intent(getActivity(), MarketListActivity.class);
			mIntent.putExtra("marketType", 2);
			mIntent.putExtra("marketStyle", 1);
			mIntent.putExtra("title", "车位买卖");
			break;
		case 15://跳蚤市场
			mIntent = new Intent(getActivity(), MarketListActivity.class);
			mIntent.putExtra("marketType", 3);
			mIntent.putExtra("marketStyle", 0);
			mIntent.putExtra("title", "跳蚤市场");
			break;
		default:
			break;
		}
	}

	@Override
	public void getRecommend(HomeRecommend recommend) {
		mIntent=new Intent(getActivity(), ShopGoodsDetailActivity.class);
		// goodsId is a long narrowed to int, as with the classify id.
		mIntent.putExtra("goodsID", (int)recommend.getGoodsId());
		mIntent.putExtra("pageType", 2);
		getActivity().startActivity(mIntent);
	}
	
	@Override
	public void onStop() {
		// Cancels only the most recent request, the one held in mHttpHandler.
		if(mHttpHandler!=null&&!mHttpHandler.isCancelled()){
			mHttpHandler.cancel();
		}
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// Uses the same context the receiver was registered on in onCreate.
		mContext.unregisterReceiver(receiver);
		if (advThread != null) {
			advThread.interrupt();
		}
		super.onDestroy();
	}
	
	public class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.dranebex.mobileoa.util.push".equals(action)) {
				 // Recounts from InfomDao on each push broadcast and applies the same badge rule
				 // as setView.
				 infoCount=infomDao.getInformListSize();
				 noticeCount=infomDao.getInformOfEstateListSize("物业通知");
				 if(infoCount==0){
						mTitleMark.setVisibility(View.GONE);
					}else if(infoCount<10){
						mTitleMark.setVisibility(View.VISIBLE);
						mTitleMark.setText(new StringBuilder().append(infoCount).toString());
					}else{
						mTitleMark.setVisibility(View.VISIBLE);
						mTitleMark.setText("…");
					}
				 if(noticeCount==0){
						mTextViewNoticeMark.setVisibility(View.GONE);
					}else if(noticeCount<10){
						mTextViewNoticeMark.setVisibility(View.VISIBLE);
						mTextViewNoticeMark.setText(new StringBuilder().append(noticeCount).toString());
					}else{
						mTextViewNoticeMark.setVisibility(View.VISIBLE);
						mTextViewNoticeMark.setText("…");
					}
			}
		}
	}
	
}
