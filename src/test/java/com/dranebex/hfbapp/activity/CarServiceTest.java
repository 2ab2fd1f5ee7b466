/*
 * Drives the car-service screens end to end under Robolectric against a Backend, checking what
 * they show, what they refuse and what they pass on. Each test logs in with its own phone number,
 * and several checks read row 0 or expect an empty list, so they rely on that user starting with
 * no cars. Each screen is opened from the intent the previous screen started. A child's result
 * reaches its parent through returnTo, innermost screen first. pickTwoLevels serves pickRegion and
 * pickModel; addCarByPlate and pickFirstCar build on those, and payWithAHomeVisitTime ends the
 * booking tests by reading the order handed to the order screen.
 */
package com.dranebex.hfbapp.activity;

import static com.dranebex.hfbapp.Ui.click;
import static com.dranebex.hfbapp.Ui.intent;
import static com.dranebex.hfbapp.Ui.nextStarted;
import static com.dranebex.hfbapp.Ui.open;
import static com.dranebex.hfbapp.Ui.type;
import static com.dranebex.hfbapp.Ui.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.entity.Address;
import com.dranebex.hfbapp.entity.CarService;
import com.dranebex.hfbapp.entity.CarTrialAddress;
import com.dranebex.hfbapp.entity.CarViolation;
import com.dranebex.hfbapp.entity.Junior;
import com.dranebex.hfbapp.entity.MyCar;
import com.dranebex.hfbapp.entity.Optional;
import com.dranebex.hfbapp.entity.ServiceOrder;
import com.dranebex.hfbapp.entity.SortModel;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.wxapi.WXPayEntryActivity;
import com.tencent.mapsdk.raster.model.GeoPoint;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Function;

/** The car service jobs from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarServiceTest {

    /**
     * The rule from Ui.closesScreens wraps every test; JUnit only picks up rule fields that are
     * public.
     */
    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        // Called before each test, ahead of any screen the test opens.
        Backend.start();
    }

    // ------------------------------------------------------------------ helpers

    /** Waits until the list holds rows and returns the position of the first row whose name matches. */
    private static <T> int rowOf(ListView list, Function<T, String> name, String wanted) throws Exception {
        // The wait ends once the adapter holds at least one row; the search below then runs once
        // over whatever rows are there, with no further waiting.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            T item = (T) list.getAdapter().getItem(i);
            // Null items are skipped and the match is exact, so wanted "" only matches an item
            // whose name function returns the empty string, not null.
            if (item != null && wanted.equals(name.apply(item))) {
                return i;
            }
        }
        // Reaching here means no row matched, and the AssertionError fails the test naming the
        // wanted row.
        throw new AssertionError("no row " + wanted);
    }

    /**
     * Taps the row the way the list itself would: the row view is built fresh by the adapter, and
     * the position is also passed as the row id, so a screen reading either gets the same number.
     */
    private static <T> void tapRow(ListView list, Function<T, String> name, String wanted) throws Exception {
        int position = rowOf(list, name, wanted);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the child screen to close and hands its result to the screen that started it. */
    private static void returnTo(Activity parent, Intent started, Activity child) throws Exception {
        // Waiting on isFinishing first means the child has already run the code that finishes it
        // before its result is read; receiveResult then delivers that result to the parent's
        // onActivityResult under the original request intent.
        Backend.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Confirms the two-wheel time dialog as first offered. */
    private static void confirmTimeDialog() {
        // Takes the most recent dialog, so this must follow right after the click that opened the
        // time picker; it accepts whatever time the dialog offers first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_diti_confirm).performClick();
    }

    /** Deletes a list row through its context menu, as a long press does. */
    private static void deleteRow(Activity screen, int position) {
        // The menu item has id 2, and the menu info carries a null target view, so only the
        // position reaches the screen's onContextItemSelected; the position is also given as the
        // row id.
        screen.onContextItemSelected(new RoboMenuItem(2) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        });
    }

    /**
     * From a row of the car screen through a first list and a second one (JuniorList of this type) and back:
     * the plate region (province, city) or the brand and model.
     */
    private static <T> void pickTwoLevels(CarInfoActivity info, int row, Class<? extends Activity> first,
            Function<T, String> name, String outer, int innerType, String inner) throws Exception {
        click(info, row);
        Intent toOuter = nextStarted(first);
        Activity outerScreen = open(first, toOuter);
        tapRow(list(outerScreen, R.id.lv_sort_list), name, outer);
        Intent toInner = nextStarted(JuniorListActivity.class);
        // Tapping the outer row must start JuniorListActivity with the expected type: 1 when
        // picking a model, 2 when picking a region, as the two callers pass.
        assertEquals(innerType, toInner.getIntExtra("type", 0));
        JuniorListActivity innerScreen = open(JuniorListActivity.class, toInner);
        tapRow(list(innerScreen, R.id.lv_junior_list), Junior::getName, inner);
        // Results go back innermost first: the outer list gets the inner pick and then finishes,
        // and only after that does its own result reach the car screen.
        returnTo(outerScreen, toInner, innerScreen);
        returnTo(info, toOuter, outerScreen);
    }

    private static void pickRegion(CarInfoActivity info, String province, String city) throws Exception {
        // For example, 陕西 then 西安 makes the car screen show 陕A as its plate prefix, as the
        // field-checks test asserts.
        pickTwoLevels(info, R.id.ll_car_attribution, CityListActivity.class, Junior::getName, province, 2, city);
    }

    private static void pickModel(CarInfoActivity info, String brand, String model) throws Exception {
        pickTwoLevels(info, R.id.ll_car_classify, SortListActivity.class, SortModel::getName, brand, 1, model);
    }

    /** Adds a car by plate (type 1) from a screen whose add button opens the car screen. */
    private static void addCarByPlate(Activity list, String plate) throws Exception {
        // The list screen must answer its add button by starting CarInfoActivity in type 1; the
        // assertion below fails the test otherwise.
        click(list, R.id.iv_right_btn);
        Intent toInfo = nextStarted(CarInfoActivity.class);
        assertEquals(1, toInfo.getIntExtra("type", 0));
        CarInfoActivity info = open(CarInfoActivity.class, toInfo);
        // Region comes first because the plate field refuses input until one is picked; with 陕西/西安
        // and plate 12345 the saved plate reads 陕A12345.
        pickRegion(info, "陕西", "西安");
        type(info, R.id.et_car_number, plate);
        type(info, R.id.et_car_engineno, "E1234567");
        pickModel(info, "远航", "远航 1.6L 手动");
        click(info, R.id.tv_car_finish);
        // Only waits for the car screen to finish; its result is not passed back, so callers
        // reopen the list screen to see the new car.
        Backend.waitFor(info::isFinishing);
    }

    /**
     * From the maintenance screen, picks a car for a user who has none: the empty list opens the car screen
     * (type 2, no plate), and the new car comes back through the list to the maintenance screen.
     */
    private static void pickFirstCar(CarMaintainActivity maintain) throws Exception {
        click(maintain, R.id.ll_car_maintain_car);
        Intent toList = nextStarted(CarListActivity.class);
        assertEquals(2, toList.getIntExtra("type", 0));
        CarListActivity cars = open(CarListActivity.class, toList);
        // No tap happens between opening the list and this line: for a user with no cars, the list
        // itself starts the car screen in type 2.
        Intent toInfo = nextStarted(CarInfoActivity.class);
        assertEquals(2, toInfo.getIntExtra("type", 0));
        CarInfoActivity info = open(CarInfoActivity.class, toInfo);
        pickModel(info, "星驰", "星驰 2.0L 自动");
        // Buy time and mileage are set but no region, plate or engine number; in type 2 the car is
        // saved without them through tv_right_btn.
        click(info, R.id.ll_car_buy_time);
        confirmTimeDialog();
        type(info, R.id.et_car_km, "12000");
        click(info, R.id.tv_right_btn);
        returnTo(cars, toInfo, info);
        returnTo(maintain, toList, cars);
    }

    /** Pay without a visit time is refused; with the first time offered it opens the order screen. */
    private static ServiceOrder payWithAHomeVisitTime(Activity booking, int timeRow) throws Exception {
        // The first press has no time set yet, so only the toast checked next may appear, before
        // any order screen is started.
        click(booking, R.id.tv_view_pay);
        assertEquals("请选择上门服务的时间", ShadowToast.getTextOfLatestToast());
        click(booking, timeRow);
        confirmTimeDialog();
        click(booking, R.id.tv_view_pay);
        // The order is read from the extra the pay button put on CarOrderActivity's intent; the
        // order screen itself is never opened here.
        return (ServiceOrder) nextStarted(CarOrderActivity.class).getSerializableExtra("order");
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void carHubShowsItsBannerAndOpensItsThreeServices() throws Exception {
        Ui.loggedIn("13815000001");
        CarServiceActivity hub = open(CarServiceActivity.class, intent(CarServiceActivity.class));
        ViewPager banner = (ViewPager) hub.findViewById(R.id.vp_ad);
        // The banner pager is filled after loading, so the service icons are tapped only once it
        // has pages.
        Backend.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        click(hub, R.id.iv_car_service_1);
        nextStarted(CarMaintainActivity.class);
        click(hub, R.id.iv_car_service_2);
        nextStarted(CarTrialActivity.class);
        click(hub, R.id.iv_car_service_3);
        nextStarted(CarViolationActivity.class);
        // The title bar's back button finishes the hub.
        click(hub, R.id.iv_left_btn);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aCarAddedByPlateShowsItsViolationsAndCanBeDeleted() throws Exception {
        Ui.loggedIn("13815000002");
        CarViolationActivity violations = open(CarViolationActivity.class, intent(CarViolationActivity.class));
        addCarByPlate(violations, "12345");

        // A second CarViolationActivity is opened so that its list loads after the car exists; the
        // first instance keeps its old list.
        violations = open(CarViolationActivity.class, intent(CarViolationActivity.class));
        ListView cars = list(violations, R.id.lv_car_list);
        tapRow(cars, MyCar::getHphm, "陕A12345");
        // Row 0 is the new car because this user has no other; the list row already carries its
        // violation summary: 2 violations totalling 350.
        MyCar car = (MyCar) cars.getAdapter().getItem(0);
        assertEquals(2, car.getCount());
        assertEquals(350, car.getTotal_money());
        Intent toDetails = nextStarted(ViolationDetailsActivity.class);
        ViolationDetailsActivity details = open(ViolationDetailsActivity.class, toDetails);
        ListView rows = list(details, R.id.lv_violation);
        // rowOf waits for the details list and finds one entry by its text; the row count then
        // equals the car's count of 2.
        rowOf(rows, CarViolation::getInfo, "机动车违反规定停放");
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("陕A12345", text(details, R.id.tv_title));

        // The delete goes to the list screen behind the details screen; the wait passes once that
        // list's adapter has no rows.
        deleteRow(violations, 0);
        Backend.waitFor(() -> cars.getAdapter().getCount() == 0);
    }

    @Test
    public void carScreenChecksItsFieldsAndRefusesACarTwice() throws Exception {
        Ui.loggedIn("13815000003");
        CarInfoActivity info = open(CarInfoActivity.class, intent(CarInfoActivity.class).putExtra("type", 1));
        // Checks run in a fixed order, one toast per press: region, plate, engine number, then
        // model.
        click(info, R.id.tv_car_finish);
        assertEquals("请选择归属信息", ShadowToast.getTextOfLatestToast());
        // A plate typed before any region is refused at once and the field is emptied.
        type(info, R.id.et_car_number, "12345");
        assertEquals("请先选择车辆归属信息", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(info, R.id.et_car_number));

        pickRegion(info, "陕西", "西安");
        assertEquals("陕A", text(info, R.id.tv_car_number));
        // Lowercase letters are refused while typing, and the field is emptied again.
        type(info, R.id.et_car_number, "12a");
        assertEquals("只能输入大写字母和数字", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(info, R.id.et_car_number));
        // Three characters pass while typing but are rejected on save as not a full plate.
        type(info, R.id.et_car_number, "123");
        click(info, R.id.tv_car_finish);
        assertEquals("请正确填写车牌号码", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_car_number, "B7777");
        click(info, R.id.tv_car_finish);
        assertEquals("请填写发动机号", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_car_engineno, "E7777");
        click(info, R.id.tv_car_finish);
        assertEquals("请选择车型信息", ShadowToast.getTextOfLatestToast());

        // The engine-number help screen finishes when its rl_engine_show layout is tapped.
        click(info, R.id.iv_car_engineno);
        EngineShowActivity help = open(EngineShowActivity.class, nextStarted(EngineShowActivity.class));
        click(help, R.id.rl_engine_show);
        assertTrue(help.isFinishing());

        pickModel(info, "骏捷", "骏捷 1.5T 自动");
        click(info, R.id.tv_car_finish);
        Backend.waitFor(info::isFinishing);
        // The saved car comes back in the result extra car: prefix 陕A plus B7777 gives 陕AB7777.
        MyCar saved = (MyCar) shadowOf(info).getResultIntent().getSerializableExtra("car");
        assertEquals("陕AB7777", saved.getHphm());
        assertEquals("骏捷 1.5T 自动", saved.getVersionName());

        // The same plate is entered again for the same user; the refusal toast is waited for
        // rather than read at once, and the screen must stay open.
        CarInfoActivity again = open(CarInfoActivity.class, intent(CarInfoActivity.class).putExtra("type", 1));
        pickRegion(again, "陕西", "西安");
        type(again, R.id.et_car_number, "B7777");
        type(again, R.id.et_car_engineno, "E7777");
        pickModel(again, "骏捷", "骏捷 1.5T 自动");
        click(again, R.id.tv_car_finish);
        waitForToast("该车辆已存在");
        assertFalse(again.isFinishing());
    }

    @Test
    public void myCarsAreViewedEditedAddedAndDeleted() throws Exception {
        Ui.loggedIn("13815000004");
        // Type 1 opens the list as the user's own cars, whose rows open the car screen for
        // editing.
        CarListActivity mine = open(CarListActivity.class, intent(CarListActivity.class).putExtra("type", 1));
        addCarByPlate(mine, "C8888");

        mine = open(CarListActivity.class, intent(CarListActivity.class).putExtra("type", 1));
        ListView cars = list(mine, R.id.lv_car_list);
        tapRow(cars, MyCar::getHphm, "陕AC8888");
        Intent toEdit = nextStarted(CarInfoActivity.class);
        // Tapping a car in this mode starts the car screen in type 3, filled from that car: the
        // plate as title and the city as attribution.
        assertEquals(3, toEdit.getIntExtra("type", 0));
        CarInfoActivity edit = open(CarInfoActivity.class, toEdit);
        assertEquals("陕AC8888", text(edit, R.id.tv_title));
        assertEquals("西安", text(edit, R.id.tv_car_attribution));
        type(edit, R.id.et_car_km, "5000");
        click(edit, R.id.tv_right_btn);
        Backend.waitFor(edit::isFinishing);

        // A new list screen loads the cars again, so the edited mileage shows there; row 0 is the
        // user's only car.
        CarListActivity reloaded = open(CarListActivity.class, intent(CarListActivity.class).putExtra("type", 1));
        ListView rows = list(reloaded, R.id.lv_car_list);
        rowOf(rows, MyCar::getHphm, "陕AC8888");
        assertEquals(5000, ((MyCar) rows.getAdapter().getItem(0)).getKm());
        deleteRow(reloaded, 0);
        Backend.waitFor(() -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void maintenanceAddsAFirstCarWithoutAPlateAndGetsItBack() throws Exception {
        Ui.loggedIn("13815000005");
        CarMaintainActivity maintain = open(CarMaintainActivity.class, intent(CarMaintainActivity.class));
        pickFirstCar(maintain);
        // With no plate, the maintenance screen shows the brand where the plate would go.
        assertEquals("星驰", text(maintain, R.id.tv_car_maintain_number));
        assertEquals("星驰 2.0L 自动", text(maintain, R.id.tv_car_maintain_type));
        // The default service name arrives after a later load, so it is waited for.
        Backend.waitFor(() -> "小保养".equals(text(maintain, R.id.tv_car_maintain_service)));

        // Without a plate the violation list sends the car to be completed.
        CarViolationActivity violations = open(CarViolationActivity.class, intent(CarViolationActivity.class));
        // Matching on the empty string finds the plate-less car; tapping it starts the car screen
        // in type 3 with the car, not the violation details.
        tapRow(list(violations, R.id.lv_car_list), MyCar::getHphm, "");
        Intent toComplete = nextStarted(CarInfoActivity.class);
        assertEquals(3, toComplete.getIntExtra("type", 0));
        MyCar toBeCompleted = (MyCar) toComplete.getSerializableExtra("car");
        assertEquals("星驰 2.0L 自动", toBeCompleted.getVersionName());

        // Completing it keeps the purchase time it was added with.
        CarInfoActivity info = open(CarInfoActivity.class, toComplete);
        // Completing needs region, plate and engine number; the car in the result must keep the
        // buy time set in pickFirstCar.
        pickRegion(info, "陕西", "西安");
        type(info, R.id.et_car_number, "E5555");
        type(info, R.id.et_car_engineno, "E1");
        click(info, R.id.tv_right_btn);
        Backend.waitFor(info::isFinishing);
        assertEquals(toBeCompleted.getBuyTime(),
                ((MyCar) shadowOf(info).getResultIntent().getSerializableExtra("car")).getBuyTime());
    }

    @Test
    public void anIncompleteCarPickedForMaintenanceIsCompletedAndHandedBack() throws Exception {
        Ui.loggedIn("13815000006");
        CarListActivity mine = open(CarListActivity.class, intent(CarListActivity.class).putExtra("type", 1));
        addCarByPlate(mine, "D6666");

        CarMaintainActivity maintain = open(CarMaintainActivity.class, intent(CarMaintainActivity.class));
        click(maintain, R.id.ll_car_maintain_car);
        Intent toList = nextStarted(CarListActivity.class);
        CarListActivity cars = open(CarListActivity.class, toList);
        // This car was added by plate and so has no buy time or mileage; picked from the
        // maintenance list, it starts the car screen in type 4 instead of being returned.
        tapRow(list(cars, R.id.lv_car_list), MyCar::getHphm, "陕AD6666");
        Intent toInfo = nextStarted(CarInfoActivity.class);
        assertEquals(4, toInfo.getIntExtra("type", 0));
        CarInfoActivity info = open(CarInfoActivity.class, toInfo);
        // Saving is refused twice in turn: first with no buy time, then with the mileage emptied.
        click(info, R.id.tv_right_btn);
        assertEquals("请选择购买时间", ShadowToast.getTextOfLatestToast());
        click(info, R.id.ll_car_buy_time);
        confirmTimeDialog();
        type(info, R.id.et_car_km, "");
        click(info, R.id.tv_right_btn);
        assertEquals("请填里程数", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_car_km, "30000");
        click(info, R.id.tv_right_btn);
        // Inner then outer: the completed car goes back to the list, which passes it on to the
        // maintenance screen, and that screen then shows its model.
        returnTo(cars, toInfo, info);
        returnTo(maintain, toList, cars);
        assertEquals("远航 1.6L 手动", text(maintain, R.id.tv_car_maintain_type));
        Backend.waitFor(() -> "小保养".equals(text(maintain, R.id.tv_car_maintain_service)));

        // Picked again, the now complete car is returned at once: the list finishes with the car,
        // mileage 30000, in its result.
        click(maintain, R.id.ll_car_maintain_car);
        CarListActivity again = open(CarListActivity.class, nextStarted(CarListActivity.class));
        tapRow(list(again, R.id.lv_car_list), MyCar::getHphm, "陕AD6666");
        assertTrue(again.isFinishing());
        assertEquals(30000, ((MyCar) shadowOf(again).getResultIntent().getSerializableExtra("car")).getKm());
    }

    @Test
    public void maintenanceChoosesServiceAndOilAndBooksATime() throws Exception {
        Ui.loggedIn("13815000007");
        CarMaintainActivity maintain = open(CarMaintainActivity.class, intent(CarMaintainActivity.class));
        // Before a car is chosen, the service row only shows a toast and the pay button stays
        // disabled.
        click(maintain, R.id.ll_car_maintain_service);
        assertEquals("请先选择车辆信息", ShadowToast.getTextOfLatestToast());
        assertFalse(maintain.findViewById(R.id.tv_view_pay).isEnabled());
        pickFirstCar(maintain);
        // The pay button becomes enabled only after the car has come back and the screen has
        // loaded for it.
        Backend.waitFor(() -> maintain.findViewById(R.id.tv_view_pay).isEnabled());

        click(maintain, R.id.ll_car_maintain_service);
        Intent toServices = nextStarted(CarServiceListActivity.class);
        CarServiceListActivity services = open(CarServiceListActivity.class, toServices);
        tapRow(list(services, R.id.lv_sort_list), CarService::getName, "大保养");
        returnTo(maintain, toServices, services);
        assertEquals("大保养", text(maintain, R.id.tv_car_maintain_service));

        ListView parts = list(maintain, R.id.lv_car_maintain_parts);
        // The parts row is found by its type name and clicked with a null view, so the screen
        // works from the position alone and starts the option list.
        int oil = rowOf(parts, Optional::getOptionalTypeName, "机油");
        parts.performItemClick(null, oil, oil);
        Intent toOptions = nextStarted(ServiceOptionalListActivity.class);
        ServiceOptionalListActivity options = open(ServiceOptionalListActivity.class, toOptions);
        tapRow(list(options, R.id.lv_sort_list), Optional::getOptionalName, "矿物机油 4L");
        returnTo(maintain, toOptions, options);

        // Order values: type 3, service id 2, the chosen oil as first option with id 11, and money
        // in hundredths, so 375.00 is kept as 37500.
        ServiceOrder order = payWithAHomeVisitTime(maintain, R.id.ll_car_maintain_time);
        assertEquals("大保养", order.getName());
        assertEquals(3, order.getOrderType());
        assertEquals(2, order.getServiceId());
        assertEquals(11, order.getOptionals().get(0).getOptionalId());
        // 150.00 service + 120.00 oil + 60.00 filter + 45.00 air filter
        assertEquals(37500, order.getOrderMoney(), 0.001);
    }

    @Test
    public void inspectionAtAnAgencyOrAtHomeMakesAnOrder() throws Exception {
        Ui.loggedIn("13815000008");
        CarTrialActivity trial = open(CarTrialActivity.class, intent(CarTrialActivity.class));
        // Once loaded, the trial screen is in agency mode, and the pay button is enabled without
        // any time chosen.
        Backend.waitFor(() -> "到店检测".equals(text(trial, R.id.tv_trial_type)));
        assertTrue(trial.findViewById(R.id.tv_view_pay).isEnabled());
        ListView agencies = list(trial, R.id.lv_trial_address);
        int second = rowOf(agencies, CarTrialAddress::getTitle, "未央机动车检测站");
        // The row view is built from the adapter so its buttons can be pressed: the map button
        // starts MapViewActivity with that agency, and the address button selects it.
        View row = agencies.getAdapter().getView(second, null, agencies);
        row.findViewById(R.id.iv_trial_map).performClick();
        CarTrialAddress shown = (CarTrialAddress) nextStarted(MapViewActivity.class).getSerializableExtra("address");
        assertEquals("未央机动车检测站", shown.getTitle());
        row.findViewById(R.id.iv_trial_address).performClick();
        click(trial, R.id.tv_view_pay);
        ServiceOrder atAgency = (ServiceOrder) nextStarted(CarOrderActivity.class).getSerializableExtra("order");
        // Agency orders carry type 2, service id 1 and agency id 2 from the selected station;
        // 150.00 is kept as 15000.
        assertEquals(2, atAgency.getOrderType());
        assertEquals(1, atAgency.getServiceId());
        assertEquals(2, atAgency.getAddress().getAgencyId());
        assertEquals(15000, atAgency.getOrderMoney(), 0.001);

        // Opening the type chooser and taking its second entry switches to home-visit mode, which
        // needs a time before paying.
        click(trial, R.id.tv_trial_type);
        click(trial, R.id.tv_trial_content_two);
        assertEquals("上门代检", text(trial, R.id.tv_trial_type));
        ServiceOrder atHome = payWithAHomeVisitTime(trial, R.id.tv_trial_time);
        assertEquals(1, atHome.getOrderType());
        assertEquals(2, atHome.getServiceId());
        // The service time reads year-month-day then hours:minutes, with a one- or two-digit month
        // and day.
        assertTrue(atHome.getServiceTime().matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d\\d:\\d\\d"));
    }

    @Test
    public void carOrderAsksForAnAddressThenGoesToPayment() throws Exception {
        Ui.loggedIn("13815000009");
        CarTrialActivity trial = open(CarTrialActivity.class, intent(CarTrialActivity.class));
        Backend.waitFor(() -> "到店检测".equals(text(trial, R.id.tv_trial_type)));
        click(trial, R.id.tv_view_pay);
        Intent toOrder = nextStarted(CarOrderActivity.class);

        // Built through a controller instead of Ui.open so the test can pause and resume the
        // screen.
        ActivityController<CarOrderActivity> controller = Robolectric.buildActivity(CarOrderActivity.class, toOrder).setup();
        CarOrderActivity order = controller.get();
        // With no address saved for this user, the order screen starts AddAddressActivity itself;
        // isEdit must be present and false, since the default given here is true.
        Intent toAdd = nextStarted(AddAddressActivity.class);
        assertFalse(toAdd.getBooleanExtra("isEdit", true));
        AddAddressActivity add = open(AddAddressActivity.class, toAdd);
        type(add, R.id.et_address_name, "王五");
        type(add, R.id.et_address_phone, "13815000009");
        type(add, R.id.et_address_address, "科技路1号");
        click(add, R.id.rl_address_region);
        // The region wheel is accepted as first offered.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wheel_ok).performClick();
        click(add, R.id.tv_address_save);
        Backend.waitFor(add::isFinishing);

        // The new address shows only after the order screen has gone through pause and resume.
        controller.pause().resume();
        Backend.waitFor(() -> "科技路1号".equals(text(order, R.id.tv_order_address)));
        assertEquals("到店检测", text(order, R.id.tv_service_type));
        click(order, R.id.tv_pay_type_true);
        // Cash on delivery stays chosen when the screen comes back and reloads its address.
        controller.pause().resume();
        // order.dialog is read directly; commit is pressed only once that dialog is no longer
        // showing.
        Backend.waitFor(() -> !order.dialog.isShowing());
        click(order, R.id.tv_order_commit);
        // Cash on delivery leads straight to the result screen as a success with payType 1; the
        // trial screen finishes once it gets the order screen's result.
        Intent done = nextStarted(WXPayEntryActivity.class);
        assertTrue(done.getBooleanExtra("isSuccess", false));
        assertEquals(1, done.getIntExtra("payType", 0));
        returnTo(trial, toOrder, order);
        assertTrue(trial.isFinishing());

        // A second order in home-visit mode finds the address saved above and goes through the
        // address list (type 2), the balance screen and online payment.
        CarTrialActivity home = open(CarTrialActivity.class, intent(CarTrialActivity.class));
        Backend.waitFor(() -> "到店检测".equals(text(home, R.id.tv_trial_type)));
        click(home, R.id.tv_trial_content_two);
        click(home, R.id.tv_trial_time);
        confirmTimeDialog();
        click(home, R.id.tv_view_pay);
        CarOrderActivity online = open(CarOrderActivity.class, nextStarted(CarOrderActivity.class));
        Backend.waitFor(() -> "科技路1号".equals(text(online, R.id.tv_order_address)));
        click(online, R.id.ll_order_address);
        Intent toAddresses = nextStarted(AddressActivity.class);
        assertEquals(2, toAddresses.getIntExtra("type", 0));
        AddressActivity addresses = open(AddressActivity.class, toAddresses);
        tapRow(list(addresses, R.id.lv_address), Address::getAddressInfo, "科技路1号");
        returnTo(online, toAddresses, addresses);
        assertEquals("王五", text(online, R.id.tv_order_name));
        click(online, R.id.ll_order_use_balance);
        Intent toBalance = nextStarted(UseBalanceActivity.class);
        UseBalanceActivity balance = open(UseBalanceActivity.class, toBalance);
        click(balance, R.id.tv_no_use);
        returnTo(online, toBalance, balance);
        assertEquals("不使用余额", text(online, R.id.tv_order_balance));
        assertTrue(online.findViewById(R.id.tv_pay_type_online).isSelected());
        click(online, R.id.tv_order_commit);
        nextStarted(OnLinePayActivity.class);
        assertEquals("http://api.example/app/user/weixin/payNoticeByCar", DataConst.WX_CALLBACK_URL);
        // After online payment starts, the order screen finishes.
        Backend.waitFor(online::isFinishing);
    }

    @Test
    public void mapShowsTheAgencyItWasGiven() throws Exception {
        Ui.loggedIn("13815000010");
        CarTrialActivity trial = open(CarTrialActivity.class, intent(CarTrialActivity.class));
        ListView agencies = list(trial, R.id.lv_trial_address);
        // The station is found by its title rather than assumed to be a given row.
        int first = rowOf(agencies, CarTrialAddress::getTitle, "雁塔机动车检测站");
        agencies.getAdapter().getView(first, null, agencies).findViewById(R.id.iv_trial_map).performClick();
        MapViewActivity map = open(MapViewActivity.class, nextStarted(MapViewActivity.class));
        assertEquals("雁塔机动车检测站", text(map, R.id.tv_map_title));
        assertEquals("雁塔区科技路100号", text(map, R.id.tv_map_address));
        // The map's centre is read by reflection from a field named center on the MapView's
        // controller.
        Object controller = ((com.tencent.tencentmap.mapsdk.map.MapView) map.findViewById(R.id.mv_mp)).getController();
        GeoPoint center = ReflectionHelpers.getField(controller, "center");
        assertNotNull(center);
        // Latitude is in millionths of a degree: 34233000 is 34.233°, with a tolerance of 1.
        assertEquals(34233000, center.getLatitudeE6(), 1);
        click(map, R.id.iv_left_btn);
        assertTrue(map.isFinishing());
    }
}
