/*
 * A Robolectric test of the read-only invoice screen. It seeds a company title through
 * InvoiceActivityTest.savedCompanyInvoice and opens InvoiceDetailActivity with the invoiceId and a
 * totalPrice string as extras. It waits for the title to load over the network, then checks each
 * shown field against the seeded values.
 */
package com.dj.dianji.activity.order;

import static com.dj.dianji.activity.AddressTestSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.dj.dianji.activity.AddressTestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;

/**
 * The read-only invoice screen (job 25), opened as the order detail screens open it.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailActivityTest {
    /**
     * Started logged in by setUp for each test and shut down by tearDown.
     */
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = AddressTestSession.startLoggedIn();
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSavedCompanyInvoiceIsShown() {
        String id = InvoiceActivityTest.savedCompanyInvoice();
        Intent intent = new Intent(AppGl.getAppContext(), InvoiceDetailActivity.class);
        intent.putExtra("invoiceId", id);
        // The price travels as text and is shown with a ¥ prefix: "105.00" becomes "¥105.00".
        intent.putExtra("totalPrice", "105.00");
        Activity activity = Robolectric.buildActivity(InvoiceDetailActivity.class, intent).setup().get();

        // The invoice loads asynchronously, so the other fields are only read after the title has
        // arrived.
        waitFor(() -> "青禾科技有限公司".equals(text(activity, R.id.tv_invoice_head_title)));
        assertEquals("¥105.00", text(activity, R.id.tv_need_pay));
        assertEquals("企业", text(activity, R.id.tv_invoice_head_type));
        assertEquals("tax@example.com", text(activity, R.id.tv_invoice_email));
        // The company section is visible because the seeded titleType is "2".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_enterprise).getVisibility());
        assertEquals("91330100MA0000000X", text(activity, R.id.tv_invoice_license_no));
        assertEquals("6225880000000000", text(activity, R.id.tv_invoice_bank_account));
    }
}
