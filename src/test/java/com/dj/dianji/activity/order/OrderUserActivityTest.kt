package com.dj.dianji.activity.order

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.order.ShopStandIn.BUYER
import com.dj.dianji.activity.order.ShopStandIn.await
import com.dj.dianji.activity.order.ShopStandIn.order
import com.dj.dianji.activity.order.ShopStandIn.paidOrder
import com.dj.dianji.activity.order.ShopStandIn.row
import com.dj.dianji.activity.order.ShopStandIn.rows
import com.dj.dianji.activity.order.ShopStandIn.ship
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

/** Jobs 26 to 28: my orders by status, their detail and logistics, cancelling one and confirming receipt. */
@RunWith(RobolectricTestRunner::class)
class OrderUserActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIn() = ShopStandIn.start()
        @AfterClass @JvmStatic fun stopStandIn() = ShopStandIn.stop()
    }

    @Before
    fun logIn() = ShopStandIn.logIn(BUYER)

    /**
     * JUnit makes a new instance per test, so each test builds at most one screen.
     */
    private lateinit var activity: OrderUserActivity

    /** The list of the tab shown (0 全部 ... 5 已取消), after opening the screen as the Mine menu does. */
    private fun tab(index: Int): RecyclerView {
        // The screen is built on first use, after the test has created its orders.
        if (!::activity.isInitialized) {
            activity = Robolectric.buildActivity(OrderUserActivity::class.java, Intent(AppGl.getAppContext(), OrderUserActivity::class.java)).setup().get()
        }
        activity.findViewById<ViewPager>(R.id.viewpager_user_order).currentItem = index
        return activity.fragmentAdapter.getItem(index).requireView().findViewById(R.id.recyclerView)
    }

    private fun state(list: RecyclerView, position: Int) = row(list, position).findViewById<TextView>(R.id.tv_order_state).text.toString()

    /** Taps the row's button, then the order dialog's confirm. */
    private fun confirm(list: RecyclerView, button: Int) {
        // Cancel and confirm-receipt both ask in a dialog before acting.
        tap(row(list, 0).findViewById(button))
        tap(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm))
    }

    @Test
    fun ordersAreListedByStatusWithTheirLogistics() {
        val toDeliver = paidOrder()
        // Created second with a count of 2, so it is the newest and lists first.
        val shipped = paidOrder(2)
        ship(shipped)

        val all = tab(0)
        assertEquals(listOf(shipped, toDeliver), rows(all).map { it.id }.take(2))
        assertEquals(listOf("待收货", "待发货"), listOf(state(all, 0), state(all, 1)))
        // 2 × 128.00 plus the 10.00 freight less the 5.00 reduction gives 261.00.
        assertEquals("¥261.00", row(all, 0).findViewById<TextView>(R.id.tv_order_total).text.toString())

        val toReceive = tab(2)
        assertEquals(shipped, rows(toReceive)[0].id)
        tap(row(toReceive, 0).findViewById(R.id.btn_deliver_info))
        // The logistics dialog fills in after a network call; the loop waits for the tracking
        // number.
        await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_courier_num)?.text?.isNotEmpty() == true }
        val logistics = ShadowDialog.getLatestDialog()
        assertEquals("SF1001", logistics.findViewById<TextView>(R.id.tv_courier_num).text.toString())
        // The courier code "SF" that ShopStandIn.ship sends is shown by its name here.
        assertEquals("顺丰速运", logistics.findViewById<TextView>(R.id.tv_order_time).text.toString())
    }

    @Test
    fun anOrderDetailShowsItsAmountsAndOpensItsInvoice() {
        val invoiceId = ShopStandIn.invoice()
        val id = paidOrder(invoiceId = invoiceId)
        // Row 0 of the all tab is this new order; its tap queues the detail screen's intent.
        tap(row(tab(0), 0).findViewById(R.id.ll_goods_info))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(id, intent.getStringExtra("orderId"))

        val detail = Robolectric.buildActivity(OrderUserDetailActivity::class.java, intent).setup().get()
        val text = { view: Int -> detail.findViewById<TextView>(view).text.toString() }
        await { text(R.id.tv_order_num).isNotEmpty() }
        // 128.00 plus 10.00 freight less 5.00 is 133.00; 已填写 shows because an invoice is attached.
        assertEquals(listOf("待发货", order(id)["orderCode"], "张三", "¥128.00", "¥10.00", "¥133.00", "已填写"),
            listOf(text(R.id.tv_title), text(R.id.tv_order_num), text(R.id.tv_name), text(R.id.tv_total_price),
                text(R.id.tv_freight), text(R.id.tv_need_pay), text(R.id.tv_pay_way)))

        tap(detail.findViewById(R.id.ll_invoice))
        // The detail opens the read-only invoice screen, passing the order's invoice id.
        val invoice = shadowOf(detail).nextStartedActivity
        assertEquals(InvoiceDetailActivity::class.java.name, invoice.component!!.className)
        assertEquals(invoiceId, invoice.getStringExtra("invoiceId"))
    }

    @Test
    fun cancellingAnOrderMarksItCancelled() {
        val id = paidOrder()
        // Tab 1 holds orders waiting for delivery.
        val list = tab(1)
        assertEquals(id, rows(list)[0].id)

        confirm(list, R.id.btn_cancel_order)

        await { state(list, 0) == "已取消" }
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast())
        assertEquals(5, order(id)["status"])
    }

    @Test
    fun confirmingReceiptMarksItToEvaluate() {
        val id = paidOrder()
        ship(id)
        // Tab 2 holds shipped orders waiting for receipt.
        val list = tab(2)
        assertEquals(id, rows(list)[0].id)

        confirm(list, R.id.btn_confirm_receipt)

        await { state(list, 0) == "待评价" }
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast())
        assertEquals(3, order(id)["status"])
    }

    @Test
    fun anOrderShippedMeanwhileIsNotCancelled() {
        val id = paidOrder()
        // The list is loaded before the seller ships, so the row still offers cancel when it is
        // tapped.
        val list = tab(1)
        assertEquals(id, rows(list)[0].id)
        ship(id)

        confirm(list, R.id.btn_cancel_order)

        // The refusal arrives as the server's answer, so the test waits for any toast.
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("订单已发货，不可取消", ShadowToast.getTextOfLatestToast())
        // The row keeps its old state while the stored order is shipped, status 2.
        assertEquals("待发货", state(list, 0))
        assertEquals(2, order(id)["status"])
    }
}
