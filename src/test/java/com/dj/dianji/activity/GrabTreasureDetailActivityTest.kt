/*
 * Drives the grab detail screen against a fresh backend per test, each one opened with
 * `grabIntent` as the goods list opens it. Each test first shapes the backend's state: an invitee
 * registered for qualification, an address added, and the backend clock set by `clockAt`. It then
 * reads the jab button, the qualification row and the dialogs the screen shows. The clock times
 * used trace the grab's phases: 11:50 waiting to start, 12:10 open but the user lacks
 * qualification, 12:29 joinable, 12:30:05 drawn, 12:40 ended.
 */
package com.dj.dianji.activity

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.GrabSession.click
import com.dj.dianji.activity.GrabSession.dialog
import com.dj.dianji.activity.GrabSession.texts
import com.dj.dianji.activity.GrabSession.waitFor
import com.dj.dianji.widget.PeriscopeLayout
import com.dj.dianji.widget.dialog.GrabNoWinPromptDialog
import com.dj.dianji.widget.dialog.GrabWinPromptDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import java.time.Duration

/**
 * Joining a grab (job 19) and the qualification check (job 18) on the grab detail, opened as the
 * goods list opens it.
 */
@RunWith(RobolectricTestRunner::class)
class GrabTreasureDetailActivityTest {
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        // A new backend per test, shut down in tearDown, so joins and addresses never leak between
        // tests.
        standIn = BackendStandIn().start()
        GrabSession.signIn(standIn)
    }

    @After
    fun tearDown() {
        GrabSession.closeAll()
        standIn.shutdown()
    }

    private fun open() =
        GrabSession.launch(GrabTreasureDetailActivity::class.java, grabIntent(AppGl.getAppContext(), GrabTreasureDetailActivity::class.java))

    /**
     * Uses its own plain OkHttpClient rather than the app's, so it reads the raw JSON body for
     * promotion 6001 without the screen's involvement; callers match on substrings of that body.
     */
    private fun participants(): String = OkHttpClient().newCall(Request.Builder()
        .url(standIn.url() + "dianji-promotion/mobile/promotion/count?promotionId=6001").build()).execute().body()!!.string()

    @Test
    fun aQualifiedUserWithAnAddressJoinsOnceAndWins() {
        GrabSession.registerInvitee(standIn, "DJ1001", "13900000123")
        addAddress()
        GrabSession.clockAt(standIn, "12:29:00")
        val activity = open()
        val jab = activity.findViewById<Button>(R.id.btn_jab)

        waitFor { jab.isEnabled }
        assertEquals("猛戳抢宝", jab.text.toString())
        assertEquals("张三", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        // Two clicks add two views to the periscope, yet the count below only has to show
        // `"result":1`, so repeated jabs still join once.
        jab.performClick()
        jab.performClick()
        assertEquals(2, activity.findViewById<PeriscopeLayout>(R.id.periscope).childCount)
        waitFor { participants().contains("\"result\":1") }

        GrabSession.clockAt(standIn, "12:30:05")
        // With the backend clock past the draw, advancing the looper by 61 s lets the screen's
        // timed work run and fetch the result.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // The win dialog closes itself after 3 s.
        val win = GrabSession.shownDialog(GrabWinPromptDialog::class.java)
        assertTrue(texts(win.window!!.decorView).contains("小点"))
        waitFor { jab.text.toString() == "恭喜中奖了" }
        assertFalse(jab.isEnabled)
        // After a win, both the jab button and the address row are disabled, so the address can no
        // longer be changed.
        assertFalse(activity.findViewById<View>(R.id.ll_address_set).isEnabled)
        assertTrue(texts(activity.findViewById(R.id.recyclerView_winner)).contains("小点"))
    }

    @Test
    fun withoutAddressOrQualificationTheButtonStaysOffAndTheReferralIsOffered() {
        GrabSession.clockAt(standIn, "12:10:00")
        val activity = open()

        // With no address, opening the screen shows the address prompt first; it must be dismissed
        // before the qualification row updates.
        val prompt = dialog(UniversalDialog::class.java)
        assertTrue(texts(prompt.window!!.decorView).contains("请先设置收货地址，以免宝贝落空哦！"))
        prompt.dismiss()
        waitFor { activity.findViewById<TextView>(R.id.tv_qualificate).text.toString() == "暂无抢宝资格" }
        assertFalse(activity.findViewById<Button>(R.id.btn_jab).isEnabled)
        activity.findViewById<View>(R.id.ll_address_unset).performClick()
        val toAddresses = shadowOf(activity).nextStartedActivity
        assertEquals(ShippingAddressActivity::class.java.name, toAddresses.component!!.className)
        // `needResult` is asserted true, so the address list is opened for choosing an address,
        // not only for browsing it.
        assertTrue(toAddresses.getBooleanExtra("needResult", false))

        activity.findViewById<View>(R.id.ll_qualificate).performClick()
        val refusal = dialog(UniversalDialog::class.java)
        assertTrue(texts(refusal.window!!.decorView).contains("未具备资格"))
        // Only "去推荐" in the refusal dialog is tapped; it leads to InvitationActivity.
        click(refusal.window!!.decorView, "去推荐")
        assertEquals(InvitationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aQualifiedUserSeesTheQualifiedDialogAndWaitsForTheStart() {
        GrabSession.registerInvitee(standIn, "DJ1001", "13900000123")
        addAddress()
        GrabSession.clockAt(standIn, "11:50:00")
        val activity = open()

        val jab = activity.findViewById<Button>(R.id.btn_jab)
        waitFor { activity.findViewById<TextView>(R.id.tv_qualificate).text.toString() == "已获得抢宝资格" && jab.text.toString() == "即将开始" }
        assertFalse(jab.isEnabled)
        activity.findViewById<View>(R.id.ll_qualificate).performClick()
        assertTrue(texts(dialog(UniversalDialog::class.java).window!!.decorView).contains("已具备资格"))
    }

    @Test
    fun anEndedGrabTheUserDidNotJoinShowsTheNoWinDialog() {
        GrabSession.clockAt(standIn, "12:40:00")
        // At 12:40 the grab has ended and this user never joined, so opening the screen alone
        // brings up the no-win dialog.
        open()

        GrabSession.shownDialog(GrabNoWinPromptDialog::class.java)
    }
}
