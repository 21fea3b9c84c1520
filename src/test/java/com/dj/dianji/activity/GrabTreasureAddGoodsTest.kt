/*
 * Drives the three-step grab-goods publishing flow end to end through Robolectric. Each test signs
 * in as the publisher and types, picks and taps its way through the first screen. It then launches
 * the second screen with the intent the first one started, and asserts either the toasts that
 * refuse bad input or the record the backend holds once posting is done. One `standIn` backend
 * serves every test in the class. The static click throttle in ClickUtils is cleared before and
 * after each test. Album answers go through the `PictureSelectionConfig.listener` static, which
 * `choose` nulls and `pickInAlbum` waits to see set again.
 */
package com.dj.dianji.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import app.api.PublishRecordApi
import app.core.common.util.ClickUtils
import app.network.HttpClientProvider
import app.util.PreferenceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.GrabSession.clickInDialog
import com.dj.dianji.activity.GrabSession.waitFor
import com.dj.dianji.widget.camera.CameraView
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

/**
 * Publishing grab goods in three steps (job 55): the goods form with its checks and draft, the
 * district, slot and count, then the uploads (VOD and OSS stand-ins) and the post.
 */
@RunWith(RobolectricTestRunner::class)
class GrabTreasureAddGoodsTest {
    /**
     * The backend is started once for the whole class rather than per test as the other grab tests
     * do, so records posted by one test stay visible to the next; each test signs in again in
     * setUp.
     */
    companion object {
        private lateinit var standIn: BackendStandIn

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

    /**
     * ClickUtils keeps its last accepted click in a static, which outlives the test (on a device it
     * dies with the process) while the test clock starts over: clear it so the first tap counts.
     */
    private fun forgetLastClick() {
        // `setLong(null, 0)` works because the field is static, so the receiver is ignored; if the
        // field is renamed, this throws NoSuchFieldException and every test in the class fails in
        // setUp.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    @After
    fun tearDown() {
        GrabSession.closeAll()
        forgetLastClick()
    }

    /** Taps a button that ignores taps within 500 ms of the last one, after letting that pass. */
    private fun tap(activity: Activity, id: Int) {
        // Advancing the main looper's clock by 1 s (1000 ms > 500 ms) also runs any tasks posted
        // within that span, so work left by the previous step finishes before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<android.view.View>(id).performClick()
    }

    @Before
    fun setUp() {
        GrabSession.signIn(standIn, GrabSession.PUBLISHER)
        forgetLastClick()
        // Granted up front so opening the camera or album never stops at a permission request the
        // test would have to answer.
        shadowOf(AppGl.getInstance()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** A file of the album; a relative path, since the host resolves Gson-restored Files against its working dir. */
    private fun resource(name: String, file: String): File {
        // Both the directory and the name are fixed, so calling this again with the same `file`
        // overwrites the same path; `goods.jpg` is rewritten for every image group.
        val out = File("target/grab-album", file).also { it.parentFile!!.mkdirs() }
        out.writeBytes(javaClass.classLoader!!.getResourceAsStream("backend/$name")!!.readBytes())
        return out
    }

    private fun clip(millis: Int): File = resource("ad.mp4", "clip$millis.mp4").also {
        // The retriever shadow answers only for this exact path, so the first screen reads the
        // duration given here: 15000 gives "15s", while 31000 is over the 30 s limit and is
        // refused.
        ShadowMediaMetadataRetriever.addMetadata(it.path, MediaMetadataRetriever.METADATA_KEY_DURATION, millis.toString())
    }

    /** The album's answer: what the user picked there. */
    private fun pickInAlbum(vararg files: File) {
        // `choose` nulls the listener first, so this wait only ends once the album opened by the
        // latest tap has set a new one, not an old listener from an earlier pick.
        waitFor { PictureSelectionConfig.listener != null }
        // Both path and realPath point at the same file, since the screen may read either.
        PictureSelectionConfig.listener.onResult(files.map { LocalMedia().apply { path = it.path; realPath = it.path } })
        GrabSession.idle()
    }

    /** Taps a choice of the bottom sheet shown last. */
    private fun choose(text: String) {
        PictureSelectionConfig.listener = null
        // The album opens at most once per 800 ms.
        Thread.sleep(850)
        clickInDialog(text)
    }

    private fun openFirst(): GrabTreasureAddGoodsFirstActivity = GrabSession.launch(GrabTreasureAddGoodsFirstActivity::class.java,
        Intent(context, GrabTreasureAddGoodsFirstActivity::class.java))

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun next(activity: Activity) = tap(activity, R.id.btn_next)

    private fun addImage(first: Activity, group: Int, image: File) {
        // The grid fills after layout, so the wait is needed before taking its last child; that
        // child's `iv_pic` opens the sheet where "相册" leads to the album.
        val grid = first.findViewById<CameraView>(group).recyclerView
        waitFor { grid.childCount > 0 }
        grid.getChildAt(grid.childCount - 1).findViewById<android.view.View>(R.id.iv_pic).performClick()
        choose("相册")
        pickInAlbum(image)
    }

    private fun pickVideo(first: Activity, video: File) {
        first.findViewById<android.view.View>(R.id.iv_upload).performClick()
        choose("本地上传")
        pickInAlbum(video)
    }

    private fun pickCategory(first: Activity) {
        first.findViewById<android.view.View>(R.id.tv_goods_classify).performClick()
        listOf("食品", "水果", "进口水果", "确定").forEach { clickInDialog(it) }
    }

    /** Taps "下一步" and returns the toast it shows. */
    private fun refusal(first: Activity): String? {
        // Without the reset, a toast from an earlier step would be returned when this tap shows
        // none; with the reset, no toast yields null.
        ShadowToast.reset()
        next(first)
        return ShadowToast.getTextOfLatestToast()
    }

    /** Step 1 filled in completely; returns the screen. */
    private fun fillFirstStep(stock: String = "20"): GrabTreasureAddGoodsFirstActivity {
        val first = openFirst()
        type(first, R.id.et_goods_title, "有机大米5kg")
        pickVideo(first, clip(15000))
        // Waiting for "15s" makes sure the clip's metadata was read and the video accepted before
        // later fields are filled in.
        waitFor { first.findViewById<TextView>(R.id.tv_goods_video_time).text.toString() == "15s" }
        pickCategory(first)
        type(first, R.id.et_goods_price, "199")
        type(first, R.id.et_goods_freight, "10")
        type(first, R.id.et_goods_stock, stock)
        val image = resource("cover.jpg", "goods.jpg")
        // All three image groups get the same file; these are the three the refusal test shows are
        // required, in this order.
        listOf(R.id.cv_goods_main_img, R.id.cv_goods_detail_img, R.id.cv_goods_inspection_report_img).forEach { addImage(first, it, image) }
        return first
    }

    @Test
    fun theGoodsAreUploadedAndPostedAndStepThreeShows() {
        val first = fillFirstStep()
        assertEquals("食品-水果-进口水果", first.findViewById<TextView>(R.id.tv_goods_classify).text.toString())
        next(first)
        // The first screen starts the second for a result, and Robolectric records the intent
        // without launching it, so the test launches the second screen itself with that same
        // intent.
        val toSecond = shadowOf(first).nextStartedActivityForResult.intent
        assertEquals(GrabTreasureAddGoodsSecondActivity::class.java.name, toSecond.component!!.className)

        val second = GrabSession.launch(GrabTreasureAddGoodsSecondActivity::class.java, toSecond)
        // The second screen shows a dialog as it opens, and taps on the district only land once
        // that dialog is gone.
        waitFor { !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing }
        second.findViewById<TextView>(R.id.tv_grab_treasure_district).performClick()
        listOf("浙江省", "杭州市", "西湖区").forEach { clickInDialog(it) }
        assertEquals("浙江省 杭州市 西湖区", second.findViewById<TextView>(R.id.tv_grab_treasure_district).text.toString())

        second.findViewById<TextView>(R.id.tv_grab_treasure_time).performClick()
        // `LocalDate.toString()` gives ISO yyyy-MM-dd, the form matched both in the time picker
        // and in the stored `startTime`.
        val tomorrow = java.time.LocalDate.now().plusDays(1).toString()
        listOf(tomorrow, "12:00:00", "确定").forEach { clickInDialog(it) }
        assertEquals("$tomorrow 12:00:00", second.findViewById<TextView>(R.id.tv_grab_treasure_time).text.toString())
        second.findViewById<android.view.View>(R.id.iv_addition).performClick()
        // One addition gives "6" while the stock is 20, so the count starts at 5, the same minimum
        // the step-two test shows.
        assertEquals("6", second.findViewById<EditText>(R.id.et_grab_treasure_num).text.toString())

        tap(second, R.id.btn_confirm_publish)
        waitFor { shadowOf(second).peekNextStartedActivity()?.component?.className == GrabTreasureAddGoodsThirdActivity::class.java.name }
        val records = HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java)
        // Reads page 1 (size 10) of type-0 records and finds the one titled like this test's
        // goods; `first` throws if the post never arrived.
        val record = records.getPromotionRecords(mapOf("current" to "1", "size" to "10", "type" to "0")).blockingFirst().data!!.records
            .first { it.name == "有机大米5kg" }
        val stored = records.getPromotionRecordDetail(record.id).blockingFirst().data!!
        assertEquals("6", stored.count)
        assertEquals("$tomorrow 12:00:00", stored.startTime)
        // The stored image key has to name an object in the "dianji-app" bucket, which proves the
        // image went through the OSS upload and not only into the form.
        assertNotNull(standIn.ossObject("dianji-app", stored.skuImgUrl))
        // The draft saved under "grab_add_first" is empty once publishing finishes;
        // stepOneKeepsADraftOnBack shows that the same screen fills it.
        assertEquals("", PreferenceUtils.get(context, "grab_add_first", ""))
    }

    @Test
    fun stepOneRefusesWhatIsMissingOrOutOfRange() {
        val first = openFirst()
        // The checks run in a fixed order and report only the first field that fails; each
        // following line fixes one field, and the next toast names the next field in the chain.
        assertEquals("请输入商品标题", refusal(first))
        type(first, R.id.et_goods_title, "有机大米5kg")
        assertEquals("请选择商品视频", refusal(first))
        pickVideo(first, clip(31000))
        // A 31000 ms clip is refused with a toast and leaves the video unset, so the next refusal
        // is again the video one.
        waitFor { ShadowToast.getTextOfLatestToast() == "上传的视频时长应不超过30s" }
        assertEquals("请选择商品视频", refusal(first))
        // `setLength` makes a 41 × 1024 × 1024 = 42,991,616-byte file without writing content; no
        // duration is registered for it, and the size check alone refuses it against the 40 MB
        // limit.
        val large = File("target/grab-album/large.mp4").also { RandomAccessFile(it, "rw").use { f -> f.setLength(41L * 1024 * 1024) } }
        pickVideo(first, large)
        waitFor { ShadowToast.getTextOfLatestToast() == "上传的视频大小应不超过40MB" }
        assertEquals("请选择商品视频", refusal(first))
        pickVideo(first, clip(15000))
        waitFor { first.findViewById<TextView>(R.id.tv_goods_video_time).text.toString() == "15s" }
        assertEquals("请选择商品分类", refusal(first))
        pickCategory(first)
        assertEquals("请输入商品价格", refusal(first))
        type(first, R.id.et_goods_price, "100")
        // 100 is below the 150 floor; 199 then passes.
        assertEquals("商品价格不能低于150元", refusal(first))
        type(first, R.id.et_goods_price, "199")
        assertEquals("请输入运费", refusal(first))
        type(first, R.id.et_goods_freight, "10")
        assertEquals("请输入商品库存", refusal(first))
        type(first, R.id.et_goods_stock, "4")
        // 4 is one below the minimum stock of 5; 20 then passes.
        assertEquals("商品库存不能少于5件", refusal(first))
        type(first, R.id.et_goods_stock, "20")
        assertEquals("请选择商品主图", refusal(first))
        // 16 × 1024 × 1024 = 16,777,216 bytes; only the toast's prefix is asserted, so the exact
        // limit in it may change without breaking the test.
        val tooLarge = File("target/grab-album/large.jpg").also { RandomAccessFile(it, "rw").use { f -> f.setLength(16L * 1024 * 1024) } }
        addImage(first, R.id.cv_goods_main_img, tooLarge)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("所选图片不应超过"))
        assertEquals("请选择商品主图", refusal(first))
        addImage(first, R.id.cv_goods_main_img, resource("cover.jpg", "goods.jpg"))
        assertEquals("请选择商品详图", refusal(first))
        addImage(first, R.id.cv_goods_detail_img, resource("cover.jpg", "goods.jpg"))
        // With the main and detail images in place, the chain ends at the inspection report, which
        // is why fillFirstStep adds that third image.
        assertEquals("请选择质检报告", refusal(first))
    }

    @Test
    fun stepOneKeepsADraftOnBack() {
        val first = openFirst()
        type(first, R.id.et_goods_title, "有机大米5kg")
        type(first, R.id.et_goods_stock, "20")
        // The back key is sent straight to `onKeyDown`; the screen answers with a dialog whose
        // "保存" saves the draft and finishes the activity.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        clickInDialog("保存")
        assertTrue(first.isFinishing)

        // A fresh instance of the first screen restores the title and stock from the saved draft.
        val again = openFirst()
        assertEquals("有机大米5kg", again.findViewById<EditText>(R.id.et_goods_title).text.toString())
        assertEquals("20", again.findViewById<EditText>(R.id.et_goods_stock).text.toString())
    }

    @Test
    fun stepTwoRefusesAMissingDistrictOrSlotAndACountAboveTheStock() {
        // A stock of 6 sits exactly one above the minimum count of 5, so a single addition is
        // accepted and the second one is refused.
        val first = fillFirstStep(stock = "6")
        next(first)
        val second = GrabSession.launch(GrabTreasureAddGoodsSecondActivity::class.java,
            shadowOf(first).nextStartedActivityForResult.intent)
        val count = second.findViewById<EditText>(R.id.et_grab_treasure_num)
        waitFor { !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing }

        // an emptied count reads as the minimum
        count.setText("")
        // A subtraction on an empty count yields 5 rather than 4 or an error, so empty text is
        // read as the minimum.
        second.findViewById<android.view.View>(R.id.iv_subtraction).performClick()
        assertEquals("5", count.text.toString())
        second.findViewById<android.view.View>(R.id.iv_addition).performClick()
        second.findViewById<android.view.View>(R.id.iv_addition).performClick()
        // A second addition would make 7, which is more than the stock of 6: it shows the toast
        // and leaves the count at 6.
        assertEquals("抢宝数量不能超过商品库存", ShadowToast.getTextOfLatestToast())
        assertEquals("6", count.text.toString())

        // The publish checks report the district before the time slot; fixing the district brings
        // up the slot refusal.
        tap(second, R.id.btn_confirm_publish)
        assertEquals("请选择县区", ShadowToast.getTextOfLatestToast())
        second.findViewById<TextView>(R.id.tv_grab_treasure_district).performClick()
        listOf("浙江省", "杭州市", "西湖区").forEach { clickInDialog(it) }
        tap(second, R.id.btn_confirm_publish)
        assertEquals("请选择抢宝时间", ShadowToast.getTextOfLatestToast())
    }
}
