/*
 * Robolectric tests that drive the user-centre screens through their taps, one account per test so
 * the tests' server data stays apart. Each test logs a user in or out, opens a screen from an
 * intent and taps views by id, then follows the intent each tap starts with nextStarted.
 * Robolectric does not pass results between activities, so every sub-screen started for a result
 * is finished by the test's taps and its result is handed back to the caller by hand with
 * returnResult, innermost screen first. Replies that come back asynchronously are awaited with
 * Backend.waitFor or waitForToast before anything is asserted.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.ui.widget.MyAddImgView;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The user tab, profile, favourites, balance and feedback jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any screen the test opens or any login it makes.
        Backend.start();
    }

    /**
     * Starts the app as a phone would (splash, then the login screen's close for a guest), and shows MainActivity's
     * user tab.
     */
    private static MainActivity userTab() throws Exception {
        // commit() writes synchronously, so the flag is stored before StartActivity is built and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("isfirst", Context.MODE_PRIVATE).edit()
                .putBoolean("isfirst", false).commit();
        // Drops intents left over from earlier steps, so the nextStarted call below returns the
        // one StartActivity starts.
        app().clearNextStartedActivities();
        // setup() takes the activity through create, start and resume, which is where it decides
        // which screen to start next.
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent next = nextStarted();
        // StartActivity may start MainActivity directly or go through LoginActivity; only in the
        // second case is the close button tapped, and MainActivity must then be the screen that
        // follows.
        if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            click(open(LoginActivity.class, next), R.id.iv_login_close);
            next = nextStarted(MainActivity.class);
        }
        MainActivity main = open(MainActivity.class, next);
        click(main, R.id.tv_menu_user);
        return main;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and a NullPointerException if the
     * id is not in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the screen it starts. */
    static Intent tapped(Activity activity, int id, Class<?> expected) throws Exception {
        // Tests call this many times on the same MainActivity without opening the screens it
        // starts, so the queue is cleared first; otherwise nextStarted could return an intent from
        // an earlier tap.
        app().clearNextStartedActivities();
        click(activity, id);
        return nextStarted(expected);
    }

    /** Taps a row and opens the sub-screen it starts for a result. */
    private static <T extends Activity> T subScreen(Activity caller, int row, Class<T> type) throws Exception {
        click(caller, row);
        return open(type, nextStarted(type));
    }

    /** Hands the result a sub-screen set back to the screen that started it for a result. */
    private static void returnResult(Activity caller, Activity sub) {
        // Passing the sub-screen's own intent lets Robolectric find the request code the caller
        // used when it started that intent for a result. The assertion fails if the sub-screen did
        // not finish, for example when its input was refused.
        assertTrue(sub.isFinishing());
        shadowOf(caller).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /**
     * On the photo screen the caller started (AddPhotoActivity or ModifyPhotoActivity), picks the app's logo
     * from the album as a person would, and hands the photo screen's result back to the caller.
     */
    private static void pickPhoto(Activity caller, Class<? extends AddPhotoActivity> type) throws Exception {
        // The caller must already have been tapped into starting the photo screen; this opens that
        // screen as the next started intent.
        AddPhotoActivity photo = open(type, nextStarted(type));
        click(photo, R.id.tv_getfrom_album);
        Intent album = nextStarted();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Copies the bundled logo.png into the app's files folder, so the album result can carry a
        // file uri to a real PNG the app can read.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album.png");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("logo.png");
                FileOutputStream out = new FileOutputStream(picture)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // Gives the photo screen the album's result; it must then finish with its own result,
        // which returnResult asserts before handing it on.
        shadowOf(photo).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        returnResult(caller, photo);
    }

    @Test
    public void guestUserTabAsksForLoginAndStillOpensSettings() throws Exception {
        // Logs out before the app starts, so StartActivity takes the guest path through the login
        // screen.
        HFBAppApplication.instance.logout();
        MainActivity main = userTab();
        // The tab's views are filled in asynchronously, so the test waits until the logged-out
        // panel exists and shows; the null check covers the time before the view is in the layout.
        Backend.waitFor(() -> main.findViewById(R.id.user_Logout) != null
                && main.findViewById(R.id.user_Logout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.user_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_userInfo_mybalance).getVisibility());
        // Each of the five entries that need an account sends a guest to LoginActivity with type
        // 2; getIntExtra defaults to 0, so a missing extra fails the check.
        for (int id : new int[] {R.id.view_user, R.id.opt_car, R.id.opt_msg, R.id.opt_favourite, R.id.opt_address}) {
            assertEquals(2, tapped(main, id, LoginActivity.class).getIntExtra("type", 0));
        }
        // Settings is the one entry a guest can open without logging in.
        tapped(main, R.id.opt_settings, SettingsActivity.class);
    }

    @Test
    public void loggedInUserTabShowsTheAccountAndOpensEachEntry() throws Exception {
        loggedIn("13817000001");
        MainActivity main = userTab();
        // A click listener on the settings row is taken as the sign that the tab is wired up,
        // before any entry is tapped.
        Backend.waitFor(() -> main.findViewById(R.id.opt_settings) != null
                && main.findViewById(R.id.opt_settings).hasOnClickListeners());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_Logout).getVisibility());
        // A fresh account's balance is shown as "0" on the tab, while the balance screen formats
        // the same amount as "￥0.0".
        assertEquals("0", text(main, R.id.tv_userInfo_mybalance));

        tapped(main, R.id.view_user, SetUserInforActivity.class);
        tapped(main, R.id.ll_userInfo_myorder, MyOrderActivity.class);
        tapped(main, R.id.ll_userInfo_mypublish, MyPublishActivity.class);
        // A logged-in user reaches the car list with type 1, unlike guests, who are sent to login
        // with type 2.
        assertEquals(1, tapped(main, R.id.opt_car, CarListActivity.class).getIntExtra("type", 0));
        tapped(main, R.id.opt_msg, InfromActivity.class);
        tapped(main, R.id.opt_favourite, FavouriteActivity.class);
        tapped(main, R.id.opt_address, AddressActivity.class);
        tapped(main, R.id.opt_settings, SettingsActivity.class);

        // The balance screen shows the account's balance; its list has no rows.
        AccountActivity account = open(AccountActivity.class, tapped(main, R.id.ll_userInfo_mybalance, AccountActivity.class));
        assertEquals("￥0.0", text(account, R.id.tv_money_account));
        assertEquals(0, ((ListView) account.findViewById(R.id.listview_disable)).getAdapter().getCount());
    }

    @Test
    public void profileSavesNicknameSexAndANewPasswordAfterTheOldOne() throws Exception {
        loggedIn("13817000002");
        SetUserInforActivity profile = open(SetUserInforActivity.class, intent(SetUserInforActivity.class));
        // The profile screen shows the logged-in phone number with no server call needed for it.
        assertEquals("13817000002", text(profile, R.id.tv_user_phone));

        SetNickActivity nick = subScreen(profile, R.id.rl_user_set_nickname, SetNickActivity.class);
        type(nick, R.id.et_user_nick, "小王");
        click(nick, R.id.tv_right_btn);
        returnResult(profile, nick);
        assertEquals("小王", text(profile, R.id.tv_user_nickname));

        ChoseSexActivity sex = subScreen(profile, R.id.rl_user_set_sex, ChoseSexActivity.class);
        // The sex chooser reuses the id tv_getfrom_album for the option that the assertion below
        // expects to give 女.
        click(sex, R.id.tv_getfrom_album);
        returnResult(profile, sex);
        assertEquals("女", text(profile, R.id.tv_user_sex));

        VerifyPassworldActivity verify = subScreen(profile, R.id.rl_user_set_passworld, VerifyPassworldActivity.class);
        // A wrong old password shows a toast, and the test expects no next screen to start.
        type(verify, R.id.et_old_passworld, "wrong12");
        click(verify, R.id.tv_verify_passworld_ok);
        assertEquals("请核对您输入的旧密码", ShadowToast.getTextOfLatestToast());
        // The test expects secret1 to be this account's current password.
        type(verify, R.id.et_old_passworld, "secret1");
        click(verify, R.id.tv_verify_passworld_ok);
        SetPassworldActivity set = open(SetPassworldActivity.class, nextStarted(SetPassworldActivity.class));
        // The password screen is started with type 3 when it is reached from the old-password
        // check.
        assertEquals(3, set.getIntent().getIntExtra("type", 0));
        type(set, R.id.et_passworld, "secret2");
        type(set, R.id.et_passworld_agin, "secret2");
        click(set, R.id.tv_right_btn);
        // Results are handed back innermost first: the password screen to the verify screen, which
        // then finishes and returns its own result to the profile screen.
        returnResult(verify, set);
        returnResult(profile, verify);

        // The back button saves the profile: the save is confirmed by a toast and only then does
        // the screen finish.
        click(profile, R.id.iv_left_btn);
        waitForToast("修改成功");
        Backend.waitFor(profile::isFinishing);
        User user = HFBAppApplication.instance.getLoginUser();
        assertEquals("小王", user.getNickname());
        assertEquals("女", user.getSex());

        // Clearing the session and logging in again with secret2 shows that the new password was
        // stored and that the nickname comes back from the server.
        HFBAppApplication.instance.setLoginUser(null);
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class).putExtra("type", 2));
        type(login, R.id.et_login_phone, "13817000002");
        type(login, R.id.et_login_passworld, "secret2");
        click(login, R.id.tv_login_login);
        Backend.waitFor(login::isFinishing);
        assertEquals("小王", HFBAppApplication.instance.getLoginUser().getNickname());
    }

    @Test
    public void profileUploadsTheAvatarAndKeepsAnEstatePickedFromTheSearchList() throws Exception {
        loggedIn("13817000003");
        SetUserInforActivity profile = open(SetUserInforActivity.class, intent(SetUserInforActivity.class));

        // Tapping the avatar row starts ModifyPhotoActivity, which pickPhoto opens and completes
        // with the album picture.
        click(profile, R.id.rl_user_set_image);
        pickPhoto(profile, ModifyPhotoActivity.class);

        ChoseBuildingActivity building = subScreen(profile, R.id.rl_user_set_estate, ChoseBuildingActivity.class);
        click(building, R.id.iv_right_btn);
        EditText search = (EditText) building.findViewById(R.id.et_building_search);
        search.setText("锦绣");
        // Sends the keyboard's search action, which is what starts the search query here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) building.findViewById(R.id.lv_building_search);
        // Exactly one estate matches "锦绣"; tapping its row at position 0 picks it and finishes the
        // chooser.
        Backend.waitFor(() -> found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        returnResult(profile, building);

        // The picked estate stays on the profile screen; no recommend screen opens in its place.
        assertEquals("锦绣家园", text(profile, R.id.tv_user_estate));
        // After the estate result the profile screen must neither start another screen nor close.
        assertNull(app().peekNextStartedActivity());
        assertFalse(profile.isFinishing());

        click(profile, R.id.iv_left_btn);
        waitForToast("修改成功");
        Backend.waitFor(profile::isFinishing);
        assertNull(app().peekNextStartedActivity());
        User user = HFBAppApplication.instance.getLoginUser();
        assertEquals(2, user.getEstateId());
        assertEquals("锦绣家园", user.getEstateName());
        // The head image path is passed as the assertion message, so a failure shows the value the
        // server returned.
        assertTrue(user.getHeadImg(), user.getHeadImg().startsWith("upload/"));
    }

    @Test
    public void favouritesOpenTheirStoreAndOneIsDeleted() throws Exception {
        loggedIn("13817000004");
        // Stores 1 and 2 are favourited in that order, which makes store 2 the newest. The toast
        // is reset before each tap so the earlier store's toast is not the one the second tap is
        // checked against.
        for (int storeId : new int[] {1, 2}) {
            CircleDetailsActivity store = open(CircleDetailsActivity.class, intent(CircleDetailsActivity.class)
                    .putExtra("title", "店铺").putExtra("selectedItem", 0).putExtra("storeId", storeId));
            ShadowToast.reset();
            click(store, R.id.iv_right_btn);
            waitForToast("收藏成功");
        }

        FavouriteActivity favourites = open(FavouriteActivity.class, intent(FavouriteActivity.class));
        // PullToRefreshListView wraps a ListView, and the rows, header and listeners belong to
        // that inner list.
        ListView list = ((PullToRefreshListView) favourites.findViewById(R.id.listview_able)).getRefreshableView();
        Backend.waitFor(() -> rows(list) == 2);
        // List positions run one ahead of the favourites: the newest, store 2, is at position 1.
        list.performItemClick(null, 1, 0);
        Intent store = nextStarted(CircleDetailsActivity.class);
        assertEquals(2, store.getIntExtra("storeId", 0));
        assertEquals("家家乐超市", store.getStringExtra("title"));
        assertEquals("FavouriteActivity", store.getStringExtra("from"));

        // Long press the newest, confirm, and only the older one is left.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // dialog_subimt is the confirm button of that dialog; the list then reloads with one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subimt).performClick();
        Backend.waitFor(() -> rows(list) == 1);
        // Position 1 now holds store 1, the only favourite left.
        list.performItemClick(null, 1, 0);
        assertEquals(1, nextStarted(CircleDetailsActivity.class).getIntExtra("storeId", 0));
    }

    private static int rows(ListView list) {
        // An adapter that wraps header views counts them as well, so the header count is
        // subtracted: an adapter count of 3 with 1 header gives 2 rows. A list with no adapter yet
        // counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void feedbackWithAPhotoIsSentAndEmptyFeedbackIsRefused() throws Exception {
        loggedIn("13817000005");
        SettingsActivity settings = open(SettingsActivity.class, intent(SettingsActivity.class));
        FeedBackActivity feedback = open(FeedBackActivity.class, tapped(settings, R.id.rl_suggust, FeedBackActivity.class));
        // An empty message is refused with a toast before any upload or send.
        click(feedback, R.id.tv_right_btn);
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.et_input_feedback, "电梯按钮不灵了");
        ((MyAddImgView) feedback.findViewById(R.id.add_image)).getAddBtn().performClick();
        pickPhoto(feedback, AddPhotoActivity.class);
        // One picked photo gives exactly one entry in the image strip's data.
        assertEquals(1, ((MyAddImgView) feedback.findViewById(R.id.add_image)).getListData().size());
        click(feedback, R.id.tv_right_btn);
        // The upload's reply comes back on the event bus ("HTTP_HAVA_IMAGE"), then the feedback is sent.
        waitForToast("反馈成功");
        Backend.waitFor(feedback::isFinishing);
    }
}
