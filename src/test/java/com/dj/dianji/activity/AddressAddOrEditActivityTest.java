/*
 * Robolectric tests of AddressAddOrEditActivity against a BackendStandIn server with a logged-in
 * user, set up fresh for each test by AddressTestSession. Each test fills the form through its
 * views, saves, waits for the asynchronous answer and then checks the toast, the activity's result
 * and the addresses the server now holds for that user. Edits start from an address first created
 * through AddressRepository, so the server and the screen share its id.
 */
package com.dj.dianji.activity;

import static com.dj.dianji.activity.AddressTestSession.MOBILE;
import static com.dj.dianji.activity.AddressTestSession.clickRow;
import static com.dj.dianji.activity.AddressTestSession.dialog;
import static com.dj.dianji.activity.AddressTestSession.idle;
import static com.dj.dianji.activity.AddressTestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.dj.dianji.bean.ShippingAddressBean;
import com.dj.dianji.widget.dialog.BottomDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.repository.AddressRepository;
import stubs.server.BackendStandIn;

/**
 * Adding, editing and deleting a shipping address (job 24) and the checks made before saving.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressAddOrEditActivityTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = AddressTestSession.startLoggedIn();
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    private Activity open(boolean isAdd, ShippingAddressBean address) {
        Intent intent = new Intent(AppGl.getAppContext(), AddressAddOrEditActivity.class);
        // isAdd picks the mode; an existing address goes in the "address" extra only for edits,
        // and the screen prefills its fields from it.
        intent.putExtra("isAdd", isAdd);
        if (address != null) {
            intent.putExtra("address", address);
        }
        return Robolectric.buildActivity(AddressAddOrEditActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pickDistrict(Activity activity, String... names) {
        // Taps before the area list has loaded are ignored by the screen.
        waitFor(() -> {
            activity.findViewById(R.id.ll_area).performClick();
            idle();
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof BottomDialog;
        });
        RecyclerView list = dialog(BottomDialog.class).findViewById(R.id.recyclerView_area);
        // Names are picked in turn from the same list, province first; clickRow waits for each row
        // because the next level loads after the previous pick. With no names the picker is only
        // opened.
        for (String name : names) {
            clickRow(list, name);
        }
    }

    /** An address the user already has, added through the app's own call. */
    private ShippingAddressBean existingAddress() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", "李四");
        params.put("phone", "13700000000");
        params.put("code", "110108000000");
        params.put("address", "中关村1号");
        params.put("opt", "1");
        // blockingFirst waits for the server's answer, so the address exists before it is read
        // back.
        new AddressRepository().submitBaseRemove(params).blockingFirst();
        Gson gson = new Gson();
        // Round-tripping the stored map through JSON turns it into a ShippingAddressBean with the
        // fields the server holds, id included.
        return gson.fromJson(gson.toJson(standIn.addresses(MOBILE).get(0)), ShippingAddressBean.class);
    }

    @Test
    public void anAddressWithAPickedDistrictIsAdded() {
        Activity activity = open(true, null);
        type(activity, R.id.et_receiver, "张三");
        type(activity, R.id.et_phone_num, "13912345678");
        pickDistrict(activity, "浙江省", "杭州市", "西湖区");
        // The three picked names are joined with hyphens for display, while the saved record holds
        // the district's code, not its name.
        assertEquals("浙江省-杭州市-西湖区", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
        type(activity, R.id.et_area_detail, "文三路1号");

        activity.findViewById(R.id.btn_save).performClick();
        // Saving posts in the background, so the test waits for the screen to finish instead of
        // checking at once.
        waitFor(activity::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Map<String, Object>> saved = standIn.addresses(MOBILE);
        assertEquals(1, saved.size());
        assertEquals("张三", saved.get(0).get("userName"));
        assertEquals("330106000000", saved.get(0).get("code"));
        assertEquals("文三路1号", saved.get(0).get("address"));
    }

    @Test
    public void anEditedAddressIsSavedAndADeletedOneIsGone() {
        ShippingAddressBean address = existingAddress();
        Activity edit = open(false, address);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_receiver)).getText().toString());
        type(edit, R.id.et_receiver, "李四四");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四四", standIn.addresses(MOBILE).get(0).get("userName"));

        // A second screen is opened with the same bean; tapping delete removes it without any
        // dialog being answered.
        Activity delete = open(false, address);
        delete.findViewById(R.id.tv_delete).performClick();
        waitFor(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(standIn.addresses(MOBILE).isEmpty());
    }

    @Test
    public void aNewDistrictIsStillSavedAfterThePickerIsReopenedAndClosed() {
        Activity activity = open(false, existingAddress());
        // Opens the picker on the existing district, then the province tab restarts the choice at
        // the top level.
        pickDistrict(activity);
        dialog(BottomDialog.class).findViewById(R.id.tv_province).performClick();
        RecyclerView list = dialog(BottomDialog.class).findViewById(R.id.recyclerView_area);
        for (String name : new String[]{"浙江省", "杭州市", "西湖区"}) {
            clickRow(list, name);
        }
        pickDistrict(activity);
        // Closing a reopened picker without picking must keep the district chosen before, both on
        // screen and in what is saved.
        dialog(BottomDialog.class).findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals("浙江省-杭州市-西湖区", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());

        activity.findViewById(R.id.btn_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("330106000000", standIn.addresses(MOBILE).get(0).get("code"));
    }

    @Test
    public void anIncompleteFormIsRefusedAndNothingIsPosted() {
        Activity activity = open(true, null);
        // Each save checks the fields in order and stops at the first failure: receiver name,
        // phone format ("12345" is rejected), area, then detail address.
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_receiver, "张三");
        type(activity, R.id.et_phone_num, "12345");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_phone_num, "13912345678");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        pickDistrict(activity, "浙江省", "杭州市", "上城区");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        // The checks fail before any request: after idling, the screen is still open and the
        // server holds no address.
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(standIn.addresses(MOBILE).isEmpty());
    }

    @Test
    public void aServerRefusalIsShownAndTheScreenStays() {
        ShippingAddressBean address = existingAddress();
        // An id the server does not know makes the update fail; the server's message is shown as a
        // toast and the activity stays open.
        address.setId("999999");
        Activity activity = open(false, address);
        activity.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
