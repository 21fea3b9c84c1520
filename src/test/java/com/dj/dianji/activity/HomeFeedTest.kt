/*
 * Drives the home feeds and the home tab against a backend started and logged in by
 * LoginTestSupport for each test. Each feed fragment is hosted by `show` in a bare
 * AppCompatActivity and handed the area through RxBus, as the home pager would do. The test reads
 * the adapter's data, binds rows by scrolling, and checks what reached the backend: by calling the
 * app's Retrofit APIs, or by reading its private `store` through reflection. The home-tab tests
 * host HomeFragment itself, with location permissions, the last known location and a geocoder
 * shadow shaping the area it shows.
 */
package com.dj.dianji.activity

import android.Manifest
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.LinearLayout
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import app.api.AreaApi
import com.dj.dianji.fragment.HomeFragment
import com.tbruyelle.rxpermissions3.RxPermissionsFragment
import org.robolectric.annotation.Config
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.core.graphics.ColorUtils
import app.api.VideoAdApi2
import app.event.PublishStateEvent
import app.network.HttpClientProvider
import app.rx.RxBus
import app.util.PreferenceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.GrabSession.click
import com.dj.dianji.activity.GrabSession.dialog
import com.dj.dianji.activity.GrabSession.texts
import com.dj.dianji.activity.GrabSession.waitFor
import com.dj.dianji.activity.order.GoodsDetailActivity
import com.dj.dianji.bean.VideoPlayBean
import com.dj.dianji.fragment.HomeAttentionFragment
import com.dj.dianji.fragment.HomeBrandFragment
import com.dj.dianji.fragment.HomeRecommendFragment
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.UniversalChooseDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.server.BackendStandIn

/**
 * The home feeds (job 8) and what a video offers there: coins for watching (9), like and follow
 * (10), report (11), the promotion (12) and the advertiser's profile (13), the category filter
 * (14); the home tab's area (job 7: located, refused, the label that opens the picker) and its
 * title row.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = LoginTestSupport.startStandIn()
        LoginTestSupport.logIn(standIn, GrabSession.USER)
        // Location is granted for every test here;
        // aDeniedLocationShowsThePromptThatOpensTheSettings revokes it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The player asks the retriever by URL, so metadata is registered for the ad clip's exact
        // URL with no headers: 2000 ms long and 720×1280, which lets progress move and the video
        // be sized.
        val clip = DataSource.toDataSource(standIn.url() + "media/ad.mp4", HashMap())
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
    }

    @After
    fun tearDown() {
        GrabSession.closeAll()
        standIn.shutdown()
    }

    /** The feed shown as the home pager shows its current tab, then told the area as HomeFragment tells it. */
    private fun <T : Fragment> show(fragment: T, area: String = GrabSession.AREA): T {
        // Each call launches a new host activity; earlier feeds stay alive, which the category
        // test relies on to watch two feeds at once.
        val activity = GrabSession.launch(AppCompatActivity::class.java)
        // `commitNow` attaches the fragment synchronously, so `requireView` works as soon as this
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.userVisibleHint = true
        // Status 2 carries the area code in `title`; a feed only loads after receiving it, and
        // passing another code (see the empty-area case) changes what it loads.
        RxBus.getInstance().post(PublishStateEvent().apply { status = 2; title = area })
        return fragment
    }

    private fun list(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Reads the adapter's data, not the screen, so it reflects what loaded even for rows never
     * bound.
     */
    @Suppress("UNCHECKED_CAST")
    private fun items(f: Fragment) = (list(f).adapter as BaseQuickAdapter<VideoPlayBean, *>).data.map { it.videoName }

    private fun row(f: Fragment, position: Int): View {
        // Scrolling alone does not bind a holder at once, so the wait is needed before
        // `findViewHolderForAdapterPosition` returns non-null.
        list(f).scrollToPosition(position)
        waitFor { list(f).findViewHolderForAdapterPosition(position) != null }
        return list(f).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the first brand video for the test area from the backend each time it is called, so
     * waits on it observe server state rather than the UI.
     */
    private fun brandFeed(): VideoPlayBean = HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
        .getBrandVideos(mapOf("areaCode" to GrabSession.AREA, "current" to "1", "size" to "10")).blockingFirst().data!!.records[0]

    @Test
    fun theFeedsListTheAreasVideosAndAnEmptyAreaShowsTheEmptyView() {
        val recommend = show(HomeRecommendFragment.newInstance())
        // The recommend feed has three videos, including "看视频领金币", which the brand feed (two
        // videos) leaves out.
        waitFor { items(recommend).size == 3 }
        assertEquals(listOf("青禾科技·明前龙井", "西湖便民超市周末特价", "看视频领金币"), items(recommend))
        val first = row(recommend, 0)
        waitFor { first.findViewById<ProgressBar>(R.id.progress_bar).progress > 0 }
        assertTrue(texts(first).contains("青禾科技·明前龙井"))
        assertEquals(View.GONE, recommend.requireView().findViewById<View>(R.id.empty_widget).visibility)

        val brand = show(HomeBrandFragment.newInstance())
        waitFor { items(brand).size == 2 }
        assertFalse(items(brand).contains("看视频领金币"))

        // Following author 3001 through the API first makes the attention feed hold exactly that
        // author's one video.
        HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .followAuthor(mapOf("authorId" to "3001", "flag" to "true")).blockingFirst()
        val attention = show(HomeAttentionFragment())
        waitFor { items(attention).isNotEmpty() }
        assertEquals(listOf("西湖便民超市周末特价"), items(attention))

        // 310101000000 has no videos, so the empty widget shows and the adapter is empty, the
        // opposite of the recommend case above.
        val empty = show(HomeBrandFragment.newInstance(), "310101000000")
        val emptyView = empty.requireView().findViewById<EmptyWidget>(R.id.empty_widget)
        waitFor { emptyView.visibility == View.VISIBLE }
        assertEquals(0, list(empty).adapter!!.itemCount)
    }

    @Test
    fun watchingAPaidVideoToTheEndEarnsCoins() {
        // The balance starts at 1200, and watching the first brand video to the end takes it to
        // 1220: 20 coins.
        assertEquals("1200", standIn.wallet(GrabSession.USER)["coin"])
        val brand = show(HomeBrandFragment.newInstance())
        waitFor { items(brand).size == 2 }
        val first = row(brand, 0)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tv_gold_coin).visibility)
        waitFor { standIn.wallet(GrabSession.USER)["coin"] == "1220" }
        // The coin flips over to the grey one, and the stand-in holds the grey state for the user.
        waitFor { first.findViewById<View>(R.id.tv_gold).background != null }
        // The backend marks the video as paid out (`isGoldCoin`) with `videoState` 2.
        waitFor { brandFeed().isGoldCoin && brandFeed().videoState == 2 }
    }

    @Test
    fun aDroppedVideoLeavesEachPageItsOwnVideo() {
        // Reflection reaches the backend's private `ads` map; setting 4001's `videoState` to -1
        // drops it from both feeds, so 4002 becomes each feed's first row.
        val store = BackendStandIn::class.java.getDeclaredField("store").apply { isAccessible = true }.get(standIn)
        @Suppress("UNCHECKED_CAST")
        val ads = store.javaClass.getDeclaredField("ads").apply { isAccessible = true }.get(store) as Map<String, MutableMap<String, Any>>
        ads["4001"]!!["videoState"] = -1
        val checked = ads["4002"]!!["spreads"] as MutableList<*>
        listOf(HomeRecommendFragment.newInstance(), HomeBrandFragment.newInstance()).forEach { feed ->
            GrabSession.closeAll()
            // Clearing 4002's `spreads` list and closing the previous host before each feed makes
            // sure that a non-empty list comes from this feed's own preparing of its first video.
            checked.clear()
            show(feed)
            waitFor { items(feed).firstOrNull() == "西湖便民超市周末特价" }
            assertTrue(texts(row(feed, 0)).contains("西湖便民超市周末特价"))
            // The page's own video is prepared, which asks coin/check for it.
            waitFor { checked.isNotEmpty() }
        }
    }

    @Test
    fun aChosenCategoryFiltersTheFeedsAndCancelBringsThemBack() {
        val recommend = show(HomeRecommendFragment.newInstance())
        val brand = show(HomeBrandFragment.newInstance())
        waitFor { items(recommend).size == 3 && items(brand).size == 2 }
        // As VideoCategoryActivity posts the choice, then Cancel.
        RxBus.getInstance().post(PublishStateEvent().apply { status = 5; cover = "2111"; url = "生鲜" })
        waitFor { items(recommend) == listOf("西湖便民超市周末特价") && items(brand) == items(recommend) }
        RxBus.getInstance().post(PublishStateEvent().apply { status = 5; cover = ""; url = "" })
        waitFor { items(recommend).size == 3 && items(brand).size == 2 }
    }

    @Test
    fun aLikeAndAFollowReachTheServerAndLoggedOutOpensTheLogin() {
        val brand = show(HomeBrandFragment.newInstance())
        waitFor { items(brand).size == 2 }
        val first = row(brand, 0)
        LoginTestSupport.tap(first.findViewById(R.id.btn_awesome))
        waitFor { brandFeed().isAwesome }
        // The like count becomes 13 on the backend; the row is re-bound through `row` before its
        // text is checked.
        assertEquals(13, brandFeed().awesomeNum)
        waitFor { row(brand, 0).findViewById<TextView>(R.id.tv_awesome_num).text.toString() == "13" }
        LoginTestSupport.tap(first.findViewById(R.id.btn_attention))
        waitFor { brandFeed().isAuthorFollow }

        // An empty access token is treated as logged out, so the next like opens PhoneNumActivity
        // instead of reaching the backend.
        PreferenceUtils.put(AppGl.getAppContext(), "access_token", "")
        LoginTestSupport.tap(first.findViewById(R.id.btn_awesome))
        val next = shadowOf(brand.requireActivity()).nextStartedActivity
        assertEquals(PhoneNumActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aReportTakesOneToThreeReasons() {
        val brand = show(HomeBrandFragment.newInstance())
        waitFor { items(brand).size == 2 }
        val root = row(brand, 0).findViewById<FrameLayout>(R.id.root_view)
        waitFor { root.findViewById<View>(R.id.list_player_textureview) != null }
        val at = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at (50, 50) on the player root's first child opens the report
        // dialog; downTime and eventTime are the same instant.
        root.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        val choose = dialog(UniversalChooseDialog::class.java)
        val view = choose.window!!.decorView

        // With nothing chosen, "确定" is refused; choosing four reasons refuses the fourth, so the
        // stored `type` is "1,2,3": the first three reasons joined by commas.
        click(view, "确定")
        assertEquals("至少选择一个举报理由", ShadowToast.getTextOfLatestToast())
        listOf("虚假广告", "低俗内容", "侵权", "其他").forEach { click(view, it) }
        assertEquals("至多选择三个举报理由", ShadowToast.getTextOfLatestToast())
        click(view, "确定")

        assertFalse(choose.isShowing)
        val store = BackendStandIn::class.java.getDeclaredField("store").apply { isAccessible = true }.get(standIn)
        val reports = store.javaClass.getDeclaredField("reports").apply { isAccessible = true }.get(store) as List<*>
        // The report is written after the dialog closes, so the list is awaited before being read.
        waitFor { reports.isNotEmpty() }
        val report = reports[0] as Map<*, *>
        assertEquals("4001", report["videoId"])
        assertEquals("1,2,3", report["type"])
    }

    @Test
    fun thePromotionOpensByItsReferType() {
        val recommend = show(HomeRecommendFragment.newInstance())
        waitFor { items(recommend).size == 3 }
        val activity = recommend.requireActivity()

        // Each row's `iv_shop` opens by its refer type: row 0 goes to goods detail with id 5001,
        // row 1 to a bottom dialog with the promotion's text, row 2 to a web page with its URL.
        row(recommend, 0).findViewById<View>(R.id.iv_shop).performClick()
        val goods = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, goods.component!!.className)
        assertEquals("5001", goods.getStringExtra("id"))

        row(recommend, 1).findViewById<View>(R.id.iv_shop).performClick()
        assertTrue(texts(dialog(BottomDialog::class.java).window!!.decorView).contains("周末全场蔬菜八折"))

        row(recommend, 2).findViewById<View>(R.id.iv_shop).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://example.com/", web.getStringExtra("url"))
    }

    @Test
    fun theAuthorOpensTheAdvertisersProfile() {
        val brand = show(HomeBrandFragment.newInstance())
        waitFor { items(brand).size == 2 }
        row(brand, 0).findViewById<View>(R.id.img_avatar).performClick()
        val next = shadowOf(brand.requireActivity()).nextStartedActivity
        assertEquals(InformationEnterpriseActivity::class.java.name, next.component!!.className)
        assertEquals("2001", next.getStringExtra("ID"))
        assertEquals("1", next.getStringExtra("TYPE"))
        // The default given is true, so reading false proves the extra was set to false, not just
        // absent.
        assertFalse(next.getBooleanExtra("IS_EDIT", true))
    }

    private fun home(): HomeFragment {
        val activity = GrabSession.launch(AppCompatActivity::class.java)
        val home = HomeFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        return home
    }

    @Test
    @Config(shadows = [XihuGeocoder::class])
    fun withoutAServerAreaTheLocatedOneIsSavedPostedAndFeedsTheTabs() {
        val manager = AppGl.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.26; longitude = 120.13; time = System.currentTimeMillis() }
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        PreferenceUtils.put(AppGl.getAppContext(), "last_select_area", "")

        val home = home()
        val address = home.requireView().findViewById<TextView>(R.id.tv_address)
        waitFor { address.text.toString() == "杭州市" }
        assertFalse(texts(home.requireView()).contains("开启定位"))
        click(home.requireView(), "杭州市")
        assertEquals(AreaLocationActivity::class.java.name, shadowOf(home.requireActivity()).nextStartedActivity.component!!.className)
        assertEquals("330106000000", PreferenceUtils.get(AppGl.getAppContext(), "last_select_area", ""))
        val area = HttpClientProvider.getRetrofit().create(AreaApi::class.java).getCurrentArea()
        waitFor { area.blockingFirst().data!!.code == "330106000000" }
        val recommend = home.childFragmentManager.fragments.first { it is HomeRecommendFragment }
        waitFor { items(recommend).size == 3 }
    }

    @Test
    fun aDeniedLocationShowsThePromptThatOpensTheSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val home = home()
        waitFor { home.childFragmentManager.fragments.any { it is RxPermissionsFragment } }
        // The permission fragment is answered directly with both permissions denied, as the system
        // would answer, which makes the home tab show the location prompt and "定位失败".
        home.childFragmentManager.fragments.first { it is RxPermissionsFragment }.onRequestPermissionsResult(42,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        val prompt = home.requireView().findViewById<LinearLayout>(R.id.ll_location_prompt)
        waitFor { prompt.visibility == View.VISIBLE }
        assertEquals("定位失败", home.requireView().findViewById<TextView>(R.id.tv_address).text.toString())

        click(home.requireView(), "开启定位")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home.requireActivity()).nextStartedActivity.action)
    }

    @Test
    fun theTitlesAndIconsShowOnADarkRowOverTheFeed() {
        val root = home().requireView()
        var row = root.findViewById<View>(R.id.magicIndicator)
        assertEquals(listOf("推荐", "品牌"), texts(row))
        // Walks up from the title row to the first ancestor with a background and expects a
        // ColorDrawable there; a luminance below 0.2 counts as dark.
        while (row.background == null) row = row.parent as View
        assertTrue(ColorUtils.calculateLuminance((row.background as ColorDrawable).color) < 0.2)
        // The pager is as tall as the root, so the feed runs under the title row rather than below
        // it.
        assertEquals(root.height, root.findViewById<View>(R.id.viewpager_home).height)
        assertNotNull(root.findViewById<ImageView>(R.id.iv_search).drawable)
        assertNotNull(root.findViewById<ImageView>(R.id.iv_category).drawable)
    }
}
