/*
 * Checks InvitationActivity as started with no extras, each test on its own BackendStandIn opened
 * by InviteSession.start, which also signs the given mobile in. The first test waits until the
 * invitee list, the QR image and the VIP label have all arrived. It then lays the RecyclerView out
 * by hand so its rows exist and checks the masked mobile, the titles and the code. The second test
 * follows the poster button and the supplement link. The third switches to a user who already has
 * an inviter and expects the link hidden.
 */
package com.dj.dianji.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dj.dianji.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn

/**
 * Job 48: the invitation screen as Mine's "invitation" menu starts it (no extras).
 */
@RunWith(RobolectricTestRunner::class)
class InvitationActivityTest {
    /**
     * lateinit var rather than val because the third test replaces the server with one signed in
     * as another user.
     */
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        // 13800000001 (code DJ1001) invited 13800000002 and has no inviter of their own
        standIn = InviteSession.start("13800000001")
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun text(activity: InvitationActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheInviteesTheCodeWithItsQrAndTheVipState() {
        val activity = Robolectric.buildActivity(InvitationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val qr = activity.findViewById<ImageView>(R.id.iv_qrcode)
        // waitUntil returns false after about 250 rounds of 20 ms, so assertTrue turns a timeout
        // into a failure here.
        assertTrue(InviteSession.waitUntil {
            list.adapter!!.itemCount >= 1 && qr.drawable != null && text(activity, R.id.tv_vip).isNotEmpty()
        })
        // An explicit 480 by 800 measure and layout gives the list a size so it binds its visible
        // rows; without it position 0 may have no view holder and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1", row.findViewById<TextView>(R.id.tv_number).text.toString())
        // The invitee 13800000002 keeps its first three and last four digits: 138****0002.
        assertEquals("138****0002", row.findViewById<TextView>(R.id.tv_mobile).text.toString())
        // The count in brackets follows the single invitee in the list.
        assertEquals("我的邀请（1）", text(activity, R.id.tv_invitees_title))
        assertEquals("我的邀请码：DJ1001", text(activity, R.id.tv_invitation_code))
        assertNotNull(qr.drawable)
        assertEquals("普通会员", text(activity, R.id.tv_vip))
        assertEquals("补填邀请码", text(activity, R.id.tv_supplement))
    }

    @Test
    fun handsOnToThePosterAndToTheCodeSupplement() {
        val activity = Robolectric.buildActivity(InvitationActivity::class.java).setup().get()
        val supplement = activity.findViewById<TextView>(R.id.tv_supplement)
        // Waiting on visibility means the user's data has come back before the clicks.
        assertTrue(InviteSession.waitUntil { supplement.visibility == View.VISIBLE })

        activity.findViewById<Button>(R.id.btn_poster).performClick()
        // The poster is a plain start, while the supplement below is started for a result.
        assertEquals(PosterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        supplement.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(InvitationSupplementActivity::class.java.name, started.intent.component!!.className)
    }

    @Test
    fun aUserWhoHasAnInviterIsNotOfferedTheSupplement() {
        // The setUp server is closed before a second one starts, so only one runs; tearDown closes
        // the second.
        standIn.shutdown()
        standIn = InviteSession.start("13800000002")
        val activity = Robolectric.buildActivity(InvitationActivity::class.java).setup().get()
        // A filled VIP label shows the user data has loaded, so the link's visibility is already
        // final when read.
        assertTrue(InviteSession.waitUntil { text(activity, R.id.tv_vip).isNotEmpty() })
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tv_supplement).visibility)
    }
}
