/*
 * Walks the three-step video ad publishing flow under Robolectric against a BackendStandIn. The
 * companion starts that backend once per class through GrabSession, and each test begins logged in
 * as the publisher with an advertiser id stored. Helpers copy resources into files and give them a
 * duration and frame through ShadowMediaMetadataRetriever. They answer the album by calling its
 * result listener directly, and return the toast a tap shows. firstStep and secondStep carry the
 * first screen's input into a second screen the test launches itself. The tests check a full
 * publish read back through the API, each step's refusals, a saved draft and an over-long stock
 * value.
 */
package com.dj.dianji.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.PublishRecordApi
import app.network.HttpClientProvider
import app.util.PreferenceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.GrabSession.clickInDialog
import com.dj.dianji.activity.GrabSession.waitFor
import com.dj.dianji.widget.camera.CameraView
import com.dj.dianji.widget.dialog.LoadDialog
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn
import java.io.File
import java.time.LocalDate

/**
 * Publishing a video ad in three steps (job 51): the video, title and category; the areas, start
 * time and a goods promotion filled in on GoodsAddActivity; the uploads (OSS, VOD) and the post;
 * and the checks each step makes.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPublishTest {
    companion object {
        private lateinit var standIn: BackendStandIn

        /** Started before the app is, so its OSS client (made when the app starts) uploads to the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            standIn = GrabSession.start()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = GrabSession.stop(standIn)
    }

    private val context get() = AppGl.getAppContext()

    @Before
    fun setUp() {
        ProfileTestSupport.pointAt(standIn)
        LoginTestSupport.logIn(standIn, GrabSession.PUBLISHER)
        // The advertiser identity, as switching to it on the Mine tab stores it.
        PreferenceUtils.put(context, "advertiserId", "2001")
        shadowOf(AppGl.getInstance()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = GrabSession.closeAll()

    private fun resource(name: String, file: String): File {
        // Copies a classpath resource under backend/ into target/video-album, making the folder
        // first, so the screens get a real file path; each !! makes a missing resource fail the
        // test at once.
        val out = File("target/video-album", file).also { it.parentFile!!.mkdirs() }
        out.writeBytes(javaClass.classLoader!!.getResourceAsStream("backend/$name")!!.readBytes())
        return out
    }

    private fun clip(millis: Int): File = resource("ad.mp4", "clip$millis.mp4").also {
        // Every clip is the same ad.mp4 under a name holding its length; Robolectric decodes no
        // media, so the duration set here, such as 20000 ms, is what the screen is expected to
        // show as "20s".
        ShadowMediaMetadataRetriever.addMetadata(it.path, MediaMetadataRetriever.METADATA_KEY_DURATION, millis.toString())
        ShadowMediaMetadataRetriever.addFrame(it.path, 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
    }

    /** Taps a bottom-sheet choice that opens the album, then answers with the files picked there. */
    private fun pickInAlbum(choice: String, vararg files: File) {
        // The listener is cleared first, so the wait below ends only once the album opened by this
        // tap has set a new one.
        PictureSelectionConfig.listener = null
        Thread.sleep(850) // the album opens at most once per 800 ms
        clickInDialog(choice)
        waitFor { PictureSelectionConfig.listener != null }
        // Calls the album's result callback directly with LocalMedia whose path and realPath both
        // name the file, as if it had been chosen there.
        PictureSelectionConfig.listener.onResult(files.map { LocalMedia().apply { path = it.path; realPath = it.path } })
        GrabSession.idle()
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun refusal(activity: Activity, button: Int): String? {
        // Toasts are reset before the tap, so null comes back when the tap shows none, and an
        // earlier step's message cannot pass for this button's refusal.
        ShadowToast.reset()
        LoginTestSupport.tap(activity.findViewById(button))
        GrabSession.idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun firstStep(video: File): VideoPublishFirstActivity {
        val first = GrabSession.launch(VideoPublishFirstActivity::class.java)
        type(first, R.id.et_video_title, "龙井新茶上市")
        first.findViewById<View>(R.id.iv_upload).performClick()
        pickInAlbum("本地上传", video)
        return first
    }

    private fun secondStep(first: VideoPublishFirstActivity): VideoPublishSecondActivity {
        LoginTestSupport.tap(first.findViewById(R.id.tv_goods_classify))
        listOf("生活", "美食", "茶饮", "确定").forEach { clickInDialog(it) }
        LoginTestSupport.tap(first.findViewById(R.id.btn_next))
        // The first screen starts the second for a result; the test launches the second screen
        // itself with that intent, so it receives exactly the extras the first one set.
        val toSecond = shadowOf(first).nextStartedActivityForResult.intent
        val second = GrabSession.launch(VideoPublishSecondActivity::class.java, toSecond)
        // The area picker opens on the provinces the screen loads first.
        val areas = VideoPublishSecondActivity::class.java.getDeclaredField("areaList").apply { isAccessible = true }
        // areaList is private and read by reflection; the picker is tapped only after the
        // provinces have loaded and the load dialog has closed.
        waitFor { (areas.get(second) as List<*>).isNotEmpty() }
        waitFor { ShadowDialog.getShownDialogs().none { it is LoadDialog && it.isShowing } }
        return second
    }

    private fun pickAreaAndTime(second: VideoPublishSecondActivity) {
        LoginTestSupport.tap(second.findViewById(R.id.tv_video_put_district))
        listOf("浙江省", "杭州市", "西湖区", "确定").forEach { clickInDialog(it) }
        assertEquals("已选1个", second.findViewById<TextView>(R.id.tv_video_put_district).text.toString())
        LoginTestSupport.tap(second.findViewById(R.id.tv_start_time))
        // The start time is picked as two days from today at midnight;
        // aSavedDraftKeepsItsStartTime expects this same text back.
        clickInDialog("${LocalDate.now().plusDays(2)} 00:00:00")
    }

    @Test
    fun anAdWithGoodsIsUploadedAndPublished() {
        val first = firstStep(clip(20000))
        waitFor { first.findViewById<TextView>(R.id.tv_video_time).text.toString() == "20s" }
        val second = secondStep(first)
        pickAreaAndTime(second)
        LoginTestSupport.tap(second.findViewById(R.id.tv_video_promote_method))
        clickInDialog("商品")

        LoginTestSupport.tap(second.findViewById(R.id.tv_video_goods))
        val toGoods = shadowOf(second).nextStartedActivityForResult
        val goods = GrabSession.launch(GoodsAddActivity::class.java, toGoods.intent)
        type(goods, R.id.et_goods_title, "明前龙井礼盒")
        LoginTestSupport.tap(goods.findViewById(R.id.tv_goods_classify))
        listOf("食品", "水果", "进口水果", "确定").forEach { clickInDialog(it) }
        type(goods, R.id.et_goods_price, "100")
        // A price of 100 is refused with the 150 minimum, then 199 is typed and passes that check.
        assertEquals("商品价格不能低于150元", refusal(goods, R.id.btn_save))
        type(goods, R.id.et_goods_price, "199")
        type(goods, R.id.et_goods_freight, "10")
        type(goods, R.id.et_goods_stock, "20")
        val image = resource("cover.jpg", "goods.jpg")
        listOf(R.id.cv_goods_main_img, R.id.cv_goods_detail_img, R.id.cv_goods_inspection_report_img).forEach {
            val grid = goods.findViewById<CameraView>(it).recyclerView
            waitFor { grid.childCount > 0 }
            // Each of the three image grids gets one image: once the grid has a child, the last
            // child's iv_pic is tapped and the album answers with the copied image.
            grid.getChildAt(grid.childCount - 1).findViewById<View>(R.id.iv_pic).performClick()
            pickInAlbum("相册", image)
        }
        LoginTestSupport.tap(goods.findViewById(R.id.btn_save))
        waitFor { goods.isFinishing }
        // Robolectric does not pass a finished activity's result back by itself, so the goods
        // screen's result intent is handed to the second screen with the intent that started it.
        shadowOf(second).receiveResult(toGoods.intent, Activity.RESULT_OK, shadowOf(goods).resultIntent)
        assertEquals("明前龙井礼盒", second.findViewById<TextView>(R.id.tv_video_goods).text.toString())

        LoginTestSupport.tap(second.findViewById(R.id.btn_confirm_publish))
        waitFor { shadowOf(second).peekNextStartedActivity()?.component?.className == VideoPublishThirdActivity::class.java.name }
        val records = HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java)
        // Reads the publish back through the API: page 1 of ten records of type 0 is searched by
        // title, and the record's detail must carry referType "4", spreadContent pointing at the
        // saved goods and a video URL under media/vod/.
        val record = records.getAdRecords(mapOf("current" to "1", "size" to "10", "type" to "0")).blockingFirst().data!!.records
            .first { it.name == "龙井新茶上市" }
        val stored = records.getAdRecordDetail(record.id).blockingFirst().data!!
        assertEquals("4", stored.referType)
        assertEquals("明前龙井礼盒", records.getAdSkuDetail(stored.spreadContent).blockingFirst().data!!.name)
        assertTrue(stored.videoUrl, stored.videoUrl.contains("media/vod/"))
        // An empty video_publish_second preference shows the stored draft was cleared after
        // publishing.
        assertEquals("", PreferenceUtils.get(context, "video_publish_second", ""))
    }

    @Test
    fun eachStepRefusesWhatIsMissing() {
        val first = GrabSession.launch(VideoPublishFirstActivity::class.java)
        assertEquals("请输入视频标题", refusal(first, R.id.btn_next))
        type(first, R.id.et_video_title, "龙井新茶上市")
        assertEquals("请选择视频文件", refusal(first, R.id.btn_next))
        first.findViewById<View>(R.id.iv_upload).performClick()
        pickInAlbum("本地上传", clip(5000))
        // A 5000 ms clip is refused for being under the 10 s minimum, then a 20000 ms clip is
        // picked in its place.
        waitFor { ShadowToast.getTextOfLatestToast() == "视频时长应不小于10s" }
        first.findViewById<View>(R.id.iv_upload).performClick()
        pickInAlbum("本地上传", clip(20000))
        waitFor { first.findViewById<TextView>(R.id.tv_video_time).text.toString() == "20s" }

        val second = secondStep(first)
        assertEquals("请选择投放区域", refusal(second, R.id.btn_confirm_publish))
        pickAreaAndTime(second)
        LoginTestSupport.tap(second.findViewById(R.id.tv_video_promote_method))
        clickInDialog("文字")
        assertEquals("请输入文字描述", refusal(second, R.id.btn_confirm_publish))
    }

    @Test
    fun aSavedDraftKeepsItsStartTime() {
        val first = firstStep(clip(20000))
        waitFor { first.findViewById<TextView>(R.id.tv_video_time).text.toString() == "20s" }
        val second = secondStep(first)
        pickAreaAndTime(second)
        LoginTestSupport.tap(second.findViewById(R.id.iv_back))
        clickInDialog("保存")
        // Launching the second screen again with its own intent must show the start time chosen
        // before Save was tapped.
        val reopened = GrabSession.launch(VideoPublishSecondActivity::class.java, second.intent)
        assertEquals("${LocalDate.now().plusDays(2)} 00:00:00", reopened.findViewById<TextView>(R.id.tv_start_time).text.toString())
    }

    @Test
    fun aStockBeyondIntRangeIsKeptOnLeavingTheField() {
        val goods = GrabSession.launch(GoodsAddActivity::class.java)
        val stock = goods.findViewById<EditText>(R.id.et_goods_stock)
        stock.requestFocus()
        // Eleven digits exceed Int's maximum of 2147483647; moving focus to the title must leave
        // the stock text as typed.
        stock.setText("12345678901")
        goods.findViewById<EditText>(R.id.et_goods_title).requestFocus()
        assertEquals("12345678901", stock.text.toString())
    }
}
