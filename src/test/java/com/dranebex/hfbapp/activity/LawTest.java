/*
 * Drives the law-service screens under Robolectric by opening each activity with Ui.open, tapping
 * its views and reading the Intent it starts with Ui.nextStarted. Booking tests then read the
 * saved orders back through Backend.post using the logged-in user's id. Backend.start runs before
 * every test, and Backend.waitFor polls until asynchronously loaded content becomes visible. Flows
 * depend on call order: a booking screen must start its result screen before result() can pop that
 * intent, and back() must finish a screen before the next one is opened from the same list.
 */
package com.dranebex.hfbapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** The law services jobs from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LawTest {

    /**
     * JUnit applies the rule returned by Ui.closesScreens around every test in this class.
     */
    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test reaches the same Backend through the later waitFor
        // and post calls.
        Backend.start();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both give false; an id missing from the
     * layout throws NullPointerException instead of returning false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The parent may be a screen's decor view or a freshly built adapter row, so one helper serves
     * both screens and list rows.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps row `index` of a pull-to-refresh list, below its header rows. */
    private static void tapRow(Activity activity, int listId, int index) {
        // The refreshable view is the inner ListView, whose adapter positions include any header
        // rows.
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        // With one header, index 0 becomes adapter position 1, the first data row.
        int position = list.getHeaderViewsCount() + index;
        // A fresh row view is built with getView so the listener receives a real view, and the
        // position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Grids in these screens are tapped with no header offset, so index is used directly as the
     * adapter position and id.
     */
    private static void tapCell(Activity activity, int gridId, int index) {
        AdapterView<?> grid = ((PullToRefreshGridView) activity.findViewById(gridId)).getRefreshableView();
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
    }

    /** The law and car orders the stand-in holds for this user (as the order tab reads them). */
    private static JSONArray serviceOrders(long userId) throws Exception {
        // The user id is sent as a JSON string value; for user 42 the body is {"userId":"42"}, and
        // a reply without a "list" array throws JSONException.
        return new JSONObject(Backend.post("http://api.example/hfb/goods/queryServiceOrderByUserId",
                "{\"userId\":\"" + userId + "\"}")).getJSONArray("list");
    }

    /** Taps the screen's back button; the finished screen is then destroyed, as Android soon does. */
    private static void back(Activity screen) {
        // The finishing check comes before Ui.endFinished, so a back button that does nothing
        // fails here rather than in a later step.
        Ui.click(screen, R.id.iv_left_btn);
        assertTrue(screen.isFinishing());
        Ui.endFinished();
    }

    /** The booking result screen as the booking screen starts it, once its order is shown. */
    private static ConsultManagerActivity result(int titleType) throws Exception {
        // The extra defaults to 0, so a missing titleType fails the equality for both 1 and 2.
        Intent next = Ui.nextStarted(ConsultManagerActivity.class);
        assertEquals(titleType, next.getIntExtra("titleType", 0));
        ConsultManagerActivity screen = Ui.open(ConsultManagerActivity.class, next);
        // The result screen loads its order asynchronously; the container appearing and the
        // animation wrapper staying hidden together mark a finished load.
        Backend.waitFor(() -> shown(screen, R.id.id_container));
        assertFalse(shown(screen, R.id.id_animwrapper));
        return screen;
    }

    /** Books a quick consultation at the first time the wheel offers; its day and time as the screen shows them. */
    private static String bookConsultation() throws Exception {
        // Books with a plain intent, so it relies on a user already having been logged in through
        // Ui.loggedIn.
        LowConsultActitity consult = Ui.open(LowConsultActitity.class, Ui.intent(LowConsultActitity.class));
        Ui.click(consult, R.id.iv_yuyueTime);
        // The dialog is confirmed without moving the wheel, so the booking takes the first time
        // the picker offers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_diti_confirm).performClick();
        String day = text(consult.getWindow().getDecorView(), R.id.tv_add_tel1);
        String time = text(consult.getWindow().getDecorView(), R.id.tv_add_tel2);
        // The day must have an optional four-digit year, month and day numbers and one trailing
        // character, and the time must be on the hour or half hour (for example 09:30); the
        // failure message shows both texts.
        assertTrue(day + time, day.matches("(\\d{4}年)?\\d{1,2}月\\d{1,2}日星期.") && time.matches("\\d\\d:[03]0"));
        Ui.click(consult, R.id.btn_jiesuan);
        assertTrue(consult.isFinishing());
        // Day and time are joined with no separator because that is the form the test compares to
        // the order's serviceTime.
        return day + time;
    }

    /** Taps lawyer `index` of the grid and opens the profile it starts, once the profile shows a lawyer. */
    private static LowLowerDetailActivity profile(LowLowerActivity lawyers, int index)
            throws Exception {
        tapCell(lawyers, R.id.gv_pinpailvshi, index);
        LowLowerDetailActivity detail = Ui.open(LowLowerDetailActivity.class,
                Ui.nextStarted(LowLowerDetailActivity.class));
        View profile = detail.getWindow().getDecorView();
        // The profile fills in after the lawyer loads, so a non-empty name marks the end of
        // loading.
        Backend.waitFor(() -> text(profile, R.id.tv_lowerName).length() > 0);
        return detail;
    }

    @Test
    public void lawHomeShowsItsAdvertsAndOpensEachService() throws Exception {
        LowHomeActivity home = Ui.open(LowHomeActivity.class, Ui.intent(LowHomeActivity.class));
        ViewPager adverts = (ViewPager) home.findViewById(R.id.vp_ad);
        // The advert adapter is set only after loading, so the wait is on a non-null adapter
        // before its page count is read.
        Backend.waitFor(() -> adverts.getAdapter() != null);
        assertEquals(2, adverts.getAdapter().getCount());
        assertEquals("法律咨询", text(home.getWindow().getDecorView(), R.id.tv_title));

        // Each tap is paired with Ui.nextStarted for the expected screen, so the five services are
        // read off in tap order.
        Ui.click(home, R.id.tv_kuaisuzixun);
        Ui.nextStarted(LowConsultActitity.class);
        Ui.click(home, R.id.tv_fawutaocan);
        Ui.nextStarted(LowCourseActivity.class);
        Ui.click(home, R.id.tv_pinpailvshi);
        Ui.nextStarted(LowLowerActivity.class);
        Ui.click(home, R.id.tv_remenanli);
        Ui.nextStarted(LowHotSamplelActivity.class);
        Ui.click(home, R.id.tv_hetongfanben);
        Ui.nextStarted(LowContractActivity.class);
    }

    @Test
    public void quickConsultationSendsAGuestToLoginAndWantsATime() throws Exception {
        // A null login user makes the screen treat the tapper as a guest.
        HFBAppApplication.instance.setLoginUser(null);
        LowConsultActitity guest = Ui.open(LowConsultActitity.class, Ui.intent(LowConsultActitity.class));
        Ui.click(guest, R.id.btn_jiesuan);
        assertEquals("您还未登陆，请先登录", ShadowToast.getTextOfLatestToast());
        Ui.nextStarted(LoginActivity.class);
        // The guest screen finishes itself after starting login.
        assertTrue(guest.isFinishing());

        Ui.loggedIn("13816000001");
        LowConsultActitity consult = Ui.open(LowConsultActitity.class, Ui.intent(LowConsultActitity.class));
        Ui.click(consult, R.id.btn_jiesuan);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        Ui.click(consult, R.id.iv_yuyueTime);
        // Cancelling the picker leaves no time chosen, so the next submit is refused again with
        // the same toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_diti_cancel).performClick();
        Ui.click(consult, R.id.btn_jiesuan);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        assertFalse(consult.isFinishing());
        // No screen is started after the refused submits or the picker, so the queue of started
        // activities stays empty.
        assertEquals(null, Ui.app().peekNextStartedActivity());
    }

    @Test
    public void quickConsultationsAreBookedAndEachResultShowsItsOwn() throws Exception {
        Ui.loggedIn("13816000002");
        // The id is read after Ui.loggedIn so the order query below targets this test's own user.
        long userId = HFBAppApplication.instance.getLoginUser().getUserID();
        String when = bookConsultation();
        ConsultManagerActivity result = result(1);
        assertEquals("快速咨询", text(result.getWindow().getDecorView(), R.id.tv_title));
        JSONArray orders = serviceOrders(userId);
        assertEquals(1, orders.length());
        // The first and only order is checked field by field against what bookConsultation
        // returned and the login phone number.
        assertEquals(0, orders.getJSONObject(0).getInt("TYPE"));
        assertEquals(when, orders.getJSONObject(0).getString("serviceTime"));
        assertEquals("13816000002", orders.getJSONObject(0).getString("telPhone"));
        Ui.click(result, R.id.btn_jiesuan);
        // The extra defaults to 0, so this checks that the order screen is asked for page 1
        // explicitly.
        assertEquals(1, Ui.nextStarted(MyOrderActivity.class).getIntExtra("curpage", 0));
        back(result);

        // The closed result screen takes no part in the next booking: it is booked once and shown on its own screen.
        bookConsultation();
        // result(1) pops the second booking's own started intent, and the order count then grows
        // from 1 to 2.
        back(result(1));
        assertEquals(2, serviceOrders(userId).length());
    }

    @Test
    public void eachPackagePictureOpensItsOwnPackages() throws Exception {
        LowCourseActivity kinds = Ui.open(LowCourseActivity.class, Ui.intent(LowCourseActivity.class));
        tapRow(kinds, R.id.lv_qiye, 0);
        // A default of -1 separates a missing extra from a real type 0; in both rows checked here
        // the type equals the tapped row index.
        assertEquals(0, Ui.nextStarted(LowCourseListActivity.class).getIntExtra("type", -1));
        tapRow(kinds, R.id.lv_qiye, 3);
        Intent last = Ui.nextStarted(LowCourseListActivity.class);
        assertEquals(3, last.getIntExtra("type", -1));

        // The list is opened from the intent of row 3, so its single page must be the package for
        // that type.
        LowCourseListActivity packages = Ui.open(LowCourseListActivity.class, last);
        Backend.waitFor(() -> shown(packages, R.id.contentContainer));
        assertEquals(1, ((ViewPager) packages.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("大型企业全面套餐", text(packages.getWindow().getDecorView(), R.id.tv_taocan_type));
    }

    @Test
    public void packageIsBookedAndAGuestIsSentToLogin() throws Exception {
        HFBAppApplication.instance.setLoginUser(null);
        LowCourseListActivity guest = Ui.open(LowCourseListActivity.class,
                Ui.intent(LowCourseListActivity.class).putExtra("type", 1));
        // The booking button becomes usable only once the content has loaded, so the test waits
        // before tapping it.
        Backend.waitFor(() -> shown(guest, R.id.contentContainer));
        guest.findViewById(R.id.btn_woyaoyuyue).performClick();
        Ui.nextStarted(LoginActivity.class);
        assertTrue(guest.isFinishing());

        Ui.loggedIn("13816000003");
        long userId = HFBAppApplication.instance.getLoginUser().getUserID();
        LowCourseListActivity packages = Ui.open(LowCourseListActivity.class,
                Ui.intent(LowCourseListActivity.class).putExtra("type", 1));
        Backend.waitFor(() -> shown(packages, R.id.contentContainer));
        assertEquals("小型企业标准套餐", text(packages.getWindow().getDecorView(), R.id.tv_taocan_type));
        // performClick is called on the view directly, so the result screen intent comes from this
        // tap.
        packages.findViewById(R.id.btn_woyaoyuyue).performClick();

        ConsultManagerActivity result = result(2);
        assertEquals("法务套餐", text(result.getWindow().getDecorView(), R.id.tv_title));
        JSONArray orders = serviceOrders(userId);
        assertEquals(1, orders.length());
        assertEquals(1, orders.getJSONObject(0).getInt("TYPE"));
        assertEquals("小型企业标准套餐", orders.getJSONObject(0).getString("serviceName"));
        // The price is compared as the integer the order list stores, with no unit conversion.
        assertEquals(299900, orders.getJSONObject(0).getInt("price"));
        back(result);
    }

    @Test
    public void contractTemplateStaysMaskedUntilItIsShared() throws Exception {
        LowContractActivity contracts = Ui.open(LowContractActivity.class, Ui.intent(LowContractActivity.class));
        tapCell(contracts, R.id.gv_pinpailvshi, 0);
        Intent next = Ui.nextStarted(LowContractdetailActivity.class);
        // The grid's first cell hands its page address to the detail screen in the "URL" extra.
        assertEquals("http://app.lawservice.example/svc/fawu/hetong/htfb/guquan.html", next.getStringExtra("URL"));

        LowContractdetailActivity detail = Ui.open(LowContractdetailActivity.class, next);
        // The WebView shadow's last loaded URL shows that the detail page loads exactly the
        // address it was given.
        assertEquals(next.getStringExtra("URL"), shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_detail))
                .getLastLoadedUrl());
        // The template starts masked, and only sharing removes the mask.
        assertTrue(shown(detail, R.id.mask_wrapper));
        Ui.click(detail, R.id.iv_right_btn);
        Intent share = Ui.nextStarted(ShareActivity.class);
        assertEquals("http://app.lawservice.example/svc/download/htfb.html?canshu=guquan", share.getStringExtra("url"));
        assertEquals("股权合同范本，给你专业、精准的法务参考价值", share.getStringExtra("text"));

        ShareActivity cancelled = Ui.open(ShareActivity.class, share);
        Ui.click(cancelled, R.id.tv_cancel);
        // Cancel finishes the share screen asynchronously, so the test waits for that before
        // checking that the mask is still there.
        Backend.waitFor(cancelled::isFinishing);
        assertTrue(shown(detail, R.id.mask_wrapper));

        ShareActivity sms = Ui.open(ShareActivity.class, share);
        Ui.click(sms, R.id.iv_share_message);
        // Sharing by SMS clears the mask on the still-open detail screen and sets the "islow"
        // preference.
        Backend.waitFor(() -> !shown(detail, R.id.mask_wrapper));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("islow", Context.MODE_PRIVATE)
                .getBoolean("islow", false));

        // A different contract opened after the flag is set shows no mask without sharing again.
        tapCell(contracts, R.id.gv_pinpailvshi, 5);
        LowContractdetailActivity another = Ui.open(LowContractdetailActivity.class,
                Ui.nextStarted(LowContractdetailActivity.class));
        assertFalse(shown(another, R.id.mask_wrapper));
    }

    @Test
    public void caseKindsListTheirCasesAndReadingOneCountsIt() throws Exception {
        LowHotSamplelActivity kinds = Ui.open(LowHotSamplelActivity.class, Ui.intent(LowHotSamplelActivity.class));
        Backend.waitFor(() -> shown(kinds, R.id.contentContainer));
        ListView kindList = ((PullToRefreshListView) kinds.findViewById(R.id.lv_qiye)).getRefreshableView();
        // Row index 2 sits after any header rows, hence the offset added to the adapter position.
        View third = kindList.getAdapter().getView(kindList.getHeaderViewsCount() + 2, null, kindList);
        assertEquals("房产物业", text(third, R.id.tv_leftTxt));
        assertEquals("2", text(third, R.id.tv_rightTxt));
        tapRow(kinds, R.id.lv_qiye, 2);
        Intent next = Ui.nextStarted(LowHotSampleListActivity.class);
        // The third kind passes its id as the string "3", not as an int extra.
        assertEquals("3", next.getStringExtra("typeID"));

        LowHotSampleListActivity cases = Ui.open(LowHotSampleListActivity.class, next);
        Backend.waitFor(() -> shown(cases, R.id.contentContainer));
        ListView caseList = ((PullToRefreshListView) cases.findViewById(R.id.lv_qiye)).getRefreshableView();
        int first = caseList.getHeaderViewsCount();
        // The adapter count is the header rows plus exactly two cases for this kind.
        assertEquals(first + 2, caseList.getAdapter().getCount());
        View row = caseList.getAdapter().getView(first, null, caseList);
        assertEquals("物业费拖欠纠纷", text(row, R.id.tv_anliType));
        // The count label joins the label and the number with a tab character.
        assertEquals("阅读量\t98", text(row, R.id.tv_anliCount));
        tapRow(cases, R.id.lv_qiye, 0);
        Intent read = Ui.nextStarted(LowHotSampleDetailActivity.class);
        String content = read.getStringExtra("content");
        assertTrue(content, content.contains("服务瑕疵不当然免除缴费义务"));

        // Reopening from the same intent reloads the list, so the read counted by the tap shows 98
        // raised to 99.
        LowHotSampleListActivity again = Ui.open(LowHotSampleListActivity.class, next);
        Backend.waitFor(() -> shown(again, R.id.contentContainer));
        ListView againList = ((PullToRefreshListView) again.findViewById(R.id.lv_qiye)).getRefreshableView();
        assertEquals("阅读量\t99", text(againList.getAdapter().getView(first, null, againList), R.id.tv_anliCount));

        LowHotSampleDetailActivity detail = Ui.open(LowHotSampleDetailActivity.class, read);
        assertTrue(shown(detail, R.id.contentContainer));
        // The detail shows the case text through loadDataWithBaseURL, and its data must equal the
        // content extra unchanged.
        assertEquals(content, shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_detail))
                .getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void lawyersAreListedAndEachOneShown() throws Exception {
        LowLowerActivity lawyers = Ui.open(LowLowerActivity.class, Ui.intent(LowLowerActivity.class));
        Backend.waitFor(() -> shown(lawyers, R.id.contentContainer));
        AdapterView<?> grid = ((PullToRefreshGridView) lawyers.findViewById(R.id.gv_pinpailvshi)).getRefreshableView();
        // The lawyer grid holds three lawyers, read with no header offset.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("刘芳", text(grid.getAdapter().getView(1, null, grid), R.id.tv_lower_name));

        LowLowerDetailActivity detail = profile(lawyers, 1);
        View profile = detail.getWindow().getDecorView();
        // Profile fields are shown as a label, a hyphen and the value.
        assertEquals("示例律师-刘芳", text(profile, R.id.tv_lowerName));
        assertEquals("执业机构-雁塔律师事务所", text(profile, R.id.tv_jigou));
        assertEquals("执业证号-16101200610000002", text(profile, R.id.tv_zhiyezhenghao));
        back(detail);

        // The closed profile takes no part in showing the next lawyer.
        LowLowerDetailActivity next = profile(lawyers, 2);
        View nextProfile = next.getWindow().getDecorView();
        assertEquals("示例律师-杨磊", text(nextProfile, R.id.tv_lowerName));
        assertEquals("执证类别-兼职律师", text(nextProfile, R.id.tv_zhizhengleibie));
        back(next);
    }
}
