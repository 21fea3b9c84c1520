/*
 * Robolectric tests of the publisher's grab records against a BackendStandIn test server, signed
 * in as GrabSession.PUBLISHER. PublishGrabRecordFragment holds one PublishGrabListFragment child
 * per record state, and list picks a child by its state. The tests follow a record into
 * PublishGrabDetailActivity and the winner list, and change stock through ChangeStockDialog from
 * the detail and from a list row. storedStock reads promotion 6001 from the server through
 * PublishRecordApi, so stock checks cover the server's copy as well as the screen.
 */
package com.dj.dianji.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.PublishRecordApi
import app.network.HttpClientProvider
import com.dj.dianji.R
import com.dj.dianji.activity.GrabSession
import com.dj.dianji.activity.GrabSession.click
import com.dj.dianji.activity.GrabSession.dialog
import com.dj.dianji.activity.GrabSession.texts
import com.dj.dianji.activity.GrabSession.waitFor
import com.dj.dianji.activity.GrabSession.withText
import com.dj.dianji.activity.PublishGrabDetailActivity
import com.dj.dianji.activity.PublishGrabWinnerListActivity
import com.dj.dianji.activity.joinGrab
import com.dj.dianji.widget.dialog.ChangeStockDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn

/**
 * The publisher's grab records (job 56: records by state, the detail, the winner list) and the
 * stock change (job 57), from the record tab as the publish record screen shows it.
 */
@RunWith(RobolectricTestRunner::class)
class PublishGrabRecordFragmentTest {
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = BackendStandIn().start()
        GrabSession.signIn(standIn, GrabSession.PUBLISHER)
    }

    @After
    fun tearDown() {
        GrabSession.closeAll()
        standIn.shutdown()
    }

    private fun showTab(): Pair<AppCompatActivity, PublishGrabRecordFragment> {
        val activity = GrabSession.launch(AppCompatActivity::class.java)
        val fragment = PublishGrabRecordFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.userVisibleHint = true
        return activity to fragment
    }

    /**
     * The cast throws ClassCastException if any child is not a PublishGrabListFragment, and first
     * throws NoSuchElementException when no child has the given state, for example before that
     * tab's list exists.
     */
    private fun list(fragment: PublishGrabRecordFragment, state: Int): RecyclerView =
        fragment.childFragmentManager.fragments.map { it as PublishGrabListFragment }.first { it.state == state }
            .requireView().findViewById(R.id.recyclerView)

    /**
     * blockingFirst waits for the first response; data!! throws when the response carries no data.
     */
    private fun storedStock(): String = HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java)
        .getPromotionRecordDetail("6001").blockingFirst().data!!.stock

    @Test
    fun recordsByStateLeadToTheDetailAndItsWinners() {
        GrabSession.clockAt(standIn, "12:10:00")
        // A user joins the grab at 12:10, while it runs. joinGrab is given GrabSession.USER, so
        // the publisher signs in again. The clock then moves to 12:40, after the slot.
        joinGrab(standIn, GrabSession.USER, "DJ1001", "13900000123")
        GrabSession.signIn(standIn, GrabSession.PUBLISHER)
        GrabSession.clockAt(standIn, "12:40:00")
        val (activity, fragment) = showTab()

        waitFor { texts(list(fragment, 0)).containsAll(listOf("进口车厘子1kg", "龙井茶体验装")) }
        // The state 0 list shows both records, one ended (已结束) and one still to publish (待发布).
        assertTrue(texts(list(fragment, 0)).containsAll(listOf("已结束", "待发布")))
        // Clicking the ended tab fills the state 2 list, which must hold only the cherry record.
        click(fragment.requireView(), "已结束")
        waitFor { texts(list(fragment, 2)).contains("进口车厘子1kg") }
        assertTrue(!texts(list(fragment, 2)).contains("龙井茶体验装"))
        click(list(fragment, 2), "进口车厘子1kg")
        val toDetail = shadowOf(activity).nextStartedActivity
        assertEquals(PublishGrabDetailActivity::class.java.name, toDetail.component!!.className)
        // The list's state is 2, but the detail is opened with state 4 for the ended record.
        assertEquals(4, toDetail.getIntExtra("state", 0))

        val detail = GrabSession.launch(PublishGrabDetailActivity::class.java, toDetail)
        val winners = detail.findViewById<TextView>(R.id.tv_record_grab_treasure_winner)
        // One winner is expected from the single user who joined above.
        waitFor { winners.text.toString() == "1" }
        assertEquals("已结束", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("1", detail.findViewById<TextView>(R.id.tv_participants_num).text.toString())
        // An ended record offers no stock change.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btn_change_stock).visibility)
        winners.performClick()
        val toWinners = shadowOf(detail).nextStartedActivity
        assertEquals("6001", toWinners.getStringExtra("id"))

        val winnerList = GrabSession.launch(PublishGrabWinnerListActivity::class.java, toWinners)
        waitFor { texts(winnerList.findViewById(R.id.recyclerView)).contains("小点") }
        assertEquals("中奖名单（1）", winnerList.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun theDetailAddsStockThroughTheDialog() {
        GrabSession.clockAt(standIn, "12:10:00")
        // Opened directly with promotion 6001 and state 3, the running state, for which the stock
        // button is shown.
        val detail = GrabSession.launch(PublishGrabDetailActivity::class.java,
            Intent().putExtra("id", "6001").putExtra("state", 3))
        waitFor { detail.findViewById<TextView>(R.id.tv_grab_stock).text.toString() == "5" }

        detail.findViewById<View>(R.id.btn_change_stock).performClick()
        val stockDialog = dialog(ChangeStockDialog::class.java)
        assertEquals("修改库存", stockDialog.titleView.text.toString())
        // No decrease option is clicked, so the dialog adds: 5 + 3 gives 8.
        stockDialog.findViewById<EditText>(R.id.et_num)!!.setText("3")
        click(stockDialog.window!!.decorView, "确定")

        waitFor { detail.findViewById<TextView>(R.id.tv_grab_stock).text.toString() == "8" }
        assertEquals("库存修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("8", storedStock())
    }

    @Test
    fun theListRefusesAStockBelowThePrizeCount() {
        GrabSession.clockAt(standIn, "12:10:00")
        val (_, fragment) = showTab()
        waitFor { texts(list(fragment, 0)).contains("进口车厘子1kg") }

        // Climbs three parents from the name TextView to the row view; this depends on how deeply
        // the item layout nests the name.
        val row = withText(list(fragment, 0), "进口车厘子1kg")!!.parent.parent.parent as View
        row.findViewById<View>(R.id.iv_change_stock).performClick()
        val stockDialog = dialog(ChangeStockDialog::class.java)
        // Taking 4 from 5 would leave 1, which the expected toast refuses as less than the prize
        // count.
        click(stockDialog.window!!.decorView, "减少库存")
        stockDialog.findViewById<EditText>(R.id.et_num)!!.setText("4")
        click(stockDialog.window!!.decorView, "确定")

        waitFor { ShadowToast.getTextOfLatestToast() == "库存不能少于奖品数量" }
        // Stock stays 5 both on the row and on the server.
        assertEquals("5", row.findViewById<TextView>(R.id.tv_grab_stock).text.toString())
        assertEquals("5", storedStock())
    }
}
