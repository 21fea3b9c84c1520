/*
 * Robolectric tests for CouponActivity, run against a backend that InviteSession starts for one
 * mobile number. open() waits for both seeded coupon rows and the VIP label. row() forces a layout
 * so that view holders exist. receiveFirst() taps the first row's receive button and returns the
 * CouponReceiveDialog that follows. The tests cover what the list shows, a user without WeChat, an
 * authorized user receiving the coupon, and the server refusing it once its clock has moved on.
 */
package com.dj.dianji.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dj.dianji.R
import com.dj.dianji.widget.dialog.CouponReceiveDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn
import java.time.Duration

/**
 * Job 50: coupons and VIP, as Mine's "coupon" menu starts the screen (no extras). Seed: stock 9001 receivable,
 * 9002 expired. WeChat is not installed here.
 */
@RunWith(RobolectricTestRunner::class)
class CouponActivityTest {
    /**
     * The same number starts the session and is passed to authorizeWechat, so both refer to the
     * signed-in user.
     */
    private val mobile = "13800000001"
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = InviteSession.start(mobile)
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun open(): CouponActivity {
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // waitUntil returns a Boolean, and asserting it turns a timeout into a failure. The list
        // must hold exactly the two seeded stocks.
        assertTrue(InviteSession.waitUntil {
            list.adapter!!.itemCount == 2 && activity.findViewById<TextView>(R.id.tv_vip).text.isNotEmpty()
        })
        return activity
    }

    private fun row(activity: CouponActivity, position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Without a measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null and make !! throw. The 480×800 size
        // has to fit both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps 领取 on the first coupon and waits for the dialog the authorization check opens. */
    private fun receiveFirst(activity: CouponActivity): CouponReceiveDialog {
        row(activity, 0).findViewById<View>(R.id.rl_receive).performClick()
        assertTrue(InviteSession.waitUntil { ShadowDialog.getLatestDialog() is CouponReceiveDialog })
        return ShadowDialog.getLatestDialog() as CouponReceiveDialog
    }

    @Test
    fun showsTheVipStateAndTheCouponStocks() {
        val activity = open()

        assertEquals("普通会员", activity.findViewById<TextView>(R.id.tv_vip).text.toString())
        val open = row(activity, 0)
        assertEquals("5", open.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("满50元可用", open.findViewById<TextView>(R.id.tv_full_reduce).text.toString())
        assertEquals(View.VISIBLE, open.findViewById<View>(R.id.rl_receive).visibility)
        val expired = row(activity, 1)
        assertEquals("15", expired.findViewById<TextView>(R.id.tv_price).text.toString())
        // Only the expired stock hides its receive button.
        assertEquals(View.GONE, expired.findViewById<View>(R.id.rl_receive).visibility)
    }

    @Test
    fun withoutWechatTheScreenSaysSoAndSendsNothing() {
        val activity = open()
        val dialog = receiveFirst(activity)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ll_authorization)!!.visibility)

        // Both taps toast at once, so the latest toast is read without waiting.
        dialog.findViewById<View>(R.id.ll_authorization)!!.performClick()
        assertEquals("未安装微信，请先安装微信！", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<Button>(R.id.btn_confirm)!!.performClick()
        assertEquals("请先授权微信", ShadowToast.getTextOfLatestToast())

        // the stand-in still offers the coupon to this user
        assertEquals(View.VISIBLE, row(open(), 0).findViewById<View>(R.id.rl_receive).visibility)
    }

    @Test
    fun anAuthorizedUserReceivesTheCoupon() {
        // Authorizing before open lets the dialog show the WeChat selection mark instead of the
        // authorization row.
        standIn.authorizeWechat(mobile)
        val activity = open()
        val dialog = receiveFirst(activity)
        assertEquals(View.VISIBLE, dialog.findViewById<ImageView>(R.id.iv_wechat_select)!!.visibility)

        dialog.findViewById<Button>(R.id.btn_confirm)!!.performClick()

        assertTrue(InviteSession.waitUntil { ShadowToast.getTextOfLatestToast() == "领取成功，已发放至微信卡包" })
        // The row is looked up again on every poll, because the list is refreshed after the coupon
        // is received.
        assertTrue(InviteSession.waitUntil { row(activity, 0).findViewById<View>(R.id.rl_receive).visibility == View.GONE })
    }

    @Test
    fun theServerRefusesACouponThatHasRunOut() {
        standIn.authorizeWechat(mobile)
        val activity = open()
        // The clock moves after the list has loaded, so the row still offers the coupon and only
        // the server refuses it.
        standIn.shiftClock(Duration.ofDays(40))

        receiveFirst(activity).findViewById<Button>(R.id.btn_confirm)!!.performClick()

        assertTrue(InviteSession.waitUntil { ShadowToast.getTextOfLatestToast() == "优惠券不可领取" })
    }
}
