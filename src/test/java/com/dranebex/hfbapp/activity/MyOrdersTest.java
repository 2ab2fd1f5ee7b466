/*
 * Walks orders through the my-orders screens under Robolectric. Orders are placed from goods
 * pages, the car order screen and the law consultation screens, then cancelled, deleted, paid,
 * received and reviewed by tapping list rows and detail buttons. Setup helpers come from
 * CartAndCheckoutTest. orders opens MyOrderActivity on a given page and waits until its list holds
 * the expected number of rows; the row helpers then read or tap views inside a row by adapter
 * position. pay drives a paid checkout and then posts the gateway notification to Backend, so the
 * lists are re-opened after each payment to see the new state.
 */
package com.dranebex.hfbapp.activity;

import static com.dranebex.hfbapp.activity.CartAndCheckoutTest.addAddress;
import static com.dranebex.hfbapp.activity.CartAndCheckoutTest.buyNow;
import static com.dranebex.hfbapp.activity.CartAndCheckoutTest.goodsPage;
import static com.dranebex.hfbapp.activity.CartAndCheckoutTest.main;
import static com.dranebex.hfbapp.activity.CartAndCheckoutTest.row;
import static com.dranebex.hfbapp.activity.CartAndCheckoutTest.tab;
import static com.dranebex.hfbapp.activity.CartAndCheckoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.entity.ServiceOrder;
import com.dranebex.hfbapp.fragment.FactGoodsFragment;
import com.dranebex.hfbapp.fragment.ServiceGoodsFragment;
import com.dranebex.hfbapp.model.FactGoodsListModel;
import com.dranebex.hfbapp.model.FactOrderFormModel;
import com.dranebex.hfbapp.model.FactOrderModel;
import com.dranebex.hfbapp.model.ServiceOrderModel;
import com.dranebex.hfbapp.ui.widget.DeleteDialog;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.wxapi.WXPayEntryActivity;
import com.pay.core.PayUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** My orders and reviews from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Rule
    public final TestRule payments = CartAndCheckoutTest.payments();

    /** "Buy now" on a goods page and check out online; the payment screen that opens is left unpaid. */
    private static void orderOnline(int goodsId) throws Exception {
        // btn_jiesuan submits the order and starts the payment screen; tapping that screen's
        // iv_left_btn closes it, which is why the list later shows these rows as "等待付款".
        Ui.click(buyNow(goodsPage(goodsId)), R.id.btn_jiesuan);
        Ui.click(Ui.open(OnLinePayActivity.class, Ui.nextStarted(OnLinePayActivity.class)), R.id.iv_left_btn);
    }

    /** My orders as the user screen opens it (or, with curpage 1, the law consultation screen). */
    private static ListView orders(int curpage, int count) throws Exception {
        // The curpage extra picks the ViewPager page: 0 shows goods orders in FactGoodsFragment
        // and 1 shows service orders in ServiceGoodsFragment. The assertion checks that the extra
        // was honoured before the fragment is looked up.
        MyOrderActivity orders = Ui.open(MyOrderActivity.class, Ui.intent(MyOrderActivity.class).putExtra("curpage", curpage));
        assertEquals(curpage, ((ViewPager) orders.findViewById(R.id.pager)).getCurrentItem());
        ListView list = tab(orders, curpage == 0 ? FactGoodsFragment.class : ServiceGoodsFragment.class)
                .findViewById(R.id.orderList);
        // The list fills from the backend asynchronously, so this polls for exactly count rows.
        // Callers pass the count they expect after each cancel, delete or payment, e.g. 3 before
        // and 2 after a delete.
        Backend.waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Row helpers take an adapter position, resolve the row view through CartAndCheckoutTest.row
     * and then find the child with the given id. The id must exist in that row's layout, or the
     * call fails on null.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static int rowVisibility(ListView list, int position, int id) {
        return row(list, position).findViewById(id).getVisibility();
    }

    private static void tap(ListView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
    }

    /**
     * Taps the submit button of the most recent dialog. Call it right after a delete tap, since
     * that tap is what opens the DeleteDialog being confirmed.
     */
    private static void confirmDialog() {
        ((DeleteDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_subimt).performClick();
    }

    /** Pays on the payment screen that opened (Alipay, paid); the gateway then tells the backend. */
    private static void pay(String total, String formNo) throws Exception {
        OnLinePayActivity pay = Ui.open(OnLinePayActivity.class, Ui.nextStarted(OnLinePayActivity.class));
        // Waits for the screen to load the order total, shown as "￥ " plus two decimals, e.g. "￥
        // 20.90". This also checks the amount being paid.
        Backend.waitFor(() -> text(pay, R.id.tv_payTotal).equals(total));
        Ui.click(pay, R.id.iv_pay_zfbCheck);
        // The test-paid flag makes the submit report success. It is cleared again once the result
        // screen is checked, so later checkouts in the same run are not paid.
        PayUtils.setPaidForTest(true);
        Ui.click(pay, R.id.btn_submit);
        // The success text on the result screen confirms the client side only; the order moves on
        // once the backend gets the notification posted below.
        WXPayEntryActivity result = Ui.open(WXPayEntryActivity.class, Ui.nextStarted(WXPayEntryActivity.class));
        assertEquals("支付成功", text(result, R.id.tv_screen_pay_result));
        PayUtils.setPaidForTest(false);
        // The payment gateway's notification to the URL the app set for this payment.
        Backend.post(DataConst.ZFB_CALLBACK_URL, "out_trade_no=" + formNo + "&trade_status=TRADE_SUCCESS");
    }

    /**
     * Works only on the goods page, whose items are FactOrderModel; service rows use
     * ServiceOrderModel.getFormNo instead. The form number is what pay sends as out_trade_no.
     */
    private static String formNo(ListView list, int position) {
        return ((FactOrderModel) list.getAdapter().getItem(position)).getOrderForm().getFormNo();
    }

    @Test
    public void goodsOrdersAreCancelledDeletedPaidReceivedAndSentToReview() throws Exception {
        // Each test logs in as its own user, so the counts passed to orders cover only that user's
        // orders.
        Ui.loggedIn("13812000010");
        addAddress("赵一", "13812000010");
        main();
        orderOnline(6);
        orderOnline(3);
        // Goods 2 is checked out with iv_pay_offline selected. This skips the payment screen and
        // starts the result screen directly, and nextStarted just takes that intent.
        OrderActivity cash = buyNow(goodsPage(2));
        Ui.click(cash, R.id.iv_pay_offline);
        Ui.click(cash, R.id.btn_jiesuan);
        Ui.nextStarted(WXPayEntryActivity.class);

        // Rows come newest first. Row 0 is the offline order for goods 2, already waiting for
        // receipt and with no right button. Row 1 is the unpaid order for goods 3.
        ListView list = orders(0, 3);
        assertEquals("香蕉 1kg", rowText(list, 0, R.id.tv_goodsTitle));
        assertEquals("等待收货", rowText(list, 0, R.id.tv_orderState));
        assertEquals(View.GONE, rowVisibility(list, 0, R.id.btnRight));
        assertEquals("等待付款", rowText(list, 1, R.id.tv_orderState));
        assertEquals("取消订单", rowText(list, 1, R.id.btnLeft));
        // Cancelling keeps the row in place with state "已取消" and shows its delete button. Deleting
        // goes through the confirmation dialog and drops the count from 3 to 2.
        tap(list, 1, R.id.btnLeft);
        Backend.waitFor(() -> rowText(list, 1, R.id.tv_orderState).equals("已取消"));
        tap(list, 1, R.id.btn_delete);
        confirmDialog();
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);

        // After the delete, the first online order (goods 6) moves up to row 1. Its form number is
        // read before paying because pay needs it for the gateway notification.
        assertEquals("酱油", rowText(list, 1, R.id.tv_goodsTitle).substring(2, 4));
        String formNo = formNo(list, 1);
        tap(list, 1, R.id.btnRight);
        pay("￥ 20.90", formNo);

        // A freshly opened list shows the paid order as waiting for receipt, with a
        // confirm-receipt right button.
        ListView paid = orders(0, 2);
        assertEquals("等待收货", rowText(paid, 1, R.id.tv_orderState));
        assertEquals("确认收货", rowText(paid, 1, R.id.btnRight));
        // Confirming receipt moves the row to "已完成" and turns the same right button into the
        // review button, which starts the review screen.
        tap(paid, 1, R.id.btnRight);
        Backend.waitFor(() -> rowText(paid, 1, R.id.tv_orderState).equals("已完成"));
        assertEquals("评价商品", rowText(paid, 1, R.id.btnRight));
        assertEquals(View.VISIBLE, rowVisibility(paid, 1, R.id.btnRight));
        tap(paid, 1, R.id.btnRight);
        Ui.nextStarted(MyPublishEvaluateActivity.class);

        // Tapping the row itself, rather than one of its buttons, opens the order detail screen.
        paid.performItemClick(row(paid, 1), 1, 1);
        Ui.nextStarted(MyOrderDetailActivity.class);

        // The servicegoods and factgoods tab buttons move the pager to pages 1 and 0.
        MyOrderActivity tabs = Ui.open(MyOrderActivity.class, Ui.intent(MyOrderActivity.class));
        Ui.click(tabs, R.id.servicegoods);
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
        Ui.click(tabs, R.id.factgoods);
        assertEquals(0, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void orderDetailCancelsAndDeletesAnOrderAndPaysAnother() throws Exception {
        Ui.loggedIn("13812000012");
        addAddress("钱二", "13812000012");
        main();
        orderOnline(9);
        orderOnline(8);
        ListView list = orders(0, 2);
        // Row 0 is goods 8, the later order. The detail screen loads asynchronously, so the test
        // waits for its state text before reading the address name, count, total and payment
        // fields.
        list.performItemClick(row(list, 0), 0, 0);
        MyOrderDetailActivity detail = Ui.open(MyOrderDetailActivity.class, Ui.nextStarted(MyOrderDetailActivity.class));
        Backend.waitFor(() -> text(detail, R.id.tv_orderState).equals("订单状态：等待付款"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.contentContainer).getVisibility());
        assertEquals("钱二", text(detail, R.id.tv_add_name));
        assertEquals("商品数量：共1件商品", text(detail, R.id.tv_goodsTotalCount));
        assertEquals("实际付款： ￥33.90", text(detail, R.id.tv_finalPrice));
        assertEquals("-优惠： ￥0.00", text(detail, R.id.tv_youhui));
        assertEquals("在线支付", text(detail, R.id.tv_payWay));
        assertEquals("去支付", text(detail, R.id.tv_leftBtn));
        assertEquals("取消订单", text(detail, R.id.tv_rightBtn));
        // For an unpaid order the right button cancels. After cancelling, it becomes the delete
        // button and the pay button is hidden.
        Ui.click(detail, R.id.tv_rightBtn);
        Backend.waitFor(() -> text(detail, R.id.tv_rightBtn).equals("删除订单"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_leftBtn).getVisibility());
        Ui.click(detail, R.id.tv_rightBtn);
        // Toasts are cleared before confirming, so the awaited "删除成功" can only come from this
        // delete. The detail screen then finishes itself.
        ShadowToast.reset();
        confirmDialog();
        Ui.waitForToast("删除成功");
        assertTrue(detail.isFinishing());

        // Only goods 9 remains. Its detail pay button finishes the detail and starts the payment
        // screen that pay then opens; the form number still comes from the list read before
        // paying.
        ListView left = orders(0, 1);
        left.performItemClick(row(left, 0), 0, 0);
        MyOrderDetailActivity other = Ui.open(MyOrderDetailActivity.class, Ui.nextStarted(MyOrderDetailActivity.class));
        Backend.waitFor(() -> text(other, R.id.tv_leftBtn).equals("去支付"));
        Ui.click(other, R.id.tv_leftBtn);
        assertTrue(other.isFinishing());
        pay("￥ 47.90", formNo(left, 0));
        ListView paid = orders(0, 1);
        assertEquals("等待收货", rowText(paid, 0, R.id.tv_orderState));
    }

    @Test
    public void reviewsOfTwoOrdersInOneSessionAreBothSaved() throws Exception {
        Ui.loggedIn("13812000013");
        addAddress("孙三", "13812000013");
        main();
        orderOnline(1);
        orderOnline(4);
        // Pays both orders in turn. Row 0 is the later order (goods 4, 57.90) and row 1 the
        // earlier one (goods 1, 37.90), and the list is re-opened on each pass.
        for (int i = 0; i < 2; i++) {
            ListView list = orders(0, 2);
            String formNo = formNo(list, i);
            tap(list, i, R.id.btnRight);
            pay(i == 0 ? "￥ 57.90" : "￥ 37.90", formNo);
        }
        for (int i = 0; i < 2; i++) {
            // i changes in the loop, so a final copy is needed for the lambda passed to waitFor.
            final int at = i;
            ListView list = orders(0, 2);
            // The first tap confirms receipt. Once the state reads "已完成", the same button opens
            // the review screen for that order.
            tap(list, at, R.id.btnRight);
            Backend.waitFor(() -> rowText(list, at, R.id.tv_orderState).equals("已完成"));
            tap(list, at, R.id.btnRight);
            MyPublishEvaluateActivity review = Ui.open(MyPublishEvaluateActivity.class,
                    Ui.nextStarted(MyPublishEvaluateActivity.class));
            ListView goods = review.findViewById(R.id.lv_activity_mypublish_evaluate);
            // Each order holds one item, so the review list waits for one row. Submitting with
            // iv_right_btn, with no rating set, is still expected to report "评价成功".
            Backend.waitFor(() -> goods.getAdapter().getCount() == 1);
            ShadowToast.reset();
            Ui.click(review, R.id.iv_right_btn);
            Ui.waitForToast("评价成功");
        }
        // Both rows end as "已评价", so the second review in the same session was saved alongside the
        // first.
        ListView reviewed = orders(0, 2);
        assertEquals("已评价", rowText(reviewed, 0, R.id.tv_orderState));
        assertEquals("已评价", rowText(reviewed, 1, R.id.tv_orderState));
    }

    @Test
    public void aReusedReviewRowShowsItsOwnItemsRating() throws Exception {
        Ui.loggedIn("13812000014");
        // The order is built in the test with two goods, ids 1 and 2, and an empty
        // FactOrderFormModel, so only the review list's own handling is exercised.
        FactOrderModel order = new FactOrderModel();
        order.setOrderForm(new FactOrderFormModel());
        List<FactGoodsListModel> goods = new ArrayList<FactGoodsListModel>();
        for (int id = 1; id <= 2; id++) {
            FactGoodsListModel item = new FactGoodsListModel();
            item.setGoodsId(id);
            item.setGoodsName("商品" + id);
            goods.add(item);
        }
        order.setGoodsList(goods);
        // The order list hands the order over as this sticky event.
        EventBus.getDefault().postSticky(order, "orderModel");
        // The review screen opens straight from an intent and takes the order from the sticky
        // event; the list then waits for both goods.
        MyPublishEvaluateActivity review = Ui.open(MyPublishEvaluateActivity.class, Ui.intent(MyPublishEvaluateActivity.class));
        ListView list = review.findViewById(R.id.lv_activity_mypublish_evaluate);
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);

        // getView with a null convertView inflates a new row for position 0. Setting 4 stars on it
        // acts as the user rating goods 1.
        View row = list.getAdapter().getView(0, null, list);
        ((RatingBar) row.findViewById(R.id.ratingBar_item_mypublish)).setRating(4);
        // Passing that row back as convertView for position 1 mimics ListView recycling. The
        // reused row must show goods 2's rating of 0, not the 4 left on the view, and going back
        // to position 0 must restore the 4.
        row = list.getAdapter().getView(1, row, list);
        assertEquals(0f, ((RatingBar) row.findViewById(R.id.ratingBar_item_mypublish)).getRating(), 0f);
        row = list.getAdapter().getView(0, row, list);
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingBar_item_mypublish)).getRating(), 0f);
        // mIntegrals is static and looked up by goods id, not by position: get(1) is goods 1 from
        // row 0 with 4, and get(2) is goods 2 with 0.
        assertEquals(4, MyPublishEvaluateActivity.mIntegrals.get(1).getIntNum());
        assertEquals(0, MyPublishEvaluateActivity.mIntegrals.get(2).getIntNum());
    }

    /** A car service order checked out online, as the car maintenance screen hands it over. */
    private static void carOrderOnline() throws Exception {
        // The amount is in hundredths: 8000 appears as "￥ 80.00" in the list and on the payment
        // screen. orderDetailedType 2 is the value serviceRow matches to find car rows.
        ServiceOrder order = new ServiceOrder();
        order.setFreight(0.0);
        order.setName("小保养");
        order.setOptionals(new ArrayList<>());
        order.setOrderMoney(8000);
        order.setOrderDetailedType(2);
        order.setOrderType(3);
        order.setServiceId(1);
        order.setServiceTime("2026-12-20 10:00");
        CarOrderActivity car = Ui.open(CarOrderActivity.class, Ui.intent(CarOrderActivity.class).putExtra("order", order));
        // Commit is only tapped after the screen shows the order name, i.e. after it has read the
        // passed order.
        Backend.waitFor(() -> !text(car, R.id.tv_order_name).isEmpty());
        Ui.click(car, R.id.tv_order_commit);
        // Commit starts the payment screen, which is never opened, so this order stays unpaid.
        Ui.nextStarted(OnLinePayActivity.class);
    }

    private static int serviceRow(ListView list, int type, int nth) {
        // Returns the adapter position of the nth (0-based) row whose detailed type matches,
        // because both service types are mixed in one list. seen only grows on a type match, since
        // && skips seen++ otherwise: for types [2, 1, 2], type 2 with nth 1 gives position 2. With
        // too few matches, the AssertionError fails the test.
        for (int i = 0, seen = 0; i < list.getAdapter().getCount(); i++) {
            ServiceOrderModel m = (ServiceOrderModel) list.getAdapter().getItem(i);
            if (m.getOrderDetailedType() == type && seen++ == nth) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    @Test
    public void serviceOrdersOfCarAreCancelledPaidConfirmedAndDeletedAndALawOrderWaits() throws Exception {
        Ui.loggedIn("13812000011");
        addAddress("周四", "13812000011");
        carOrderOnline();
        carOrderOnline();
        // The law consultation is booked through three screens. Checkout first refuses while no
        // time is chosen; the time dialog is then confirmed with its default, and the manager
        // screen's checkout opens my orders on page 1.
        LowConsultActitity consult = Ui.open(LowConsultActitity.class, Ui.intent(LowConsultActitity.class));
        Ui.click(consult, R.id.btn_jiesuan);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        Ui.click(consult, R.id.iv_yuyueTime);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_diti_confirm).performClick();
        Ui.click(consult, R.id.btn_jiesuan);
        ConsultManagerActivity manager = Ui.open(ConsultManagerActivity.class, Ui.nextStarted(ConsultManagerActivity.class));
        Backend.waitFor(() -> manager.findViewById(R.id.id_container).getVisibility() == View.VISIBLE);
        Ui.click(manager, R.id.btn_jiesuan);
        assertEquals(1, Ui.nextStarted(MyOrderActivity.class).getIntExtra("curpage", 0));

        // There are three service orders: one law order (type 1) and two car orders (type 2). They
        // are found by type because their row order is not relied on.
        ListView list = orders(1, 3);
        int law = serviceRow(list, 1, 0);
        assertEquals("受理中", rowText(list, law, R.id.tv_orderState));
        assertEquals("好方便法律服务，快速咨询服务", rowText(list, law, R.id.tv_goodsTitle));
        // A law order in "受理中" has no delete button, and its detail hides the whole button
        // wrapper.
        assertEquals(View.GONE, rowVisibility(list, law, R.id.btn_delete));
        list.performItemClick(row(list, law), law, law);
        MyOrderDetailActivity lawDetail = Ui.open(MyOrderDetailActivity.class, Ui.nextStarted(MyOrderDetailActivity.class));
        Backend.waitFor(() -> text(lawDetail, R.id.tv_orderState).equals("订单状态：受理中"));
        assertEquals(View.GONE, lawDetail.findViewById(R.id.btnWrapper).getVisibility());
        Ui.click(lawDetail, R.id.iv_left_btn);

        int first = serviceRow(list, 2, 0);
        assertEquals("等待付款", rowText(list, first, R.id.tv_orderState));
        assertEquals("￥ 80.00", rowText(list, first, R.id.tv_totalMoney));
        // Of the two car orders, the one with the smaller form id is cancelled, so the choice does
        // not depend on which one the list shows first.
        int cancel = ((ServiceOrderModel) list.getAdapter().getItem(first)).getFormId()
                < ((ServiceOrderModel) list.getAdapter().getItem(serviceRow(list, 2, 1))).getFormId()
                ? first : serviceRow(list, 2, 1);
        // Cancelling turns the row to "已取消" and exposes delete. After the confirmed delete, the
        // list holds the law order and one car order.
        tap(list, cancel, R.id.btnLeft);
        Backend.waitFor(() -> rowText(list, cancel, R.id.tv_orderState).equals("已取消"));
        tap(list, cancel, R.id.btn_delete);
        confirmDialog();
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);

        int car = serviceRow(list, 2, 0);
        String formNo = ((ServiceOrderModel) list.getAdapter().getItem(car)).getFormNo();
        tap(list, car, R.id.btnRight);
        // The remaining car order is paid for 80.00, using the form number from its
        // ServiceOrderModel.
        pay("￥ 80.00", formNo);

        ListView paid = orders(1, 2);
        int done = serviceRow(paid, 2, 0);
        // On the service page a paid car order reads "已付款", and its right button completes it.
        assertEquals("已付款", rowText(paid, done, R.id.tv_orderState));
        tap(paid, done, R.id.btnRight);
        Backend.waitFor(() -> rowText(paid, done, R.id.tv_orderState).equals("已完成"));
        paid.performItemClick(row(paid, done), done, done);
        // The detail intent for a car order carries isCarForm true. The completed detail offers
        // delete, and after deleting only the law order is left.
        Intent open = Ui.nextStarted(MyOrderDetailActivity.class);
        assertTrue(open.getBooleanExtra("isCarForm", false));
        MyOrderDetailActivity carDetail = Ui.open(MyOrderDetailActivity.class, open);
        Backend.waitFor(() -> text(carDetail, R.id.tv_orderState).equals("订单状态：交易已完成"));
        assertEquals("删除订单", text(carDetail, R.id.tv_rightBtn));
        Ui.click(carDetail, R.id.tv_rightBtn);
        ShadowToast.reset();
        confirmDialog();
        Ui.waitForToast("删除成功");
        orders(1, 1);
    }
}
