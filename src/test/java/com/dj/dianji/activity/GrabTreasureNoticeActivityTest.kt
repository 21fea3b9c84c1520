/*
 * Drives the upcoming-grabs screen against a fresh backend per test. It waits for the first slot's
 * goods to load and then reads the day tabs, the slot strip and the goods card through `texts` and
 * `withText`. The empty day after tomorrow is used to reach the rules dialog and the publish
 * prompt.
 */
package com.dj.dianji.activity

import android.content.Intent
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.GrabSession.click
import com.dj.dianji.activity.GrabSession.dialog
import com.dj.dianji.activity.GrabSession.texts
import com.dj.dianji.activity.GrabSession.waitFor
import com.dj.dianji.activity.GrabSession.withText
import com.dj.dianji.widget.dialog.UniversalDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn

/**
 * Upcoming grabs (job 21), opened from "抢宝预告" on the grab tab: tomorrow's and the day after's
 * slots with what each holds, and the goods of a slot.
 */
@RunWith(RobolectricTestRunner::class)
class GrabTreasureNoticeActivityTest {
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = BackendStandIn().start()
        GrabSession.signIn(standIn)
    }

    @After
    fun tearDown() {
        GrabSession.closeAll()
        standIn.shutdown()
    }

    private fun open() = GrabSession.launch(GrabTreasureNoticeActivity::class.java,
        Intent(AppGl.getAppContext(), GrabTreasureNoticeActivity::class.java))

    @Test
    fun tomorrowsSlotsShowWhatTheyHoldAndTheFirstSlotsGoods() {
        val activity = open()
        val root = activity.window.decorView

        waitFor { withText(root, "龙井茶体验装") != null }
        val slots = texts(activity.findViewById(R.id.magicIndicator_day))
        // The slot strip reads as pairs of time and label: only 10:00:00 holds goods ("1件好物"), and
        // the other three slots show "敬请期待".
        assertEquals(listOf("10:00:00", "1件好物", "12:00:00", "敬请期待", "15:00:00", "敬请期待", "20:00:00", "敬请期待"), slots)
        // The goods card shows the company, the price formatted with two decimals, and the count
        // "1".
        assertTrue(texts(root).containsAll(listOf("杭州青禾科技有限公司", "¥39.00", "1")))
    }

    @Test
    fun anEmptyDayOffersTheRulesAndPublishing() {
        val activity = open()
        val root = activity.window.decorView
        waitFor { withText(root, "龙井茶体验装") != null }

        // "后天" is in the day indicator, not the slot strip, so the click is scoped to
        // `magicIndicator` to avoid matching the same text elsewhere.
        click(activity.findViewById(R.id.magicIndicator), "后天")
        waitFor { withText(root, "参与说明") != null }
        click(root, "参与说明")
        assertTrue(texts(dialog(UniversalDialog::class.java).window!!.decorView).contains("抢宝参与说明"))
        dialog(UniversalDialog::class.java).dismiss()
        click(root, "发布")
        click(dialog(UniversalDialog::class.java).window!!.decorView, "去认证")
        // The toast carries the same text as the button tapped, which is how the test sees that
        // "去认证" was handled.
        assertEquals("去认证", ShadowToast.getTextOfLatestToast())
    }
}
