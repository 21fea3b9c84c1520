/*
 * Tests ShippingAddressActivity under Robolectric against a BackendStandIn session started logged
 * in, with two addresses stored through AddressRepository before each test. The open helper
 * launches the screen with a needResult extra and blocks until both rows are laid out, so the
 * tests can reach rows by position or by name. With needResult true, a row tap must finish with
 * RESULT_OK and the tapped bean. With it false, the row tap does nothing and only the row's edit
 * control starts the edit screen. The server is shut down after each test.
 */
package com.dj.dianji.activity;

import static com.dj.dianji.activity.AddressTestSession.MOBILE;
import static com.dj.dianji.activity.AddressTestSession.clickRow;
import static com.dj.dianji.activity.AddressTestSession.idle;
import static com.dj.dianji.activity.AddressTestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.dj.dianji.bean.ShippingAddressBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.repository.AddressRepository;
import stubs.server.BackendStandIn;

/**
 * The shipping address list (job 24): rows from the stand-in, the tapped address returned to a
 * caller that asks for one, and the edit screen opened for a row.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressActivityTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = AddressTestSession.startLoggedIn();
        add("张三", "330106000000", "文三路1号", "1");
        add("李四", "110108000000", "中关村1号", "0");
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    /**
     * Stores one address synchronously, because blockingFirst waits for the repository's first
     * emission, so both rows exist before any screen opens. The phone is fixed and opt is passed
     * through as given.
     */
    private void add(String name, String code, String detail, String opt) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", name);
        params.put("phone", "13912345678");
        params.put("code", code);
        params.put("address", detail);
        params.put("opt", opt);
        new AddressRepository().submitBaseRemove(params).blockingFirst();
    }

    private Activity open(boolean needResult) {
        Intent intent = new Intent(AppGl.getAppContext(), ShippingAddressActivity.class);
        intent.putExtra("needResult", needResult);
        Activity activity = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for exactly two children, the count added in setUp. The tests index getChildAt(0)
        // and getChildAt(1), which would fail if read before the adapter laid out its rows.
        waitFor(() -> list.getChildCount() == 2);
        return activity;
    }

    @Test
    public void theTappedAddressIsReturnedToTheCaller() {
        Activity activity = open(true);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TextView firstAddress = list.getChildAt(0).findViewById(R.id.tv_address);
        // The first row must show the region for code 330106000000 as three names ahead of the
        // detail text, not the raw code.
        assertEquals("浙江省 杭州市 西湖区 文三路1号", firstAddress.getText().toString());

        clickRow(list, "李四");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ShippingAddressBean address = (ShippingAddressBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra("address");
        assertEquals("李四", address.getUserName());
        // The returned id must match the second address stored on the server, the one added second
        // in setUp.
        assertEquals(standIn.addresses(MOBILE).get(1).get("id"), address.getId());
    }

    @Test
    public void withoutNeedResultARowOpensOnlyItsEditScreen() {
        Activity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        clickRow(list, "李四");
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressAddOrEditActivity.class.getName(), next.getComponent().getClassName());
        // The default passed here is true, so this holds only if the extra is explicitly false.
        assertFalse(next.getBooleanExtra("isAdd", true));
        assertEquals("李四", ((ShippingAddressBean) next.getSerializableExtra("address")).getUserName());
    }
}
