/*
 * Drives the estate picker and the recommend-an-estate screen under Robolectric, with a GPS
 * position set through the shadow LocationManager before each screen opens. setUp starts Backend
 * and clears two location singletons so that each test builds them again against its own
 * application. phoneIsAt must run before a screen opens so the location lookup reads the new
 * position. The picker test moves from the nearby list to keyword search, an empty result and a
 * multi-row result, checking the result Intent each time. The recommend test checks the
 * missing-name toast, then taps the map and submits.
 */
package com.dranebex.hfbapp.activity;

import static com.dranebex.hfbapp.Ui.click;
import static com.dranebex.hfbapp.Ui.intent;
import static com.dranebex.hfbapp.Ui.open;
import static com.dranebex.hfbapp.Ui.type;
import static com.dranebex.hfbapp.Ui.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Building;
import com.dranebex.hfbapp.util.LocationUtil;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OnMapHitListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Choosing and recommending an estate, with the location stand-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EstateTest {

    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, since both screens load their lists or send their
        // requests through it.
        Backend.start();
        // The location singletons keep the context of the test that made them; each test starts from a fresh one.
        ReflectionHelpers.setStaticField(TencentLocationManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LocationUtil.class, "mLocationUtil", null);
    }

    /** The phone's last known position, as the location stand-in reads it. */
    private static void phoneIsAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(lm);
        // The provider is switched on as well as given a last position, and the position is
        // stamped with the current time so it reads as recent.
        shadow.setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static String first(ListView list) throws Exception {
        // The list fills asynchronously, so this waits for at least one row; getItem(0) on an
        // empty adapter would throw.
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        return ((Building) list.getAdapter().getItem(0)).getBuildingName();
    }

    @Test
    public void estatesNearbyAndBySearchAreChosen() throws Exception {
        phoneIsAt(34.247, 108.96);
        ChoseBuildingActivity nearby = open(ChoseBuildingActivity.class, intent(ChoseBuildingActivity.class));
        ListView list = (ListView) nearby.findViewById(R.id.lv_building);
        assertEquals("锦绣家园", first(list));
        // The nearby lookup also stores the latitude on the application object; 34.247 is the
        // value phoneIsAt set above, matched within 1e-6.
        assertEquals(34.247, HFBAppApplication.instance.latitude, 1e-6);
        // A null view is enough for performItemClick to reach the item listener for position 0,
        // which sets the result and finishes the screen.
        list.performItemClick(null, 0, 0);
        assertTrue(nearby.isFinishing());
        Building chosen = (Building) shadowOf(nearby).getResultIntent().getSerializableExtra("building");
        assertEquals("锦绣家园", chosen.getBuildingName());
        // The default passed here is true, so the assertion passes only if the screen put
        // isRcommend=false into the result explicitly.
        assertFalse(shadowOf(nearby).getResultIntent().getBooleanExtra("isRcommend", true));

        ChoseBuildingActivity search = open(ChoseBuildingActivity.class, intent(ChoseBuildingActivity.class));
        // The right-hand button switches the screen to its search box and search list.
        click(search, R.id.iv_right_btn);
        EditText box = (EditText) search.findViewById(R.id.et_building_search);
        type(search, R.id.et_building_search, "南山");
        // The search runs on the editor action, as the keyboard's search key would send it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.lv_building_search);
        assertEquals("南山雅居", first(found));
        assertEquals(1, found.getAdapter().getCount());

        type(search, R.id.et_building_search, "没有这个小区");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unmatched name shows the no-results panel, and the recommend link is expected beside
        // it.
        Backend.waitFor(() -> search.findViewById(R.id.ll_building_search_no).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_recommend_building).getVisibility());

        type(search, R.id.et_building_search, "路");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A one-character query matches several estates; visibility is checked as well in case the
        // earlier empty result left the list hidden.
        Backend.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() > 1);
        found.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        Building picked = (Building) shadowOf(search).getResultIntent().getSerializableExtra("building");
        // Ids are compared because the result Intent carries a separate serialized Building, not
        // the adapter's own object.
        assertEquals(((Building) found.getAdapter().getItem(0)).getBuildingId(), picked.getBuildingId());
    }

    @Test
    public void aMissingEstateIsRecommendedFromAPointOnTheMap() throws Exception {
        Ui.loggedIn("13815000050");
        phoneIsAt(34.2, 108.9);
        RecommendBuildingActivity recommend = open(RecommendBuildingActivity.class,
                intent(RecommendBuildingActivity.class));
        // Waits for the location lookup to store a non-zero latitude, so the later steps do not
        // race the first position.
        Backend.waitFor(() -> HFBAppApplication.instance.latitude != 0);
        click(recommend, R.id.tv_recommend_building);
        assertEquals("请填写小区名称", ShadowToast.getTextOfLatestToast());

        MapView map = (MapView) recommend.findViewById(R.id.mv_recommend_building);
        // The screen's tap listener is read from the map controller's private hitListener field
        // and called with a point in place of a real touch.
        OnMapHitListener tap = ReflectionHelpers.getField(map.getController(), "hitListener");
        tap.onMapClick(new LatLng(34.25, 108.95));
        // The tap shows recommend.dialog; the name is typed only after the dialog has closed.
        Backend.waitFor(() -> !recommend.dialog.isShowing());
        type(recommend, R.id.et_building_name, "曲江新苑");
        click(recommend, R.id.tv_recommend_building);
        waitForToast("感谢您的支持，我们即将完善该小区资料");
        // A successful recommendation both shows the thank-you toast and finishes the screen.
        assertTrue(recommend.isFinishing());
    }
}
