/*
 * Shows the signed-in user's shopping cart with running totals, a coupon discount and a grid of
 * suggested goods. Each onResume resets the totals, wires the click listeners and posts the cart
 * request; a non-empty reply builds the cart list, then loads suggestions from the server and
 * coupon rules from DataConst.couList. The cart adapter calls back through onContentStateChanged
 * and onResetView, and both feed changeBottomView, which recomputes count, price and discount from
 * the shared carData list. Submitting posts carData as a sticky EventBus event and opens
 * OrderActivity with the chosen discount.
 */
package com.dranebex.hfbapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.OrderActivity;
import com.dranebex.hfbapp.activity.ShopGoodsDetailActivity;
import com.dranebex.hfbapp.activity.ShopHomeActivity;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ShoppingCarAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.CouponRuleModel;
import com.dranebex.hfbapp.model.ShopPreModel;
import com.dranebex.hfbapp.model.ShoppingCarModel;
import com.dranebex.hfbapp.ui.view.BaseFragment;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshHorizontalScrollView;
import com.dranebex.hfbapp.util.DataConst;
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
 * 功能描述：购物车显示页
 */
public class ShoppingFragment extends BaseFragment implements
        ShoppingCarAdapter.OnContentStateChangedListener,
        ShoppingCarAdapter.OntifyResetView {

    private static final String TAG = "ShoppingFragment";
    @ViewInject(R.id.tv_title)
    private TextView title;

    @ViewInject(R.id.btn_go)
    private Button btnGo;
    @ViewInject(R.id.loadgif)
    private GifImageView gif;
    @ViewInject(R.id.lv_shoppingcar)
    private ListView mListView;
    @ViewInject(R.id.iv_checkBox)
    private ImageView bottomCb;
    @ViewInject(R.id.btn_submit)
    private Button submitBtn;

    @ViewInject(R.id.catEmpty)
    private RelativeLayout carEmpty;// 购物车为空布局
    @ViewInject(R.id.car_noEmpty)
    private RelativeLayout carNoEmpty;// 购物车数据不为空布局

    @ViewInject(R.id.contentMain)
    private ScrollView contentMain;
    @ViewInject(R.id.content_container)
    private LinearLayout contentContainer;
    @ViewInject(R.id.animWrapper)
    private LinearLayout animWrapper;

    @ViewInject(R.id.tv_zongshuTxt)
    private TextView totalCount;
    @ViewInject(R.id.tv_hejiTxt)
    private TextView totalMoney;

    @ViewInject(R.id.hWrapper)
    private PullToRefreshHorizontalScrollView hScrollView;
    @ViewInject(R.id.goodsDetail_cainixihuan)
    private GridView hListView;
    /**
     * Injected from the same id as contentContainer, so both fields point at one layout.
     */
    @ViewInject(R.id.content_container)
    private LinearLayout container;// 购物车布局
    @ViewInject(R.id.listviewWrapper)
    private LinearLayout listWrapper;

    /**
     * This field and the next three are injected here and looked up again by id in initCouView.
     */
    @ViewInject(R.id.iv_image_tip)
    private ImageView xiala;
    @ViewInject(R.id.itemWrapper)
    private LinearLayout itemWrapper;
    @ViewInject(R.id.youhuiItem)
    private ListView couListView;
    @ViewInject(R.id.tv_youhuiResult)
    private TextView couResultTxt;

    /**
     * Root of the inflated layout, kept so initCouView can look views up by id after the cart
     * request returns.
     */
    private View view;
    /**
     * Set to the hosting activity in onCreateView; configPreGv casts it to FragmentActivity to
     * read display metrics.
     */
    private Context mContext;
    // 数据显示适配器
    private ShoppingCarAdapter listAdapter;
    // 网格显示适配器
    private CommonAdapter<ShopPreModel> preAdapter;
    // 优惠显示适配器
    private CommonAdapter<CouponRuleModel> couAdapter;

    private List<ShoppingCarModel> carData;// 购物车数据源
    private List<ShopPreModel> preData;// 猜你喜欢数据源
    private List<CouponRuleModel> couListData;// 优惠数据源

    /**
     * State of the bottom select-all toggle; flipped in onClick and reset to false after a
     * successful submit.
     */
    private boolean isALLSelected = false;
    /**
     * Whether the coupon rule list is expanded; starts true and is toggled by the arrow image.
     */
    private boolean isVisible = true;

    private int pageSize = 20;// 默认数据量
    private int pageNo = 1;// 页码

    private boolean isEmpty = false;

    /**
     * Price and discount totals are kept in the server's units and divided by 100 only when
     * formatted for display.
     */
    private float totalPrice = 0.00f;
    private int curTotalCount = 0;
    /**
     * Discount of the winning coupon rule; subtracted from totalPrice for display and passed to
     * OrderActivity as "jiesheng".
     */
    private float jieshengMoney = 0.00f;

    private DefineProgressDialog dialog;

    /**
     * Handle of the cart request only, so onPause and onStop act on it; the suggestions request is
     * not kept.
     */
    private HttpHandler<String> mHttpHandler;

    /**
     * Rebuilt in each onResume before the cart request, since scrollToTop posts to it from the
     * success callback.
     */
    private Handler handler;

    public static ShoppingFragment InitFragment(Bundle args) {
        ShoppingFragment fragment = new ShoppingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_shoppingcar, container, false);// 关联布局文件
        // Injection must run before setTitleView and isShowContent, which both use injected
        // fields.
        ViewUtils.inject(this, view);
        setTitleView();
        // Starts with the loading animation shown; the cart callback swaps in the content.
        isShowContent(false);
        dialog = new DefineProgressDialog(getActivity());
        mContext = getActivity();
        return view;
    }

    // 控件显示状态：true--显示内容,false--显示加载动画
    // 隐藏动画，显示内容；隐藏内容，显示动画

    private void isShowContent(boolean isShow) {
        contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Totals and labels are reset before each reload so an older cart's figures are not shown
        // while the request is in flight.
        totalPrice = 0.00f;
        jieshengMoney = 0.00f;
        curTotalCount = 0;
        // Runs on every resume; setting a listener replaces the previous one, so handlers do not
        // stack.
        addListener();
        handler = new Handler();
        totalCount.setText("共0件商品");
        totalMoney.setText("合计： ￥0.0");
        getDataFromServer(view);
        super.onResume();
    }

    private void setTitleView() {
        title.setText("购物车");
    }

    /**
     * Sums quantities of selected rows only, e.g. selected rows with counts 2 and 3 plus an
     * unselected row give 5.
     */
    private void getCurrentTotalCount(List<ShoppingCarModel> carData) {

        int count = 0;
        for (int i = 0; i < carData.size(); i++) {
            if (carData.get(i).isSelected()) {
                count += carData.get(i).getCount();
            }
        }
        curTotalCount = count;

    }

    /**
     * Price strings go through Integer.parseInt, so a price such as "12.50" throws
     * NumberFormatException; with count 2 and price "1500" a selected row adds 3000.
     */
    private void getCurrentTotalPrice(List<ShoppingCarModel> carData) {

        float money = 0.00f;
        for (int i = 0; i < carData.size(); i++) {
            if (carData.get(i).isSelected()) {
                int price = Integer
                        .parseInt(carData.get(i).getPrice());
                money += carData.get(i).getCount() * price;

            }
        }
        totalPrice = money;

    }

    /**
     * Flags every rule whose getMaxCritia is strictly below the total, then keeps the last flagged
     * index as the winner; e.g. thresholds 10000 and 20000 with total 25000 both qualify and index
     * 1 wins, while a total of exactly 10000 qualifies for neither.
     */
    private void getCurrentJiesheng(float currentMoney) {

        int tag = -1; // 记录满足活动要求的优惠位置
        if (couListData == null || couListData.size() < 1) {
            // With no rules loaded jieshengMoney is left as it was, which is zero after onResume.
            return;
        } else {
            // 依次计算满足优惠券要求与总价格之间的差别
            for (int i = 0; i < couListData.size(); i++) {
                couListData.get(i).setMax(
                        (currentMoney - couListData.get(i).getMaxCritia()) > 0);

            }

            for (int i = 0; i < couListData.size(); i++) {
                if (couListData.get(i).isMax()) {
                    jieshengMoney = couListData.get(i).getCriteria();
                    tag = i;
                }
                
                Log.i("当前节省：", i + "--" + jieshengMoney + "");
            }

            // No rule qualified, so the discount drops to zero and every row is repainted
            // unflagged.
            if (tag == -1) {
                jieshengMoney = 0.00f;
                for (int i = 0; i < couListData.size(); i++) {
                    couListData.get(i).setTotalMoney(currentMoney);
                    couListData.get(i).setMax(false);
                    Log.i(TAG, i + "--" + couListData.get(i).isMax() + "");
                }
                couAdapter.notifyDataSetChanged();
                couResultTxt.setText("共计节省" + NumUtils.formatFloat(jieshengMoney / 100f) + "元");
                return;
            }

            // Only the winning index stays flagged, which the coupon adapter paints orange.
            for (int i = 0; i < couListData.size(); i++) {
                couListData.get(i).setTotalMoney(currentMoney);
                couListData.get(i).setMax(tag == i);
                Log.i(TAG, i + "--" + couListData.get(i).isMax() + "");
            }
            jieshengMoney = couListData.get(tag).getCriteria();
            couAdapter.notifyDataSetChanged();
            couResultTxt.setText("共计节省" + NumUtils.formatFloat(jieshengMoney / 100f) + "元");
        }
    }

    /**
     * Order matters: count and price must be computed first, because the discount is chosen from
     * totalPrice and then subtracted from it.
     */
    private void changeBottomView(List<ShoppingCarModel> carData) {

        getCurrentTotalCount(carData);
        getCurrentTotalPrice(carData);
        totalCount.setText("共" + curTotalCount + "件商品");
        getCurrentJiesheng(totalPrice);
        totalMoney.setText("合计： ￥"
                + NumUtils.formatFloat((totalPrice - jieshengMoney) / 100f));

    }

    private void initAdapter(List<ShoppingCarModel> data) {

        // The fragment is passed in as the listener the adapter uses to report row removals
        // through onResetView.
        listAdapter = new ShoppingCarAdapter(mContext, data, this);

        // Lets focusable views inside cart rows take focus.
        mListView.setItemsCanFocus(true);
        mListView.setAdapter(listAdapter);

    }

    /**
     * Posts userId, pageSize and the page number as a JSON body; a failure is only logged and the
     * grid stays as it was.
     */
    private void getPreGoodsFromServer(int page) {

        JSONObject json = new JSONObject();
        try {
            json.put("userId", HFBAppApplication.instance.getLoginUser()
                    .getUserID()
                    + "");
            json.put("pageSize", pageSize);
            json.put("pageNo", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = json.toString();
        String url = "http://shop.example/app/user/getPreferential";
        HttpHelper.doPost(url, param, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {

                Log.e(TAG, "onFailure--->" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Log.e(TAG, "猜你喜欢--->" + arg0.result);
                List<ShopPreModel> guessList = JSONParserHelper
                        .shopPreGoods(arg0.result);
                if (guessList != null) {
                    resetBottomData(guessList);
                }
            }

        });

    }

    /**
     * Appends to preData, so the grid must be resized for the new count before the adapter is
     * notified.
     */
    protected void resetBottomData(List<ShopPreModel> guessList) {

        preData.addAll(guessList);
        configPreGv(preData);
        preAdapter.notifyDataSetChanged();

    }

    /**
     * Lays the grid out horizontally: the column count equals the number of 85dp width slots, so
     * items fill two fixed 150dp rows side by side inside the horizontal scroller.
     */
    private void configPreGv(List<ShopPreModel> pre) {
        int len = pre.size();
        // 密度
        DisplayMetrics dm = new DisplayMetrics();
        ((FragmentActivity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        float density = dm.density;
        // Two rows, so one 85dp slot per column, ceil(len / 2) columns. For example, 5 items at
        // density 2 give 3 × 85 × 2 = 510 px.
        int gridviewWidth = (int) (Math.ceil(len / 2.0) * 85 * density);
        int itemWidth = (int) (75 * density);
        int itemH = (int) (150 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, itemH * 2);
        params.topMargin = (int) (10 * density);
        params.bottomMargin = (int) (60 * density);
        hListView.setLayoutParams(params);
        hListView.setColumnWidth(itemWidth);
        hListView.setHorizontalSpacing(10);
        hListView.setVerticalSpacing(20);
        hListView.setStretchMode(GridView.NO_STRETCH);
        hListView.setNumColumns((int) Math.ceil(len / 2.0));
        hListView.invalidate();
    }

    /**
     * Measures every row and sets the ListView to their summed height plus dividers, so the list
     * sits fully expanded inside the ScrollView; e.g. three 200px rows with 2px dividers give
     * 604px.
     */
    private void congfigListView() {

        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, mListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = totalHeight
                    + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            mListView.setLayoutParams(params);
        }
    }

    /**
     * Same full-height sizing as congfigListView, applied to the coupon rule list.
     */
    private void congfigCouListView() {

        if (couAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < couAdapter.getCount(); i++) {
                View listItem = couAdapter.getView(i, null, couListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = couListView.getLayoutParams();
            params.height = totalHeight
                    + (couListView.getDividerHeight() * (couAdapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            couListView.setLayoutParams(params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHttpHandler != null) {
            // The cart request is paused when the fragment leaves the foreground and cancelled in
            // onStop.
            mHttpHandler.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHttpHandler != null) {
            mHttpHandler.cancel();
        }
    }

    /**
     * An empty reply clears any earlier list and shows the empty layout.
     */
    private void getDataFromServer(View view) {
        String url = "http://shop.example/app/shoppingCart/getMyShoppingCart/"
                + HFBAppApplication.instance.getLoginUser().getUserID();
        // Posts an empty JSON object; the user id travels in the URL path instead.
        mHttpHandler = HttpHelper.doPost(url, "{}", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {

                Log.e(TAG, "onFailure");
                // On failure the loading area stays visible and only its image changes.
                gif.setImageResource(R.drawable.load_fail);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Log.i(TAG, "购物车onSuccess--->" + arg0.result);
                List<ShoppingCarModel> list = JSONParserHelper
                        .shopCar(arg0.result);
                // A flag read from DataConst after parsing; when set, the user is told expired
                // goods were removed.
                if (DataConst.shopcarIsPast) {
                    ToastUtil.showInfor(mContext, "系统已自动为您移除过期的商品");
                }
                // 若有数据
                if (list != null && list.size() > 0) {
                    isEmpty = false;
                    isShowContent(true);
                    carEmpty.setVisibility(View.GONE);
                    carNoEmpty.setVisibility(View.VISIBLE);
                    // A fresh list and adapter are built on every load, so rows from an earlier
                    // cart never carry over.
                    carData = new ArrayList<>();
                    carData.addAll(list);
                    initAdapter(carData);
                    congfigListView();
                    mListView.invalidate();
                    listAdapter.setOnContentStateChangedListener(ShoppingFragment.this);
                    // Suggestions and coupons are loaded only when the cart has items.
                    getPreData();
                    getCouData();
                    scrollToTop();
                } else {
                    // 若无数据
                    if (carData != null) {
                        carData.clear();
                    }
                    // After the clear above this always holds, so any empty reply shows the empty
                    // layout.
                    if (carData == null || carData.size() < 1) {
                        isEmpty = true;
                        isShowContent(true);
                        carEmpty.setVisibility(View.VISIBLE);
                        carNoEmpty.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Scrolls the content to a vertical offset of 100px, 200 ms after the call, on the handler
     * created in onResume.
     */
    private void scrollToTop() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                contentMain.scrollTo(0, 100);
            }
        };
        handler.postDelayed(r, 200);

    }

    protected void resetCarData(List<ShoppingCarModel> list) {
    }

    private void getCouData() {
        getCouponInfo();

    }

    /**
     * couListData shares DataConst.couList's list, so setMax and setTotalMoney change those shared
     * rule objects; when it is null no coupon adapter is built and getCurrentJiesheng returns
     * early.
     */
    private void getCouponInfo() {

        if (DataConst.couList != null) {
            couListData = DataConst.couList;
            initCouAdapter(couListData);
            couAdapter.notifyDataSetChanged();
            initCouView(view);
        }
    }

    /**
     * Needs couAdapter to exist first; the arrow's click goes to onClick, which expands or
     * collapses the rule list.
     */
    private void initCouView(View view) {

        itemWrapper = (LinearLayout) view.findViewById(R.id.itemWrapper);
        couListView = (ListView) view.findViewById(R.id.youhuiItem);
        couResultTxt = (TextView) view.findViewById(R.id.tv_youhuiResult);
        couListView.setAdapter(couAdapter);
        congfigCouListView();
        couListView.invalidate();
        xiala = (ImageView) view.findViewById(R.id.iv_image_tip);
        xiala.setOnClickListener(this);

    }

    private void initCouAdapter(List<CouponRuleModel> data) {
        couAdapter = new CommonAdapter<CouponRuleModel>(mContext, data,
                R.layout.item_coulist) {

            @Override
            public void convert(ViewHolder helper, CouponRuleModel t) {

                // The rule flagged by getCurrentJiesheng is drawn in orange and the others in the
                // normal text color.
                if (t.isMax()) {
                    helper.setTextViewColor(R.id.tv_couItem_content, getResources().getColor(R.color.color_orange));
                } else {
                    helper.setTextViewColor(R.id.tv_couItem_content, getResources().getColor(R.color.color_puty_text));
                }
                helper.setText(R.id.tv_couItem_content, t.getDiscountTitle());

            }
        };

    }

    /**
     * A new list per cart load keeps suggestions from piling up across reloads; the adapter is
     * attached before the request so results appear when appended.
     */
    protected void getPreData() {
        preData = new ArrayList<ShopPreModel>();
        initPreAdapter(preData);
        // 设置猜你喜欢
        hListView.setAdapter(preAdapter);
        // 获取猜你喜欢数据并适配
        getPreGoodsFromServer(pageNo);
    }

    private void addListener() {
        bottomCb.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // The clicked position indexes preData, which is the list backing preAdapter, and the
        // detail screen is opened with pageType 2.
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(mContext,
                        ShopGoodsDetailActivity.class);
                intent.putExtra("goodsID", preData.get(position).getGoodsId());
                intent.putExtra("pageType", 2);
                mContext.startActivity(intent);
            }
        });

        btnGo.setOnClickListener(this);
    }

    private void initPreAdapter(List<ShopPreModel> Data) {
        preAdapter = new CommonAdapter<ShopPreModel>(mContext, Data,
                R.layout.item_cainixihuan2) {

            @Override
            public void convert(ViewHolder helper, ShopPreModel t) {

                // The thumbnail URL is the base path joined directly to the small image path.
                helper.setImageByUrl(R.id.gThumb1, t.getSmallbasePath()
                        + t.getSmallmicroUrl());
                helper.setText(R.id.gName1, t.getGoodsName());
                helper.setText(R.id.price1,
                        "￥ " + NumUtils.formatFloat(t.getDiscountPrice()/100f));

            }
        };

    }

    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_submit:

                // Stops at the first selected row; isSelected stays false only when no row is
                // selected.
                boolean isSelected = false;
                for (ShoppingCarModel model : carData) {
                    isSelected = model.isSelected();
                    if (isSelected) {
                        break;
                    }
                }

                if (isSelected) {
                    // Posts the whole list, unselected rows included, under the tag
                    // "carList_carData"; being sticky, it reaches a subscriber registered after
                    // the post.
                    EventBus.getDefault().postSticky(carData, "carList_carData");
                    Intent intent = new Intent(mContext, OrderActivity.class);
                    intent.putExtra("jiesheng", jieshengMoney);
                    mContext.startActivity(intent);
                    // Only the toggle flag and its icon are reset; the rows keep their selection.
                    isALLSelected = false;
                    bottomCb.setImageResource(R.drawable.icon_weixuan);
                } else {
                    Toast.makeText(mContext, "请选择您要购买的商品",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_image_tip:
                isVisible = !isVisible;
                xiala.setImageResource(isVisible ? R.drawable.btn_xiala
                        : R.drawable.btn_xiala_2);
                itemWrapper.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                itemWrapper.invalidate();
                break;

            case R.id.iv_checkBox:
                // Applies the opposite of the current state to every row, then flips the flag and
                // recomputes the totals.
                refreshCheckBox(!isALLSelected);
                isALLSelected = !isALLSelected ? true : false;
                bottomCb.setImageResource(isALLSelected ? R.drawable.btn_xuanze_pressed
                        : R.drawable.icon_weixuan);
                onContentStateChanged(carData);
                break;

            case R.id.btn_go:
                Intent intent = new Intent(mContext, ShopHomeActivity.class);
                startActivity(intent);

                break;

        }

    }

    /**
     * Sets every row's selection to the given value and redraws the list.
     */
    private void refreshCheckBox(boolean isAllSelect) {
        for (ShoppingCarModel model : carData) {
            model.setSelected(isAllSelect);
        }
        listAdapter.notifyDataSetChanged();

    }

    /**
     * Ignores its argument and recomputes from the fragment's own carData.
     */
    @Override
    public void onContentStateChanged(List<ShoppingCarModel> carList) {

        changeBottomView(carData);
    }

    /**
     * Removes the row from carData, which is also the adapter's list, so the notify below drops it
     * from the view; the carList argument is not used.
     */
    @Override
    public void onResetView(List<ShoppingCarModel> carList, int Position) {

        Log.i(TAG, "onResetView");
        carData.remove(Position);

        // When the last row goes, the empty layout is shown without recomputing the totals.
        if (carData.size() < 1) {
            isEmpty = true;
            carEmpty.setVisibility(View.VISIBLE);
            carNoEmpty.setVisibility(View.GONE);
        } else {
            changeBottomView(carData);
            listAdapter.notifyDataSetChanged();
            congfigListView();
            mListView.invalidate();
        }

    }

}
