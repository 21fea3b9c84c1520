package com.dj.dianji.activity.order;

import static com.dj.dianji.activity.AddressTestSession.dialog;
import static com.dj.dianji.activity.AddressTestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.dj.dianji.activity.AddressTestSession;
import com.dj.dianji.bean.InvoiceBean;
import com.dj.dianji.widget.dialog.BottomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.core.common.util.ClickUtils;
import app.repository.InvoiceRepository;
import stubs.server.BackendStandIn;

/**
 * Filling in an invoice title (job 25): a personal one saved and its id returned, the checks for
 * a company title and the email, and editing a saved title.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = AddressTestSession.startLoggedIn();
        // The screen ignores a tap within 500 ms of the last one; the last test's taps were on a
        // clock that starts again for every test.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        // getDeclaredField with setAccessible lets the reflective write reach the field whatever
        // its access modifier.
        lastClick.setAccessible(true);
        // The target is null because the field is static; with zero stored, the first tap of this
        // test lies far past the 500 ms window.
        lastClick.setLong(null, 0L);
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    /** A company title saved earlier through the app's own call; gives its id. */
    static String savedCompanyInvoice() {
        Map<String, String> params = new HashMap<>();
        params.put("title", "青禾科技有限公司");
        // titleType "2" is the company type: the edit test reads it back as "2" and the screen
        // shows 企业 for it.
        params.put("titleType", "2");
        params.put("tradeType", "1");
        params.put("type", "1");
        params.put("content", "明细");
        params.put("email", "tax@example.com");
        // An empty id asks for a new record; the server's answer carries the id that was assigned.
        params.put("id", "");
        params.put("taxNumber", "91330100MA0000000X");
        params.put("address", "杭州市西湖区文三路1号");
        params.put("phone", "057188888888");
        params.put("bank", "招商银行");
        params.put("bankAccount", "6225880000000000");
        // blockingFirst waits for the first answer, so the record exists before any screen opens;
        // the answer's data is read as a map.
        Object data = new InvoiceRepository().updateInvoice2(params).blockingFirst().getData();
        // String.valueOf turns a missing id into the text "null" rather than throwing.
        return String.valueOf(((Map<?, ?>) data).get("id"));
    }

    private static InvoiceBean stored(String id) {
        // Reads what the server stored, so the assertions check saved data, not just what the form
        // shows.
        return new InvoiceRepository().getInvoice(id).blockingFirst().getData();
    }

    private Activity open(String invoiceId) {
        Intent intent = new Intent(AppGl.getAppContext(), InvoiceActivity.class);
        intent.putExtra("tradeType", 1);
        // An empty id opens a blank form; a known id makes the screen load that record, and an
        // unknown one brings a server error toast.
        intent.putExtra("invoiceId", invoiceId);
        return Robolectric.buildActivity(InvoiceActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(View view) {
        // Advances the paused main looper by 600 ms, past the 500 ms window, so taps that follow
        // each other in one test are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPersonalTitleIsSavedAndItsIdReturned() {
        Activity activity = open("");
        // Waits for the type label to show its default 个人 before typing, so the test starts from
        // the personal type.
        waitFor(() -> "个人".equals(text(activity, R.id.tv_invoice_head_type)));
        type(activity, R.id.et_invoice_head_title, "张三");
        type(activity, R.id.et_invoice_email, "zhangsan@example.com");

        click(activity.findViewById(R.id.btn_save));
        // Saving is a network call; the screen finishes itself only once the answer is back.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned id is looked up on the server, which proves it names the record just saved.
        String id = shadowOf(activity).getResultIntent().getStringExtra("invoiceId");
        InvoiceBean saved = stored(id);
        assertEquals("张三", saved.getTitle());
        assertEquals("1", saved.getTitleType());
        assertEquals("zhangsan@example.com", saved.getEmail());
    }

    @Test
    public void aCompanyTitleNeedsItsTaxNumberAndEveryTitleAValidEmail() {
        Activity activity = open("");
        waitFor(() -> "个人".equals(text(activity, R.id.tv_invoice_head_type)));
        // Tapping the type label opens a BottomDialog; row 1 of its container picks 企业, as the
        // next assertion shows.
        click(activity.findViewById(R.id.tv_invoice_head_type));
        LinearLayout rows = dialog(BottomDialog.class).findViewById(R.id.ll_container);
        rows.getChildAt(1).performClick();
        assertEquals("企业", text(activity, R.id.tv_invoice_head_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_enterprise).getVisibility());

        type(activity, R.id.et_invoice_head_title, "青禾科技有限公司");
        // The checks run in a fixed order, and each save below satisfies one more of them: tax
        // number, phone format, email present, email format.
        click(activity.findViewById(R.id.btn_save));
        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_invoice_license_no, "91330100MA0000000X");
        type(activity, R.id.et_invoice_phone, "12");
        click(activity.findViewById(R.id.btn_save));
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());

        // An empty phone passes its check, so the phone is optional while the format check applies
        // only to a filled-in value.
        type(activity, R.id.et_invoice_phone, "");
        click(activity.findViewById(R.id.btn_save));
        assertEquals("请输入电子邮箱", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_invoice_email, "tax.example.com");
        click(activity.findViewById(R.id.btn_save));
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

        // No failed save finished the screen, and the detail the repository reads back has no
        // title, so nothing was stored.
        assertFalse(activity.isFinishing());
        assertNull(new InvoiceRepository().getInvoiceDetail2().blockingFirst().getData().getTitle());
    }

    @Test
    public void aSavedCompanyTitleIsShownAndUpdated() {
        String id = savedCompanyInvoice();
        Activity activity = open(id);
        // The saved record reaches the form over the network, so both fields are awaited before
        // the test goes on.
        waitFor(() -> "青禾科技有限公司".equals(text(activity, R.id.et_invoice_head_title)));
        waitFor(() -> "企业".equals(text(activity, R.id.tv_invoice_head_type)));
        assertEquals("91330100MA0000000X", text(activity, R.id.et_invoice_license_no));

        type(activity, R.id.et_invoice_head_title, "青禾网络有限公司");
        click(activity.findViewById(R.id.btn_save));
        waitFor(activity::isFinishing);

        // The same id comes back, so the save updated the existing record rather than adding one.
        assertEquals(id, shadowOf(activity).getResultIntent().getStringExtra("invoiceId"));
        assertEquals("青禾网络有限公司", stored(id).getTitle());
        // Only the title was edited; type "2" and the tax number stay as seeded.
        assertEquals("2", stored(id).getTitleType());
        assertEquals("91330100MA0000000X", stored(id).getTaxNumber());
    }

    @Test
    public void anUnknownInvoiceIsReportedByTheServer() {
        // No record has this id; the server's message is shown as a toast and the screen stays
        // open.
        Activity activity = open("424242");
        waitFor(() -> "发票不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
