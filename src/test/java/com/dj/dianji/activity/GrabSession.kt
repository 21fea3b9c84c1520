package com.dj.dianji.activity

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.HttpClientProvider
import app.storage.StoragePaths
import app.util.PreferenceUtils
import com.dj.dianji.AppGl
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

/**
 * What the grab screen tests share: the stand-in, a user signed in as the app stores the login
 * answer, the stand-in's clock set to a time of today, and waiting for answers on the main looper.
 */
object GrabSession {
    const val USER = "13800000001"
    const val PUBLISHER = "13800000002"
    /** 西湖区, where the seed's grabs are. */
    const val AREA = "330106000000"

    /** Starts the stand-in; a class that uploads to OSS calls this in @BeforeClass. */
    fun start(): BackendStandIn {
        val standIn = BackendStandIn().start()
        AppGl.ossEndpoint = standIn.ossEndpoint()
        return standIn
    }

    private val defaultOssEndpoint = AppGl.ossEndpoint

    /** Stops the stand-in started by start (in @AfterClass) and gives the app its own OSS endpoint back. */
    fun stop(standIn: BackendStandIn) {
        // The endpoint is restored before shutdown, so no later upload targets a stopped server.
        AppGl.ossEndpoint = defaultOssEndpoint
        standIn.shutdown()
    }

    /** Points the app at the stand-in and stores the user's login answer and chosen area. */
    fun signIn(standIn: BackendStandIn, mobile: String = USER) {
        StoragePaths.baseUrl = standIn.url()
        HttpClientProvider.resetRetrofit()
        LoginTestSupport.logIn(standIn, mobile)
        // Stored so the grab screens query AREA, where the seeded grabs are.
        PreferenceUtils.put(AppGl.getAppContext(), "last_select_area", AREA)
    }

    /** Sets the stand-in's clock to the given time of today (its time as the app reads it). */
    fun clockAt(standIn: BackendStandIn, time: String) {
        val api = HttpClientProvider.getRetrofit().create(app.api.GrabTreasureApi::class.java)
        // currentTime is in seconds; ×1000 gives milliseconds to match target.
        val now = api.getGrabTimes().blockingFirst().data!!.currentTime * 1000
        val target = LocalDate.now().atTime(LocalTime.parse(time)).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        standIn.shiftClock(Duration.ofMillis(target - now))
    }

    /** Registers a new user with the inviter's code this month (what the referral rule asks for). */
    fun registerInvitee(standIn: BackendStandIn, inviterCode: String, mobile: String) {
        val client = OkHttpClient()
        // HTTP Basic header that the auth endpoints require.
        val basic = "Basic " + java.util.Base64.getEncoder().encodeToString("CLIENT_ID:CLIENT_SECRET".toByteArray())
        fun post(path: String, form: FormBody) =
            client.newCall(Request.Builder().url(standIn.url() + path).header("Authorization", basic).post(form).build())
                .execute().close()
        // The code must be sent first, so that smsCode has one for the registration.
        post("dianji-auth/sms/send-validate", FormBody.Builder().add("mobile", mobile).build())
        post("dianji-auth/app/login/registration", FormBody.Builder().add("mobile", mobile)
            .add("code", standIn.smsCode(mobile)).add("parentId", inviterCode).build())
    }

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Starts the screen with the intent as its caller does; closeAll ends it. */
    fun <T : android.app.Activity> launch(screen: Class<T>, intent: android.content.Intent? = null): T {
        val controller = org.robolectric.Robolectric.buildActivity(screen, intent).setup()
        screens.add(controller)
        return controller.get()
    }

    /**
     * Ends the screens a test started, so none of them stays subscribed to the app-wide event bus
     * or countdown into the next test.
     */
    fun closeAll() {
        // Ends the newest screen first, skips screens that are already destroyed, and runs the
        // lifecycle in order.
        screens.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        screens.clear()
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    fun waitFor(condition: () -> Boolean) {
        var i = 0
        // At most 250 rounds, as in AddressTestSession.waitFor.
        while (!condition() && i++ < 250) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("timed out waiting", condition())
    }

    /** The showing dialog of the given kind, once there is one. */
    fun <T : Dialog> dialog(kind: Class<T>): T {
        // The newest showing dialog of this kind, even when a dialog of another kind was shown
        // after it.
        fun shown() = ShadowDialog.getShownDialogs().lastOrNull { kind.isInstance(it) && it.isShowing }
        waitFor { shown() != null }
        return kind.cast(shown())!!
    }

    /** A dialog of the given kind the screen has shown, even one that has closed itself since. */
    fun <T : Dialog> shownDialog(kind: Class<T>): T {
        waitFor { ShadowDialog.getShownDialogs().any { kind.isInstance(it) } }
        return kind.cast(ShadowDialog.getShownDialogs().last { kind.isInstance(it) })!!
    }

    /** Waits until a showing dialog offers the text, then taps it there. */
    fun clickInDialog(text: String) {
        // Only showing dialogs are searched, newest first.
        fun holder() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && withText(it.window!!.decorView, text) != null }
        waitFor { holder() != null }
        click(holder()!!.window!!.decorView, text)
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    fun texts(view: View): List<String> {
        // Skips INVISIBLE and GONE subtrees.
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString())
        // ClipPagerTitleView is not a TextView but carries a title text.
        if (view is ClipPagerTitleView) return listOf(view.text)
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }

    /** Clicks the shown view with the text, or the nearest parent that listens to clicks. */
    fun click(root: View, text: String) {
        var view: View? = withText(root, text)
        // Walks up to the nearest ancestor with a click listener; if there is none, the !! below
        // throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    /** The first shown view under the view whose text is the given one. */
    fun withText(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        // && binds tighter than ||, so each kind is matched on its own text.
        if (view is TextView && view.text.toString() == text || view is ClipPagerTitleView && view.text == text) return view
        if (view !is ViewGroup) return null
        return (0 until view.childCount).asSequence().mapNotNull { withText(view.getChildAt(it), text) }.firstOrNull()
    }
}

/** The goods and slot the grab list hands to the detail and winner screens, as the server lists them. */
fun grabIntent(context: android.content.Context, screen: Class<*>, slot: Int = 1, startTime: String = "12:00:00"): android.content.Intent {
    val api = HttpClientProvider.getRetrofit().create(app.api.GrabTreasureApi::class.java)
    val times = api.getGrabTimes().blockingFirst().data!!
    // The slot time is joined to the server's date, e.g. "<currentDate> 12:00:00".
    val goods = api.getGrabGoods(mapOf("areaCode" to GrabSession.AREA, "startTime" to times.currentDate + " " + startTime))
        .blockingFirst().data!!.result[0]
    // slot indexes the server's time slots; the default 1 is the second one.
    return android.content.Intent(context, screen).putExtra("data", goods).putExtra("stateBean", times.times[slot])
}

/** Adds a shipping address for the signed-in user through the app's address API. */
fun addAddress() {
    HttpClientProvider.getRetrofit().create(app.api.ShippingAddressApi::class.java).addAddress(
        mapOf("userName" to "张三", "phone" to "13900000009", "code" to "330106000000", "address" to "文三路 1 号", "opt" to "1")
    ).blockingFirst()
}

/**
 * The user joins the running grab 6001 through the app's own calls: a referral this month, an
 * address set for grabs, then the join.
 */
fun joinGrab(standIn: BackendStandIn, mobile: String, inviterCode: String, inviteeMobile: String) {
    GrabSession.signIn(standIn, mobile)
    GrabSession.registerInvitee(standIn, inviterCode, inviteeMobile)
    addAddress()
    val addressId = HttpClientProvider.getRetrofit().create(app.api.ShippingAddressApi::class.java)
        .getAddressList().blockingFirst().data!!.addressList[0].id
    val api = HttpClientProvider.getRetrofit().create(app.api.GrabTreasureApi::class.java)
    // The address must be set for grabs before the join.
    api.setPromotionSetting(mapOf("addressId" to addressId)).blockingFirst()
    val joined = api.joinPromotion(mapOf("promotionId" to "6001", "areaCode" to GrabSession.AREA)).blockingFirst()
    // The server's message is the failure text.
    assertTrue(joined.msg, joined.isSuccess)
}
