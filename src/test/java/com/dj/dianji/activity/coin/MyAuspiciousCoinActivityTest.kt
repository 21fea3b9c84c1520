package com.dj.dianji.activity.coin

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.PaymentApi
import app.network.HttpClientProvider
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.fragment.MyAuspiciousCoinFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn

/**
 * Job 39: the 吉币 balance with its recharge and consumption records, for the advertiser and the
 * supermarket identity, started as Mine starts it.
 */
@RunWith(RobolectricTestRunner::class)
class MyAuspiciousCoinActivityTest {
    private val mobile = "13800000002"
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = WalletStandIn.start()
        WalletStandIn.logIn(standIn, mobile)
    }

    @After
    fun tearDown() = standIn.shutdown()

    /**
     * Reads a TextView's text by id under any view, which may be the decor view or a list row.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Builds and starts the activity through setup() with a plain intent, the same way Mine starts
     * it.
     */
    private fun open(): MyAuspiciousCoinActivity = Robolectric.buildActivity(MyAuspiciousCoinActivity::class.java,
        Intent(AppGl.getAppContext(), MyAuspiciousCoinActivity::class.java)).setup().get()

    @Test
    fun theAdvertisersBalanceAndRecordsShow() {
        // Posts the menu change for role advertiser and stores advertiserId 2001, which the screen
        // then reads.
        WalletStandIn.actAs("advertiser", "2001")
        // A recharge paid on the stand-in: 10 yuan for 100000 吉币.
        HttpClientProvider.getRetrofit().create(PaymentApi::class.java)
            .createPaymentOrder(mapOf("ownerId" to "2001", "ownerType" to "1", "invoiceId" to "", "cash" to "10")).blockingFirst()
        // Marks the first recorded payment as paid; the recharge created just above is the one at
        // index 0.
        standIn.markPaid(standIn.payments()[0]["id"] as String)

        val activity = open()
        val screen = activity.window.decorView
        // Adapter item 0 is the recharge tab's fragment; its view exists only once the pager has
        // created it.
        val recharges = activity.fragmentAdapter.getItem(0) as MyAuspiciousCoinFragment
        val list = { f: MyAuspiciousCoinFragment -> f.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        // The list shows its empty view until the records come back: wait for the record row itself.
        WalletStandIn.await { recharges.view != null && list(recharges).getChildAt(0)?.findViewById<View>(R.id.tv_count) != null && text(screen, R.id.tv_num).isNotEmpty() }

        // tv_auspicious_num holds the whole balance, while tv_num holds the total of the tab in
        // view: 100000 from the single recharge.
        assertEquals("150000", text(screen, R.id.tv_auspicious_num))
        assertEquals("100000", text(screen, R.id.tv_num))
        assertEquals("充值", text(list(recharges).getChildAt(0), R.id.tv_title))
        assertEquals("+ 100000", text(list(recharges).getChildAt(0), R.id.tv_count))

        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        // After switching to tab 1, tv_num is refilled for consumption, which has no records here,
        // so it shows 0.
        WalletStandIn.await { text(screen, R.id.tv_num) == "0" }
        assertEquals("0", text(screen, R.id.tv_num))

        activity.findViewById<View>(R.id.tv_recharge).performClick()
        // Recharge is started for a result, so it shows up as nextStartedActivityForResult and not
        // as a plain start.
        assertEquals(AuspiciousRechargeActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun theSupermarketsBalanceShows() {
        WalletStandIn.actAs("supermarket", "3001")

        val activity = open()
        WalletStandIn.await { text(activity.window.decorView, R.id.tv_auspicious_num).isNotEmpty() }

        // The balance seeded for supermarket 3001.
        assertEquals("20000", text(activity.window.decorView, R.id.tv_auspicious_num))
    }
}
