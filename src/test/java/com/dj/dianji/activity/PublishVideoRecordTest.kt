/*
 * Tests the advertiser's ad record screens against a BackendStandIn, logged in as
 * GrabSession.PUBLISHER, with GrabSession helpers for launching screens, finding texts and
 * clicking dialogs. allRecords opens the record activity, takes the state-0 list fragment of the
 * video tab and waits for its two seeded ads; row climbs from a text to the list's item view. One
 * test logs in as a viewer to watch ad 4001, then follows it through the detail to its areas,
 * viewers and promoters. Another stops the running ad and checks the server's ended list, and a
 * third changes the stock of goods 5001. Results are checked both on screen and through
 * PublishRecordApi.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.PublishRecordApi
import app.api.VideoAdApi2
import app.network.HttpClientProvider
import com.dj.dianji.R
import com.dj.dianji.activity.GrabSession.click
import com.dj.dianji.activity.GrabSession.clickInDialog
import com.dj.dianji.activity.GrabSession.dialog
import com.dj.dianji.activity.GrabSession.texts
import com.dj.dianji.activity.GrabSession.waitFor
import com.dj.dianji.activity.GrabSession.withText
import com.dj.dianji.fragment.PublishVideoListFragment
import com.dj.dianji.fragment.PublishVideoRecordFragment
import com.dj.dianji.widget.dialog.ChangeStockDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn

/**
 * The advertiser's video ad records (job 52: lists by state, the detail, its areas, viewers and
 * promoters), stopping a running ad (53) and the stock of its goods (54).
 */
@RunWith(RobolectricTestRunner::class)
class PublishVideoRecordTest {
    private lateinit var standIn: BackendStandIn
    /**
     * A getter, so each use creates the API from the current Retrofit, including one rebuilt after
     * a login switch.
     */
    private val api get() = HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java)

    @Before
    fun setUp() {
        standIn = LoginTestSupport.startStandIn()
        LoginTestSupport.logIn(standIn, GrabSession.PUBLISHER)
    }

    @After
    fun tearDown() {
        GrabSession.closeAll()
        standIn.shutdown()
    }

    /** The 全部 list of the 投放视频 tab, as the Mine menu opens the record screen. */
    private fun allRecords(): Pair<PublishRecordActivity, RecyclerView> {
        val activity = GrabSession.launch(PublishRecordActivity::class.java)
        val tab = activity.supportFragmentManager.fragments.first { it is PublishVideoRecordFragment }
        // Several list fragments sit in the tab; the one whose ARGS_STATE argument is 0 is the 全部
        // list.
        val all = tab.childFragmentManager.fragments.filterIsInstance<PublishVideoListFragment>()
            .first { it.requireArguments().getSerializable(PublishVideoListFragment.ARGS_STATE) == 0 }
        val list = all.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { texts(list).containsAll(listOf("青禾科技·明前龙井", "西湖便民超市周末特价")) }
        return activity to list
    }

    /**
     * withText finds the text view; the loop climbs parents until the one whose parent is the
     * RecyclerView, which is the row holding its buttons.
     */
    private fun row(list: RecyclerView, name: String) = withText(list, name)!!.let { v ->
        var row: View = v
        while (row.parent !== list) row = row.parent as View
        row
    }

    @Test
    fun theRecordLeadsToItsDetailAreasViewersAndPromoters() {
        // As the viewer, checkCoin and reportVideoEnd on ad 4001 record one view, which the detail
        // later shows as 1 viewer; the publisher logs back in afterwards.
        LoginTestSupport.logIn(standIn, GrabSession.USER)
        // Retrofit is rebuilt after each login switch so the next calls are made under that login.
        HttpClientProvider.resetRetrofit()
        val ads = HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
        ads.checkCoin(mapOf("adId" to "4001", "id" to "")).blockingFirst()
        ads.reportVideoEnd(mapOf("adId" to "4001", "duration" to "2000", "id" to "")).blockingFirst()
        LoginTestSupport.logIn(standIn, GrabSession.PUBLISHER)
        HttpClientProvider.resetRetrofit()

        val (activity, list) = allRecords()
        row(list, "青禾科技·明前龙井").findViewById<View>(R.id.ll_video_info).performClick()
        val toDetail = shadowOf(activity).nextStartedActivity
        assertEquals("4001", toDetail.getStringExtra("id"))
        // The running ad is passed to its detail with state 3, shown there as 投放中.
        assertEquals(3, toDetail.getIntExtra("state", 0))

        val detail = GrabSession.launch(PublishVideoRecordDetailActivity::class.java, toDetail)
        val viewers = detail.findViewById<TextView>(R.id.tv_video_viewers_num)
        waitFor { detail.findViewById<TextView>(R.id.tv_video_name).text.toString() == "青禾科技·明前龙井" }
        assertEquals("投放中", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("2", detail.findViewById<TextView>(R.id.tv_district_count).text.toString())
        assertEquals("1", viewers.text.toString())

        LoginTestSupport.tap(detail.findViewById(R.id.tv_district_count))
        // Each count on the detail starts its own screen; the test launches it from the intent the
        // detail queued.
        val areas = GrabSession.launch(PublishAreaActivity::class.java, shadowOf(detail).nextStartedActivity)
        waitFor { texts(areas.window.decorView).contains("浙江省") }

        LoginTestSupport.tap(viewers)
        val viewerList = GrabSession.launch(PublishViewerListActivity::class.java, shadowOf(detail).nextStartedActivity)
        waitFor { texts(viewerList.findViewById(R.id.recyclerView)).contains("小点") }

        LoginTestSupport.tap(detail.findViewById(R.id.tv_video_promoters_num))
        val promoters = GrabSession.launch(PublishPromoterListActivity::class.java, shadowOf(detail).nextStartedActivity)
        waitFor { texts(promoters.window.decorView).contains("小点") }
    }

    @Test
    fun aRunningAdIsStoppedAfterTheConfirm() {
        val (_, list) = allRecords()
        val row = row(list, "青禾科技·明前龙井")
        row.findViewById<View>(R.id.tv_stop_video).performClick()
        clickInDialog("确定")

        // Asks the server for the first page of ten type-2 records, where the stopped ad must
        // appear with yn 10.
        val ended = mapOf("current" to "1", "size" to "10", "type" to "2")
        waitFor { api.getAdRecords(ended).blockingFirst().data!!.records.any { it.id == "4001" && it.yn == 10 } }
        // The list on screen must refresh to show the ad as stopped.
        waitFor { texts(list).contains("已下架") }
    }

    @Test
    fun theGoodsStockChangesAndAnEmptyCountIsRefused() {
        val goods = GrabSession.launch(PublishGoodsRecordActivity::class.java, Intent().putExtra("id", "5001"))
        val stock = goods.findViewById<TextView>(R.id.tv_goods_stock)
        waitFor { stock.text.toString() == "50" }

        // Opens the ChangeStockDialog, types the count and confirms it.
        fun change(count: String) {
            goods.findViewById<View>(R.id.tv_change_stock).performClick()
            val stockDialog = dialog(ChangeStockDialog::class.java)
            stockDialog.findViewById<EditText>(R.id.et_num)!!.setText(count)
            click(stockDialog.window!!.decorView, "确定")
        }
        // An empty count is refused with a toast before any request.
        change("")
        assertEquals("请输入库存数量", ShadowToast.getTextOfLatestToast())
        change("5")
        // The stock was 50 and 5 was entered, so 55 shows the count is added to the stock rather
        // than replacing it.
        waitFor { stock.text.toString() == "55" }
        assertEquals("库存修改成功", ShadowToast.getTextOfLatestToast())
        // The server holds the new stock as well, not only the screen.
        assertEquals("55", api.getAdSkuDetail("5001").blockingFirst().data!!.stock)
    }
}
