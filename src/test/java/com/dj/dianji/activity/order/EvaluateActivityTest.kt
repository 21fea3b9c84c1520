package com.dj.dianji.activity.order

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.order.ShopStandIn.BUYER
import com.dj.dianji.activity.order.ShopStandIn.await
import com.dj.dianji.activity.order.ShopStandIn.order
import com.dj.dianji.activity.order.ShopStandIn.row
import com.dj.dianji.activity.order.ShopStandIn.rows
import com.dj.dianji.activity.order.ShopStandIn.tap
import com.dj.dianji.bean.EvaluateBean
import com.google.android.flexbox.FlexboxLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 29: evaluating a received order with one to three tags; the tags are then shown from the order list. */
@RunWith(RobolectricTestRunner::class)
class EvaluateActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIn() = ShopStandIn.start()
        @AfterClass @JvmStatic fun stopStandIn() = ShopStandIn.stop()
    }

    /**
     * The order created for the current test.
     */
    private lateinit var orderId: String

    @Before
    fun aReceivedOrder() {
        ShopStandIn.logIn(BUYER)
        orderId = ShopStandIn.paidOrder()
        ShopStandIn.ship(orderId)
        ShopStandIn.receive(orderId)
    }

    private fun tags(activity: EvaluateActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The four tags load from the server, so the list is used only after the adapter holds all
        // four.
        await { (list.adapter as BaseQuickAdapter<*, *>).data.size == 4 }
        return list
    }

    /**
     * Taps each tag row's ll_name in the given order; each tap toggles the tag or is refused.
     */
    private fun pick(list: RecyclerView, vararg positions: Int) = positions.forEach { tap(row(list, it).findViewById(R.id.ll_name)) }

    @Test
    fun anOrderIsEvaluatedAndItsTagsShown() {
        val orders = Robolectric.buildActivity(OrderUserActivity::class.java, Intent(AppGl.getAppContext(), OrderUserActivity::class.java)).setup().get()
        // Tab 3 of the user's order list holds the received orders.
        orders.findViewById<ViewPager>(R.id.viewpager_user_order).currentItem = 3
        val list = orders.fragmentAdapter.getItem(3).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(orderId, rows(list)[0].id)
        tap(row(list, 0).findViewById(R.id.btn_to_evaluate))
        // The evaluation screen is built from the intent the order list started.
        val evaluate = Robolectric.buildActivity(EvaluateActivity::class.java, shadowOf(orders).nextStartedActivity).setup().get()

        pick(tags(evaluate), 0, 1)
        tap(evaluate.findViewById(R.id.btn_confirm_evaluate))

        await { evaluate.isFinishing }
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        // Picking positions 0 and 1 stores "1,2", and the status moves from 3 to 4.
        assertEquals(listOf("1,2", 4), listOf(order(orderId)["evaluate"], order(orderId)["status"]))
        assertEquals("已完成", row(list, 0).findViewById<TextView>(R.id.tv_order_state).text.toString())

        tap(row(list, 0).findViewById(R.id.btn_evaluate_info))
        // The tag dialog fills its container from the server, so the wait is for two children.
        await { ShadowDialog.getLatestDialog()?.findViewById<FlexboxLayout>(R.id.ll_tag_container)?.childCount == 2 }
        val shown = ShadowDialog.getLatestDialog().findViewById<FlexboxLayout>(R.id.ll_tag_container)
        assertEquals(listOf("质量很好", "物流很快"), (0..1).map { shown.getChildAt(it).findViewById<TextView>(R.id.tv_tag).text.toString() })
    }

    @Test
    fun noTagOrAFourthIsRefused() {
        val intent = Intent(AppGl.getAppContext(), EvaluateActivity::class.java).putExtra("orderId", orderId)
        val evaluate = Robolectric.buildActivity(EvaluateActivity::class.java, intent).setup().get()
        val list = tags(evaluate)

        tap(evaluate.findViewById(R.id.btn_confirm_evaluate))
        assertEquals("最少1个评语哦", ShadowToast.getTextOfLatestToast())

        // The fourth tap is refused, because three tags are already checked.
        pick(list, 0, 1, 2, 3)
        assertEquals("最多3个评语哦", ShadowToast.getTextOfLatestToast())
        @Suppress("UNCHECKED_CAST")
        assertFalse((list.adapter as BaseQuickAdapter<EvaluateBean, *>).data[3].isChecked)
        // Nothing was submitted, so the order stays at status 3.
        assertEquals(3, order(orderId)["status"])
    }
}
