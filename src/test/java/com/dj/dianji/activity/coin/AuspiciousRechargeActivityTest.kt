/*
 * Tests AuspiciousRechargeActivity under Robolectric against a wallet server, logged in and acting
 * as advertiser 2001. The open helper waits for four amount options and the loaded balance, and
 * recharge taps the button and waits for a given toast. Without WeChat installed, each recharge
 * still stores an order on the server before the not-installed toast appears. A test can therefore
 * mark that order paid and feed a WeChat result through WXPayEntryActivity to drive the reload.
 * Balances are checked both on screen and on the server.
 */
package com.dj.dianji.activity.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.InvoiceApi
import app.network.HttpClientProvider
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.order.InvoiceActivity
import com.dj.dianji.widget.dialog.PayConfirmDialog
import com.dj.dianji.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Job 40: 吉币 recharged by WeChat Pay for the advertiser identity, started as the 吉币 screen starts it.
 * WeChat is not installed here; WeChat's answer is handed to the pay-result screen it would open.
 */
@RunWith(RobolectricTestRunner::class)
class AuspiciousRechargeActivityTest {
    private val mobile = "13800000002"
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = WalletStandIn.start()
        WalletStandIn.logIn(standIn, mobile)
        WalletStandIn.actAs("advertiser", "2001")
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Waits for all four options and a non-empty balance, since the tests index options 0 to 3 and
     * read the balance right after.
     */
    private fun open(): AuspiciousRechargeActivity {
        val activity = Robolectric.buildActivity(AuspiciousRechargeActivity::class.java,
            Intent(AppGl.getAppContext(), AuspiciousRechargeActivity::class.java)).setup().get()
        WalletStandIn.await { activity.findViewById<RecyclerView>(R.id.recyclerView_option).childCount == 4 &&
                text(activity.window.decorView, R.id.tv_auspicious_num).isNotEmpty() }
        return activity
    }

    private fun option(activity: AuspiciousRechargeActivity, index: Int) =
        activity.findViewById<RecyclerView>(R.id.recyclerView_option).getChildAt(index)

    private fun recharge(activity: AuspiciousRechargeActivity, toast: String) {
        activity.findViewById<Button>(R.id.btn_recharge).performClick()
        WalletStandIn.await { ShadowToast.getTextOfLatestToast() == toast }
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    /**
     * Builds the pay entry screen and calls onResp with a PayResp carrying the given error code,
     * standing for the answer WeChat would deliver.
     */
    private fun weChatAnswers(errCode: Int) {
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        entry.onResp(PayResp().apply { this.errCode = errCode })
    }

    @Test
    fun aPresetAmountMakesAnUnpaidOrderAndWeChatIsMissing() {
        val activity = open()
        val screen = activity.window.decorView
        assertEquals("50000", text(screen, R.id.tv_auspicious_num))
        assertEquals("请选择或输入充值金额（10-100元）", text(screen, R.id.tv_prompt))
        assertEquals("10w", text(option(activity, 0), R.id.tv_auspicious_coin_num))
        assertEquals("¥10", text(option(activity, 0), R.id.tv_cash))

        option(activity, 0).performClick()
        assertEquals("合计：¥10", text(screen, R.id.tv_total))
        recharge(activity, "未安装微信，请先安装微信！")

        val order = standIn.payments().single()
        // The order is stored unpaid even though payment could not start, with owner 2001, owner
        // type 1 and cash formatted to two decimals.
        assertEquals(listOf("2001", "1", "10.00", false), listOf(order["ownerId"], order["ownerType"], order["cash"], order["paid"]))
        // No payment was reported, so the balance stays 50000 on both the server and the screen.
        assertEquals(50000L, standIn.ownerBalance("2001"))
        assertEquals("50000", text(screen, R.id.tv_auspicious_num))
    }

    @Test
    fun weChatsAnswerOfAPaidOrderReloadsTheBalance() {
        val activity = open()
        option(activity, 0).performClick()
        recharge(activity, "未安装微信，请先安装微信！")
        // The order is marked paid on the server before the answer arrives, so the reload that
        // follows sees the credited balance.
        standIn.markPaid(standIn.payments().single()["id"] as String)

        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        // Option 0 adds 100000 coins for ¥10, so 50000 + 100000 = 150000. The total then drops
        // back to ¥0.
        WalletStandIn.await { text(activity.window.decorView, R.id.tv_auspicious_num) == "150000" }

        assertEquals("充值申请已提交，到账时间30s-60s，请稍后刷新查看", ShadowToast.getTextOfLatestToast())
        assertEquals("150000", text(activity.window.decorView, R.id.tv_auspicious_num))
        assertEquals("合计：¥0", text(activity.window.decorView, R.id.tv_total))
        activity.finish()
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("refresh", false))
    }

    @Test
    fun anUnsureAnswerAsksTheUserToConfirm() {
        val activity = open()
        option(activity, 1).performClick()
        recharge(activity, "未安装微信，请先安装微信！")

        // ERR_COMM is not a success, so instead of reloading at once the screen asks the user
        // through PayConfirmDialog.
        weChatAnswers(BaseResp.ErrCode.ERR_COMM)
        val dialog = ShadowDialog.getLatestDialog() as PayConfirmDialog
        assertTrue(dialog.isShowing)
        // The order is marked paid before the confirm button is pressed, so the balance fetched on
        // confirm includes it. Option 1 takes 50000 to 550000, which is 500000 more.
        standIn.markPaid(standIn.payments().single()["id"] as String)
        dialog.primaryButton.performClick()
        WalletStandIn.await { text(activity.window.decorView, R.id.tv_auspicious_num) == "550000" }

        assertEquals("550000", text(activity.window.decorView, R.id.tv_auspicious_num))
    }

    @Test
    fun anInvoiceTitleChosenGoesWithTheOrder() {
        val added = HttpClientProvider.getRetrofit().create(InvoiceApi::class.java).addInvoice(mapOf("title" to "张三",
            "titleType" to "1", "tradeType" to "2", "type" to "1", "content" to "明细", "email" to "fp@example.com", "id" to "")).blockingFirst()
        // The id is read from the response's data map and later compared with the order's
        // invoiceId.
        val invoiceId = (added.data as Map<*, *>)["id"] as String
        val activity = open()

        activity.findViewById<View>(R.id.ll_invoice).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(InvoiceActivity::class.java.name, started.intent.component?.className)
        assertEquals(2, started.intent.getIntExtra("tradeType", 0))
        // Simulates InvoiceActivity returning the chosen invoiceId with RESULT_OK, which the
        // screen must carry into the next order.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("invoiceId", invoiceId))
        option(activity, 0).performClick()
        recharge(activity, "未安装微信，请先安装微信！")

        assertEquals(invoiceId, standIn.payments().single()["invoiceId"])
    }

    @Test
    fun aTypedAmountGoesAsTyped() {
        val activity = open()
        option(activity, 3).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_custom_amount).visibility)
        // With the custom option chosen but nothing typed, recharging shows a prompt and stores no
        // order.
        recharge(activity, "请选择或输入充值金额")
        assertTrue(standIn.payments().isEmpty())

        activity.findViewById<EditText>(R.id.et_custom_amount).setText("50")
        assertEquals("合计：¥50", text(activity.window.decorView, R.id.tv_total))
        recharge(activity, "未安装微信，请先安装微信！")

        // The typed 50 is stored formatted as 50.00.
        assertEquals("50.00", standIn.payments().single()["cash"])
    }

    @Test
    fun aRefusedAmountShowsTheServersMessage() {
        val activity = open()
        option(activity, 3).performClick()
        activity.findViewById<EditText>(R.id.et_custom_amount).setText("7")
        // Seven is outside the 10-100 range named in the prompt. The toast differs from the
        // empty-amount one, no order is stored and the balance stays 50000.
        recharge(activity, "请选择充值金额")

        assertTrue(standIn.payments().isEmpty())
        assertEquals(50000L, standIn.ownerBalance("2001"))
    }
}
