/*
 * Exercises the message centre, the per-kind notice lists and the repair and complaint form, with
 * Backend started before every test. publish posts a flea-market listing straight to the backend
 * as the logged-in user, which gives that user an audit notice for the centre and lists to show.
 * notices opens one kind's list and waits until it shows an expected count, and delete drives the
 * long-press menu on a shown row. Each test logs in its own phone number first.
 */
package com.dranebex.hfbapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.hfbapp.Backend;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.Ui;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.ui.widget.MyAddImgView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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

/** The message centre, notices and the repair / complaint form, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageAndComplaintTest {

    @Rule
    public final TestRule screens = Ui.closesScreens();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Publishes a flea-market listing as the flea-market form does, which gives the user an audit notice. */
    private static void publish(String title) throws Exception {
        // Needs a logged-in user, since the user id is read from it; every field is sent as a
        // string, as the form sends them.
        JSONObject body = new JSONObject().put("userId", String.valueOf(HFBAppApplication.instance.getLoginUser().getUserID()))
                .put("marketType", "3").put("marketStyle", "0").put("marketTitle", title).put("marketCont", title);
        // Fails the test unless the reply's code field is 200.
        assertEquals(200, new JSONObject(Backend.post("http://app.example/api/shfw/updatemarket", body.toString())).getInt("code"));
    }

    private static String content(Activity centre, int row) {
        // Finds the row view for one notice kind, then its content text inside that row.
        return ((TextView) centre.findViewById(row).findViewById(R.id.tv_info_content)).getText().toString();
    }

    private static InformDetailsActivity notices(int type, int count) throws Exception {
        InformDetailsActivity notices = Ui.open(InformDetailsActivity.class,
                Ui.intent(InformDetailsActivity.class).putExtra("type", type));
        final ListView list = (ListView) notices.findViewById(R.id.lv_infor_list);
        // Waits for both the adapter count and the laid-out child count, because callers then
        // reach rows through getChildAt.
        Backend.waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        return notices;
    }

    /** Long-presses a notice and picks "删除" from its menu. */
    private static void delete(InformDetailsActivity notices, int position) throws Exception {
        ListView list = (ListView) notices.findViewById(R.id.lv_infor_list);
        // The position is a laid-out child index, so it is only valid after notices has waited for
        // the children.
        list.getChildAt(position).findViewById(R.id.iv_info).performLongClick();
        // The menu opens asynchronously, so this polls until an AlertDialog is the showing latest
        // dialog.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) menu).getListView();
        // The first menu item must be delete before it is clicked.
        assertEquals("删除", items.getAdapter().getItem(0).toString());
        shadowOf(items).performItemClick(0);
    }

    @Test
    public void messageCentreShowsTheLatestOfEachKindAndOpensItsNotices() throws Exception {
        Ui.loggedIn("13813000011");
        publish("九成新自行车");
        InfromActivity centre = Ui.open(InfromActivity.class, Ui.intent(InfromActivity.class));
        // The audit row fills in asynchronously, so this waits until its text is non-empty before
        // checking every row.
        Backend.waitFor(() -> !content(centre, R.id.view_audit).isEmpty());
        assertEquals("暂无消息", content(centre, R.id.view_order));
        assertEquals("您发布的信息已通过审核", content(centre, R.id.view_audit));
        assertEquals("周末生鲜节开始啦", content(centre, R.id.view_system));
        assertEquals("物业费缴纳通知", content(centre, R.id.view_estate));

        Ui.click(centre, R.id.view_audit);
        // The audit row opens notice kind 2 and the property row opens kind 4.
        assertEquals(2, Ui.nextStarted(InformDetailsActivity.class).getIntExtra("type", 0));
        Ui.click(centre, R.id.view_estate);
        assertEquals(4, Ui.nextStarted(InformDetailsActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void noticesOfAKindAreReadAndAPropertyNoticeOpensItsPage() throws Exception {
        Ui.loggedIn("13813000012");
        publish("旧书一箱");
        InformDetailsActivity audit = notices(2, 1);
        assertEquals("审核通知", ((TextView) audit.findViewById(R.id.tv_title)).getText().toString());

        InformDetailsActivity property = notices(4, 1);
        ((ListView) property.findViewById(R.id.lv_infor_list)).getChildAt(0).findViewById(R.id.iv_info).performClick();
        Intent page = Ui.nextStarted(WebViewActivity.class);
        assertEquals("http://hfbapp.example/hfb/page/notice-2", page.getStringExtra("uri"));
        assertEquals("物业费缴纳通知", page.getStringExtra("title"));
    }

    @Test
    public void ownNoticeIsDeletedButABroadcastIsNot() throws Exception {
        Ui.loggedIn("13813000013");
        publish("婴儿车");
        publish("书桌");
        // Two publishes give two audit notices; each delete is followed by a wait for the count to
        // drop by one.
        InformDetailsActivity audit = notices(2, 2);
        delete(audit, 0);
        final ListView list = (ListView) audit.findViewById(R.id.lv_infor_list);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        delete(audit, 0);
        Backend.waitFor(() -> list.getAdapter().getCount() == 0 && list.getChildCount() == 0);
        // Once the list is empty, the no-notices view is shown.
        assertEquals(View.VISIBLE, audit.findViewById(R.id.tv_no_infor).getVisibility());

        InformDetailsActivity property = notices(4, 1);
        // Clears earlier toasts before the delete, so the refusal toast is the one waited for.
        ShadowToast.reset();
        delete(property, 0);
        Ui.waitForToast("这是一条广播通知，不可删除");
        // Reopening still shows one notice, so the broadcast was not removed.
        notices(4, 1);
    }

    @Test
    public void repairRequestWithAPhotoAndAComplaintAreFiled() throws Exception {
        Ui.loggedIn("13813000014");
        ComplaintActivity form = Ui.open(ComplaintActivity.class, Ui.intent(ComplaintActivity.class));
        assertEquals("我要报修", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        Ui.type(form, R.id.et_title_1, "修水管");
        Ui.type(form, R.id.et_time, "明天上午");
        Ui.type(form, R.id.et_desc, "厨房水管漏水");
        ((MyAddImgView) form.findViewById(R.id.custom_addImg)).getAddBtn().performClick();
        // The photo picker is started but not driven; its result is faked with an image path extra
        // pointing at a small file written here.
        Intent pick = Ui.nextStarted(AddPhotoActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leak.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image", photo.getPath()));
        Ui.click(form, R.id.btn_submit);
        // Submitting shows the success toast and closes the form.
        Ui.waitForToast("问题反馈成功");
        assertTrue(form.isFinishing());

        ComplaintActivity complaint = Ui.open(ComplaintActivity.class, Ui.intent(ComplaintActivity.class));
        // This row switches the form to the complaint kind, which changes its title.
        Ui.click(complaint, R.id.rl_tousu);
        assertEquals("我要投诉", ((TextView) complaint.findViewById(R.id.tv_title)).getText().toString());
        Ui.type(complaint, R.id.et_title_1, "乱丢垃圾");
        Ui.type(complaint, R.id.et_time, "物业");
        Ui.type(complaint, R.id.et_desc, "楼道垃圾无人清理");
        // The same success toast appeared before, so toasts are cleared to make the wait see only
        // this submit's toast.
        ShadowToast.reset();
        Ui.click(complaint, R.id.btn_submit);
        Ui.waitForToast("问题反馈成功");
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void complaintFormRefusesEmptyFields() throws Exception {
        Ui.loggedIn("13813000015");
        ComplaintActivity form = Ui.open(ComplaintActivity.class, Ui.intent(ComplaintActivity.class));
        // A title of just a space is refused like an empty one, and the checks run in order:
        // title, then requirement, then description.
        Ui.type(form, R.id.et_title_1, " ");
        Ui.click(form, R.id.btn_submit);
        assertEquals("请检查标题", ShadowToast.getTextOfLatestToast());
        Ui.type(form, R.id.et_title_1, "修水管");
        Ui.click(form, R.id.btn_submit);
        assertEquals("请检查要求", ShadowToast.getTextOfLatestToast());
        Ui.type(form, R.id.et_time, "明天上午");
        Ui.click(form, R.id.btn_submit);
        assertEquals("请检查描述", ShadowToast.getTextOfLatestToast());
        // Every refused submit leaves the form open.
        assertTrue(!form.isFinishing());
    }
}
