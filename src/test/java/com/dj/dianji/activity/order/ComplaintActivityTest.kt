package com.dj.dianji.activity.order

import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.order.ShopStandIn.BUYER
import com.dj.dianji.activity.order.ShopStandIn.await
import com.dj.dianji.activity.order.ShopStandIn.tap
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 30: a complaint about an order, with a type picked and a description, both required. */
@RunWith(RobolectricTestRunner::class)
class ComplaintActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIn() = ShopStandIn.start()
        @AfterClass @JvmStatic fun stopStandIn() = ShopStandIn.stop()
    }

    private lateinit var activity: ComplaintActivity

    @Before
    fun openForAnOrder() {
        ShopStandIn.logIn(BUYER)
        val id = ShopStandIn.paidOrder()
        val intent = Intent(AppGl.getAppContext(), ComplaintActivity::class.java)
            .putExtra("orderCode", ShopStandIn.order(id)["orderCode"] as String).putExtra("orderId", id)
        activity = Robolectric.buildActivity(ComplaintActivity::class.java, intent).setup().get()
    }

    /**
     * Tapping the type field opens a dialog whose rows load from the server; the wait until there
     * are three rows comes before tapping the first.
     */
    private fun pickFirstType() {
        tap(activity.findViewById(R.id.tv_complaint_type))
        await { ShadowDialog.getLatestDialog()?.findViewById<LinearLayout>(R.id.ll_container)?.childCount == 3 }
        tap(ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_container).getChildAt(0))
    }

    @Test
    fun aComplaintIsPosted() {
        assertEquals(activity.intent.getStringExtra("orderCode"), activity.findViewById<TextView>(R.id.tv_order_num).text.toString())
        pickFirstType()
        assertEquals("商品质量问题", activity.findViewById<TextView>(R.id.tv_complaint_type).text.toString())
        activity.findViewById<EditText>(R.id.et_complaint_detail).setText("茶叶受潮")

        tap(activity.findViewById(R.id.btn_save))

        // A successful post is seen only as the screen finishing.
        await { activity.isFinishing }
    }

    @Test
    fun theTypeAndTheDescriptionAreRequired() {
        tap(activity.findViewById(R.id.btn_save))
        // The type is checked before the description.
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast())

        pickFirstType()
        tap(activity.findViewById(R.id.btn_save))
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast())
        // A refused save keeps the screen open.
        assertFalse(activity.isFinishing)
    }
}
