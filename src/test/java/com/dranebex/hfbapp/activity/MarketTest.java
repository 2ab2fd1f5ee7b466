/*
 * Drives the market list, listing detail, publish forms and my-listings screens end to end under
 * Robolectric, with Backend started before every test. Helpers build on each other: fill and
 * choose populate a publish form, addPhoto runs the photo-picker round trip, and publishHouse and
 * publishFlea submit a form and hand back the success screen's intent, whose marketId later tests
 * match against. marketList, rows, titles, tapRow and filter read and drive a list by row title
 * rather than by position. Each test logs in its own phone number and puts its own prefix in its
 * listing titles.
 */
package com.dranebex.hfbapp.activity;

import static com.dranebex.hfbapp.activity.AddressAndSettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.webkit.WebView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.MyReleaseEntity;
import com.dranebex.hfbapp.ui.widget.CustomListView;
import com.dranebex.hfbapp.ui.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The market and publishing jobs from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @Rule
    public final TestRule screens = Ui.closesScreens();

    /** The contact phone typed into the forms. */
    private static final String CONTACT = "13814000099";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test's requests have a backend to answer them.
        Backend.start();
    }

    // ------------------------------------------------------------------ helpers

    /** Waits until the screen's latest progress dialog has closed, i.e. its request has been answered. */
    private static void settle() throws Exception {
        // The condition also holds when no dialog was ever shown, so this returns at once on a
        // screen without a progress dialog. Only the most recent dialog is checked.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types texts into the given fields: id, text, id, text, ... */
    private static void fill(Activity form, Object... idsAndTexts) {
        // Reads the arguments in pairs; the i + 1 bound stops before an unpaired trailing id, so
        // with five arguments only indices 0 and 2 start a pair and the fifth is ignored. Passing
        // a text where an id is expected fails the cast.
        for (int i = 0; i + 1 < idsAndTexts.length; i += 2) {
            Ui.type(form, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        }
    }

    /** Taps a picker row, turns the wheels of the dialog it opens to these items and confirms. */
    private static void choose(Activity form, int row, int... items) {
        // The picker must be the newest dialog after this tap, because it is fetched as the latest
        // one.
        Ui.click(form, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Only three wheels exist, so more than three items would run past this array; with fewer
        // items the remaining wheels keep their current position (the region row turns just the
        // first).
        int[] wheels = {R.id.whv_1, R.id.whv_2, R.id.whv_3};
        for (int i = 0; i < items.length; i++) {
            ((WheelView) picker.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        // Confirming is what hands the chosen items back to the form; without it the row keeps its
        // old value.
        picker.findViewById(R.id.tv_wheel_ok).performClick();
    }

    /** Adds a photo to a publish form through AddPhotoActivity, picking a picture file from the album. */
    private static void addPhoto(Activity form) throws Exception {
        // The order matters: the form starts AddPhotoActivity, the picker starts the album pick,
        // the album result goes to the picker, and the picker's own result goes back to the form.
        Ui.click(form, R.id.iv_add_pic);
        Intent pickerIntent = Ui.nextStarted(AddPhotoActivity.class);
        AddPhotoActivity picker = Ui.open(AddPhotoActivity.class, pickerIntent);
        Ui.click(picker, R.id.tv_getfrom_album);
        Intent album = Ui.nextStarted();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A real 8 by 8 JPEG is written into the picker's cache dir, so the returned file URI
        // points at an actual decodable file.
        File photo = new File(picker.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker must finish after handling the album result; the result intent it set is what
        // the form receives next.
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        // The result must be delivered under the same intent the form started, or the form does
        // not recognise it as the picker's answer.
        shadowOf(form).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Fills the house form (sale or let) with a flat in 雁塔区 on floor 3 of 10. */
    private static void fillHouse(Activity form, String title, int rooms, String price) {
        fill(form, R.id.et_house_estate, "曲江花园", R.id.et_house_address, "雁塔南路1号", R.id.et_house_price, price,
                R.id.et_house_area, "90", R.id.et_house_title, title, R.id.et_house_describe, "南北通透",
                R.id.et_house_contacts, "王先生", R.id.et_house_phone, CONTACT);
        // Each picker row is set after the text fields; the region row turns only its first wheel.
        choose(form, R.id.rl_house_region, 4);
        // rooms - 1 turns a room count into a zero-based wheel item, so 2 rooms selects item 1;
        // the other two wheels are set to item 1.
        choose(form, R.id.rl_house_type, rooms - 1, 1, 1);
        choose(form, R.id.rl_house_floor, 7, 9);
    }

    /** The house-for-sale form as the market list opens it. */
    private static HouseBusinessPublishActivity houseForm() {
        // Opened with a bare intent and no extras, as the sale form needs none.
        return Ui.open(HouseBusinessPublishActivity.class, Ui.intent(HouseBusinessPublishActivity.class));
    }

    /** Publishes a house for sale from its form and returns the success screen's intent. */
    private static Intent publishHouse(String title, int rooms, String price) throws Exception {
        HouseBusinessPublishActivity form = houseForm();
        fillHouse(form, title, rooms, price);
        Ui.click(form, R.id.tv_house_ok);
        // The success screen's intent carries the new listing's marketId, title and target.
        return Ui.nextStarted(PublishSuccessActivity.class);
    }

    /**
     * Fills the flea-market form with fixed text, the given title and price, region item 4 and
     * fineness item 8; the region row reuses the house form's row id.
     */
    private static void fillFlea(Activity form, String title, String price) {
        fill(form, R.id.et_flea_estate, "曲江花园", R.id.et_flea_address, "3号楼", R.id.et_flea_price, price,
                R.id.et_flea_title, title, R.id.et_flea_describe, "九成新，自提", R.id.et_flea_contacts, "李女士",
                R.id.et_flea_phone, CONTACT);
        choose(form, R.id.rl_house_region, 4);
        // Callers that need another fineness call choose again on this row afterwards, which
        // replaces item 8.
        choose(form, R.id.rl_flea_fineness, 8);
    }

    /** Publishes a flea-market item from its form and returns the success screen's intent. */
    private static Intent publishFlea(String title) throws Exception {
        // Always publishes at a price of 50.
        FleaMarketPublisActivity form = Ui.open(FleaMarketPublisActivity.class, Ui.intent(FleaMarketPublisActivity.class));
        fillFlea(form, title, "50");
        Ui.click(form, R.id.tv_flea_ok);
        return Ui.nextStarted(PublishSuccessActivity.class);
    }

    /**
     * The market list as Home opens it. Publishing leaves the static isRefresh set, which makes a new list fetch
     * its first page twice (onCreate and onResume); it is cleared so that a late second reply cannot undo a sort
     * or filter under test.
     */
    private static MarketListActivity marketList(int marketType, int marketStyle, String title) {
        MarketListActivity.isRefresh = false;
        // The extras select the list kind; the pairs used here are 1/1 house sale, 1/2 house let,
        // 2/1 and 2/2 parking space sale and let, and 3/0 flea market.
        return Ui.open(MarketListActivity.class, Ui.intent(MarketListActivity.class)
                .putExtra("marketType", marketType).putExtra("marketStyle", marketStyle).putExtra("title", title));
    }

    private static ListAdapter rows(Activity screen, int listId) {
        // CustomListView wraps its data in a HeaderViewListAdapter; unwrapping gives positions
        // that count data rows only, without header or footer rows.
        return ((HeaderViewListAdapter) ((CustomListView) screen.findViewById(listId)).getAdapter()).getWrappedAdapter();
    }

    /** The titles the market list's rows show, top down. */
    private static List<String> titles(MarketListActivity list) {
        ListAdapter rows = rows(list, R.id.listView1);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row view is built fresh with no view to recycle, so it reflects the adapter's
            // current data even if the list has not laid out yet.
            View row = rows.getView(i, null, (ViewGroup) list.findViewById(R.id.listView1));
            out.add(((TextView) row.findViewById(R.id.text_introduction)).getText().toString());
        }
        return out;
    }

    /** Taps the market list's row with this title. */
    private static void tapRow(MarketListActivity list, String title) {
        // indexOf gives -1 for a missing title and getView then fails, so callers first wait until
        // the title is listed.
        int i = titles(list).indexOf(title);
        rows(list, R.id.listView1).getView(i, null, (ViewGroup) list.findViewById(R.id.listView1))
                .findViewById(R.id.liner_item).performClick();
    }

    /** Opens the list's filter panel, taps these choices and confirms, then waits for the filtered list. */
    private static void filter(MarketListActivity list, int... choices) throws Exception {
        Ui.click(list, R.id.liner_filtrate);
        // The filter panel is the latest popup window; choices are view ids inside it and are
        // tapped in the order given.
        View panel = Ui.app().getLatestPopupWindow().getContentView();
        for (int choice : choices) {
            panel.findViewById(choice).performClick();
        }
        panel.findViewById(R.id.tex_ensure).performClick();
        // Confirming sends a new request, so the titles are read only after its progress dialog
        // has closed.
        settle();
    }

    /**
     * Sends a filled form, checks that the success screen names the list it was published to, and opens that
     * list as Home does until it shows the new listing.
     */
    private static MarketListActivity submitAndFind(Activity form, int send, String title, int marketType,
            int marketStyle, String target) throws Exception {
        Ui.click(form, send);
        // The success screen's target must equal the list title used below, which ties the form to
        // the list it published into.
        assertEquals(target, Ui.nextStarted(PublishSuccessActivity.class).getStringExtra("target"));
        MarketListActivity list = marketList(marketType, marketStyle, target);
        // The list loads asynchronously, so this polls until the new title appears instead of
        // reading once.
        Backend.waitFor(() -> titles(list).contains(title));
        return list;
    }

    /** The rows of my listings, once its request has been answered. */
    private static List<MyReleaseEntity> myListings(MyPublishActivity screen) throws Exception {
        // Reads rows only after the request's progress dialog has closed; rows are cast straight
        // to MyReleaseEntity.
        settle();
        ListAdapter rows = rows(screen, R.id.clv_activity_my_publish_list);
        List<MyReleaseEntity> out = new ArrayList<MyReleaseEntity>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add((MyReleaseEntity) rows.getItem(i));
        }
        return out;
    }

    private static MyPublishActivity openMyListings() {
        return Ui.open(MyPublishActivity.class, Ui.intent(MyPublishActivity.class));
    }

    private static int collectionIcon(MarketDetailActivity detail) {
        // Compares by the resource id the shown drawable was created from, so tests can assert
        // against drawable ids.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_right_btn)).getDrawable()).getCreatedFromResId();
    }

    // ------------------------------------------------------------------ listings and their detail

    @Test
    public void houseListSortsByPriceAndFiltersByDistrictAndRooms() throws Exception {
        Ui.loggedIn("13814000001");
        // Prices 1 and 2 give a known ascending order for the price sort below.
        publishHouse("J49两室一厅", 2, "1");
        publishHouse("J49三室一厅", 3, "2");

        MarketListActivity list = marketList(1, 1, "房屋买卖");
        Backend.waitFor(() -> titles(list).contains("J49两室一厅") && titles(list).contains("J49三室一厅"));
        // In the default order the second-published listing, the three-room one, comes first.
        assertTrue(titles(list).indexOf("J49三室一厅") < titles(list).indexOf("J49两室一厅"));

        Ui.click(list, R.id.liner_price);
        settle();
        // After the price tap the cheaper two-room listing comes first, an ascending price order.
        assertTrue(titles(list).indexOf("J49两室一厅") < titles(list).indexOf("J49三室一厅"));

        // The district and two-room choices keep the two-room listing and drop the three-room one.
        filter(list, R.id.tex_yt, R.id.tex_housetwo);
        assertTrue(titles(list).contains("J49两室一厅"));
        assertFalse(titles(list).contains("J49三室一厅"));
    }

    @Test
    public void fleaMarketListSortsByFineness() throws Exception {
        Ui.loggedIn("13814000020");
        // Wheel items 5 and 8 give titles ending in 6 and 9 (item + 1); the second choose replaces
        // the item 8 set by fillFlea.
        for (int fineness : new int[] {5, 8}) {
            FleaMarketPublisActivity form = Ui.open(FleaMarketPublisActivity.class, Ui.intent(FleaMarketPublisActivity.class));
            fillFlea(form, "J49成色" + (fineness + 1), "80");
            choose(form, R.id.rl_flea_fineness, fineness);
            Ui.click(form, R.id.tv_flea_ok);
            Ui.nextStarted(PublishSuccessActivity.class);
        }
        MarketListActivity list = marketList(3, 0, "跳蚤市场");
        Backend.waitFor(() -> titles(list).contains("J49成色6") && titles(list).contains("J49成色9"));
        // The first tap puts the lower fineness first; the second tap on the same header reverses
        // the order.
        Ui.click(list, R.id.liner_area);
        settle();
        assertTrue(titles(list).indexOf("J49成色6") < titles(list).indexOf("J49成色9"));
        Ui.click(list, R.id.liner_area);
        settle();
        assertTrue(titles(list).indexOf("J49成色9") < titles(list).indexOf("J49成色6"));
    }

    @Test
    public void publishButtonOpensTheFormOfTheListsKindForAUserOnly() throws Exception {
        // With no user logged in, the publish button must start nothing.
        HFBAppApplication.instance.setLoginUser(null);
        Ui.click(marketList(1, 1, "房屋买卖"), R.id.iv_right_btn);
        assertNull(Ui.app().peekNextStartedActivity());

        Ui.loggedIn("13814000002");
        Ui.click(marketList(1, 1, "房屋买卖"), R.id.iv_right_btn);
        Ui.nextStarted(HouseBusinessPublishActivity.class);
        Ui.click(marketList(1, 2, "租房子"), R.id.iv_right_btn);
        Ui.nextStarted(HouseLeasePublishActivity.class);
        Ui.click(marketList(2, 1, "车位买卖"), R.id.iv_right_btn);
        // The parking form shares one activity for sale and let, so the list passes its title as
        // target and its marketType and marketStyle as extras.
        Intent sale = Ui.nextStarted(StallBusinessPublishActivity.class);
        assertEquals("车位买卖", sale.getStringExtra("target"));
        assertEquals(1, sale.getIntExtra("marketStyle", 0));
        Ui.click(marketList(2, 2, "租车位"), R.id.iv_right_btn);
        Intent let = Ui.nextStarted(StallBusinessPublishActivity.class);
        assertEquals("租车位", let.getStringExtra("target"));
        assertEquals(2, let.getIntExtra("marketType", 0));
        Ui.click(marketList(3, 0, "跳蚤市场"), R.id.iv_right_btn);
        Ui.nextStarted(FleaMarketPublisActivity.class);
    }

    @Test
    public void listRowOpensTheListingWhichIsFavouritedAndUnfavourited() throws Exception {
        Ui.app().checkActivities(true);
        Ui.loggedIn("13814000003");
        // The id the success screen reports is the one the detail URL must end with.
        int id = publishFlea("J51婴儿车").getIntExtra("marketId", 0);

        MarketListActivity list = marketList(3, 0, "跳蚤市场");
        Backend.waitFor(() -> titles(list).contains("J51婴儿车"));
        tapRow(list, "J51婴儿车");
        Intent open = Ui.nextStarted(MarketDetailActivity.class);
        assertEquals("http://market.example/api/market/findmarketdetail/" + id, open.getStringExtra("url"));
        // The detail screen shows the title and loads the URL it was opened with into its web
        // view.
        MarketDetailActivity detail = Ui.open(MarketDetailActivity.class, open);
        assertEquals("J51婴儿车", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(open.getStringExtra("url"),
                shadowOf((WebView) detail.findViewById(R.id.wv_market_detail_webview)).getLastLoadedUrl());
        settle();
        // After the detail request the favourite icon shows the not-favourited state.
        assertEquals(R.drawable.btn_shoucang_normal, collectionIcon(detail));

        String[] toasts = {"收藏成功", "取消收藏成功"};
        int[] icons = {R.drawable.btn_shoucang_pressed, R.drawable.btn_shoucang_normal};
        // Each round toggles the favourite, then reopens the listing from the same list row, so
        // the icon it shows comes from a new detail load: pressed after the first tap, normal
        // after the second.
        for (int i = 0; i < toasts.length; i++) {
            Ui.click(detail, R.id.iv_right_btn);
            Ui.waitForToast(toasts[i]);
            tapRow(list, "J51婴儿车");
            detail = Ui.open(MarketDetailActivity.class, Ui.nextStarted(MarketDetailActivity.class));
            settle();
            assertEquals(icons[i], collectionIcon(detail));
        }
    }

    @Test
    public void ownerDeletesHisListingFromItsDetail() throws Exception {
        Ui.app().checkActivities(true);
        Ui.loggedIn("13814000004");
        int id = publishFlea("J53旧书桌").getIntExtra("marketId", 0);

        MyPublishActivity mine = openMyListings();
        assertEquals("J53旧书桌", myListings(mine).get(0).getTitle());
        CustomListView rows = (CustomListView) mine.findViewById(R.id.clv_activity_my_publish_list);
        // Position getHeaderViewsCount() is the first data row, past the header rows.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent open = Ui.nextStarted(MarketDetailActivity.class);
        assertEquals(id, open.getIntExtra("goodsId", 0));
        // Opening from my listings marks the detail as deletable, which makes the delete bar
        // visible.
        assertTrue(open.getBooleanExtra("canDelete", false));
        MarketDetailActivity detail = Ui.open(MarketDetailActivity.class, open);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_market_detail_delete).getVisibility());

        Ui.click(detail, R.id.layout_market_detail_delete);
        Ui.waitForToast("删除成功");
        // A successful delete closes the detail, and a freshly opened my-listings screen is empty.
        assertTrue(detail.isFinishing());
        assertTrue(myListings(openMyListings()).isEmpty());
    }

    // ------------------------------------------------------------------ publishing

    @Test
    public void houseForSaleIsPublishedWithAPhoto() throws Exception {
        Ui.loggedIn("13814000005");
        HouseBusinessPublishActivity form = houseForm();
        addPhoto(form);
        // After the picker returns, the first photo slot becomes visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.fl_add_pic1).getVisibility());
        fillHouse(form, "J54精装三居", 3, "120");
        Ui.click(form, R.id.tv_house_ok);
        Intent done = Ui.nextStarted(PublishSuccessActivity.class);
        assertEquals("房屋买卖", done.getStringExtra("target"));
        assertEquals("J54精装三居", done.getStringExtra("title"));
        // A successful publish closes the form as well as starting the success screen.
        assertTrue(form.isFinishing());

        MyReleaseEntity mine = myListings(openMyListings()).get(0);
        // The newest entry in my listings is this one, matched by the id the success screen
        // reported.
        assertEquals(done.getIntExtra("marketId", 0), mine.getId());
        assertTrue(mine.getImageUrl().endsWith(".jpg"));
    }

    @Test
    public void houseToLetIsPublishedWithItsFacilities() throws Exception {
        Ui.loggedIn("13814000006");
        HouseLeasePublishActivity form = Ui.open(HouseLeasePublishActivity.class,
                Ui.intent(HouseLeasePublishActivity.class));
        fillHouse(form, "J55拎包入住", 2, "2500");
        // One facility is toggled on before sending.
        Ui.click(form, R.id.tv_sellhouse_facility1);
        submitAndFind(form, R.id.tv_house_ok, "J55拎包入住", 1, 2, "租房子");
    }

    @Test
    public void parkingSpaceToLetIsPublished() throws Exception {
        Ui.loggedIn("13814000007");
        StallBusinessPublishActivity form = Ui.open(StallBusinessPublishActivity.class,
                Ui.intent(StallBusinessPublishActivity.class).putExtra("marketType", 2).putExtra("marketStyle", 2)
                        .putExtra("target", "租车位"));
        // The price has a decimal part, which the form accepts.
        fill(form, R.id.et_stall_estate, "曲江花园", R.id.et_stall_address, "地下二层B12", R.id.et_stall_price, "300.5",
                R.id.et_stall_title, "J56地下车位出租", R.id.et_stall_describe, "近电梯", R.id.et_stall_contacts, "赵先生",
                R.id.et_stall_phone, CONTACT);
        choose(form, R.id.rl_house_region, 4);
        // Picks the second parking type, which the filters below tell apart.
        Ui.click(form, R.id.tv_stall_type2);
        MarketListActivity list = submitAndFind(form, R.id.tv_stall_ok, "J56地下车位出租", 2, 2, "租车位");
        filter(list, R.id.tex_carportone);
        // The first-type filter hides the new listing and the second-type filter shows it.
        assertFalse(titles(list).contains("J56地下车位出租"));
        filter(list, R.id.tex_carporttwo);
        assertTrue(titles(list).contains("J56地下车位出租"));
    }

    @Test
    public void fleaMarketItemIsPublishedWithAPhoto() throws Exception {
        Ui.loggedIn("13814000008");
        FleaMarketPublisActivity form = Ui.open(FleaMarketPublisActivity.class, Ui.intent(FleaMarketPublisActivity.class));
        addPhoto(form);
        fillFlea(form, "J57自行车", "200");
        Ui.click(form, R.id.tv_flea_ok);
        Intent done = Ui.nextStarted(PublishSuccessActivity.class);
        // The flea-market success screen names its target differently from the list title used by
        // marketList.
        assertEquals("二手市场", done.getStringExtra("target"));

        MyReleaseEntity mine = myListings(openMyListings()).get(0);
        assertEquals("J57自行车", mine.getTitle());
        assertTrue(mine.getImageUrl().endsWith(".jpg"));
    }

    @Test
    public void publishSuccessCheckOpensTheNewListingForItsOwner() throws Exception {
        Ui.app().checkActivities(true);
        Ui.loggedIn("13814000009");
        Intent done = publishFlea("J58台灯");
        int id = done.getIntExtra("marketId", 0);
        // The success screen shows the target from its intent.
        PublishSuccessActivity success = Ui.open(PublishSuccessActivity.class, done);
        assertEquals("二手市场",
                ((TextView) success.findViewById(R.id.tv_activity_publish_success_target)).getText().toString());

        // The check button closes the success screen and opens the new listing's detail with its
        // id.
        Ui.click(success, R.id.btn_activity_publish_success_check);
        Intent open = Ui.nextStarted(MarketDetailActivity.class);
        assertTrue(success.isFinishing());
        assertEquals("http://hfbapp.example/hfb/market/findmarketdetail/" + id, open.getStringExtra("url"));
        assertEquals(id, open.getIntExtra("goodsId", 0));
        MarketDetailActivity detail = Ui.open(MarketDetailActivity.class, open);
        // The owner gets the delete bar and no favourite button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_market_detail_delete).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_right_btn).getVisibility());
    }

    @Test
    public void publishFormsRefuseHarmlessMistakes() throws Exception {
        Ui.loggedIn("13814000010");
        HouseBusinessPublishActivity house = houseForm();
        // A price of 0 is refused first, before the area is checked.
        fillHouse(house, "J54错误", 2, "0");
        Ui.click(house, R.id.tv_house_ok);
        assertEquals("价格不能为0", ShadowToast.getTextOfLatestToast());
        // The price field takes decimals; such a price passes and the area is checked next.
        Ui.type(house, R.id.et_house_price, "80.5");
        Ui.type(house, R.id.et_house_area, "0");
        Ui.click(house, R.id.tv_house_ok);
        assertEquals("面积不能为0", ShadowToast.getTextOfLatestToast());
        Ui.type(house, R.id.et_house_area, "90");
        // The floor wheels set here fail the floor-against-total check; setting them back lets the
        // phone check run.
        choose(house, R.id.rl_house_floor, 20, 4);
        Ui.click(house, R.id.tv_house_ok);
        assertEquals("所在楼层不能大于总楼层", ShadowToast.getTextOfLatestToast());
        choose(house, R.id.rl_house_floor, 7, 9);
        // An eleven-digit number that fails the phone check gets a toast and no submit.
        Ui.type(house, R.id.et_house_phone, "12345678901");
        Ui.click(house, R.id.tv_house_ok);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        FleaMarketPublisActivity flea = Ui.open(FleaMarketPublisActivity.class, Ui.intent(FleaMarketPublisActivity.class));
        fillFlea(flea, "J57错误", "0");
        Ui.click(flea, R.id.tv_flea_ok);
        assertEquals("价格不能为0", ShadowToast.getTextOfLatestToast());
        // With the title emptied and a valid price, the form marks the title field and starts no
        // screen.
        Ui.type(flea, R.id.et_flea_title, "");
        Ui.type(flea, R.id.et_flea_price, "10");
        Ui.click(flea, R.id.tv_flea_ok);
        assertEquals(View.VISIBLE, flea.findViewById(R.id.iv_flea_title_mark).getVisibility());
        assertNull(Ui.app().peekNextStartedActivity());
    }

    // ------------------------------------------------------------------ my listings

    @Test
    public void myListingsShowTenAndLoadTheRest() throws Exception {
        Ui.app().checkActivities(true);
        Ui.loggedIn("13814000011");
        // Eleven listings are one more than the first page holds, so a second load is needed.
        for (int i = 1; i <= 11; i++) {
            publishFlea("J59物品" + i);
        }
        MyPublishActivity mine = openMyListings();
        List<MyReleaseEntity> first = myListings(mine);
        assertEquals(10, first.size());
        // The list is newest first, and each row shows its entry's add time and a published
        // status.
        assertEquals("J59物品11", first.get(0).getTitle());
        View newest = rows(mine, R.id.clv_activity_my_publish_list).getView(0, null, null);
        assertEquals(first.get(0).getAddtime(), text(newest, R.id.tv_item_myrelease_addtime));
        assertEquals("已发布", text(newest, R.id.tv_item_myrelease_ispassed));

        CustomListView list = (CustomListView) mine.findViewById(R.id.clv_activity_my_publish_list);
        ListAdapter all = list.getAdapter();
        ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).performClick();
        // The second page has only the one remaining listing, so the screen also reports that
        // nothing more is left.
        Ui.waitForToast("没有更多发布信息了");
        List<MyReleaseEntity> rows = myListings(mine);
        assertEquals(11, rows.size());
        // The oldest listing ends up last, at index 10.
        assertEquals("J59物品1", rows.get(10).getTitle());

        // The header count plus 10 reaches data row 10, the oldest listing, and its detail opens
        // by that listing's id.
        list.performItemClick(null, list.getHeaderViewsCount() + 10, 10);
        Intent open = Ui.nextStarted(MarketDetailActivity.class);
        assertEquals(rows.get(10).getId(), open.getIntExtra("goodsId", 0));
        assertEquals("http://api.example/hfb/market/findmarketdetail/" + rows.get(10).getId(), open.getStringExtra("url"));
    }

    @Test
    public void longPressDeletesFromMyListings() throws Exception {
        Ui.loggedIn("13814000012");
        publishFlea("J60留下");
        publishFlea("J60删掉");
        MyPublishActivity mine = openMyListings();
        assertEquals(2, myListings(mine).size());

        CustomListView list = (CustomListView) mine.findViewById(R.id.clv_activity_my_publish_list);
        // Long-pressing the first data row targets the newest listing, the one published second.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog sends the delete.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitForToast("删除成功");
        assertEquals(1, myListings(mine).size());
        // A freshly opened screen confirms the delete reached the backend and only the
        // first-published listing remains.
        List<MyReleaseEntity> after = myListings(openMyListings());
        assertEquals(1, after.size());
        assertEquals("J60留下", after.get(0).getTitle());
    }
}
