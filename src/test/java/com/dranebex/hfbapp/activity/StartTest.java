/*
 * Checks where the app goes after the splash screen. On first use it goes to the guide, which
 * leads to login; on a later start with no saved user it goes straight to login. splashLeadsTo
 * runs StartActivity and returns the first activity it starts, and each test checks that intent
 * and builds the target screen from it. Backend is started before every test.
 */
package com.dranebex.hfbapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The start: the Application from the manifest, the splash, then the guide on first use or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private Intent splashLeadsTo() throws Exception {
        // setup() takes the splash through create, start and resume. The splash starts the next
        // screen later, so the wait polls the queue with peek and only then takes the intent with
        // get.
        Robolectric.buildActivity(StartActivity.class).setup();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Backend.waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void firstUseShowsTheGuideWhichLeadsToLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HFBAppApplication);
        Intent guide = splashLeadsTo();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("first", false));

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_screen_guide);
        // Jumps to the last guide page without smooth scrolling, then idles the main looper so the
        // pager lays that page out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager keeps several page views as children, so the start button is clicked wherever
        // it is visible rather than on a fixed child.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.btn_screen_guide_start);
            if (start.getVisibility() == View.VISIBLE) {
                start.performClick();
            }
        }
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is started with type 1, and the guide finishes itself.
        assertEquals(1, login.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartWithNoSavedUserShowsLogin() throws Exception {
        // Setting the isfirst flag to false marks the app as started before. commit writes it
        // synchronously, before the splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("isfirst", Context.MODE_PRIVATE)
                .edit().putBoolean("isfirst", false).commit();
        Intent login = splashLeadsTo();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
        assertNotNull(Robolectric.buildActivity(LoginActivity.class, login).setup().get()
                .findViewById(R.id.tv_login_login));
    }
}
