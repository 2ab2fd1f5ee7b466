/*
 * Runs the address list and form, settings, about, the question list and share through their
 * screens against the shared backend. fill and add drive the form and the region wheel dialog, and
 * row waits until the list has reloaded to an expected size before reading a row. The address list
 * is built with its own ActivityController so add can cycle its lifecycle after each save.
 * Logged-in tests use their own phone numbers through Ui.loggedIn, and UserCentreTest.tapped gives
 * the intent a tap started, checked against a class.
 */
package com.dranebex.hfbapp.activity;

import static com.dranebex.hfbapp.Ui.app;
import static com.dranebex.hfbapp.Ui.click;
import static com.dranebex.hfbapp.Ui.intent;
import static com.dranebex.hfbapp.Ui.loggedIn;
import static com.dranebex.hfbapp.Ui.nextStarted;
import static com.dranebex.hfbapp.Ui.open;
import static com.dranebex.hfbapp.Ui.type;
import static com.dranebex.hfbapp.Ui.waitForToast;
import static com.dranebex.hfbapp.activity.UserCentreTest.tapped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Address;
import com.dranebex.hfbapp.ui.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Addresses, settings, about, questions and share against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressAndSettingsTest {

    /**
     * After each test, ends the opened screens and removes the remaining base windows, so stray
     * posts do not lay out old screens.
     */
    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Takes a View rather than an Activity so it works on list rows as well as on a screen's decor
     * view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Fills the add/edit address form; the district is turned to on the region wheel and confirmed. */
    private static void fill(AddAddressActivity form, String name, String phone, int district, String address) {
        type(form, R.id.et_address_name, name);
        type(form, R.id.et_address_phone, phone);
        type(form, R.id.et_address_address, address);
        // A negative district skips the wheel and leaves the region as it was; the refusal cases
        // and the edit rely on this.
        if (district >= 0) {
            // Opens the region wheel dialog; the wheel is turned and OK is tapped on the latest
            // dialog.
            click(form, R.id.rl_address_region);
            ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.whv_1)).setCurrentItem(district);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_wheel_ok).performClick();
        }
    }

    /** Adds an address through the list's add button and comes back to the list. */
    private static void add(ActivityController<AddressActivity> list, String name, String phone, int district,
            String address) throws Exception {
        // The default of true makes a missing isEdit extra fail the check.
        Intent next = tapped(list.get(), R.id.tv_add_address, AddAddressActivity.class);
        assertFalse(next.getBooleanExtra("isEdit", true));
        AddAddressActivity form = open(AddAddressActivity.class, next);
        fill(form, name, phone, district, address);
        click(form, R.id.tv_address_save);
        // The form finishes only after the backend has accepted the save.
        Backend.waitFor(form::isFinishing);
        // Replays the steps the list goes through when the form above it closes, so it can show
        // the new address.
        list.pause().stop().restart().resume();
    }

    /** The address rows as the list shows them, once it holds this many. */
    private static View row(AddressActivity screen, int count, int index) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.lv_address);
        // The list fills from an asynchronous reply, so this waits for the expected count and for
        // the loading dialog to close. populateItems then lays out the rows so getChildAt does not
        // return null.
        Backend.waitFor(() -> list.getAdapter().getCount() == count && !screen.dialog.isShowing());
        shadowOf(list).populateItems();
        return list.getChildAt(index);
    }

    @Test
    public void addressesAreAddedMadeDefaultEditedDeletedAndPicked() throws Exception {
        loggedIn("13817000011");
        // Built directly so add() can cycle its lifecycle; the close rule still removes its
        // window.
        ActivityController<AddressActivity> list = Robolectric.buildActivity(AddressActivity.class,
                intent(AddressActivity.class)).setup();
        AddressActivity screen = list.get();
        // Wheel index 3 is 雁塔区, as the row text and the edit form below show.
        add(list, "张三", "13817000011", 3, "翠华路88号1单元");
        add(list, "李四", "13817000012", 1, "友谊东路16号");

        // The first address is the default and is listed first; it cannot be deleted.
        View first = row(screen, 2, 0);
        assertEquals("张三", text(first, R.id.tv_item_address_name));
        // The row shows the district name before the street address.
        assertEquals("雁塔区翠华路88号1单元", text(first, R.id.tv_item_address_info));
        assertEquals("默认地址", text(first, R.id.tv_item_address_default));
        first.findViewById(R.id.tv_item_address_dele).performClick();
        assertEquals("改地址为默认地址不能删除", ShadowToast.getTextOfLatestToast());

        // Make the second the default: the list reloads with it first.
        row(screen, 2, 1).findViewById(R.id.tv_item_address_default).performClick();
        // The list reloads after the default changes, so each try reads the row again.
        Backend.waitFor(() -> text(row(screen, 2, 0), R.id.tv_item_address_name).equals("李四"));
        assertEquals("默认地址", text(row(screen, 2, 0), R.id.tv_item_address_default));
        assertEquals("设为默认", text(row(screen, 2, 1), R.id.tv_item_address_default));

        // Edit the other one: a bad phone is refused, then the new name is saved.
        app().clearNextStartedActivities();
        row(screen, 2, 1).findViewById(R.id.tv_item_address_edit).performClick();
        Intent edit = nextStarted(AddAddressActivity.class);
        assertTrue(edit.getBooleanExtra("isEdit", false));
        AddAddressActivity form = open(AddAddressActivity.class, edit);
        assertEquals("张三", text(form.getWindow().getDecorView(), R.id.et_address_name));
        assertEquals("雁塔区", text(form.getWindow().getDecorView(), R.id.tv_address_region));
        // A seven-digit number is refused with no request, so the toast is checked at once.
        type(form, R.id.et_address_phone, "0298888");
        click(form, R.id.tv_address_save);
        assertEquals("请正确填写电话", ShadowToast.getTextOfLatestToast());
        // -1 keeps the region 雁塔区 that the edit form loaded.
        fill(form, "张三丰", "13817000013", -1, "翠华路88号2单元");
        click(form, R.id.tv_address_save);
        Backend.waitFor(form::isFinishing);
        list.pause().stop().restart().resume();
        Backend.waitFor(() -> text(row(screen, 2, 1), R.id.tv_item_address_name).equals("张三丰"));
        assertEquals("13817000013", text(row(screen, 2, 1), R.id.tv_item_address_phone));

        // Delete it: only the default is left.
        row(screen, 2, 1).findViewById(R.id.tv_item_address_dele).performClick();
        // row waits for the count to drop to 1 after the delete.
        assertEquals("李四", text(row(screen, 1, 0), R.id.tv_item_address_name));

        // Saving the default unchanged keeps it the default (the pick below reads it back).
        row(screen, 1, 0).findViewById(R.id.tv_item_address_edit).performClick();
        AddAddressActivity own = open(AddAddressActivity.class, nextStarted(AddAddressActivity.class));
        click(own, R.id.tv_address_save);
        Backend.waitFor(own::isFinishing);

        // Pick mode (type 2, as the order screens open it) hands the tapped address back.
        AddressActivity pick = open(AddressActivity.class, intent(AddressActivity.class).putExtra("type", 2));
        ListView rows = (ListView) pick.findViewById(R.id.lv_address);
        row(pick, 1, 0);
        // Position 0 and id 0, with no view; in pick mode the tap returns that row and finishes
        // the screen.
        rows.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Address picked = (Address) shadowOf(pick).getResultIntent().getSerializableExtra("address");
        assertEquals("李四", picked.getReceiptName());
        // Here the default address has default index 1.
        assertEquals(1, picked.getDefultIndex());
    }

    @Test
    public void newAddressFormRefusesWhatIsMissingOrWrong() throws Exception {
        loggedIn("13817000014");
        AddAddressActivity form = open(AddAddressActivity.class, intent(AddAddressActivity.class).putExtra("isEdit", false));
        // Each row holds name, phone, district index, address and expected toast, with exactly one
        // field wrong in each. The fields are checked in the order of the rows.
        String[][] cases = {
                {"", "13817000014", "3", "翠华路1号", "请输入收货人姓名"},
                {"王五", "", "3", "翠华路1号", "请输入手机号码"},
                {"王五", "12817000014", "3", "翠华路1号", "请输入正确的手机号码"},
                {"王五", "13817000014", "-1", "翠华路1号", "请选择区域"},
                {"王五", "13817000014", "3", "", "请输入收货地址"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], Integer.parseInt(c[2]), c[3]);
            click(form, R.id.tv_address_save);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
            // Unsets the district for the next case: the wheel's cancel reports an empty choice.
            click(form, R.id.rl_address_region);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_wheel_cancel).performClick();
        }
    }

    @Test
    public void settingsCheckForUpdatesOpenTheirEntriesAndLogOut() throws Exception {
        // Starts as a guest, so logging out is refused and the screen stays open.
        HFBAppApplication.instance.logout();
        SettingsActivity guest = open(SettingsActivity.class, intent(SettingsActivity.class));
        click(guest, R.id.rl_logout);
        assertEquals("您已处于未登录状态", ShadowToast.getTextOfLatestToast());
        assertFalse(guest.isFinishing());
        click(guest, R.id.rl_checkUpdate);
        // The update check goes to the backend, so its toast is waited for.
        waitForToast("已是最新版本");
        // Share, feedback and about open without a login.
        tapped(guest, R.id.rl_share, ShareActivity.class);
        tapped(guest, R.id.rl_suggust, FeedBackActivity.class);
        tapped(guest, R.id.rl_aboutMe, AboutMeActivity.class);

        loggedIn("13817000015");
        Context context = RuntimeEnvironment.getApplication();
        // Logging in saves userID in loginconf; logging out removes it and finishes the screen.
        assertTrue(context.getSharedPreferences("loginconf", Context.MODE_PRIVATE).contains("userID"));
        SettingsActivity settings = open(SettingsActivity.class, intent(SettingsActivity.class));
        click(settings, R.id.rl_logout);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertNull(HFBAppApplication.instance.getLoginUser());
        assertFalse(context.getSharedPreferences("loginconf", Context.MODE_PRIVATE).contains("userID"));
    }

    @Test
    public void aboutOpensRatingQuestionsIntroductionAndTheHotline() throws Exception {
        AboutMeActivity about = open(AboutMeActivity.class, tapped(
                open(SettingsActivity.class, intent(SettingsActivity.class)), R.id.rl_aboutMe, AboutMeActivity.class));
        Intent rate = tapped(about, R.id.rl_grade, WebViewActivity.class);
        assertEquals("评分", rate.getStringExtra("title"));
        assertTrue(rate.getStringExtra("uri").startsWith("http://mobile.baidu.com/"));
        // A missing "first" extra would give true and fail this check.
        assertFalse(tapped(about, R.id.rl_introduce, GuideActivity.class).getBooleanExtra("first", true));
        // Clearing the queue makes the dial intent the next one started.
        app().clearNextStartedActivities();
        click(about, R.id.rl_callme);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dialled number is the one the screen shows.
        assertEquals("tel:" + text(about.getWindow().getDecorView(), R.id.txt_callme), call.getDataString());

        // The eight questions, each opening its answer.
        QuestionListeActivity questions = open(QuestionListeActivity.class,
                tapped(about, R.id.rl_problem, QuestionListeActivity.class));
        ListView list = (ListView) questions.findViewById(R.id.lv_question);
        assertEquals(8, list.getAdapter().getCount());
        // Position 4 is the fifth question.
        list.performItemClick(null, 4, 4);
        Intent answer = nextStarted(WebViewActivity.class);
        assertEquals("如何完善或修改个人资料？", answer.getStringExtra("title"));
        assertTrue(answer.getStringExtra("content").startsWith("进入APP之后"));
        WebViewActivity page = open(WebViewActivity.class, answer);
        assertEquals("如何完善或修改个人资料？", text(page.getWindow().getDecorView(), R.id.tv_screen_web_title));
    }

    @Test
    public void shareCopiesTheLogoSendsTheLinkBySmsAndReportsNothingSharedElsewhere() throws Exception {
        ShareActivity share = open(ShareActivity.class, tapped(
                open(SettingsActivity.class, intent(SettingsActivity.class)), R.id.rl_share, ShareActivity.class));
        // Opening the share screen writes the logo to external storage; only a non-empty file is
        // checked.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "gj/logo.png").length() > 0);
        app().clearNextStartedActivities();
        click(share, R.id.iv_share_message);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // No recipient; the body is the app's download link.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("http://share.example/app/download.html", sms.getStringExtra("sms_body"));

        // QQ and Weibo go through the share stand-in, which reports failure, and WeChat is not installed:
        // nothing says "分享成功" and no screen opens.
        ShadowToast.reset();
        click(share, R.id.iv_share_qq);
        click(share, R.id.iv_share_sinaweibo);
        click(share, R.id.iv_share_wechat);
        click(share, R.id.iv_share_wechatmoments);
        // Idles the main looper once so the posted share results run before the checks.
        Backend.waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(app().peekNextStartedActivity());
        click(share, R.id.tv_cancel);
        assertTrue(share.isFinishing());

        // A caller's link replaces the app's download page.
        ShareActivity goods = open(ShareActivity.class, intent(ShareActivity.class)
                .putExtra("url", "http://shop.example/goods/1").putExtra("title", "商品").putExtra("text", "好货"));
        app().clearNextStartedActivities();
        click(goods, R.id.iv_share_message);
        assertEquals("http://shop.example/goods/1", nextStarted().getStringExtra("sms_body"));
    }
}
