package com.dj.dianji.activity.coin

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.widget.dialog.UniversalDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn

/**
 * Job 38: the cash withdrawal screen, started as the cash screen starts it. The user holds 35.50 yuan.
 */
@RunWith(RobolectricTestRunner::class)
class CashWithdrawalActivityTest {
    /**
     * The seeded user whose server wallet is read back at the end of the first test.
     */
    private val mobile = "13800000001"
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = WalletStandIn.start()
        WalletStandIn.logIn(standIn, mobile)
    }

    @After
    fun tearDown() = standIn.shutdown()

    @Test
    fun amountsAboveTheBalanceAreDisabledAndSubmittingSendsNothing() {
        val activity = Robolectric.buildActivity(CashWithdrawalActivity::class.java,
            Intent(AppGl.getAppContext(), CashWithdrawalActivity::class.java)).setup().get()
        val options = activity.findViewById<RecyclerView>(R.id.recyclerView_option)
        // Waits until all three option rows are bound and the balance is filled. await gives up
        // after 200 rounds of 20 ms, so a timeout shows up as failing asserts below.
        WalletStandIn.await { options.childCount == 3 && activity.findViewById<TextView>(R.id.tv_cash_num).text.isNotEmpty() }

        assertEquals("35.50", activity.findViewById<TextView>(R.id.tv_cash_num).text.toString())
        assertEquals(listOf("10元", "50元", "100元"), (0..2).map { options.getChildAt(it).findViewById<TextView>(R.id.tv_amount).text.toString() })
        // Only 10 yuan fits within 35.50; 50 and 100 exceed it, so those two rows are disabled.
        assertEquals(listOf(true, false, false), (0..2).map { options.getChildAt(it).isEnabled })

        options.getChildAt(0).performClick()
        val submit = activity.findViewById<Button>(R.id.btn_withdrawal)
        assertTrue(submit.isEnabled)
        submit.performClick()
        // A condition that is never true runs all 200 rounds, which leaves any reply to the click
        // time to arrive before the checks.
        WalletStandIn.await { false }

        // The tree has no withdrawal call: the button's listener is a no-op.
        assertNull(ShadowToast.getLatestToast())
        // The server still holds the seeded wallet of 1200 coins and 35.50 cash.
        assertEquals(mapOf("coin" to "1200", "cash" to "35.50"), standIn.wallet(mobile))
    }

    @Test
    fun theRulesOpenInADialog() {
        val activity = Robolectric.buildActivity(CashWithdrawalActivity::class.java,
            Intent(AppGl.getAppContext(), CashWithdrawalActivity::class.java)).setup().get()
        activity.findViewById<android.view.View>(R.id.iv_prompt).performClick()

        val dialog = ShadowDialog.getLatestDialog() as UniversalDialog
        assertEquals("提现说明", dialog.titleView.text.toString())
        assertTrue(dialog.contentView.text.startsWith("1.提现提交后"))
        // The primary button is expected to dismiss the dialog.
        dialog.primaryButton.performClick()
        assertTrue(!dialog.isShowing)
    }
}
