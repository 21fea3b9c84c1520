package com.dj.dianji.activity.order

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.order.ShopStandIn.SELLER
import com.dj.dianji.activity.order.ShopStandIn.await
import com.dj.dianji.activity.order.ShopStandIn.order
import com.dj.dianji.activity.order.ShopStandIn.paidOrder
import com.dj.dianji.activity.order.ShopStandIn.row
import com.dj.dianji.activity.order.ShopStandIn.rows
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

/** Jobs 32 and 33: the seller's orders by status, the detail, a cancel, and shipping one with a courier. */
@RunWith(RobolectricTestRunner::class)
class OrderMerchantActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIn() = ShopStandIn.start()
        @AfterClass @JvmStatic fun stopStandIn() = ShopStandIn.stop()
    }

    private lateinit var orderId: String
    private lateinit var activity: OrderMerchantActivity

    @Before
    fun aPaidOrderOfTheSellersCompany() {
        ShopStandIn.logIn(SELLER)
        // A new order per test, so each test acts on its own order at the top of the lists.
        orderId = paidOrder()
        val intent = Intent(AppGl.getAppContext(), OrderMerchantActivity::class.java).putExtra("sellerId", "2001")
        activity = Robolectric.buildActivity(OrderMerchantActivity::class.java, intent).setup().get()
    }

    private fun tab(index: Int): RecyclerView {
        activity.findViewById<ViewPager>(R.id.viewpager_merchant_order).currentItem = index
        // The page is switched before requireView, which throws when a fragment has no view yet.
        return activity.fragmentAdapter.getItem(index).requireView().findViewById(R.id.recyclerView)
    }

    private fun state(list: RecyclerView) = row(list, 0).findViewById<TextView>(R.id.tv_order_state).text.toString()

    private fun shipping(): DeliveryEditActivity {
        // Tab 1 lists orders waiting for delivery.
        val list = tab(1)
        assertEquals(orderId, rows(list)[0].id)
        tap(row(list, 0).findViewById(R.id.btn_click_delivery))
        // Robolectric only queues the started intent, so the delivery screen is built from it
        // here.
        return Robolectric.buildActivity(DeliveryEditActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
    }

    /** Opens the courier picker, taps its first company and submits it. */
    private fun pickCourier(screen: DeliveryEditActivity) {
        tap(screen.findViewById(R.id.tv_courier_company))
        // The courier list loads over the network; the loop runs until the picker's first list
        // exists.
        await { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recyclerView_first) != null }
        val picker = ShadowDialog.getLatestDialog()
        tap(row(picker.findViewById(R.id.recyclerView_first), 0))
        tap(picker.findViewById(R.id.tv_submit))
    }

    @Test
    fun ordersAreListedWithTheirDetailAndOneIsCancelled() {
        val all = tab(0)
        assertEquals(orderId, rows(all)[0].id)
        assertEquals(listOf("待发货", order(orderId)["orderCode"]),
            listOf(state(all), row(all, 0).findViewById<TextView>(R.id.tv_order_num).text.toString()))

        tap(row(all, 0).findViewById(R.id.ll_goods_info))
        val detail = Robolectric.buildActivity(OrderMerchantDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        await { detail.findViewById<TextView>(R.id.tv_need_pay).text.isNotEmpty() }
        // ¥133.00 matches the buyer's detail: 128.00 plus 10.00 freight less 5.00.
        assertEquals(listOf("待发货", "张三", "¥133.00"), listOf(R.id.tv_title, R.id.tv_name, R.id.tv_need_pay).map {
            detail.findViewById<TextView>(it).text.toString()
        })

        tap(row(all, 0).findViewById(R.id.btn_cancel_order))
        // Cancelling asks for confirmation in a dialog first.
        tap(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm))
        await { state(all) == "已取消" }
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast())
        assertEquals(5, order(orderId)["status"])
    }

    @Test
    fun anOrderIsShippedWithACourier() {
        // The list is taken before shipping, so the last assertion shows it refreshed to 待收货
        // afterwards.
        val list = tab(1)
        val screen = shipping()
        pickCourier(screen)
        assertEquals("顺丰速运", screen.findViewById<TextView>(R.id.tv_courier_company).text.toString())
        screen.findViewById<EditText>(R.id.et_courier_num).setText("SF2002")

        tap(screen.findViewById(R.id.btn_confirm_delivery))

        await { screen.isFinishing }
        // Status 2 is shipped; the tracking number is stored under the order's delivery map.
        assertEquals(2, order(orderId)["status"])
        assertEquals("SF2002", (order(orderId)["delivery"] as Map<*, *>)["expressNum"])
        assertEquals("待收货", state(list))
    }

    @Test
    fun shippingNeedsACourierAndANumber() {
        val screen = shipping()
        // Submitting with no courier is refused first; then, with a courier but no number, the
        // second check fails.
        tap(screen.findViewById(R.id.btn_confirm_delivery))
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast())

        pickCourier(screen)
        tap(screen.findViewById(R.id.btn_confirm_delivery))
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast())
        // Both refusals leave the order at status 1.
        assertEquals(1, order(orderId)["status"])
    }
}
