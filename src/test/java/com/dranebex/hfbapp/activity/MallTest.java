/*
 * Drives the mall screens under Robolectric: helpers wait for an adapter to reach an exact row
 * count, tap rows by raw adapter position, and read the intents the taps start through
 * Ui.nextStarted. Goods detail pages are opened with goodsPage, which waits until the expected
 * title is shown before any button is pressed. Login state is changed partway through several
 * tests with Ui.loggedIn, so the same page is checked first as a guest and then as a user. The
 * camera test builds an EAN-13 preview frame with ZXing and feeds it to the scanner's preview
 * callback through the camera shadow.
 */
package com.dranebex.hfbapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.ShopPreModel;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;
import com.dranebex.hfbapp.util.LocationUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The mall browsing jobs from their screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * JUnit applies the rule returned by Ui.closesScreens around every test in this class.
     */
    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        // Backend is started before the location utility is set up for the application.
        Backend.start();
        // The splash screen, which opens MainActivity, starts the location service first.
        HFBAppApplication.instance.locationUtil = LocationUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void waitForRows(AdapterView<?> list, int rows) throws Exception {
        // The count must match exactly, so a list that loads more rows than expected never
        // satisfies the wait.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** Waits for this many rows of data in a pull-to-refresh list, besides its header and footer rows. */
    private static void waitForGoods(ListView rows, int count) throws Exception {
        // For a list with one header and no footer, four goods mean an adapter count of 5.
        Backend.waitFor(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() == count + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
    }

    /** Taps a row of a list as the user would (pull-to-refresh lists count their header as row 0). */
    private static void tapRow(AdapterView<?> list, int position) {
        // The position is passed unchanged as both position and id, so callers add any header
        // offset themselves.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ShopGoodsDetailActivity goodsPage(Intent intent, String name) throws Exception {
        // The title view is looked up afresh on each poll and checked for null before the cast,
        // and the page counts as loaded only when it shows the expected name.
        ShopGoodsDetailActivity page = Ui.open(ShopGoodsDetailActivity.class, intent);
        Backend.waitFor(() -> page.findViewById(R.id.tv_goods_title) != null
                && name.equals(((TextView) page.findViewById(R.id.tv_goods_title)).getText().toString()));
        return page;
    }

    private static Intent goods(int id) {
        // pageType 2 is the value the home and category lists were seen to send, so pages opened
        // this way match those taps.
        return Ui.intent(ShopGoodsDetailActivity.class).putExtra("goodsID", id).putExtra("pageType", 2);
    }

    private static int drawable(ImageView view) {
        // A missing drawable gives 0, so a comparison with a resource id fails instead of
        // throwing; otherwise the shadow reports the resource the drawable was built from.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mallHomeOpensGoodsCategoriesAndGoodsSearch() throws Exception {
        ShopHomeActivity home = Ui.open(ShopHomeActivity.class, Ui.intent(ShopHomeActivity.class));
        GridView guess = (GridView) home.findViewById(R.id.gv_bottomPre);
        // Six guess-you-like cells are awaited before tapping; cell 0 must open goods 1 as a
        // pageType 2 page.
        waitForRows(guess, 6);
        tapRow(guess, 0);
        Intent goods = Ui.nextStarted(ShopGoodsDetailActivity.class);
        assertEquals(1, goods.getIntExtra("goodsID", 0));
        assertEquals(2, goods.getIntExtra("pageType", 0));
        AdapterView<?> recommended = (AdapterView<?>) home.findViewById(R.id.hLv_top);
        waitForRows(recommended, 5);
        tapRow(recommended, 1);
        assertEquals(3, Ui.nextStarted(ShopGoodsDetailActivity.class).getIntExtra("goodsID", 0));
        ListView categories = (ListView) home.findViewById(R.id.lv_shop_category);
        waitForRows(categories, 3);
        // The category's main button, not the row itself, starts the goods list for the second
        // category.
        categories.getAdapter().getView(1, null, categories).findViewById(R.id.btn_cate_main).performClick();
        Intent list = Ui.nextStarted(ShopGoodsListActivity.class);
        assertEquals(2, list.getIntExtra("classID", 0));
        assertEquals(2, list.getIntExtra("pageType", 0));
        Ui.click(home, R.id.tv_title);
        // Tapping the title opens search with "from" set to 2.
        assertEquals(2, Ui.nextStarted(GlobalSearchActivity.class).getIntExtra("from", 0));
    }

    @Test
    public void allCategoriesLeadToACategoryGoodsList() throws Exception {
        ShopHomeActivity home = Ui.open(ShopHomeActivity.class, Ui.intent(ShopHomeActivity.class));
        // Categories are awaited before the right-hand button is tapped.
        waitForRows((ListView) home.findViewById(R.id.lv_shop_category), 3);
        Ui.click(home, R.id.tv_right_btn);
        ShopGoodsTypeFirstListActivity types = Ui.open(ShopGoodsTypeFirstListActivity.class,
                Ui.nextStarted(ShopGoodsTypeFirstListActivity.class));
        ListView typeList = (ListView) types.findViewById(R.id.lv_goodstype);
        waitForRows(typeList, 3);
        tapRow(typeList, 0);
        Intent category = Ui.nextStarted(ShopGoodsListActivity.class);
        assertEquals(1, category.getIntExtra("classID", 0));
        assertEquals(2, category.getIntExtra("pageType", 0));

        ShopGoodsListActivity list = Ui.open(ShopGoodsListActivity.class, category);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_normal)).getRefreshableView();
        // Fruit and vegetables: goods 1, 2, 3 and 9, after the list's header row.
        waitForGoods(rows, 4);
        tapRow(rows, 1);
        Intent detail = Ui.nextStarted(ShopGoodsDetailActivity.class);
        // Only membership in the category is checked, because the order of the four goods is not
        // asserted.
        assertTrue(Arrays.asList(1, 2, 3, 9).contains(detail.getIntExtra("goodsID", 0)));
        assertEquals(2, detail.getIntExtra("pageType", 0));
    }

    @Test
    public void flashSaleListFromHomeAddsARunningItemOnceLoggedIn() throws Exception {
        MainActivity main = Ui.open(MainActivity.class, Ui.intent(MainActivity.class));
        // The home screen fills the recommendation area asynchronously, so the test waits for a
        // child view before tapping flash sales.
        Backend.waitFor(() -> ((android.view.ViewGroup) main.findViewById(R.id.ll_home_recommend)).getChildCount() > 0);
        Ui.click(main, R.id.rl_buying);
        Intent sale = Ui.nextStarted(ShopGoodsListActivity.class);
        assertEquals(1, sale.getIntExtra("pageType", 0));

        ShopGoodsListActivity list = Ui.open(ShopGoodsListActivity.class, sale);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_fengqiang)).getRefreshableView();
        waitForGoods(rows, 3);
        tapRow(rows, 1);
        Intent detail = Ui.nextStarted(ShopGoodsDetailActivity.class);
        assertEquals(1, detail.getIntExtra("goodsID", 0));
        assertEquals(1, detail.getIntExtra("pageType", 0));
        // The flash-sale price is passed as the string "1990", alongside the activity id and the
        // begun flag.
        assertEquals("1990", detail.getStringExtra("robPrice"));
        assertEquals(1, detail.getIntExtra("activityID", 0));
        assertTrue(detail.getBooleanExtra("isbegin", false));

        // One row view is built once and its cart icon tapped twice: the first time as a guest,
        // which opens login, and the second time after Ui.loggedIn, which gives the success toast.
        View apples = rows.getAdapter().getView(1, null, rows);
        apples.findViewById(R.id.iv_shopcarIcon).performClick();
        Ui.nextStarted(LoginActivity.class);
        Ui.loggedIn("13811000010");
        apples.findViewById(R.id.iv_shopcarIcon).performClick();
        Ui.waitForToast("添加成功");
    }

    @Test
    public void goodsPageAddsToCartBuysNowFavouritesAndShares() throws Exception {
        ShopGoodsDetailActivity guest = goodsPage(goods(4), "东北大米 5kg");
        // The price text has a space after the currency sign.
        assertEquals("￥ 49.90", ((TextView) guest.findViewById(R.id.priceTxt)).getText().toString());
        Ui.click(guest, R.id.btn_jiarucar);
        assertEquals("您还没有登陆", ShadowToast.getTextOfLatestToast());
        Ui.nextStarted(LoginActivity.class);
        // As a guest, both the add-to-cart button and the cart icon lead to login.
        Ui.click(guest, R.id.icon_gouwuche);
        Ui.nextStarted(LoginActivity.class);

        Ui.loggedIn("13811000011");
        ShopGoodsDetailActivity page = goodsPage(goods(4), "东北大米 5kg");
        // A goods of 猜你喜欢 opens a page of its own; this page's buttons stay with its own goods.
        GridView guess = page.findViewById(R.id.goodsDetail_cainixihuan);
        Backend.waitFor(() -> guess.getAdapter() != null && guess.getAdapter().getCount() > 0);
        // Picks a guessed goods other than goods 4: if item 0 is goods 4, item 1 is taken,
        // otherwise item 0.
        int other = ((ShopPreModel) guess.getAdapter().getItem(0)).getGoodsId() != 4 ? 0 : 1;
        // A null view is passed because the grid's listener reads only the position.
        guess.performItemClick(null, other, other);
        assertTrue(Ui.nextStarted(ShopGoodsDetailActivity.class).getIntExtra("goodsID", 4) != 4);
        Ui.click(page, R.id.btn_jiarucar);
        Ui.waitForToast("添加成功");
        Ui.click(page, R.id.btn_mashangqianggou);
        // Buy now opens the order screen with isDetailComing set, a flag with a false default.
        assertTrue(Ui.nextStarted(OrderActivity.class).getBooleanExtra("isDetailComing", false));
        Ui.click(page, R.id.ll_shoucang);
        Ui.waitForToast("收藏成功");
        // A second favourite on the same goods is refused with a toast.
        Ui.click(page, R.id.ll_shoucang);
        assertEquals("您已收藏过该商品", ShadowToast.getTextOfLatestToast());
        Ui.click(page, R.id.icon_fengxiang);
        Ui.nextStarted(ShareActivity.class);
        Ui.click(page, R.id.icon_gouwuche);
        Ui.nextStarted(ShopCarActivity.class);

        ShopGoodsDetailActivity again = goodsPage(goods(4), "东北大米 5kg");
        // A fresh page for goods 4 shows the pressed favourite icon once the stored favourite has
        // loaded, and tapping it again is still refused.
        Backend.waitFor(() -> drawable((ImageView) again.findViewById(R.id.icon_shoucang)) == R.drawable.btn_shoucang_pressed);
        Ui.click(again, R.id.ll_shoucang);
        assertEquals("您已收藏过该商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFlashSaleNotBegunCannotBeBoughtOrAdded() throws Exception {
        Ui.loggedIn("13811000014");
        // isbegin false marks the flash sale as not yet started, with robPrice and activityID
        // supplied as the sale list would send them.
        ShopGoodsDetailActivity page = goodsPage(Ui.intent(ShopGoodsDetailActivity.class).putExtra("goodsID", 8)
                .putExtra("pageType", 1).putExtra("robPrice", "1990").putExtra("activityID", 3)
                .putExtra("isbegin", false), "抽纸 3层120抽 x 10包");
        assertEquals("￥ 19.90", ((TextView) page.findViewById(R.id.priceTxt)).getText().toString());
        // Both add to cart and buy now answer with their own refusal toast, even for a logged-in
        // user.
        Ui.click(page, R.id.btn_jiarucar);
        assertEquals("暂不能加入", ShadowToast.getTextOfLatestToast());
        Ui.click(page, R.id.btn_mashangqianggou);
        assertEquals("暂不能购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewsTabListsTheGoodsReviews() throws Exception {
        ShopGoodsDetailActivity page = goodsPage(goods(9), "猕猴桃 12枚");
        // The reviews tab is selected before its list is read, and two reviews are awaited beyond
        // the header and footer rows.
        Ui.click(page, R.id.evaTxt);
        ListView reviews = ((PullToRefreshListView) page.findViewById(R.id.evaList)).getRefreshableView();
        waitForGoods(reviews, 2);
        // The first review row sits right after the header rows.
        View first = reviews.getAdapter().getView(reviews.getHeaderViewsCount(), null, reviews);
        assertEquals("王阿姨", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("果子很甜，个头均匀", ((TextView) first.findViewById(R.id.tv_evaContent)).getText().toString());
    }

    @Test
    public void goodsImagesOpenFullSizeAndSwipe() throws Exception {
        ShopGoodsDetailActivity page = goodsPage(goods(4), "东北大米 5kg");
        ViewPager images = (ViewPager) page.findViewById(R.id.iv_page);
        Backend.waitFor(() -> images.getChildCount() > 0);
        // Tapping the first image page opens the viewer at index 0; the -1 default separates a
        // missing extra from 0.
        images.getChildAt(0).performClick();
        Intent full = Ui.nextStarted(ViewImageActivity.class);
        assertEquals(0, full.getIntExtra("currentItem", -1));

        ViewImageActivity viewer = Ui.open(ViewImageActivity.class, full);
        TextView indicator = (TextView) viewer.findViewById(R.id.tv_view_image_indicator);
        // The indicator shows the current index plus one over the image count, so moving to index
        // 1 gives "2/2".
        assertEquals("1/2", indicator.getText().toString());
        assertEquals("东北大米 5kg", ((TextView) viewer.findViewById(R.id.tv_view_image_title)).getText().toString());
        // The viewer's price has no space after the currency sign, unlike the detail page.
        assertEquals("￥49.90", ((TextView) viewer.findViewById(R.id.tv_view_image_price)).getText().toString());
        ((ViewPager) viewer.findViewById(R.id.pager_view_image_viewImages)).setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());
        // Tapping the viewer's layout closes the viewer.
        Ui.click(viewer, R.id.layout_view_image_viewImages);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void activityAndComboGridsOpenTheirGoodsAndAddThemToTheCart() throws Exception {
        Ui.loggedIn("13811000012");
        // The id extra is a long, and type 1 loads the activity's goods grid.
        ActivityActivity activity = Ui.open(ActivityActivity.class, Ui.intent(ActivityActivity.class)
                .putExtra("type", 1).putExtra("id", 1L).putExtra("title", "周末生鲜节"));
        GridView grid = (GridView) activity.findViewById(R.id.gv_goods);
        waitForRows(grid, 2);
        tapRow(grid, 0);
        Intent detail = Ui.nextStarted(ShopGoodsDetailActivity.class);
        assertEquals(2, detail.getIntExtra("goodsID", 0));
        assertEquals(3, detail.getIntExtra("pageType", 0));
        // Goods opened from an activity grid carry pageType 3 and the activity id 101.
        assertEquals(101, detail.getIntExtra("activityID", 0));
        // The add button sits on each grid cell, so it is tapped on a freshly built cell view.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_activity_goods_add).performClick();
        Ui.waitForToast("成功加入购物车");

        ShopGoodsDetailActivity page = goodsPage(detail, "香蕉 1kg");
        assertEquals("￥ 7.90", ((TextView) page.findViewById(R.id.priceTxt)).getText().toString());
        // Toasts shown so far are cleared before the detail page's own add to cart.
        ShadowToast.reset();
        Ui.click(page, R.id.btn_jiarucar);
        Ui.waitForToast("添加成功");

        ActivityActivity combo = Ui.open(ActivityActivity.class, Ui.intent(ActivityActivity.class)
                .putExtra("type", 2).putExtra("id", 1L).putExtra("title", "厨房必备套餐"));
        // Type 2 with the same id loads a combo grid of three goods.
        waitForRows((GridView) combo.findViewById(R.id.gv_goods), 3);
    }

    @Test
    public void typedBarcodeShowsTheGoodsInYuanAndGoesToTheCartOrAWish() throws Exception {
        ScannerActivity scanner = Ui.open(ScannerActivity.class, Ui.intent(ScannerActivity.class));
        Ui.click(scanner, R.id.btn_screen_scanner_ok);
        // An empty code is refused with a toast before any lookup.
        assertEquals("请输入条形码", ShadowToast.getTextOfLatestToast());
        Ui.type(scanner, R.id.et_screen_scanner_code, "6900000000014");
        Ui.click(scanner, R.id.btn_screen_scanner_ok);
        Intent found = Ui.nextStarted(ScannerResultActivity.class);
        assertEquals("6900000000014", found.getStringExtra("barCode"));

        ScannerResultActivity result = Ui.open(ScannerResultActivity.class, found);
        TextView name = (TextView) result.findViewById(R.id.tv_result_name);
        // The result screen fills in after the lookup, so the wait is on the goods name.
        Backend.waitFor(() -> "红富士苹果 2.5kg".equals(name.getText().toString()));
        assertEquals("￥29.90", ((TextView) result.findViewById(R.id.tv_result_hfb_price)).getText().toString());
        assertEquals("￥39.90", ((TextView) result.findViewById(R.id.tv_result_mark_price)).getText().toString());
        Ui.click(result, R.id.tv_result_commit);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A guest's commit starts login with type 2 in the extra.
        assertEquals(2, Ui.nextStarted(LoginActivity.class).getIntExtra("type", 0));
        Ui.click(result, R.id.iv_right_btn);
        Ui.nextStarted(ShareActivity.class);

        Ui.loggedIn("13811000013");
        Ui.click(result, R.id.tv_result_commit);
        Ui.waitForToast("成功加入购物车");
        // After a successful add, the result screen finishes itself.
        assertTrue(result.isFinishing());

        ScannerResultActivity unknown = Ui.open(ScannerResultActivity.class,
                Ui.intent(ScannerResultActivity.class).putExtra("barCode", "6901234567892"));
        TextView commit = (TextView) unknown.findViewById(R.id.tv_result_commit);
        String tell = unknown.getString(R.string.scanner_tell);
        // For a barcode with no goods, the commit button text switches to the scanner_tell string,
        // and committing then gives its own toast and finishes the screen.
        Backend.waitFor(() -> tell.equals(commit.getText().toString()));
        Ui.click(unknown, R.id.tv_result_commit);
        Ui.waitForToast("操作成功");
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void cameraFrameWithASeedBarcodeOpensItsGoods() throws Exception {
        // Camera permission and one back-facing camera at index 0 let the scanner open a camera
        // once its surface is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ScannerActivity scanner = Ui.open(ScannerActivity.class, Ui.intent(ScannerActivity.class));
        SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.sv_screen_scanner)).getHolder();
        // surfaceCreated is called directly with the view's holder, and the opened camera is then
        // read from the private mCamera field by reflection.
        scanner.surfaceCreated(holder);
        java.lang.reflect.Field opened = ScannerActivity.class.getDeclaredField("mCamera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // One NV21 preview frame (luminance first) with the barcode of the seed's bananas across it.
        BitMatrix code = new EAN13Writer().encode("6900000000021", BarcodeFormat.EAN_13, size.width - 40, size.height / 2);
        // The frame holds width × height luminance bytes followed by half as many chroma bytes;
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts white, so only the dark bars written below form the image.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // A dark module is written into the luminance plane at row y plus a quarter of
                    // the height and column x plus 20, which keeps a white margin around the code.
                    frame[(y + size.height / 4) * size.width + x + 20] = 0;
                }
            }
        }
        // The shadow hands the frame to the scanner's preview callback, whose decoding of the
        // barcode starts the result screen for it.
        shadowOf(camera).invokePreviewCallback(frame);
        Intent found = Ui.nextStarted(ScannerResultActivity.class);
        assertEquals("6900000000021", found.getStringExtra("barCode"));
        ScannerResultActivity result = Ui.open(ScannerResultActivity.class, found);
        TextView name = (TextView) result.findViewById(R.id.tv_result_name);
        Backend.waitFor(() -> "香蕉 1kg".equals(name.getText().toString()));
    }
}
