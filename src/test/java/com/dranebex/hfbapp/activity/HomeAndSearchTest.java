/*
 * Drives MainActivity's tabs, home feed, rush countdown, message badges and service directory,
 * then GlobalSearchActivity and its per-kind result screen, under Robolectric against Backend.
 * Most checks tap a view and read the Intent the screen started through Ui.nextStarted, asserting
 * its extras instead of opening the target. The helpers poll with Backend.waitFor until a
 * fragment, list or adapter has changed, because loading and tab switches finish after the tap
 * returns. setUp starts Backend and puts a LocationUtil on the application before any MainActivity
 * opens.
 */
package com.dranebex.hfbapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.dao.InfomDao;
import com.dranebex.hfbapp.entity.MyInform;
import com.dranebex.hfbapp.fragment.HomeFragment;
import com.dranebex.hfbapp.fragment.MoreFragment;
import com.dranebex.hfbapp.fragment.ShoppingFragment;
import com.dranebex.hfbapp.fragment.UserFragment;
import com.dranebex.hfbapp.ui.view.CountDownTextView;
import com.dranebex.hfbapp.util.LocationUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The main shell, home feed, service directory and search jobs from their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSearchTest {

    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The splash screen, which opens MainActivity, starts the location service first.
        HFBAppApplication.instance.locationUtil = LocationUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Fragment content(MainActivity main) {
        // The fragment currently shown in the content container, or null if none has been added
        // there.
        return main.getSupportFragmentManager().findFragmentById(R.id.linearLayout_home_content);
    }

    /** Taps a tab until it is shown: the tab host ignores taps while its previous switch holds the lock. */
    private static void tab(MainActivity main, int id, Class<?> fragment) throws Exception {
        // The click sits inside the polled condition, so every retry is a fresh tap; the poll ends
        // once the content holds an instance of the wanted class.
        Backend.waitFor(() -> {
            Ui.click(main, id);
            return fragment.isInstance(content(main));
        });
    }

    private static void waitForHomeFeed(MainActivity main) throws Exception {
        // The feed counts as loaded once the recommend row has at least one child view.
        Backend.waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_home_recommend)).getChildCount() > 0);
    }

    private static void back(android.app.Activity activity) {
        // onKeyDown is called directly, so the activity's own back handling runs, including its
        // press-twice-to-exit check.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void pressEnter(EditText box) {
        // Only the down half of the Enter key is sent; the search box reacts to that in these
        // tests.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The search screen as Home's and More's search boxes open it. */
    private static GlobalSearchActivity searchFromHome() {
        // from=1 is the same extra the Home title tap puts, as
        // homeFeedLoadsAndItsTapsOpenTheirScreens checks.
        return Ui.open(GlobalSearchActivity.class, Ui.intent(GlobalSearchActivity.class).putExtra("from", 1));
    }

    /** Searches on the search screen and waits for its result rows. */
    private static ListView search(GlobalSearchActivity screen, String text) throws Exception {
        Ui.type(screen, R.id.et_activity_globalSearch_searchContent, text);
        pressEnter((EditText) screen.findViewById(R.id.et_activity_globalSearch_searchContent));
        ListView list = (ListView) screen.findViewById(R.id.lv_activity_globalSearch);
        // The screen installs a new adapter for each search, so a different adapter object marks
        // new results; if the adapter stayed the same the wait would time out.
        final Object before = list.getAdapter();
        Backend.waitFor(() -> list.getAdapter() != before);
        return list;
    }

    /** The result row of one kind (its title), as the list shows it. */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with getView(i, null, list) instead of read from the
            // laid-out children, so rows outside the visible area are found too.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.tv_item_global_search_kind_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A flea-market listing as the publish screen stores it (its own job is elsewhere); returns its id. */
    private static int publishListing(String title) throws Exception {
        // The body carries the login user's id, so Ui.loggedIn must come first; the new listing's
        // id is read from marketId in the response.
        return new JSONObject(Backend.post("http://market.example/api/shfw/updatemarket", new JSONObject()
                .put("userId", HFBAppApplication.instance.getLoginUser().getUserID())
                .put("marketType", 3).put("marketStyle", 0).put("marketTitle", title).toString())).getInt("marketId");
    }

    @Test
    public void tabsSwitchShoppingNeedsLoginScannerOpensAndBackTwiceExits() throws Exception {
        MainActivity main = Ui.open(MainActivity.class, Ui.intent(MainActivity.class));
        assertTrue(content(main) instanceof HomeFragment);
        Ui.click(main, R.id.tv_menu_shopping);
        // Without a login the shopping tab does not switch; it starts LoginActivity with type 2,
        // the same type the complaint tap uses below.
        assertEquals(2, Ui.nextStarted(LoginActivity.class).getIntExtra("type", 0));
        tab(main, R.id.tv_menu_more, MoreFragment.class);
        tab(main, R.id.tv_menu_user, UserFragment.class);
        tab(main, R.id.tv_menu_home, HomeFragment.class);
        // The scanner tap is retried until some activity start is queued, then checked to be
        // ScannerActivity.
        Backend.waitFor(() -> {
            Ui.click(main, R.id.tv_menu_scaner);
            return Ui.app().peekNextStartedActivity() != null;
        });
        Ui.nextStarted(ScannerActivity.class);

        Ui.loggedIn("13811000001");
        // After login the same tab shows ShoppingFragment.
        tab(main, R.id.tv_menu_shopping, ShoppingFragment.class);

        // The first back only shows the press-again toast and keeps the screen; the second
        // finishes it.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeFeedLoadsAndItsTapsOpenTheirScreens() throws Exception {
        MainActivity main = Ui.open(MainActivity.class, Ui.intent(MainActivity.class));
        waitForHomeFeed(main);
        Ui.click(main, R.id.ll_recommend_1);
        Intent goods = Ui.nextStarted(ShopGoodsDetailActivity.class);
        // Only a positive goodsID is required, since the recommended goods depend on the feed;
        // pageType must be 2.
        assertTrue(goods.getIntExtra("goodsID", 0) > 0);
        assertEquals(2, goods.getIntExtra("pageType", 0));
        Ui.click(main, R.id.tv_home_top_shop);
        Ui.nextStarted(ShopHomeActivity.class);
        Ui.click(main, R.id.tv_title);
        assertEquals(1, Ui.nextStarted(GlobalSearchActivity.class).getIntExtra("from", 0));
        // The theme banner starts ActivityActivity with type 1, id 1 and its title; the combo view
        // below uses type 2 and id 1.
        Ui.click(main, R.id.iv_theme_one);
        Intent theme = Ui.nextStarted(ActivityActivity.class);
        assertEquals(1, theme.getIntExtra("type", 0));
        assertEquals(1L, theme.getLongExtra("id", 0));
        assertEquals("周末生鲜节", theme.getStringExtra("title"));
        Ui.click(main, R.id.iv_view_one);
        Intent combo = Ui.nextStarted(ActivityActivity.class);
        assertEquals(2, combo.getIntExtra("type", 0));
        assertEquals(1L, combo.getLongExtra("id", 0));
        Ui.click(main, R.id.tv_home_top_complaint);
        assertEquals(2, Ui.nextStarted(LoginActivity.class).getIntExtra("type", 0));
    }

    /** The rush countdown's seconds, from its "距离开始:HH:MM:SS" text. */
    private static int secondsLeft(TextView clock) {
        // The prefix is cut off and the rest split at colons; for example "距离开始:00:01:38" gives
        // 0*3600 + 1*60 + 38 = 98.
        String[] hms = clock.getText().toString().substring("距离开始:".length()).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void rushCountdownKeepsOneTickPerSecondAndStopsWithItsScreen() throws Exception {
        MainActivity main = Ui.open(MainActivity.class, Ui.intent(MainActivity.class));
        waitForHomeFeed(main);
        CountDownTextView clock = (CountDownTextView) main.findViewById(R.id.tv_test);
        // soon is 100 s ahead and later 200 s ahead of now, which is passed as the reference time;
        // the countdown so starts near 100 s.
        long now = System.currentTimeMillis();
        String soon = String.valueOf(now + 100000);
        String later = String.valueOf(now + 200000);

        // Set three times, as three refreshes of the home feed do: it still counts a second a second.
        long start = System.nanoTime();
        for (int i = 0; i < 3; i++) {
            // Three settings in a row: if each started its own ticker, the text would fall about
            // three seconds per real second.
            clock.setTime(soon, later, now);
        }
        Thread.sleep(2500);
        // Idling the main looper runs the ticks posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        double elapsed = (System.nanoTime() - start) / 1e9;
        // 100 - secondsLeft is how far the clock has fallen; with elapsed 2.5 s it may fall at
        // most 5.5, while three tickers would fall about 7.5. The clock text is the failure
        // message.
        assertTrue(clock.getText().toString(), 100 - secondsLeft(clock) <= elapsed + 3);

        // Once the sale has begun, the next setting shows it running, not the earlier countdown.
        clock.setTime(String.valueOf(now - 1000), later, now);
        // Sleeps past one tick so the running text can replace the countdown.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("火热进行中", clock.getText().toString());

        // Another tab replaces the home screen: its countdown stops.
        clock.setTime(soon, later, now);
        // Waits for the countdown text again before switching, so the value compared below is a
        // running countdown.
        Backend.waitFor(() -> clock.getText().toString().startsWith("距离开始"));
        tab(main, R.id.tv_menu_more, MoreFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        String left = clock.getText().toString();
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        // Text unchanged across 1.2 s means the ticker stopped once MoreFragment replaced the home
        // screen.
        assertEquals(left, clock.getText().toString());
    }

    @Test
    public void complaintLeftWithTheBackKeyLetsTheHomeFeedLoadAgain() throws Exception {
        Ui.loggedIn("13811000002");
        // Built through a controller instead of Ui.open so the lifecycle can be driven by hand:
        // paused and stopped while the complaint screen is in front, then restarted and resumed.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, Ui.intent(MainActivity.class)).setup();
        MainActivity main = controller.get();
        waitForHomeFeed(main);
        Ui.click(main, R.id.tv_home_top_complaint);
        Intent complaint = Ui.nextStarted(ComplaintActivity.class);
        controller.pause().stop();
        ComplaintActivity screen = Ui.open(ComplaintActivity.class, complaint);
        back(screen);
        assertTrue(screen.isFinishing());

        controller.restart().resume();
        // Passes only if the home feed has children again after the restart.
        waitForHomeFeed(main);
    }

    @Test
    public void messageBadgesCountUnreadPushesOnTheirBroadcast() throws Exception {
        MainActivity main = Ui.open(MainActivity.class, Ui.intent(MainActivity.class));
        waitForHomeFeed(main);
        // Two unread informs (flag 1), one of each message type; per the assertions the message
        // badge counts both and the notice badge counts one.
        InfomDao dao = new InfomDao(main);
        for (String type : new String[] {"支付通知", "物业通知"}) {
            MyInform inform = new MyInform();
            inform.setFlag(1);
            inform.setInformTitle(type);
            inform.setMsgType(type);
            dao.addInform(inform);
        }
        // The broadcast makes the screen reread the stored informs and update its badges.
        main.sendBroadcast(new Intent("com.dranebex.mobileoa.util.push"));
        TextView messages = (TextView) main.findViewById(R.id.tv_right_mark);
        TextView notices = (TextView) main.findViewById(R.id.tv_home_top_notice_mark);
        Backend.waitFor(() -> messages.getVisibility() == View.VISIBLE && notices.getVisibility() == View.VISIBLE);
        assertEquals("2", messages.getText().toString());
        assertEquals("1", notices.getText().toString());
    }

    @Test
    public void serviceDirectoryListsStoresAndSaysWhenACategoryIsEmpty() throws Exception {
        MainActivity main = Ui.open(MainActivity.class, Ui.intent(MainActivity.class));
        tab(main, R.id.tv_menu_more, MoreFragment.class);
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.gv_more_right);
        // The first category's grid is expected to list exactly two stores; the first opens
        // CircleDetailsActivity with storeId 1.
        Backend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        Intent store = Ui.nextStarted(CircleDetailsActivity.class);
        assertEquals(1, store.getIntExtra("storeId", 0));
        assertEquals("邻里便利店", store.getStringExtra("title"));

        ListView left = (ListView) main.findViewById(R.id.lv_more_left);
        // Cleared so an earlier toast cannot satisfy the wait below.
        ShadowToast.reset();
        // Position 11 of the category list is a category without stores; a real row view from
        // getView is passed so the listener gets one.
        left.performItemClick(left.getAdapter().getView(11, null, left), 11, 11);
        Ui.waitForToast("该分类下暂时没有数据");
    }

    @Test
    public void searchFindsGoodsAndRefusesAnEmptyQuery() throws Exception {
        GlobalSearchActivity screen = searchFromHome();
        // An empty box shows its toast at once, so no wait is needed.
        pressEnter((EditText) screen.findViewById(R.id.et_activity_globalSearch_searchContent));
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        ListView list = search(screen, "苹果");
        // The first item of the goods row opens goods id 1.
        row(list, "业主商城").findViewById(R.id.rl_item_global_search_kind_item1).performClick();
        assertEquals(1, Ui.nextStarted(ShopGoodsDetailActivity.class).getIntExtra("goodsID", 0));
    }

    @Test
    public void aListingFoundBySearchIsFavouritedUnderItsOwnId() throws Exception {
        Ui.loggedIn("13811000003");
        // The listing is stored first so that a search for part of its title finds it.
        int id = publishListing("闲置儿童自行车");
        GlobalSearchActivity screen = searchFromHome();
        ListView list = search(screen, "儿童自行车");
        View listing = row(list, "社区周边").findViewById(R.id.rl_item_global_search_kind_item1);
        listing.performClick();
        Intent detail = Ui.nextStarted(MarketDetailActivity.class);
        // The detail URL ends with the listing's own id, the id the favourite is then stored
        // under.
        assertEquals("http://app.example/api/market/findmarketdetail/" + id, detail.getStringExtra("url"));

        MarketDetailActivity page = Ui.open(MarketDetailActivity.class, detail);
        Ui.click(page, R.id.iv_right_btn);
        Ui.waitForToast("收藏成功");

        // Reopening the page must show the filled star once its favourite check has returned.
        MarketDetailActivity again = Ui.open(MarketDetailActivity.class, detail);
        ImageView star = (ImageView) again.findViewById(R.id.iv_right_btn);
        Backend.waitFor(() -> star.getDrawable() != null
                && shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.btn_shoucang_pressed);
    }

    @Test
    public void allResultsOfAKindOpenGoodsStoresAndListingsAsSearchDoes() throws Exception {
        Ui.loggedIn("13811000004");
        int id = publishListing("便利店货架转让");
        GlobalSearchActivity screen = searchFromHome();
        ListView list = search(screen, "便利店");
        row(list, "社区周边").findViewById(R.id.ll_item_global_search_look_all).performClick();
        Intent all = Ui.nextStarted(KindSearchResultActivity.class);
        KindSearchResultActivity kind = Ui.open(KindSearchResultActivity.class, all);
        ListView results = (ListView) kind.findViewById(R.id.lv_activity_kind_search_result);
        // Two results of the local kind, one store and one listing; their order is not relied on,
        // so each tap is classified by its target class.
        assertEquals(2, results.getAdapter().getCount());
        boolean store = false, listing = false;
        for (int i = 0; i < 2; i++) {
            results.performItemClick(results.getAdapter().getView(i, null, results), i, i);
            // Without a class, nextStarted returns whichever Intent was queued next.
            Intent next = Ui.nextStarted();
            if (next.getComponent().getClassName().equals(CircleDetailsActivity.class.getName())) {
                assertEquals(1, next.getIntExtra("storeId", 0));
                store = true;
            } else {
                assertEquals(MarketDetailActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("http://app.example/api/market/findmarketdetail/" + id, next.getStringExtra("url"));
                listing = true;
            }
        }
        assertTrue(store && listing);

        // The same search screen is reused; the helper waits for the adapter that replaces the
        // earlier results.
        list = search(screen, "苹果");
        row(list, "业主商城").findViewById(R.id.ll_item_global_search_look_all).performClick();
        KindSearchResultActivity goods = Ui.open(KindSearchResultActivity.class, Ui.nextStarted(KindSearchResultActivity.class));
        ListView goodsList = (ListView) goods.findViewById(R.id.lv_activity_kind_search_result);
        goodsList.performItemClick(goodsList.getAdapter().getView(0, null, goodsList), 0, 0);
        // The first goods result opens goods id 1, as the search row did.
        assertEquals(1, Ui.nextStarted(ShopGoodsDetailActivity.class).getIntExtra("goodsID", 0));
    }
}
