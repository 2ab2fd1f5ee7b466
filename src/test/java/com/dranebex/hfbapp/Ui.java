package com.dranebex.hfbapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.dranebex.hfbapp.activity.LoginActivity;
import com.dranebex.hfbapp.activity.SetPassworldActivity;
import com.dranebex.hfbapp.activity.VerifyPhoneActivity;
import com.dranebex.hfbapp.application.HFBAppApplication;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** What the job tests do as a person would: open screens with their callers' extras, type, tap, log in. */
public final class Ui {

    private Ui() {
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

    /**
     * After a test, leaves every screen it opened (the user closes the app) and closes the windows of screens opened
     * otherwise; dialogs stay, for late replies that dismiss them. The app's banner threads never end and keep
     * posting to their screens; with the windows closed, what they post between two tests lays out no old screen.
     */
    public static TestRule closesScreens() {
        return new ExternalResource() {
            @Override
            protected void after() {
                for (ActivityController<?> opened : OPENED) {
                    opened.pause().stop().destroy();
                }
                OPENED.clear();
                WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
                for (View root : windows.getWindowViews()) {
                    if (((WindowManager.LayoutParams) root.getLayoutParams()).type
                            == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                        windows.removeView(root, true);
                    }
                }
            }
        };
    }

    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Opens a screen; the screens opened before that have finished are destroyed first (see endFinished). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        endFinished();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Destroys the opened screens that have finished, as Android soon destroys a finished activity, so that they
     * give up their event-bus subscriptions.
     */
    public static void endFinished() {
        for (Iterator<ActivityController<?>> it = OPENED.iterator(); it.hasNext();) {
            ActivityController<?> opened = it.next();
            if (opened.get().isFinishing()) {
                opened.pause().stop().destroy();
                it.remove();
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The next activity the app starts, waiting for the backend's reply if need be. */
    public static Intent nextStarted() throws Exception {
        final ShadowApplication app = app();
        Backend.waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** The next started activity, which must be of this class. */
    public static Intent nextStarted(Class<?> type) throws Exception {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    public static void waitForToast(final String text) throws Exception {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Registers this phone (password "secret1") through the register screens the first time, then logs in
     * through the login screen (type 2), so that the app holds the user as after a real log-in.
     */
    public static void loggedIn(String phone) throws Exception {
        HFBAppApplication.instance.setLoginUser(null);
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class).putExtra("type", 2));
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_passworld, "secret1");
        ShadowToast.reset();
        click(login, R.id.tv_login_login);
        Backend.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (login.isFinishing()) {
            app().clearNextStartedActivities();
            return;
        }
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class,
                intent(VerifyPhoneActivity.class).putExtra("type", 1).putExtra("from", 2));
        type(verify, R.id.et_phone_phone, phone);
        ShadowToast.reset();
        click(verify, R.id.tv_get_code);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        type(verify, R.id.et_phone_code, Backend.lastCode(phone));
        app().clearNextStartedActivities();
        click(verify, R.id.tv_phone_next);
        SetPassworldActivity set = open(SetPassworldActivity.class, nextStarted(SetPassworldActivity.class));
        type(set, R.id.et_passworld, "secret1");
        type(set, R.id.et_passworld_agin, "secret1");
        click(set, R.id.tv_passworld_finish);
        Backend.waitFor(() -> HFBAppApplication.instance.getLoginUser() != null);
        app().clearNextStartedActivities();
    }
}
