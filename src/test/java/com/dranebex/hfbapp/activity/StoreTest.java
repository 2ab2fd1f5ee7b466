/*
 * Exercises the store list, the store page, favourites and store reviews under Robolectric, with
 * Backend started before each test. Screens load asynchronously, so tests poll with
 * Backend.waitFor. waitForRows compares the visible rows, rendered as "name stars", against an
 * expected order. storePage builds the intent with the extras the store page is opened with, and
 * tab returns the fragment its tab buttons put in the content container. collectIcon reports which
 * drawable the favourite button shows, so tests can wait for the loaded favourite state.
 */
package com.dranebex.hfbapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.fragment.IntegralFragment;
import com.dranebex.hfbapp.fragment.ShopsFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stores from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** The store rows the list shows, as "name stars". */
    private static List<String> rows(ListView list) {
        // Only rows currently attached as children are read, and children without the name view,
        // such as the load-more footer, are skipped. The rating is cast to int, e.g. a 5.0 rating
        // gives "邻里便利店 5".
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.text_title_name);
            if (name != null) {
                shown.add(name.getText() + " " + (int) ((RatingBar) row.findViewById(R.id.room_bar)).getRating());
            }
        }
        return shown;
    }

    /** Scrolls to the list's end and taps its "加载更多" footer. */
    private static void loadMore(ListView list) throws Exception {
        // last counts header and footer positions too. The loop scrolls one list height at a time
        // until the footer is on screen; the footer is then the last child, and its first child is
        // the tap target.
        final int last = list.getCount() - 1;
        Backend.waitFor(() -> {
            list.scrollListBy(list.getHeight());
            return list.getLastVisiblePosition() == last;
        });
        ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
    }

    private static void waitForRows(final ListView list, String... expected) throws Exception {
        // Rows must match in both content and order, so sorting tests can wait for a reordering.
        final List<String> want = Arrays.asList(expected);
        Backend.waitFor(() -> want.equals(rows(list)));
    }

    /** The store page as CircleListAdapter opens it for a store. */
    private static Intent storePage(int storeId, String name, String manager, String tel) {
        return Ui.intent(CircleDetailsActivity.class).putExtra("title", name).putExtra("storeId", storeId)
                .putExtra("name", manager).putExtra("tel", tel).putExtra("selectedItem", 0);
    }

    private static Fragment tab(CircleDetailsActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.linearLayout_notice_content);
    }

    private static int collectIcon(CircleDetailsActivity page) {
        // The icon is identified by the drawable resource it was created from, or 0 when none is
        // set.
        Drawable icon = ((ImageView) page.findViewById(R.id.iv_right_btn)).getDrawable();
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void storeListSortsByScoreAndPopularityAndFiltersByDistrictThenOpensAStore() throws Exception {
        CircleListActivity list = Ui.open(CircleListActivity.class, Ui.intent(CircleListActivity.class)
                .putExtra("storeTypeId", 1).putExtra("title", "便利店"));
        ListView view = (ListView) list.findViewById(R.id.listView1);
        // Store type 1 has two stores, so load more reports that everything has loaded.
        waitForRows(view, "邻里便利店 5", "家家乐超市 4");
        loadMore(view);
        Ui.waitForToast("数据已经全部加载");

        // The first liner_price tap puts the 4-star store first and a second tap restores the
        // 5-star store first, so the button toggles the order. The liner_number sort also puts the
        // 4-star store first.
        Ui.click(list, R.id.liner_price);
        waitForRows(view, "家家乐超市 4", "邻里便利店 5");
        Ui.click(list, R.id.liner_price);
        waitForRows(view, "邻里便利店 5", "家家乐超市 4");
        Ui.click(list, R.id.liner_number);
        waitForRows(view, "家家乐超市 4", "邻里便利店 5");

        // The filter opens as a popup window; choosing tex_bl and confirming leaves one store.
        Ui.click(list, R.id.liner_filtrate);
        View filter = Ui.app().getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.tex_bl).performClick();
        filter.findViewById(R.id.tex_ensure).performClick();
        waitForRows(view, "家家乐超市 4");

        // Tapping the remaining row starts the store page with that store's id, title and phone
        // number as extras.
        view.findViewById(R.id.layout_item_dimestore).performClick();
        Intent page = Ui.nextStarted(CircleDetailsActivity.class);
        assertEquals(2, page.getIntExtra("storeId", 0));
        assertEquals("家家乐超市", page.getStringExtra("title"));
        assertEquals("02988880002", page.getStringExtra("tel"));
    }

    @Test
    public void storeListOfATypeWithoutStoresIsEmptyAndLoadingMoreOfflineIsRefused() throws Exception {
        CircleListActivity list = Ui.open(CircleListActivity.class, Ui.intent(CircleListActivity.class)
                .putExtra("storeTypeId", 6).putExtra("title", "管道疏通"));
        final ListView view = (ListView) list.findViewById(R.id.listView1);
        // Type 6 has no stores. Once the progress dialog closes, the adapter holds only header and
        // footer entries, so the data row count is 0.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount());
        assertEquals("管道疏通", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());

        // A null active network makes the app treat itself as offline, so the load-more tap is
        // refused with the "没有网络" toast.
        ConnectivityManager network = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        loadMore(view);
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storePageShowsGoodsWithTheirImagesAndDetailsWithACall() throws Exception {
        CircleDetailsActivity page = Ui.open(CircleDetailsActivity.class,
                storePage(1, "邻里便利店", "王店长", "02988880001"));
        assertEquals("邻里便利店", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        final AdapterView<?> goods = (AdapterView<?>) page.findViewById(R.id.gridView_shop);
        // Both the adapter count and the laid-out children are awaited, because performItemClick
        // needs getChildAt(1) to exist.
        Backend.waitFor(() -> goods.getAdapter().getCount() == 2 && goods.getChildCount() == 2);
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        ViewImageActivity image = Ui.open(ViewImageActivity.class, Ui.nextStarted(ViewImageActivity.class));
        assertEquals("鲜牛奶 1L", ((TextView) image.findViewById(R.id.tv_view_image_title)).getText().toString());
        assertEquals("￥12.8", ((TextView) image.findViewById(R.id.tv_view_image_price)).getText().toString());

        Ui.click(page, R.id.liner_shops);
        Backend.waitFor(() -> tab(page) instanceof ShopsFragment && tab(page).getView() != null);
        // The details tab loads the store page into a WebView. The test then reads the same
        // address itself to check that the served page names the store and one of its goods.
        String url = shadowOf((WebView) page.findViewById(R.id.webView_more_detail)).getLastLoadedUrl();
        assertEquals("http://hfbapp.example/hfb/market/findstoredetail/1/0", url);
        StringBuilder html = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null;) {
                html.append(line);
            }
        }
        assertTrue(html.toString().contains("邻里便利店") && html.toString().contains("鲜牛奶 1L"));
        assertEquals("王店长", ((TextView) page.findViewById(R.id.tv_more_detail_name)).getText().toString());
        // Tapping the phone row starts a VIEW intent with a tel: URI holding the store's number.
        Ui.click(page, R.id.layout_more_detail_tel);
        Intent call = Ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:02988880001", call.getDataString());
    }

    @Test
    public void loggedInUserFavouritesAStoreAndTakesItBack() throws Exception {
        Ui.loggedIn("13813000001");
        CircleDetailsActivity page = Ui.open(CircleDetailsActivity.class, storePage(3, "老陕面馆", "赵师傅", "02988880003"));
        // A fresh page first loads the favourite state, and the normal icon means not yet
        // favoured. Re-opened pages show pressed after favouriting and normal after taking it
        // back, so the state is kept by the backend, not only on screen.
        Backend.waitFor(() -> collectIcon(page) == R.drawable.btn_shoucang_normal);
        Ui.click(page, R.id.iv_right_btn);
        Ui.waitForToast("收藏成功");

        CircleDetailsActivity again = Ui.open(CircleDetailsActivity.class, storePage(3, "老陕面馆", "赵师傅", "02988880003"));
        Backend.waitFor(() -> collectIcon(again) == R.drawable.btn_shoucang_pressed);
        Ui.click(again, R.id.iv_right_btn);
        Ui.waitForToast("取消收藏成功");
        CircleDetailsActivity third = Ui.open(CircleDetailsActivity.class, storePage(3, "老陕面馆", "赵师傅", "02988880003"));
        Backend.waitFor(() -> collectIcon(third) == R.drawable.btn_shoucang_normal);
    }

    @Test
    public void reviewsAreReadAndALoggedInUserReviewsAStore() throws Exception {
        Ui.loggedIn("13813000002");
        CircleDetailsActivity page = Ui.open(CircleDetailsActivity.class, storePage(5, "洁净干洗", "周老板", "02988880005"));
        // Toasts are reset so the awaited "暂无评论" can only come from opening the reviews tab of
        // store 5, which has no reviews.
        ShadowToast.reset();
        Ui.click(page, R.id.liner_assess);
        Ui.waitForToast("暂无评论");
        assertTrue(tab(page) instanceof IntegralFragment);
        TextView rate = (TextView) page.findViewById(R.id.tv_evaluation_range);
        assertEquals("0%", rate.getText().toString());

        // Opens the review form and submits 4 stars with text. The list then shows that one
        // review, and the summary changes from "0%" to "100%" with one review counted.
        Ui.click(page, R.id.layout_evaluation_go_to_integral);
        ((RatingBar) page.findViewById(R.id.room_bar)).setRating(4);
        Ui.type(page, R.id.editcontent, "洗得很干净");
        Ui.click(page, R.id.text_submit);
        Ui.waitForToast("评价成功");
        final ListView reviews = (ListView) page.findViewById(R.id.lv_evaluation_integral_list);
        Backend.waitFor(() -> reviews.getChildCount() == 1);
        assertEquals("洗得很干净", ((TextView) reviews.getChildAt(0).findViewById(R.id.tv_item_intagral_content)).getText().toString());
        assertEquals("100%", rate.getText().toString());
        assertEquals("1个评价", ((TextView) page.findViewById(R.id.tv_evaluation_integral_num)).getText().toString());
    }

    @Test
    public void reviewFormRefusesAGuestEmptyTextAndNoStars() throws Exception {
        CircleDetailsActivity guest = Ui.open(CircleDetailsActivity.class, storePage(6, "快修家电", "孙师傅", "02988880006"));
        // As a guest, the favourite button starts no screen and submitting a review is refused
        // with the login toast.
        Ui.click(guest, R.id.iv_right_btn);
        assertNull(Ui.app().peekNextStartedActivity());
        Ui.click(guest, R.id.liner_assess);
        Backend.waitFor(() -> guest.findViewById(R.id.text_submit) != null);
        Ui.click(guest, R.id.text_submit);
        assertEquals("提交评论前请先登录", ShadowToast.getTextOfLatestToast());

        Ui.loggedIn("13813000003");
        CircleDetailsActivity page = Ui.open(CircleDetailsActivity.class, storePage(6, "快修家电", "孙师傅", "02988880006"));
        Ui.click(page, R.id.liner_assess);
        Backend.waitFor(() -> page.findViewById(R.id.text_submit) != null);
        Ui.click(page, R.id.layout_evaluation_go_to_integral);
        ((RatingBar) page.findViewById(R.id.room_bar)).setRating(3);
        // With stars but no text, the form asks for text; with text but 0 stars, it asks for a
        // score, so each check is reached on its own.
        Ui.click(page, R.id.text_submit);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) page.findViewById(R.id.room_bar)).setRating(0);
        Ui.type(page, R.id.editcontent, "还行");
        Ui.click(page, R.id.text_submit);
        assertEquals("请先打分", ShadowToast.getTextOfLatestToast());
    }
}
