/*
 * Drives the shop's cart, order and payment screens end to end under Robolectric, with a Backend
 * started before each test and the payment flag cleared after it. Goods are added through their
 * detail pages, and orders are placed from the cart tab of MainActivity or from a buy-now button,
 * then followed to the payment or result screen. Prices on screen are compared as formatted text,
 * while amounts passed between screens, like the saving, are in hundredths. Each test logs in with
 * its own number, and checks such as a cart of exactly two rows or a single order rely on that
 * user starting with none.
 */
package com.dranebex.hfbapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.Address;
import com.dranebex.hfbapp.fragment.FactGoodsFragment;
import com.dranebex.hfbapp.fragment.GoodsDetailFragment;
import com.dranebex.hfbapp.service.CrazyGoodsService;
import com.dranebex.hfbapp.ui.widget.DeleteDialog;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.wxapi.WXPayEntryActivity;
import com.pay.core.PayUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dranebex.hfbapp.Ui;


/** Cart, checkout and payment from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartAndCheckoutTest {

    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Rule
    public final TestRule payments = payments();

    /** Starts the backend before a test; after it, payments end unpaid again. */
    static TestRule payments() {
        // before starts the Backend ahead of each test; after runs even when the test fails and
        // clears the paid flag, so a payment marked paid in one test cannot carry into the next.
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                Backend.start();
            }

            @Override
            protected void after() {
                PayUtils.setPaidForTest(false);
            }
        };
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A list row as its adapter draws it now. */
    static View row(AdapterView<?> list, int position) {
        // Passing null as the convert view makes the adapter build a new row from its current
        // items, so clicks on it act on the data as of this call.
        return list.getAdapter().getView(position, null, list);
    }

    /** Adds a delivery address on the add-address screen (the region as its picker hands it back). */
    static void addAddress(String name, String phone) throws Exception {
        AddAddressActivity add = Ui.open(AddAddressActivity.class, Ui.intent(AddAddressActivity.class));
        Ui.type(add, R.id.et_address_name, name);
        Ui.type(add, R.id.et_address_phone, phone);
        Ui.type(add, R.id.et_address_address, "翠华路88号3号楼");
        // getResult is called directly with the region text instead of opening the region picker.
        add.getResult("雁塔区");
        Ui.click(add, R.id.tv_address_save);
        Backend.waitFor(add::isFinishing);
    }

    /** A goods page as a list opens it, once its goods have loaded. */
    static ShopGoodsDetailActivity goods(Intent intent) throws Exception {
        ShopGoodsDetailActivity detail = Ui.open(ShopGoodsDetailActivity.class, intent);
        // Looks for the GoodsDetailFragment and is true once its content container is visible;
        // until that fragment has a view the wait keeps polling.
        Backend.waitFor(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof GoodsDetailFragment && f.getView() != null) {
                    return f.getView().findViewById(R.id.contentContainer).getVisibility() == View.VISIBLE;
                }
            }
            return false;
        });
        return detail;
    }

    /** The view of one tab (fragment) of a screen. */
    static View tab(android.support.v4.app.FragmentActivity screen, Class<? extends Fragment> type) {
        // Returns the first fragment of the given type; its view can still be null if that
        // fragment has not created it yet.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Intent goodsPage(int goodsId) {
        // pageType 2 is the value the cart screen's suggestion grid also passes; the flash sale
        // test uses 1 with its own extras.
        return Ui.intent(ShopGoodsDetailActivity.class).putExtra("goodsID", goodsId).putExtra("pageType", 2);
    }

    static void addToCart(int goodsId) throws Exception {
        // Old toasts are cleared first, so the wait can only be met by the toast from this add.
        ShadowToast.reset();
        Ui.click(goods(goodsPage(goodsId)), R.id.btn_jiarucar);
        Ui.waitForToast("添加成功");
    }

    /** MainActivity as the app opens it when started with a saved user; it fetches the cart's discount rules. */
    static MainActivity main() throws Exception {
        // With isfirst false, StartActivity goes on to MainActivity, which nextStarted below
        // requires.
        RuntimeEnvironment.getApplication().getSharedPreferences("isfirst", Context.MODE_PRIVATE).edit()
                .putBoolean("isfirst", false).commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        MainActivity main = Ui.open(MainActivity.class, Ui.nextStarted(MainActivity.class));
        // DataConst.couList is a static field that holds the discount rules; the cart tab needs
        // them to work out its saving.
        Backend.waitFor(() -> DataConst.couList != null);
        return main;
    }

    /** "Buy now" on a goods page: the order screen, once the address and the postage have come. */
    static OrderActivity buyNow(Intent goodsPage) throws Exception {
        Ui.click(goods(goodsPage), R.id.btn_mashangqianggou);
        Intent next = Ui.nextStarted(OrderActivity.class);
        // The goods page must mark the order as coming from a detail page.
        assertTrue(next.getBooleanExtra("isDetailComing", false));
        return order(next);
    }

    static OrderActivity order(Intent intent) throws Exception {
        OrderActivity order = Ui.open(OrderActivity.class, intent);
        // Waits for the default address name and for the 8.00 postage; with no saved address the
        // name never fills, so a test without one opens OrderActivity directly.
        Backend.waitFor(() -> !text(order, R.id.tv_add_name).isEmpty()
                && text(order, R.id.tv_pay_yunfeiNum).equals("￥ 8.00"));
        return order;
    }

    /** What is left of a flash sale, as the stand-in's flash sale list tells it. */
    private static int rushStock(int id) throws Exception {
        // Posts an empty JSON body to the flash sale list and scans it by id; -1 is returned when
        // the id is absent.
        JSONArray list = new JSONObject(Backend.post("http://app.example/hfb/user/getShopRobbyFenye", "{}"))
                .getJSONObject("list").getJSONArray("shopRobList");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("id") == id) {
                return list.getJSONObject(i).getInt("crazyCount");
            }
        }
        return -1;
    }

    @Test
    public void cartTabAppliesTheDiscountRulesAndTheOrderTakesTheSaving() throws Exception {
        Ui.loggedIn("13812000001");
        addAddress("张三", "13812000001");
        addToCart(4);
        addToCart(7);
        MainActivity main = main();
        Ui.click(main, R.id.tv_menu_shopping);
        Backend.waitFor(() -> main.findViewById(R.id.lv_shoppingcar) != null);
        ListView cart = main.findViewById(R.id.lv_shoppingcar);
        Backend.waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 2);
        ListView rules = main.findViewById(R.id.youhuiItem);
        assertEquals(2, rules.getAdapter().getCount());
        assertEquals("满50元减5元", ((TextView) row(rules, 0).findViewById(R.id.tv_couItem_content)).getText());

        // Submitting with nothing checked only shows a toast; peekNextStartedActivity stays null
        // because no screen was started.
        Ui.click(main, R.id.btn_submit);
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.app().peekNextStartedActivity());

        // Worked totals: row 0 costs 49.90 and row 1 35.90, so with row 0 raised to 2 the goods
        // come to 135.70, and less the 15.00 saving that is 120.70.
        row(cart, 0).findViewById(R.id.iv_checkbox).performClick();
        row(cart, 1).findViewById(R.id.iv_checkbox).performClick();
        row(cart, 0).findViewById(R.id.tv_jiahao).performClick();
        assertEquals("共3件商品", text(main, R.id.tv_zongshuTxt));
        assertEquals("共计节省15.00元", text(main, R.id.tv_youhuiResult));
        assertEquals("合计： ￥120.70", text(main, R.id.tv_hejiTxt));
        // Two presses of minus bring row 0 from 2 down to 1 and no further: 49.90 + 35.90 = 85.80,
        // where only the 50 rule applies, giving 80.80.
        row(cart, 0).findViewById(R.id.tv_jianhao).performClick();
        row(cart, 0).findViewById(R.id.tv_jianhao).performClick();
        assertEquals("共2件商品", text(main, R.id.tv_zongshuTxt));
        assertEquals("共计节省5.00元", text(main, R.id.tv_youhuiResult));
        assertEquals("合计： ￥80.80", text(main, R.id.tv_hejiTxt));

        Ui.click(main, R.id.btn_submit);
        Intent next = Ui.nextStarted(OrderActivity.class);
        // The saving reaches the order screen in hundredths: 5.00 becomes 500.
        assertEquals(500f, next.getFloatExtra("jiesheng", 0), 0f);
        OrderActivity order = order(next);
        assertEquals("张三", text(order, R.id.tv_add_name));
        // The order shows the goods before the saving, 85.80, and charges 85.80 + 8.00 postage -
        // 5.00 = 88.80.
        assertEquals("￥ 85.80", text(order, R.id.tv_pay_gTotalPrice));
        assertEquals("￥ 88.80", text(order, R.id.tv_jiesuanPrice));

        Ui.click(order, R.id.tv_totalCount);
        OrderGoodsListActivity goods = Ui.open(OrderGoodsListActivity.class, Ui.nextStarted(OrderGoodsListActivity.class));
        ListView list = goods.findViewById(R.id.listview_disable);
        Backend.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("￥ 49.90", ((TextView) row(list, 0).findViewById(R.id.goodsPrice)).getText().toString());
        assertEquals("X 1", ((TextView) row(list, 1).findViewById(R.id.goodsCount)).getText().toString());

        Ui.type(order, R.id.et_input, "请放门口");
        // Placing the order finishes this screen and opens online payment for the same 88.80.
        Ui.click(order, R.id.btn_jiesuan);
        Backend.waitFor(order::isFinishing);
        OnLinePayActivity pay = Ui.open(OnLinePayActivity.class, Ui.nextStarted(OnLinePayActivity.class));
        Backend.waitFor(() -> text(pay, R.id.tv_payTotal).equals("￥ 88.80"));

        // With the payment choice as it stands, submit starts no screen; only after the zfb option
        // is checked does it lead to the result screen, with payType 3.
        Ui.click(pay, R.id.btn_submit);
        Backend.waitFor(() -> true);
        assertNull(Ui.app().peekNextStartedActivity());
        Ui.click(pay, R.id.iv_pay_zfbCheck);
        Ui.click(pay, R.id.btn_submit);
        Intent result = Ui.nextStarted(WXPayEntryActivity.class);
        assertEquals(3, result.getIntExtra("payType", 0));
        WXPayEntryActivity shown = Ui.open(WXPayEntryActivity.class, result);
        // The result screen reports a failed payment and names the zfb way.
        assertEquals("支付失败", text(shown, R.id.tv_screen_pay_result));
        assertEquals("支付方式：支付宝支付", text(shown, R.id.tv_screen_pay_way));

        // Ordered goods leave the cart, so a new cart screen shows its empty view.
        ShopCarActivity empty = Ui.open(ShopCarActivity.class, Ui.intent(ShopCarActivity.class));
        Backend.waitFor(() -> empty.findViewById(R.id.catEmpty).getVisibility() == View.VISIBLE
                && empty.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cartScreenDeletesAGoodsSuggestsOthersAndAnEmptyCartLeadsToTheShop() throws Exception {
        Ui.loggedIn("13812000002");
        addToCart(2);
        ShopCarActivity car = Ui.open(ShopCarActivity.class, Ui.intent(ShopCarActivity.class));
        assertEquals("购物车", text(car, R.id.tv_title));
        ListView cart = car.findViewById(R.id.lv_shoppingcar);
        Backend.waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 1);
        assertEquals("香蕉 1kg", ((TextView) row(cart, 0).findViewById(R.id.tv_title)).getText().toString());

        GridView guess = car.findViewById(R.id.goodsDetail_cainixihuan);
        Backend.waitFor(() -> guess.getAdapter() != null && guess.getAdapter().getCount() > 0);
        // The first suggestion opens goods 1 with pageType 2.
        guess.performItemClick(row(guess, 0), 0, 0);
        Intent detail = Ui.nextStarted(ShopGoodsDetailActivity.class);
        assertEquals(1, detail.getIntExtra("goodsID", 0));
        assertEquals(2, detail.getIntExtra("pageType", 0));

        // Delete asks first through a DeleteDialog; toasts are cleared before confirming, so the
        // wait only sees the delete's toast, and the empty view then shows on the same screen.
        row(cart, 0).findViewById(R.id.btn_del).performClick();
        DeleteDialog dialog = (DeleteDialog) ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        dialog.findViewById(R.id.dialog_subimt).performClick();
        Ui.waitForToast("删除成功");
        assertEquals(View.VISIBLE, car.findViewById(R.id.catEmpty).getVisibility());

        ShopCarActivity empty = Ui.open(ShopCarActivity.class, Ui.intent(ShopCarActivity.class));
        Backend.waitFor(() -> empty.findViewById(R.id.catEmpty).getVisibility() == View.VISIBLE
                && empty.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
        // The empty cart's button leads to ShopHomeActivity.
        Ui.click(empty, R.id.btn_go);
        Ui.nextStarted(ShopHomeActivity.class);
    }

    @Test
    public void buyNowNeedsAnAddressTakesTheDiscountAndPaysOnDelivery() throws Exception {
        Ui.loggedIn("13812000003");
        main();
        Ui.click(goods(goodsPage(5)), R.id.btn_mashangqianggou);
        // No address exists yet, so this order screen is opened directly: order() would wait for
        // an address name that never comes.
        OrderActivity noAddress = Ui.open(OrderActivity.class, Ui.nextStarted(OrderActivity.class));
        // Without an address the order is refused with a toast, and the screen stays open.
        Ui.click(noAddress, R.id.btn_jiesuan);
        assertEquals("请完善个人收货信息", ShadowToast.getTextOfLatestToast());
        assertTrue(!noAddress.isFinishing());
        Ui.click(noAddress, R.id.iv_left_btn);

        addAddress("李四", "13812000003");
        addAddress("赵六", "13812000006");
        // The first address added is the one the order screen shows.
        OrderActivity order = buyNow(goodsPage(5));
        assertEquals("￥ 99.00", text(order, R.id.tv_pay_gTotalPrice));
        // Another address picked from the address list replaces the default one.
        assertEquals("李四", text(order, R.id.tv_add_name));
        Ui.click(order, R.id.address_wrapper);
        Intent pickIntent = Ui.nextStarted(AddressActivity.class);
        AddressActivity pick = Ui.open(AddressActivity.class, pickIntent);
        ListView rows = (ListView) pick.findViewById(R.id.lv_address);
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Row order in the address list is not relied on; the row whose receiver is 赵六 is chosen.
        int other = "赵六".equals(((Address) rows.getAdapter().getItem(0)).getReceiptName()) ? 0 : 1;
        rows.performItemClick(null, other, other);
        // The pick is delivered to the order screen by hand, from the address screen's result.
        shadowOf(order).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("赵六", text(order, R.id.tv_add_name));
        // iv_pay_offline selects cash on delivery, so placing the order goes straight to a success
        // screen instead of online payment.
        Ui.click(order, R.id.iv_pay_offline);
        Ui.click(order, R.id.btn_jiesuan);
        Intent result = Ui.nextStarted(WXPayEntryActivity.class);
        assertTrue(result.getBooleanExtra("isSuccess", false));
        WXPayEntryActivity shown = Ui.open(WXPayEntryActivity.class, result);
        assertEquals("下单成功", text(shown, R.id.tv_screen_pay_result));
        assertEquals("支付方式：货到付款", text(shown, R.id.tv_screen_pay_way));

        // The order keeps the saving of the rule its goods reach: 99.00 + 8.00 postage - 5.00.
        MyOrderActivity orders = Ui.open(MyOrderActivity.class, Ui.intent(MyOrderActivity.class));
        // The order shows up on the FactGoodsFragment tab of MyOrderActivity.
        ListView list = tab(orders, FactGoodsFragment.class).findViewById(R.id.orderList);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("￥ 102.00", ((TextView) row(list, 0).findViewById(R.id.tv_totalMoney)).getText().toString());
    }

    @Test
    public void flashSaleBuyNowLowersTheStockThroughItsService() throws Exception {
        Ui.loggedIn("13812000004");
        addAddress("王五", "13812000004");
        main();
        // The stock is read before buying so the later wait can look for exactly one less.
        int before = rushStock(1);
        // Flash sale extras: pageType 1, the rush price as text, activity and crazy ids 1, and the
        // sale already begun.
        OrderActivity order = buyNow(Ui.intent(ShopGoodsDetailActivity.class).putExtra("goodsID", 1)
                .putExtra("robPrice", "1990").putExtra("pageType", 1).putExtra("activityID", 1)
                .putExtra("isbegin", true).putExtra("crzeId", 1));
        Ui.click(order, R.id.btn_jiesuan);
        // Placing the order starts CrazyGoodsService; Robolectric only records started services,
        // so the test creates and starts it itself with flags 0 and start id 1.
        Intent service = Ui.app().getNextStartedService();
        assertEquals(CrazyGoodsService.class.getName(), service.getComponent().getClassName());
        ServiceController<CrazyGoodsService> crazy = Robolectric.buildService(CrazyGoodsService.class, service)
                .create().startCommand(0, 1);
        // The stock must drop by exactly one; destroy then ends the service before the check that
        // online payment was started.
        Backend.waitFor(() -> rushStock(1) == before - 1);
        crazy.destroy();
        Ui.nextStarted(OnLinePayActivity.class);
    }

    @Test
    public void balanceScreenReturnsTheChosenBalance() throws Exception {
        Ui.loggedIn("13812000005");
        UseBalanceActivity use = Ui.open(UseBalanceActivity.class, Ui.intent(UseBalanceActivity.class));
        String balance = text(use, R.id.tv_balance);
        assertTrue(balance.startsWith("￥"));
        // Choosing the balance returns RESULT_OK with the shown balance text and finishes the
        // screen.
        Ui.click(use, R.id.ll_use_balance);
        assertEquals(Activity.RESULT_OK, shadowOf(use).getResultCode());
        assertEquals(balance, shadowOf(use).getResultIntent().getStringExtra("balance"));
        assertTrue(use.isFinishing());

        UseBalanceActivity none = Ui.open(UseBalanceActivity.class, Ui.intent(UseBalanceActivity.class));
        // Declining returns the decline button's own label as the balance.
        Ui.click(none, R.id.tv_no_use);
        assertEquals(text(none, R.id.tv_no_use), shadowOf(none).getResultIntent().getStringExtra("balance"));
    }
}
