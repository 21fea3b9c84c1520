package com.dj.dianji.activity.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.order.ShopStandIn.BUYER
import com.dj.dianji.activity.order.ShopStandIn.await
import com.dj.dianji.activity.order.ShopStandIn.standIn
import com.dj.dianji.activity.order.ShopStandIn.tap
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 23: placing an order (quantity against stock, balance offset, invoice) on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderEditActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIn() = ShopStandIn.start()
        @AfterClass @JvmStatic fun stopStandIn() = ShopStandIn.stop()
    }

    /**
     * Set before each test; the capped-balance test reassigns it to open a second goods item.
     */
    private lateinit var activity: OrderEditActivity

    @Before
    fun openForTheBuyer() {
        ShopStandIn.logIn(BUYER)
        ShopStandIn.address()
        // Goods 5001 is also the default that ShopStandIn.paidOrder orders.
        val intent = Intent(AppGl.getAppContext(), OrderEditActivity::class.java).putExtra("id", "5001").putExtra("type", "1")
        activity = Robolectric.buildActivity(OrderEditActivity::class.java, intent).setup().get()
        // Waits until both the goods and the receiver have come back from the network.
        await { text(R.id.tv_goods_name).isNotEmpty() && text(R.id.tv_name).isNotEmpty() }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Types into the dialog the last tap opened and taps its confirm button. */
    private fun confirmDialog(input: Int, value: String) {
        // Most recent dialog, which is the one opened by the tap just before.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(input).setText(value)
        tap(dialog.findViewById<Button>(R.id.btn_confirm))
    }

    @Test
    fun anOrderIsPlacedWithQuantityBalanceAndInvoice() {
        assertEquals("张三", text(R.id.tv_name))
        assertEquals("¥128.00", text(R.id.tv_total_price))
        tap(activity.findViewById(R.id.iv_addition))
        await { text(R.id.tv_goods_num) == "2" }
        // Two at 128.00 each make 256.00.
        assertEquals("¥256.00", text(R.id.tv_total_price))
        assertEquals("-¥5.0", text(R.id.tv_consume_reduce))

        tap(activity.findViewById(R.id.rl_balance_offset))
        confirmDialog(R.id.et_use_balance_num, "10")
        assertEquals("-¥10.0", text(R.id.tv_balance_offset))
        // After the 5.0 and 10.0 reductions, 256.00 leaves 241.00; the payable 251.00 carries
        // another 10.00, matching the ¥10.00 freight the user detail test shows for these goods.
        assertEquals("¥251.00", text(R.id.tv_need_pay))

        val invoiceId = ShopStandIn.invoice()
        tap(activity.findViewById(R.id.ll_invoice))
        // The tap only records the intent; nextStartedActivity takes it off Robolectric's queue so
        // it can be checked and answered.
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(InvoiceActivity::class.java.name, pick.component!!.className)
        // Plays the invoice screen's answer, an OK result holding invoiceId, as
        // InvoiceActivityTest shows that screen returning.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("invoiceId", invoiceId))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_pay_way).visibility)

        tap(activity.findViewById(R.id.btn_buy))
        // Placing the order is a network call; the success screen is started only after the
        // answer.
        await { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(OrderSuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val order = standIn.orders(BUYER).single()
        assertEquals(listOf("2", "10.00", "251.00", invoiceId, 0),
            listOf(order["count"], order["balanceOffset"], order["totalPrice"], order["invoiceId"], order["status"]))
        // The wallet's 35.5, as the refusal test shows it, less the 10.00 offset gives 25.50.
        assertEquals("25.50", standIn.wallet(BUYER)["cash"])
    }

    @Test
    fun aQuantityOfNoneOrAboveTheStockIsRefused() {
        tap(activity.findViewById(R.id.tv_goods_num))
        confirmDialog(R.id.et_dialog_goods_num, "")
        // An empty quantity is refused and the count stays at 1.
        assertEquals("抱歉，无法修改数量哦", ShadowToast.getTextOfLatestToast())
        assertEquals("1", text(R.id.tv_goods_num))

        tap(activity.findViewById(R.id.tv_goods_num))
        confirmDialog(R.id.et_dialog_goods_num, "60")
        // Above the stock, the screen sets the count to the most that can be bought; the toast
        // text is built from that shown count.
        await { text(R.id.tv_goods_num) != "1" }
        // 50 in stock, less what another test of this class bought
        assertEquals("库存不足，最多可购买${text(R.id.tv_goods_num)}件", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBalanceOffsetAboveTheCashIsRefused() {
        tap(activity.findViewById(R.id.rl_balance_offset))
        confirmDialog(R.id.et_use_balance_num, "40")

        assertEquals("使用金额不能超过余额", ShadowToast.getTextOfLatestToast())
        // After the refusal the field is reset to the whole balance, 35.5.
        assertEquals("35.5", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_use_balance_num).text.toString())
        // The offset was not applied.
        assertEquals("-¥0.0", text(R.id.tv_balance_offset))
    }

    @Test
    fun aBalanceAboveThePayableIsCappedToIt() {
        // The seller adds a fresh goods item priced 12.00 with 3.00 courier fee, so the payable is
        // 15.00.
        val tea = (ShopStandIn.api(ShopStandIn.SELLER, "dianji-sku/mobile/sku/addAdSku", mapOf("advertiserId" to "2001",
            "name" to "龙井茶小罐", "category" to "1011", "salePrice" to "12.00", "courierFee" to "3.00",
            "skuImgUrl" to "goods/5001.jpg", "stock" to "10")) as Map<*, *>)["id"] as String
        val intent = Intent(AppGl.getAppContext(), OrderEditActivity::class.java).putExtra("id", tea).putExtra("type", "1")
        activity = Robolectric.buildActivity(OrderEditActivity::class.java, intent).setup().get()
        await { text(R.id.tv_goods_name) == "龙井茶小罐" && text(R.id.tv_name).isNotEmpty() }
        assertEquals("¥15.00", text(R.id.tv_need_pay))

        tap(activity.findViewById(R.id.rl_balance_offset))
        // Reads the whole balance from the dialog and asks to use all of it.
        val balance = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_balance_num).text.toString()
        confirmDialog(R.id.et_use_balance_num, balance)
        // The payable has not moved after the first confirm; a second confirm on the latest dialog
        // applies the offset.
        assertEquals("¥15.00", text(R.id.tv_need_pay))
        tap(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm))

        // The offset is capped at the payable, 15.0, not the whole balance, leaving 0.00 to pay.
        assertEquals("-¥15.0", text(R.id.tv_balance_offset))
        assertEquals("¥0.00", text(R.id.tv_need_pay))
    }
}
