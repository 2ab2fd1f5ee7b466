/*
 * Shows one kind of market listing as a paged, pull-to-refresh list, fetched by posting a
 * GetMarketListRequest as JSON and reading MarketEntity rows from the reply's "list" field. The
 * Intent extras marketType and marketStyle, read in initViews, choose the sort labels, the filter
 * panel layout and which publish screen the right-hand button opens. mRequest is the state that
 * the list, the sort bars and the filter panel share: a pull to refresh, a flagged onResume, every
 * sort tap and the filter confirm replace it with a default request and reload page 1 into
 * mDataList, while load more raises its page number and appends. The filter panel is a PopupWindow
 * built anew on each opening; its buttons toggle boolean flags and add or remove strings in
 * itemarea and itemtypes until the confirm button joins them with commas into the request.
 * initViews has to run before initData, because initData uses the views, the adapter and the
 * marketType that initViews sets up.
 */
package com.dranebex.hfbapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.HouseBuyAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.MarketEntity;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.request.more.GetMarketListRequest;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.CustomListView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title:MarketListActivity
 * @Description:市场发布信息列表
 */
public class MarketListActivity extends BaseFragmentActivity {
    /**
     * Public and static, so it can be set from outside this instance; onResume reads it, and when
     * it is true clears it and reloads page 1 once.
     */
    public static boolean isRefresh = false;
    /**
     * Set to this in initData; the load-more listener, the toasts and the color lookups in onClick
     * use it, so initData must have run before any of them fire.
     */
    private Context mContext;
    /**
     * Null until the filter bar is first opened; each later opening replaces it with a newly built
     * window, and getPopupWindowInstance skips its work while it is still null.
     */
    private PopupWindow mPopupWindow;
    private TextView title;
    private String titleString;
    private CustomListView mListview;
    private ImageView back;
    private ImageView publish;
    TextView mTvPublish;
    TextView define_acreage, define_quyu, define_jinge, define_leixing;
    // 面积,价格,排序
    LinearLayout acreage, area, type, text_price;
    /**
     * Up and down arrows of the three sort bars. The paixu drawable marks the direction in use,
     * and paixu_2 is put on both arrows of every bar that is not the current sort.
     */
    ImageView areatop, areabottom, pricetop, pricebottom, nubertop,
            nuberbottom;
    /**
     * The three sort bars and the filter bar, all routed to onClick. linerarea is hidden for
     * marketType 2, so that type offers only two sorts.
     */
    LinearLayout linerprice, linerarea, linernuber, linerfiltrate;

    /**
     * Anchor view under which the filter panel drops down.
     */
    View mViewBase;

    /**
     * Built in initViews before any data exists; every later change of rows reaches it through
     * setData, always with mDataList.
     */
    private HouseBuyAdapter adapter;
    /**
     * Rows on screen; null until the first data arrives. A refresh clears and refills this same
     * list object and a load more appends to it, so the adapter keeps one list throughout.
     */
    private ArrayList<MarketEntity> mDataList;
    /**
     * The page most recently parsed from a reply. Both callbacks swap a null parse result for an
     * empty list, so after parsing it is never null.
     */
    private ArrayList<MarketEntity> mNewDataList;
    /**
     * Stays 0 unless a user was logged in when initData ran; getDefaultRequest copies it into
     * every request built after that.
     */
    private long userId;
    /**
     * Request-side district value that getDefaultRequest resets; the joined text built by the
     * filter panel lives separately in selectarea and goes straight into mRequest.
     */
    private String selectArea = "";
    /**
     * These five request values, with bedroom and dxords below, are reset by getDefaultRequest;
     * the sort taps write 1 or 2 directly into mRequest and never into these fields.
     */
    private int mianji = 0;
    private int price = 0;
    private int rolex = 0;
    private int lookCount = 0;
    private String bedroom = "";
    private String dxords = "";
    /**
     * Sent as it stands by getDefaultRequest; nothing in this class assigns it.
     */
    private String sessionId = "";
    /**
     * Serves both as the page size sent to the server and as the end test for loading: a page that
     * comes back with fewer rows than this turns load more off.
     */
    private int pageSize = 10;
    /**
     * Set to 1 by getDefaultRequest, raised before each load-more request and lowered again when
     * that request fails, so it always names the last page asked for that did not fail.
     */
    private int pageNo = 1;
    /**
     * The request that load more continues from. Because only its page number changes there,
     * further pages keep whatever sort or filter the last reset-and-reload put into it.
     */
    private GetMarketListRequest mRequest;
    /**
     * Blocking progress dialog shown only for full reloads through getRefreshDataList; load more
     * shows no dialog.
     */
    private DefineProgressDialog dialog;

    /**
     * Labels of the three sort bars; initData sets their text according to marketType.
     */
    TextView mTvOrderOne, mTvOrderTwo, mTvOrderThree;

    /**
     * 从xml界面引用的区域
     */
    TextView tex_ca, tex_bl, tex_wy, tex_bq, tex_yt, tex_lh, tex_xc, tex_lt,
            tex_all;
    /**
     * Car-port and house-type buttons of the filter panel. They stay null until initPopuptWindow
     * inflates a layout that contains them: car-port buttons for type 2 and house buttons for type
     * 1.
     */
    TextView tex_carportall, tex_carportone, tex_carporttwo, tex_carportthree;
    TextView tex_houseall, tex_houseone, tex_housetwo, tex_housethree,
            tex_housefour, tex_housefive;

    /**
     * Opened on the private preferences file in initData together with an editor; no reads or
     * writes through them appear in this class.
     */
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    boolean isnet = false;

    /**
     * Each sort bar keeps its own direction flag across taps: true sends 1 and false sends 2.
     * Tapping price, then count, then price again sends price 1, count 1 and then price 2.
     * isfiltrate records whether the filter bar last opened the panel.
     */
    boolean ispricecheck = false, isnubcheck = false, isareacheck = false,
            isfiltrate = false;
    /**
     * 区域范围选择
     */
    boolean isallarea = false, iscaarea = false, isblarea = false,
            iswyarea = false, isbqarea = false, isytarea = false,
            islharea = false, isxcarea = false, isltarea = false;
    /**
     * 户型选择
     */
    boolean ishouseallarea = false, ishouseone = false, ishousetwo = false,
            ishousethree = false, ishousefour = false, ishousefive = false;
    /**
     * 车库类型选择
     */
    boolean iscarportall = false, iscarportone = false, iscarporttwo = false,
            iscarportthree = false;
    /**
     * District names chosen in the panel, in tap order. Toggling a button on adds its name and
     * toggling it off removes one occurrence; the list is emptied each time the filter bar opens
     * the panel.
     */
    List<String> itemarea = new ArrayList<String>();
    /**
     * Comma-joined form of itemarea, rebuilt on each confirm.
     */
    private String selectarea = "";
    /**
     * Holds house-type or car-port choices; both kinds end up in the request's dxords value on
     * confirm.
     */
    List<String> itemtypes = new ArrayList<String>();
    private String selecttypes = "";

    /**
     * Read from the Intent with default 1. Types 1, 2 and 3 each pick their own sort labels and
     * filter layout, and together with marketStyle choose the publish screen.
     */
    private int marketType;
    private int marketStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come first: it reads marketType and creates the adapter and title view
        // that initData uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housebuy);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a publish has set isRefresh, the next return to this screen reloads page 1 once
        // with the default request (dropping any sort or filter shown) and clears the flag.
        if (isRefresh) {
            isRefresh = false;
            mRequest = getDefaultRequest();
            getRefreshDataList(mRequest);
        }
    }

    /**
     * Fills the list from the "dataList" extra when one is given, without a network call. With
     * extras but no list it fetches page 1; with no extras at all nothing loads until the user
     * pulls to refresh.
     */
    private void initData() {
        mContext = this;
        if (HFBAppApplication.instance.isLogin()) {
            User user = HFBAppApplication.instance.getLoginUser();
            userId = user.getUserID();
        }
        // The editor is taken once here and kept in a field.
        settings = getSharedPreferences("houserentlkcache", MODE_PRIVATE);
        editor = settings.edit();
        // A missing "title" extra gives null, which setText shows as empty.
        titleString = getIntent().getStringExtra("title");
        title.setText(titleString);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra must be an ArrayList of MarketEntity; Bundle.get returns it as an Object
            // and the cast trusts that type.
            mDataList = (ArrayList<MarketEntity>) extras.get("dataList");
            if (mDataList == null) {
                // This fetch uses its own default request. Because getDefaultRequest also resets
                // the shared fields, pageNo is 1 when it returns.
                getRefreshDataList(getDefaultRequest());
            } else {
                adapter.setData(mDataList);
            }
        }
        // Runs in every case, so the first load more sends page 2, following either the preloaded
        // list or the page fetched above.
        mRequest = getDefaultRequest();

        // Type 2 sets only two labels; the third sort bar is hidden for it, and its label keeps
        // whatever text the layout gives it.
        if (marketType == 1) {
            mTvOrderOne.setText("按价格");
            mTvOrderTwo.setText("按热度");
            mTvOrderThree.setText("按面积");
            linerarea.setVisibility(View.VISIBLE);
        } else if (marketType == 2) {
            mTvOrderOne.setText("按价格");
            mTvOrderTwo.setText("按热度");
            linerarea.setVisibility(View.GONE);
        } else if (marketType == 3) {
            mTvOrderOne.setText("按价格");
            mTvOrderTwo.setText("按热度");
            mTvOrderThree.setText("按成色");
            linerarea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new request carrying the user, session, type and style, and as a side effect resets
     * the class fields for sort values, bedroom, dxords, district and pageNo to their start
     * values, writing each into the request. Callers that keep the result must assign it to
     * mRequest themselves; the local variable only shadows that field.
     */
    private GetMarketListRequest getDefaultRequest() {
        GetMarketListRequest mRequest = new GetMarketListRequest();
        mRequest.setUserId(userId);
        mRequest.setSessionId(sessionId);
        mRequest.setMarketType(marketType);
        mRequest.setMarketStyle(marketStyle);
        dxords = "";
        mRequest.setDxords(dxords);
        bedroom = "";
        mRequest.setBedroom(bedroom);
        lookCount = 0;
        mRequest.setLookCount(lookCount);
        rolex = 0;
        mRequest.setRolex(rolex);
        price = 0;
        mRequest.setPrice(price);
        mianji = 0;
        mRequest.setMianji(mianji);
        // Resetting pageNo here is what makes every reload start again at page 1, even when the
        // caller does not keep the request.
        pageNo = 1;
        mRequest.setPageNo(pageNo);
        mRequest.setPageSize(pageSize);
        selectArea = "";
        mRequest.setSelectArea(selectArea);
        return mRequest;
    }

    /**
     * Binds views, reads marketType and marketStyle, creates the adapter and registers the list
     * and bar listeners. It runs before initData, so mDataList is still null when the adapter is
     * built.
     */
    private void initViews() {
        mTvPublish = (TextView) findViewById(R.id.iv_right_btn);
        mListview = (CustomListView) findViewById(R.id.listView1);
        mTvOrderOne = (TextView) findViewById(R.id.tex_price);
        mTvOrderTwo = (TextView) findViewById(R.id.tex_lknumber);
        mTvOrderThree = (TextView) findViewById(R.id.tex_lkarea);
        mViewBase = findViewById(R.id.re_line);

        // A missing extra falls back to type 1 and style 1.
        marketType = getIntent().getIntExtra("marketType", 1);
        marketStyle = getIntent().getIntExtra("marketStyle", 1);
        // mDataList is null at this point; rows reach the adapter later through setData.
        adapter = new HouseBuyAdapter(MarketListActivity.this, mDataList,
                marketType, marketStyle);
        mListview.setAdapter(adapter);
        // Load more starts enabled; a short page turns it off, and a pull to refresh turns it back
        // on.
        mListview.setCanLoadMore(true);
        // The publish button gets its text and click handler only when a user is logged in at this
        // moment; otherwise its clicks do nothing.
        if (HFBAppApplication.instance.isLogin()) {
            mTvPublish.setText("发布");
            mTvPublish.setOnClickListener(this);
        } else {
            mTvPublish.setOnClickListener(null);
        }
        // A pull to refresh drops any sort or filter and reloads page 1 with a default request.
        mListview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mRequest = getDefaultRequest();
                getRefreshDataList(mRequest);
                mListview.setCanLoadMore(true); // 释放按钮时，上拉加载可用
            }

        });
        mListview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // When there is no network the footer is closed at once, so the list does not stay
                // in its loading state and no page number is used up.
                if (!Utils.isNetworking(mContext)) {
                    Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
                    mListview.onLoadMoreComplete();
                    return;
                }
                // 数据加载
                isnet = false;
                getLoadMoreDataList();
            }

        });
        // Item taps only log the position and id.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                L.l("onitemclick" + position);
                L.l("onitemclick" + id);
            }
        });
        // The dialog cannot be dismissed by the user; only the refresh callbacks close it.
        dialog = new DefineProgressDialog(this);
        dialog.setCancelable(false);

        back = (ImageView) findViewById(R.id.iv_left_btn);
        back.setImageResource(R.drawable.btn_back);
        back.setOnClickListener(this);
        // The image publish button is hidden; publishing goes through the text button in the title
        // bar.
        publish = (ImageView) findViewById(R.id.image_sell_house_fabu);
        publish.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.tv_title);
        // 筛选的布局
        linerprice = (LinearLayout) findViewById(R.id.liner_price);
        linernuber = (LinearLayout) findViewById(R.id.liner_number);
        linerarea = (LinearLayout) findViewById(R.id.liner_area);
        linerfiltrate = (LinearLayout) findViewById(R.id.liner_filtrate);
        // 箭头
        pricetop = (ImageView) findViewById(R.id.ima_pricetop);
        pricebottom = (ImageView) findViewById(R.id.ima_pricebotton);
        nubertop = (ImageView) findViewById(R.id.ima_nubtop);
        nuberbottom = (ImageView) findViewById(R.id.ima_nubbotton);
        areatop = (ImageView) findViewById(R.id.ima_areatop);
        areabottom = (ImageView) findViewById(R.id.ima_areabotton);
        // These four bars all go to onClick. initPopuptWindow can detach the three sort bars while
        // the house panel is open, and getPopupWindowInstance attaches them again.
        linerprice.setOnClickListener(this);
        linernuber.setOnClickListener(this);
        linerarea.setOnClickListener(this);
        linerfiltrate.setOnClickListener(this);
    }

    /**
     * Requests the next page with the current mRequest and appends the rows. Starting from pageNo
     * 1, the first call asks for page 2; if that call fails, pageNo goes back to 1, so the next
     * attempt asks for page 2 again.
     */
    protected void getLoadMoreDataList() {
        // Pre-increment, so the request carries the new page number and not the one already shown.
        mRequest.setPageNo(++pageNo);
        HttpHelper.doPost("http://hfbapp.example/hfb/shfw/getmarketlist",
                JsonUtils.requestEntityToJson(mRequest), new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String response) {
                        // Undoes the increment above, so a failed page is requested again next
                        // time.
                        pageNo--;
                        ToastUtil.showInfor(mContext, "网络连接异常");
                        L.l(new StringBuilder("请求失败：").append("异常信息：").append(exception).append("；").append("response：")
                                .append(response).toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        LogUtil.e("", response.result);
                        // The reply must be a JSON object; its "list" field is parsed into
                        // MarketEntity rows, and a null parse result is replaced just below.
                        JSONObject responseObject = JSON.parseObject(response.result);
                        mNewDataList = (ArrayList<MarketEntity>) JSON.parseArray(
                                responseObject.getString("list"), MarketEntity.class);
                        // From here on the size checks can run without a null test.
                        if (mNewDataList == null) {
                            mNewDataList = new ArrayList<MarketEntity>();
                        }
                        L.l(new StringBuilder("原数据条数：").append(mDataList == null ? 0 : mDataList.size())
                                .toString());
                        L.l(new StringBuilder("新数据条数：").append(mNewDataList.size()).toString());
                        // With no list yet, the page becomes the list as is, and the short-page
                        // test below is skipped.
                        if (mDataList == null) {
                            mDataList = mNewDataList;
                            adapter.setData(mDataList);
                        } else {
                            if (mNewDataList != null && mNewDataList.size() > 0) {
                                mDataList.addAll(mNewDataList);
                                adapter.setData(mDataList);
                            }
                            // Also true for an empty page. For example, 7 rows with pageSize 10
                            // show the "all loaded" toast and switch load more off until the next
                            // pull to refresh.
                            if (mNewDataList.size() < pageSize) { // 已经获取全部数据
                                ToastUtil.showInfor(mContext, "数据已经全部加载");
                                mListview.setCanLoadMore(false);
                            }
                        }
                    }
                });
        // Runs right after doPost returns, without waiting for either callback, so the footer is
        // reset as soon as the request is handed off.
        mListview.onLoadMoreComplete();
    }

    /**
     * Shows the dialog, posts the given request and puts the reply's rows in place of the current
     * ones. When the new rows and the old rows match as sets, the list is left unchanged and a
     * "data is already latest" toast appears.
     */
    protected void getRefreshDataList(GetMarketListRequest request) {
        // Both callbacks close the dialog only when it is still showing.
        dialog.show();
        HttpHelper.doPost("http://hfbapp.example/hfb/shfw/getmarketlist",
                JsonUtils.requestEntityToJson(request), new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String response) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        L.l("请求失败：" + exception + ";" + response);
                        ToastUtil.showInfor(MarketListActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        L.l("请求成功，返回数据：" + response.result);
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        // The same parsing rule as load more: rows come from the "list" field, and
                        // a null result becomes an empty list.
                        JSONObject responseObject = JSON.parseObject(response.result);
                        mNewDataList = (ArrayList<MarketEntity>) JSON.parseArray(
                                responseObject.getString("list"), MarketEntity.class);
                        if (mNewDataList == null) {
                            mNewDataList = new ArrayList<MarketEntity>();
                        }

                        // The lists count as the same when each one contains every element of the
                        // other, going by MarketEntity equality and ignoring order; in any other
                        // case the rows are replaced.
                        if (mDataList == null) {
                            mDataList = mNewDataList;
                            adapter.setData(mDataList);
                        } else if (!mNewDataList.containsAll(mDataList)
                                || !mDataList.containsAll(mNewDataList)) {
                            // The list is cleared and refilled in place, so the adapter and
                            // mDataList keep sharing one list object.
                            mDataList.clear();
                            mDataList.addAll(mNewDataList);
                            adapter.setData(mDataList);
                        } else {
                            ToastUtil.showInfor(mContext, "数据已是最新");
                            L.l("数据已是最新");
                        }

                    }
                });
        mListview.onRefreshComplete(); // 将刷新列表中的显示恢复为“下拉刷新”
    }

    /**
     * Each sort click and the filter confirm start from a fresh default request. Such a click
     * sends only the setting it makes, and paging begins again at page 1.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Only the confirm button and the three sort bars reset mRequest here. A sort tap
        // therefore drops any confirmed filter, and a confirm drops any sort. The reset also sets
        // pageNo to 1.
        if (v.getId() == R.id.tex_ensure || v.getId() == R.id.liner_price
                || v.getId() == R.id.liner_number || v.getId() == R.id.liner_area) {
            mRequest = getDefaultRequest();
        }
        // Cases fall into district toggles, the "all" toggles, car-port and house-type toggles,
        // the panel's confirm and close, the sort bars, the filter bar, and the title-bar buttons.
        switch (v.getId()) {
            // Every single-choice panel button follows this pattern: flip its flag, then either
            // show it pressed with white text and add its name, or show it normal and remove the
            // name. List.remove takes out only the first matching entry.
            case R.id.tex_yt:
                isytarea = !isytarea;
                if (isytarea) {
                    tex_yt.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_yt.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemarea.add("雁塔区");
                } else {
                    tex_yt.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_yt.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    itemarea.remove("雁塔区");
                }
                break;
            case R.id.tex_ca:
                iscaarea = !iscaarea;
                if (iscaarea) {
                    tex_ca.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_ca.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemarea.add("长安区");
                } else {
                    tex_ca.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_ca.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    itemarea.remove("长安区");
                }
                break;
            case R.id.tex_lh:
                islharea = !islharea;
                if (islharea) {
                    tex_lh.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_lh.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemarea.add("莲湖区");
                } else {
                    tex_lh.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_lh.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    itemarea.remove("莲湖区");
                }
                break;
            case R.id.tex_bl:
                isblarea = !isblarea;
                if (isblarea) {
                    tex_bl.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_bl.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemarea.add("碑林区");
                } else {
                    tex_bl.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_bl.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    itemarea.remove("碑林区");
                }
                break;
            case R.id.tex_xc:
                isxcarea = !isxcarea;
                if (isxcarea) {
                    tex_xc.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_xc.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemarea.add("新城区");
                } else {
                    tex_xc.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_xc.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    itemarea.remove("新城区");
                }
                break;
            case R.id.tex_wy:
                iswyarea = !iswyarea;
                if (iswyarea) {
                    tex_wy.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_wy.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemarea.add("未央区");
                } else {
                    tex_wy.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_wy.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    itemarea.remove("未央区");
                }
                break;
            case R.id.tex_lt:
                isltarea = !isltarea;
                if (isltarea) {
                    tex_lt.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_lt.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemarea.add("临潼区");
                } else {
                    tex_lt.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_lt.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    itemarea.remove("临潼区");
                }
                break;
            case R.id.tex_bq:
                isbqarea = !isbqarea;
                if (isbqarea) {
                    tex_bq.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_bq.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemarea.add("灞桥区");
                } else {
                    tex_bq.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_bq.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    itemarea.remove("灞桥区");
                }
                break;
            // Turning on selects all eight districts, with their flags and names; turning off
            // restores the normal style, clears the eight flags and removes the eight names.
            case R.id.tv_more_all:
                isallarea = !isallarea;
                if (isallarea) {
                    tex_ca.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_ca.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_bl.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_bl.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_wy.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_wy.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_bq.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_bq.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_yt.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_yt.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_lh.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_lh.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_xc.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_xc.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_lt.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_lt.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_all.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_all.setTextColor(mContext.getResources().getColor(R.color.white));
                    // Clearing first means a district picked before "all" is not listed twice.
                    if (itemarea.size() > 0) {
                        itemarea.clear();
                    }
                    // With the single flags set to true, a later tap on any one district takes
                    // that district off the list.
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
                    tex_ca.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    tex_bl.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_bl.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    tex_wy.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_wy.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    tex_bq.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_bq.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    tex_yt.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_yt.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    tex_lh.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_lh.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    tex_xc.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_xc.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    tex_lt.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_lt.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
                    tex_all.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_all.setTextColor(mContext.getResources().getColor(R.color.color_main_text));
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
                break;
            // Car-port choices follow the same toggle pattern, but their names go into itemtypes.
            case R.id.tex_carportone:
                iscarportone = !iscarportone;
                if (iscarportone) {
                    tex_carportone.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_carportone.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemtypes.add("地上");
                } else {
                    tex_carportone.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_carportone.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    itemtypes.remove("地上");
                }
                break;
            case R.id.tex_carporttwo:
                iscarporttwo = !iscarporttwo;
                if (iscarporttwo) {
                    tex_carporttwo.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_carporttwo.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemtypes.add("地下");
                } else {
                    tex_carporttwo.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_carporttwo.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    itemtypes.remove("地下");
                }
                break;
            case R.id.tex_carportthree:
                iscarportthree = !iscarportthree;
                if (iscarportthree) {
                    tex_carportthree.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_carportthree.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemtypes.add("车库");
                } else {
                    tex_carportthree.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_carportthree.setTextColor(mContext.getResources().getColor(
                            R.color.color_main_text));
                    itemtypes.remove("车库");
                }
                break;
            // Unlike the district "all" case, this one sets the three car-port flags directly
            // instead of calling a helper.
            case R.id.tex_carportall:
                iscarportall = !iscarportall;
                if (iscarportall) {
                    tex_carportone.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_carportone.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_carporttwo.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_carporttwo.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_carportthree.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_carportthree.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_carportall.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_carportall.setTextColor(mContext.getResources().getColor(R.color.white));
                    if (itemtypes.size() > 0) {
                        itemtypes.clear();
                    }
                    // Marking each car-port choice as selected means the next tap on one of them
                    // deselects it.
                    iscarportone = true;
                    iscarporttwo = true;
                    iscarportthree = true;
                    itemtypes.add("地上");
                    itemtypes.add("地下");
                    itemtypes.add("车库");
                } else {
                    tex_carportone.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_carportone.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    tex_carporttwo.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_carporttwo.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    tex_carportthree.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_carportthree.setTextColor(mContext.getResources().getColor(
                            R.color.color_main_text));
                    tex_carportall.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_carportall.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    iscarportone = false;
                    iscarporttwo = false;
                    iscarportthree = false;
                    itemtypes.remove("地上");
                    itemtypes.remove("地下");
                    itemtypes.remove("车库");
                }
                break;
            // House-type choices use the same toggle pattern and also go into itemtypes.
            case R.id.tex_houseone:
                ishouseone = !ishouseone;
                if (ishouseone) {
                    tex_houseone.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_houseone.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemtypes.add("1室");
                } else {
                    tex_houseone.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_houseone.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    itemtypes.remove("1室");
                }
                break;
            case R.id.tex_housetwo:
                ishousetwo = !ishousetwo;
                if (ishousetwo) {
                    tex_housetwo.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_housetwo.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemtypes.add("2室");
                } else {
                    tex_housetwo.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_housetwo.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    itemtypes.remove("2室");
                }
                break;
            case R.id.tex_housethree:
                ishousethree = !ishousethree;
                if (ishousethree) {
                    tex_housethree.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_housethree.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemtypes.add("3室");
                } else {
                    tex_housethree.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_housethree.setTextColor(mContext.getResources().getColor(
                            R.color.color_main_text));
                    itemtypes.remove("3室");
                }
                break;
            case R.id.tex_housefour:
                ishousefour = !ishousefour;
                if (ishousefour) {
                    tex_housefour.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_housefour.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemtypes.add("4室");
                } else {
                    tex_housefour.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_housefour.setTextColor(mContext.getResources().getColor(
                            R.color.color_main_text));
                    itemtypes.remove("4室");
                }
                break;
            // The button with id tex_fiv is the one stored in tex_housefive, as set up in
            // initPopuptWindow.
            case R.id.tex_fiv:
                ishousefive = !ishousefive;
                if (ishousefive) {
                    tex_housefive.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_housefive.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemtypes.add("4室以上");
                } else {
                    tex_housefive.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_housefive.setTextColor(mContext.getResources().getColor(
                            R.color.color_main_text));
                    itemtypes.remove("4室以上");
                }
                break;
            // Works like the car-port "all" case, for the five house types.
            case R.id.tex_houseall:
                ishouseallarea = !ishouseallarea;
                if (ishouseallarea) {
                    tex_houseone.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_houseone.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_housetwo.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_housetwo.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_housethree.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_housethree.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_housefour.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_housefour.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_housefive.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_housefive.setTextColor(mContext.getResources().getColor(R.color.white));
                    tex_houseall.setBackgroundResource(R.drawable.bg_shaixuan_pressed);
                    tex_houseall.setTextColor(mContext.getResources().getColor(R.color.white));
                    if (itemtypes.size() > 0) {
                        itemtypes.clear();
                    }
                    ishouseone = true;
                    ishousetwo = true;
                    ishousethree = true;
                    ishousefour = true;
                    ishousefive = true;
                    itemtypes.add("1室");
                    itemtypes.add("2室");
                    itemtypes.add("3室");
                    itemtypes.add("4室");
                    itemtypes.add("4室以上");
                } else {
                    tex_houseone.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_houseone.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    tex_housetwo.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_housetwo.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    tex_housethree.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_housethree.setTextColor(mContext.getResources().getColor(
                            R.color.color_main_text));
                    tex_housefour.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_housefour.setTextColor(mContext.getResources().getColor(
                            R.color.color_main_text));
                    tex_housefive.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_housefive.setTextColor(mContext.getResources().getColor(
                            R.color.color_main_text));
                    tex_houseall.setBackgroundResource(R.drawable.bg_shaixuan_normal);
                    tex_houseall.setTextColor(mContext.getResources()
                            .getColor(R.color.color_main_text));
                    ishouseone = false;
                    ishousetwo = false;
                    ishousethree = false;
                    ishousefour = false;
                    ishousefive = false;
                    itemtypes.remove("1室");
                    itemtypes.remove("2室");
                    itemtypes.remove("3室");
                    itemtypes.remove("4室");
                    itemtypes.remove("4室以上");
                }
                break;
            // Closes the panel and clears the toggle flags but keeps itemarea and itemtypes, then
            // joins each list into one string. For example ["A","B"] gives "A,B," and the trim
            // gives "A,B"; a single entry has no comma, and an empty list gives an empty string.
            case R.id.tex_ensure:
                getPopupWindowInstance();
                getDateInstaqnce();
                selectarea = "";
                selecttypes = "";
                // The single-entry branch gives the same text the loop followed by the trim would
                // give.
                if (itemarea.size() == 1) {
                    selectarea = itemarea.get(0);
                } else if (itemarea.size() > 1) {
                    for (int i = 0; i < itemarea.size(); i++) {
                        selectarea = selectarea + itemarea.get(i) + ",";
                    }
                }
                // Removes the one trailing comma that the loop leaves behind.
                if (selectarea.endsWith(",")) {
                    selectarea = selectarea.substring(0, selectarea.length() - 1);
                }
                if (itemtypes.size() == 1) {
                    selecttypes = itemtypes.get(0);
                } else if (itemtypes.size() > 1) {
                    for (int i = 0; i < itemtypes.size(); i++) {
                        selecttypes = selecttypes + itemtypes.get(i) + ",";
                    }
                }
                if (selecttypes.endsWith(",")) {
                    selecttypes = selecttypes.substring(0, selecttypes.length() - 1);
                }
                // Both strings go into the request that was reset at the top of onClick, so the
                // reload carries only this filter and starts at page 1.
                mRequest.setSelectArea(selectarea);
                mRequest.setDxords(selecttypes);
                getRefreshDataList(mRequest);
                break;
            // Closes the panel without a request; the flags are cleared, and the lists are emptied
            // the next time the filter bar opens the panel.
            case R.id.liner_back:
                getPopupWindowInstance();
                getDateInstaqnce();
                break;
            // A sort bar tap flips this bar's direction, sets its arrows, puts the other bars'
            // arrows back to neutral, closes the panel and reloads page 1 with a request that
            // holds only this sort.
            case R.id.liner_price:
                ispricecheck = !ispricecheck;
                if (ispricecheck) {
                    pricetop.setImageResource(R.drawable.paixu_2);
                    pricebottom.setImageResource(R.drawable.paixu);
                    mRequest.setPrice(1);
                } else {
                    pricetop.setImageResource(R.drawable.paixu);
                    pricebottom.setImageResource(R.drawable.paixu_2);
                    // The lower arrow is also turned about its X axis; setRotationX sets an
                    // absolute angle, and no line in this class sets it back.
                    pricebottom.setRotationX(180);
                    mRequest.setPrice(2);
                }
                nubertop.setImageResource(R.drawable.paixu_2);
                nuberbottom.setImageResource(R.drawable.paixu_2);
                areatop.setImageResource(R.drawable.paixu_2);
                areabottom.setImageResource(R.drawable.paixu_2);
                // Closing the panel here also resets isfiltrate, so the filter bar's next tap
                // opens the panel rather than closing it.
                getPopupWindowInstance();
                getDateInstaqnce();
                getRefreshDataList(mRequest);
                break;
            case R.id.liner_number:
                isnubcheck = !isnubcheck;
                if (isnubcheck) {
                    nubertop.setImageResource(R.drawable.paixu_2);
                    nuberbottom.setImageResource(R.drawable.paixu);
                    mRequest.setLookCount(1);
                } else {
                    nubertop.setImageResource(R.drawable.paixu);
                    nuberbottom.setImageResource(R.drawable.paixu_2);
                    nuberbottom.setRotationX(180);
                    mRequest.setLookCount(2);
                }
                pricetop.setImageResource(R.drawable.paixu_2);
                pricebottom.setImageResource(R.drawable.paixu_2);
                areatop.setImageResource(R.drawable.paixu_2);
                areabottom.setImageResource(R.drawable.paixu_2);
                getPopupWindowInstance();
                getDateInstaqnce();
                getRefreshDataList(mRequest);
                break;
            case R.id.liner_area:
                isareacheck = !isareacheck;
                if (isareacheck) {
                    areatop.setImageResource(R.drawable.paixu_2);
                    areabottom.setImageResource(R.drawable.paixu);
                    L.l("shengxu");
                    mRequest.setMianji(1);
                } else {
                    areatop.setImageResource(R.drawable.paixu);
                    areabottom.setImageResource(R.drawable.paixu_2);
                    areabottom.setRotationX(180);
                    mRequest.setMianji(2);
                }
                pricetop.setImageResource(R.drawable.paixu_2);
                pricebottom.setImageResource(R.drawable.paixu_2);
                nubertop.setImageResource(R.drawable.paixu_2);
                nuberbottom.setImageResource(R.drawable.paixu_2);
                getPopupWindowInstance();
                getDateInstaqnce();
                getRefreshDataList(mRequest);
                break;
            // Toggles the panel. Opening empties both choice lists and builds a new window;
            // closing dismisses it and clears the flags. This case does not touch mRequest and
            // sends no request; it only sets all sort arrows back to neutral.
            case R.id.liner_filtrate:
                isfiltrate = !isfiltrate;
                if (isfiltrate) {
                    // Emptying the lists here matches the new panel, whose buttons all start
                    // unselected.
                    if (itemarea.size() > 0) {
                        itemarea.clear();
                    }
                    if (itemtypes.size() > 0) {
                        itemtypes.clear();
                    }
                    // A new window and new button views each time, so the tex_ fields always point
                    // at the panel on screen.
                    initPopuptWindow();
                    mPopupWindow.showAsDropDown(mViewBase);
                } else {
                    getPopupWindowInstance();
                    getDateInstaqnce();
                }
                pricetop.setImageResource(R.drawable.paixu_2);
                pricebottom.setImageResource(R.drawable.paixu_2);
                nubertop.setImageResource(R.drawable.paixu_2);
                nuberbottom.setImageResource(R.drawable.paixu_2);
                areatop.setImageResource(R.drawable.paixu_2);
                areabottom.setImageResource(R.drawable.paixu_2);
                break;
            case R.id.iv_left_btn:
                finish();
                break;
            // The publish listener exists only when a user was logged in during initViews. Each
            // (type, style) pair opens its own screen, and pairs not listed do nothing; with
            // marketStyle left at its default of 1, type 3 opens nothing.
            case R.id.iv_right_btn:
                if (marketType == 1 && marketStyle == 1) {
                    startActivity(new Intent(mContext, HouseBusinessPublishActivity.class));
                } else if (marketType == 1 && marketStyle == 2) {
                    startActivity(new Intent(mContext, HouseLeasePublishActivity.class));
                } else if (marketType == 2 && marketStyle == 1) {
                    startActivity(new Intent(mContext, StallBusinessPublishActivity.class).putExtra(
                            "marketType", marketType).putExtra("marketStyle", marketStyle).putExtra(
                            "target", "车位买卖"));
                } else if (marketType == 2 && marketStyle == 2) {
                    startActivity(new Intent(mContext, StallBusinessPublishActivity.class).putExtra(
                            "marketType", marketType).putExtra("marketStyle", marketStyle).putExtra(
                            "target", "租车位"));
                } else if (marketType == 3 && marketStyle == 0) {
                    startActivity(new Intent(mContext, FleaMarketPublisActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the district, house and car-port flags, the three "all" flags and isfiltrate. Used
     * whenever the panel is closed, so the next opening starts unselected.
     */
    private void getDateInstaqnce() {
        // Clearing isfiltrate here makes the filter bar's next tap an opening tap, whichever way
        // the panel was closed.
        isfiltrate = false;
        iscarportall = false;
        iscarportone = false;
        iscarporttwo = false;
        iscarportthree = false;
        isallarea = false;
        iscaarea = false;
        isblarea = false;
        iswyarea = false;
        isbqarea = false;
        isytarea = false;
        islharea = false;
        isxcarea = false;
        isltarea = false;
        ishouseallarea = false;
        ishouseone = false;
        ishousetwo = false;
        ishousethree = false;
        ishousefour = false;
        ishousefive = false;
    }

    /**
     * Clears the single district flags but not the "all" flags, which the caller has just toggled
     * itself.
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
     * Sets the single district flags to match a "select all". Each district button then sees
     * itself as selected, and its next tap removes it.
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

    /**
     * 用于判断筛选以后改变了排序后消除popupwindow
     */
    private void getPopupWindowInstance() {
        // Does nothing before the first panel exists. Dismissing a window that is not showing has
        // no effect, so this can be called from every sort and close path.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            linerprice.setOnClickListener(this);
            linernuber.setOnClickListener(this);
            linerarea.setOnClickListener(this);
        }
    }

    /**
     * 筛选窗体的显示
     */
    private void initPopuptWindow() {
        // 获取layoutinflater实例
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // 根据布局文件实例化view
        View vPopupWindow = null;
        // Three branches build the panel, chosen by marketType: type 1 gets districts and house
        // types, type 2 gets districts and car-port types, and type 3 gets districts only. Each
        // branch wires its buttons to onClick.
        LinearLayout complete = null;
        TextView tecomplete = null;
        if (marketType == 1) {
            vPopupWindow = mLayoutInflater.inflate(R.layout.activity_filtratehouse, null);
            complete = (LinearLayout) vPopupWindow.findViewById(R.id.liner_back);
            tecomplete = (TextView) vPopupWindow.findViewById(R.id.tex_ensure);
            tex_ca = (TextView) vPopupWindow.findViewById(R.id.tex_ca);
            tex_bl = (TextView) vPopupWindow.findViewById(R.id.tex_bl);
            tex_wy = (TextView) vPopupWindow.findViewById(R.id.tex_wy);
            tex_bq = (TextView) vPopupWindow.findViewById(R.id.tex_bq);
            tex_yt = (TextView) vPopupWindow.findViewById(R.id.tex_yt);
            tex_lh = (TextView) vPopupWindow.findViewById(R.id.tex_lh);
            tex_xc = (TextView) vPopupWindow.findViewById(R.id.tex_xc);
            tex_lt = (TextView) vPopupWindow.findViewById(R.id.tex_lt);
            tex_all = (TextView) vPopupWindow.findViewById(R.id.tv_more_all);
            tex_ca.setOnClickListener(this);
            tex_bl.setOnClickListener(this);
            tex_wy.setOnClickListener(this);
            tex_bq.setOnClickListener(this);
            tex_yt.setOnClickListener(this);
            tex_lh.setOnClickListener(this);
            tex_xc.setOnClickListener(this);
            tex_lt.setOnClickListener(this);
            tex_all.setOnClickListener(this);

            // While the house panel is open, the three sort bars ignore taps;
            // getPopupWindowInstance attaches their listeners again when the panel closes.
            linerprice.setOnClickListener(null);
            linernuber.setOnClickListener(null);
            linerarea.setOnClickListener(null);
            tex_houseone = (TextView) vPopupWindow.findViewById(R.id.tex_houseone);
            tex_housetwo = (TextView) vPopupWindow.findViewById(R.id.tex_housetwo);
            tex_housethree = (TextView) vPopupWindow.findViewById(R.id.tex_housethree);
            tex_housefour = (TextView) vPopupWindow.findViewById(R.id.tex_housefour);
            // Found by id tex_fiv, the id that onClick matches for the "4室以上" choice.
            tex_housefive = (TextView) vPopupWindow.findViewById(R.id.tex_fiv);
            tex_houseall = (TextView) vPopupWindow.findViewById(R.id.tex_houseall);
            tex_houseone.setOnClickListener(this);
            tex_housetwo.setOnClickListener(this);
            tex_housethree.setOnClickListener(this);
            tex_housefour.setOnClickListener(this);
            tex_housefive.setOnClickListener(this);
            tex_houseall.setOnClickListener(this);

        } else if (marketType == 2) {
            // The car-port panel reuses the district button ids, so the district cases in onClick
            // serve it too.
            vPopupWindow = mLayoutInflater.inflate(R.layout.activity_filtratecarport, null);
            complete = (LinearLayout) vPopupWindow.findViewById(R.id.liner_back);
            tecomplete = (TextView) vPopupWindow.findViewById(R.id.tex_ensure);
            tex_ca = (TextView) vPopupWindow.findViewById(R.id.tex_ca);
            tex_bl = (TextView) vPopupWindow.findViewById(R.id.tex_bl);
            tex_wy = (TextView) vPopupWindow.findViewById(R.id.tex_wy);
            tex_bq = (TextView) vPopupWindow.findViewById(R.id.tex_bq);
            tex_yt = (TextView) vPopupWindow.findViewById(R.id.tex_yt);
            tex_lh = (TextView) vPopupWindow.findViewById(R.id.tex_lh);
            tex_xc = (TextView) vPopupWindow.findViewById(R.id.tex_xc);
            tex_lt = (TextView) vPopupWindow.findViewById(R.id.tex_lt);
            tex_all = (TextView) vPopupWindow.findViewById(R.id.tv_more_all);
            tex_ca.setOnClickListener(this);
            tex_bl.setOnClickListener(this);
            tex_wy.setOnClickListener(this);
            tex_bq.setOnClickListener(this);
            tex_yt.setOnClickListener(this);
            tex_lh.setOnClickListener(this);
            tex_xc.setOnClickListener(this);
            tex_lt.setOnClickListener(this);
            tex_all.setOnClickListener(this);
            tex_carportone = (TextView) vPopupWindow.findViewById(R.id.tex_carportone);
            tex_carporttwo = (TextView) vPopupWindow.findViewById(R.id.tex_carporttwo);
            tex_carportthree = (TextView) vPopupWindow.findViewById(R.id.tex_carportthree);
            tex_carportall = (TextView) vPopupWindow.findViewById(R.id.tex_carportall);
            tex_carportone.setOnClickListener(this);
            tex_carporttwo.setOnClickListener(this);
            tex_carportthree.setOnClickListener(this);
            tex_carportall.setOnClickListener(this);
        } else if (marketType == 3) {
            // The type 3 panel offers districts only, so itemtypes stays empty and confirm sends
            // an empty dxords value.
            vPopupWindow = mLayoutInflater.inflate(R.layout.activity_filtrate, null);
            complete = (LinearLayout) vPopupWindow.findViewById(R.id.liner_back);
            tecomplete = (TextView) vPopupWindow.findViewById(R.id.tex_ensure);
            tex_ca = (TextView) vPopupWindow.findViewById(R.id.tex_ca);
            tex_bl = (TextView) vPopupWindow.findViewById(R.id.tex_bl);
            tex_wy = (TextView) vPopupWindow.findViewById(R.id.tex_wy);
            tex_bq = (TextView) vPopupWindow.findViewById(R.id.tex_bq);
            tex_yt = (TextView) vPopupWindow.findViewById(R.id.tex_yt);
            tex_lh = (TextView) vPopupWindow.findViewById(R.id.tex_lh);
            tex_xc = (TextView) vPopupWindow.findViewById(R.id.tex_xc);
            tex_lt = (TextView) vPopupWindow.findViewById(R.id.tex_lt);
            tex_all = (TextView) vPopupWindow.findViewById(R.id.tv_more_all);
            tex_ca.setOnClickListener(this);
            tex_bl.setOnClickListener(this);
            tex_wy.setOnClickListener(this);
            tex_bq.setOnClickListener(this);
            tex_yt.setOnClickListener(this);
            tex_lh.setOnClickListener(this);
            tex_xc.setOnClickListener(this);
            tex_lt.setOnClickListener(this);
            tex_all.setOnClickListener(this);
        }
        // Fills the full width and height. The reference to any previous window is replaced, so
        // getPopupWindowInstance can only dismiss the newest one.
        mPopupWindow = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // The close row and the confirm button reach onClick as the liner_back and tex_ensure
        // cases.
        complete.setOnClickListener(this);
        tecomplete.setOnClickListener(this);
    }
}
