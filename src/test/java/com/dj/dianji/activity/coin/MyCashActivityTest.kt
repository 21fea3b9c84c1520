package com.dj.dianji.activity.coin

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.WalletApi
import app.network.HttpClientProvider
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.fragment.MyCashFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn

/**
 * Job 37: the cash balance with its income and consumption tabs, started as Mine starts it.
 */
@RunWith(RobolectricTestRunner::class)
class MyCashActivityTest {
    private val mobile = "13800000001"
    private lateinit var standIn: BackendStandIn

    /**
     * standIn is a lateinit that the test itself assigns, so tearDown depends on the test having
     * reached that assignment.
     */
    @After
    fun tearDown() = standIn.shutdown()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun theBalanceAndBothTabsShow() {
        standIn = WalletStandIn.start("backend/wallet-seed.json")
        WalletStandIn.logIn(standIn, mobile)
        // blockingFirst waits for the server reply, so the exchange is recorded before the screen
        // loads.
        HttpClientProvider.getRetrofit().create(WalletApi::class.java).cashOut(mapOf("cash" to "1", "coin" to "10000")).blockingFirst()

        val activity = Robolectric.buildActivity(MyCashActivity::class.java,
            Intent(AppGl.getAppContext(), MyCashActivity::class.java)).setup().get()
        val screen = activity.window.decorView
        val income = activity.fragmentAdapter.getItem(0) as MyCashFragment
        // Waits for the one income item and for both numbers, which are filled independently.
        WalletStandIn.await { income.items.size == 1 && text(screen, R.id.tv_num).isNotEmpty() && text(screen, R.id.tv_cash_num).isNotEmpty() }

        // 35.50 seeded cash plus 1.00 from the exchange gives 36.50.
        assertEquals("36.50", text(screen, R.id.tv_cash_num))
        assertEquals("1.00", text(screen, R.id.tv_num))
        val row = income.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
        assertEquals("金币兑换", text(row, R.id.tv_title))
        assertEquals("+ 1.00", text(row, R.id.tv_count))
        // The deduction summary row is hidden on the income tab and shown on the consumption tab.
        assertEquals(View.GONE, income.requireView().findViewById<View>(R.id.rl_consume).visibility)

        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val consumption = activity.fragmentAdapter.getItem(1) as MyCashFragment
        // The consumption fragment's view exists only after the pager creates it, so the wait
        // checks for it before reading its text.
        WalletStandIn.await { consumption.view != null && text(consumption.requireView(), R.id.tv_consume_day).isNotEmpty() }
        assertEquals("0.00", text(screen, R.id.tv_num))
        assertEquals(View.VISIBLE, consumption.requireView().findViewById<View>(R.id.rl_consume).visibility)
        // No orders have been deducted, so the count is 0 and the sum is 0.00.
        assertEquals("共抵扣0单", text(consumption.requireView(), R.id.tv_consume_day))
        assertEquals("- 0.00", text(consumption.requireView(), R.id.tv_consume_num))
        assertEquals(0, consumption.items.size)

        activity.findViewById<View>(R.id.tv_withdrawal_to_cash).performClick()
        // Withdrawal is started for a result.
        assertEquals(CashWithdrawalActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }
}
