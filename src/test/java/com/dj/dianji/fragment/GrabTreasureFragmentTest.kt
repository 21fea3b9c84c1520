/*
 * Robolectric tests of GrabTreasureFragment against a BackendStandIn test server. Each test starts
 * a new server, signs in through GrabSession and sets the server clock to 12:10:00, then hosts the
 * fragment in a plain AppCompatActivity through showTab. The tests wait with waitFor until an
 * expected text appears. They then check the slot tabs, the goods texts, the empty image and the
 * Intents that clicks start. tearDown closes what GrabSession opened and stops the server.
 */
package com.dj.dianji.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dj.dianji.R
import com.dj.dianji.activity.GrabSession
import com.dj.dianji.activity.GrabSession.texts
import com.dj.dianji.activity.GrabSession.waitFor
import com.dj.dianji.activity.GrabSession.withText
import com.dj.dianji.activity.GrabTreasureAddGoodsFirstActivity
import com.dj.dianji.activity.GrabTreasureDetailActivity
import com.dj.dianji.bean.GrabTreasureGoodsItemBean
import com.dj.dianji.bean.GrabTreasureStateBean
import com.dj.dianji.widget.dialog.UniversalDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn

/**
 * The grab tab (job 17): today's slots with their states from the server time, the goods of the
 * shown slot, and the empty image for an area without grabs.
 */
@RunWith(RobolectricTestRunner::class)
class GrabTreasureFragmentTest {
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = BackendStandIn().start()
        GrabSession.signIn(standIn)
        // The expected slot states depend on this time: at 12:10 the 10:00:00 slot counts as
        // ended, 12:00:00 as running, and 15:00:00 and 20:00:00 as not started.
        GrabSession.clockAt(standIn, "12:10:00")
    }

    @After
    fun tearDown() {
        GrabSession.closeAll()
        standIn.shutdown()
    }

    /** The tab as the main pager shows it: added, then made the visible page. */
    private fun showTab(): Pair<AppCompatActivity, GrabTreasureFragment> {
        val activity = GrabSession.launch(AppCompatActivity::class.java)
        val fragment = GrabTreasureFragment.newInstance()
        // commitNow adds the fragment synchronously, so requireView works once showTab returns;
        // the visible hint is set only after the add, the reverse of MessageFragmentTest's
        // showTab.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.userVisibleHint = true
        return activity to fragment
    }

    @Test
    fun todaysSlotsShowTheirStatesAndTheRunningSlotsGoods() {
        val (activity, fragment) = showTab()
        val root = fragment.requireView()

        // Waiting for the goods name of the running slot ties every later check to a finished
        // load.
        waitFor { withText(root, "进口车厘子1kg") != null }
        val tabs = texts(root.findViewById(R.id.magicIndicator))
        // Empty texts are dropped, leaving time and state pairs for four slots; at 12:10 they read
        // ended, in progress, not started, not started.
        assertEquals(listOf("10:00:00", "已结束", "12:00:00", "进行中", "15:00:00", "未开始", "20:00:00", "未开始"),
            tabs.filter { it.isNotEmpty() })
        assertTrue(texts(root).containsAll(listOf("西湖便民超市", "¥99.00", "我要抢宝")))
        // With goods in the slot, the empty image must stay GONE.
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_data_null).visibility)

        withText(root, "我要抢宝")!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GrabTreasureDetailActivity::class.java.name, next.component!!.className)
        // The detail screen gets the goods bean of promotion 6001 and a state bean whose state is
        // 3 for the running slot.
        assertEquals("6001", (next.getSerializableExtra("data") as GrabTreasureGoodsItemBean).promotionId)
        assertEquals(3, (next.getSerializableExtra("stateBean") as GrabTreasureStateBean).state)
    }

    @Test
    fun aSlotWithoutGoodsOffersToPublishGrabGoods() {
        val (activity, fragment) = showTab()
        val root = fragment.requireView()
        waitFor { withText(root, "进口车厘子1kg") != null }

        // The ended 10:00:00 slot has no goods, so the tab shows the publish offer with its
        // conditions instead of a goods row.
        GrabSession.click(root.findViewById(R.id.magicIndicator), "10:00:00")
        waitFor { withText(root, "发布") != null }
        assertTrue(texts(root).containsAll(listOf("食品、日用品", "单价不低于20元", "每场不少于1份")))
        withText(root, "发布")!!.performClick()
        val dialog = GrabSession.dialog(UniversalDialog::class.java)
        withText(dialog.window!!.decorView, "去发布")!!.performClick()
        assertEquals(GrabTreasureAddGoodsFirstActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anAreaWithoutGrabsShowsTheEmptyImage() {
        // The area code is written before showTab so it is already in preferences when the tab
        // first loads; the test expects this area to have no grabs on the server.
        app.util.PreferenceUtils.put(com.dj.dianji.AppGl.getAppContext(), "last_select_area", "110108000000")
        val (_, fragment) = showTab()
        val root = fragment.requireView()

        waitFor { root.findViewById<View>(R.id.iv_data_null).visibility == View.VISIBLE }
        // While the empty image shows, the grab section is hidden.
        assertEquals(View.GONE, root.findViewById<View>(R.id.ll_grab).visibility)
    }
}
