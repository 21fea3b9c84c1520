/*
 * Robolectric tests of the coin-to-cash exchange screen against the wallet seed of 60000 coins and
 * 35.50 cash. open builds the screen and waits for the options and the balance. pickAndConfirm
 * picks an option, submits, and confirms the dialog. The first test traces a 50000-coin exchange
 * through the option states, the server wallet and the refresh flag in the result. The second test
 * spends the coins on the server first, so the screen's exchange is refused and shows the server's
 * message.
 */
package com.dj.dianji.activity.coin

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.WalletApi
import app.network.HttpClientProvider
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.widget.dialog.UniversalDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn

/**
 * Job 36: gold coins exchanged for cash, started as the gold-coin screen starts it. The user holds 60000 coins.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawalToCashActivityTest {
    private val mobile = "13800000001"
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = WalletStandIn.start("backend/wallet-seed.json")
        WalletStandIn.logIn(standIn, mobile)
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun open(): WithdrawalToCashActivity {
        val activity = Robolectric.buildActivity(WithdrawalToCashActivity::class.java,
            Intent(AppGl.getAppContext(), WithdrawalToCashActivity::class.java)).setup().get()
        val options = activity.findViewById<RecyclerView>(R.id.recyclerView_option)
        // Waits until the three option rows are bound and the balance is filled; both come from
        // the server.
        WalletStandIn.await { options.childCount == 3 && activity.findViewById<TextView>(R.id.tv_gold_num).text.isNotEmpty() }
        return activity
    }

    /**
     * The child index equals the adapter position here, because all three rows are laid out.
     */
    private fun option(activity: WithdrawalToCashActivity, index: Int) =
        activity.findViewById<RecyclerView>(R.id.recyclerView_option).getChildAt(index)

    /**
     * Clicks an option, submits, and confirms, then returns the dialog that was confirmed.
     */
    private fun pickAndConfirm(activity: WithdrawalToCashActivity, index: Int): UniversalDialog {
        option(activity, index).performClick()
        activity.findViewById<Button>(R.id.btn_withdrawal).performClick()
        val dialog = ShadowDialog.getLatestDialog() as UniversalDialog
        dialog.primaryButton.performClick()
        return dialog
    }

    @Test
    fun aSelectedOptionConfirmedIsExchanged() {
        val activity = open()
        val balance = activity.findViewById<TextView>(R.id.tv_gold_num)
        assertEquals("60000", balance.text.toString())
        assertEquals("5元", option(activity, 1).findViewById<TextView>(R.id.tv_amount).text.toString())
        // 60000 covers option 0 (10000) and option 1 (50000), but not option 2.
        assertEquals(listOf(true, true, false), (0..2).map { option(activity, it).isEnabled })
        // Submit stays disabled until an option is picked.
        assertFalse(activity.findViewById<Button>(R.id.btn_withdrawal).isEnabled)

        option(activity, 1).performClick()
        assertEquals("扣除金币：50000", activity.findViewById<TextView>(R.id.tv_deduction_gold_coin).text.toString())
        assertEquals("增加余额：5元", activity.findViewById<TextView>(R.id.tv_add_cash_num).text.toString())
        activity.findViewById<Button>(R.id.btn_withdrawal).performClick()
        val dialog = ShadowDialog.getLatestDialog() as UniversalDialog
        assertEquals("确定使用50000金币兑换5元余额吗？", dialog.contentView.text.toString())
        dialog.primaryButton.performClick()
        // 60000 − 50000 leaves 10000.
        WalletStandIn.await { balance.text.toString() == "10000" }

        assertEquals("10000", balance.text.toString())
        // 10000 now covers only option 0.
        assertEquals(listOf(true, false, false), (0..2).map { option(activity, it).isEnabled })
        assertFalse(activity.findViewById<Button>(R.id.btn_withdrawal).isEnabled)
        // 35.50 cash plus 5 yuan gives 40.50.
        assertEquals(mapOf("coin" to "10000", "cash" to "40.50"), standIn.wallet(mobile))
        activity.finish()
        // The refresh extra is what tells the gold-coin screen to reload when it gets this result.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("refresh", false))
    }

    @Test
    fun aRefusedExchangeShowsTheServersMessage() {
        val activity = open()
        // The coins are spent elsewhere while the screen still shows 60000.
        HttpClientProvider.getRetrofit().create(WalletApi::class.java).cashOut(mapOf("cash" to "5", "coin" to "50000")).blockingFirst()

        pickAndConfirm(activity, 1)
        WalletStandIn.await { ShadowToast.getLatestToast() != null }

        assertEquals("金币不足", ShadowToast.getTextOfLatestToast())
        // The refused exchange leaves the shown balance as it was.
        assertEquals("60000", activity.findViewById<TextView>(R.id.tv_gold_num).text.toString())
        // The server wallet reflects only the cashOut made directly above.
        assertEquals(mapOf("coin" to "10000", "cash" to "40.50"), standIn.wallet(mobile))
    }
}
