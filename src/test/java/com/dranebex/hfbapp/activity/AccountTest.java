/*
 * Runs registration, login, forgotten password, profile phone and password, WeChat login and input
 * checks through the real screens. Backend.start launches one shared backend per run, so each test
 * uses its own phone number to avoid registrations colliding. The helpers chain the register flow
 * VerifyPhoneActivity, then SetPassworldActivity, then MainActivity, waiting on the backend's
 * asynchronous replies through Backend.waitFor and Ui.nextStarted. Every screen opened through
 * Ui.open is torn down after each test by the closesScreens rule.
 */
package com.dranebex.hfbapp.activity;

import static com.dranebex.hfbapp.Ui.nextStarted;
import static com.dranebex.hfbapp.Ui.open;
import static com.dranebex.hfbapp.Ui.type;
import static com.dranebex.hfbapp.Ui.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Destroys the screens opened with Ui.open after each test and closes the remaining base
     * windows.
     */
    @Rule
    public final TestRule screens = Ui.closesScreens();

    /**
     * Used only by the WeChat test, to check that no activity was started.
     */
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        // Returns at once after the first call in a run.
        Backend.start();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * The screens choose their flow from "type" and record where they were opened from in "from";
     * for example, (1, 1) is register and (2, 2) is forgotten password.
     */
    private static Intent intent(Class<?> type, int screenType, int from) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", screenType).putExtra("from", from);
    }

    /** Asks for a code on the phone screen, then types the code the stand-in "sent". */
    private static void verifyPhone(VerifyPhoneActivity screen, String phone) throws Exception {
        type(screen, R.id.et_phone_phone, phone);
        // Clearing the latest toast makes the wait below see only the reply to this code request.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_get_code).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // lastCode waits until the backend has received the request, then returns the code it
        // generated.
        type(screen, R.id.et_phone_code, Backend.lastCode(phone));
    }

    /** Register: phone and code, then the password screen, then MainActivity. */
    private void register(String phone, String password) throws Exception {
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class, intent(VerifyPhoneActivity.class, 1, 1));
        verifyPhone(verify, phone);
        verify.findViewById(R.id.tv_phone_next).performClick();
        // Waits for the backend's reply, which starts the password screen with the phone number as
        // an extra.
        Intent next = nextStarted();
        assertEquals(SetPassworldActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));
        SetPassworldActivity set = open(SetPassworldActivity.class, next);
        type(set, R.id.et_passworld, password);
        type(set, R.id.et_passworld_agin, password);
        set.findViewById(R.id.tv_passworld_finish).performClick();
        // Finishing registration logs the user in, as the next assertion checks.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(phone, HFBAppApplication.instance.getLoginUser().getUserPhone());
    }

    /** Log in from a login screen opened with type 2, which just closes on success. */
    private LoginActivity login(String phone, String password) {
        // Starting logged out makes a successful login the only way a user can appear.
        HFBAppApplication.instance.setLoginUser(null);
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class, 2, 0));
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_passworld, password);
        // Does not wait: callers wait for finishing or a toast, and input the screen rejects
        // produces its toast synchronously.
        login.findViewById(R.id.tv_login_login).performClick();
        return login;
    }

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsRefused() throws Exception {
        register("13800000001", "secret1");
        final LoginActivity ok = login("13800000001", "secret1");
        // A type-2 login screen closes when the login succeeds.
        Backend.waitFor(ok::isFinishing);
        assertEquals("13800000001", HFBAppApplication.instance.getLoginUser().getUserPhone());

        login("13800000001", "wrong12");
        waitForToast("用户名或密码错误");
        // The user cleared in login() stays unset after a refused password.
        assertNull(HFBAppApplication.instance.getLoginUser());
    }

    @Test
    public void splashChecksASavedUserAndSendsAnUnknownOneToLogin() throws Exception {
        register("13800000002", "secret2");
        long id = HFBAppApplication.instance.getLoginUser().getUserID();
        Context context = RuntimeEnvironment.getApplication();
        // Set before the splash is built, because the assertions expect it to go straight to
        // MainActivity for the saved user.
        context.getSharedPreferences("isfirst", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();

        // Built directly, not with Ui.open, so it is not tracked; closesScreens still removes its
        // window.
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The splash reloaded the same user that registration saved.
        assertEquals(id, HFBAppApplication.instance.getLoginUser().getUserID());
        MainActivity home = open(MainActivity.class, main);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.linearLayout_home_content)
                instanceof HomeFragment);

        // An unknown saved ID makes the splash's check fail, so it opens LoginActivity.
        context.getSharedPreferences("loginconf", Context.MODE_PRIVATE).edit().putString("userID", "987654").commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReplacedAndOnlyTheNewOneWorks() throws Exception {
        register("13800000003", "oldpass");
        // Type 2 is the forgotten-password flow; after the code, it opens the password screen like
        // registration does.
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class, intent(VerifyPhoneActivity.class, 2, 2));
        verifyPhone(verify, "13800000003");
        verify.findViewById(R.id.tv_phone_next).performClick();
        SetPassworldActivity set = open(SetPassworldActivity.class, nextStarted());
        type(set, R.id.et_passworld, "newpass");
        type(set, R.id.et_passworld_agin, "newpass");
        set.findViewById(R.id.tv_passworld_finish).performClick();
        Intent back = nextStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The login screen is reopened with type 2, which closes itself after a successful login.
        assertEquals(2, back.getIntExtra("type", 0));

        login("13800000003", "oldpass");
        waitForToast("用户名或密码错误");
        // Only the new password is accepted.
        final LoginActivity ok = login("13800000003", "newpass");
        Backend.waitFor(ok::isFinishing);
    }

    @Test
    public void profileBindsAPhoneAndSetsANewPassword() throws Exception {
        // Type 3 binds a phone in the profile: the right-hand button returns the verified number
        // to the caller instead of going on to set a password.
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class, intent(VerifyPhoneActivity.class, 3, 1));
        verifyPhone(verify, "13800000004");
        verify.findViewById(R.id.tv_right_btn).performClick();
        Backend.waitFor(verify::isFinishing);
        // The result is checked only after the screen has finished.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("13800000004", shadowOf(verify).getResultIntent().getStringExtra("phone"));

        SetPassworldActivity set = open(SetPassworldActivity.class, intent(SetPassworldActivity.class, 3, 1));
        type(set, R.id.et_passworld, "profile1");
        type(set, R.id.et_passworld_agin, "profile1");
        set.findViewById(R.id.tv_right_btn).performClick();
        // The result is read right after the tap with no wait, so the password extra is already
        // set when the click returns.
        assertEquals("profile1", shadowOf(set).getResultIntent().getStringExtra("passworld"));
    }

    @Test
    public void weixinLoginWithoutWeixinInstalledJustClosesTheLoginScreen() {
        // Under the test runtime WeChat is not installed, so the tap only closes the screen.
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class, 1, 0));
        login.findViewById(R.id.tv_login_weixin).performClick();
        assertTrue(login.isFinishing());
        assertNull(app.peekNextStartedActivity());
    }

    @Test
    public void screensRefuseHarmlessMistakes() throws Exception {
        // Each login below is rejected before any request is made, so the toast can be read at
        // once.
        login("", "secret1");
        assertEquals("请正确填写手机号", ShadowToast.getTextOfLatestToast());
        login("12345678901", "secret1");
        assertEquals("请正确填写手机号", ShadowToast.getTextOfLatestToast());
        login("13800000005", "123");
        assertEquals("请正确填写6-20位密码", ShadowToast.getTextOfLatestToast());

        Context context = RuntimeEnvironment.getApplication();
        SetPassworldActivity set = open(SetPassworldActivity.class, intent(SetPassworldActivity.class, 1, 1));
        // Five characters is too short; the toast shown is the passworld_empty string.
        type(set, R.id.et_passworld, "12345");
        type(set, R.id.et_passworld_agin, "12345");
        set.findViewById(R.id.tv_passworld_finish).performClick();
        assertEquals(context.getString(R.string.passworld_empty), ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_passworld, "123456");
        type(set, R.id.et_passworld_agin, "654321");
        set.findViewById(R.id.tv_passworld_finish).performClick();
        assertEquals(context.getString(R.string.passworld_error), ShadowToast.getTextOfLatestToast());

        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class, intent(VerifyPhoneActivity.class, 1, 1));
        // With no phone entered, Next is refused with phone_error.
        verify.findViewById(R.id.tv_phone_next).performClick();
        assertEquals(context.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        verifyPhone(verify, "13800000005");
        String code = ((EditText) verify.findViewById(R.id.et_phone_code)).getText().toString();
        type(verify, R.id.et_phone_code, "");
        verify.findViewById(R.id.tv_phone_next).performClick();
        assertEquals(context.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(verify, R.id.et_phone_code, code.equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        verify.findViewById(R.id.tv_phone_next).performClick();
        // This refusal comes from the backend, so the test waits for the toast; afterwards nothing
        // is started and the screen stays open.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(app.peekNextStartedActivity());
        assertTrue(!verify.isFinishing());
    }
}
