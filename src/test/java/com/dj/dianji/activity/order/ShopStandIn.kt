package com.dj.dianji.activity.order

import android.os.Looper
import android.view.View
import app.core.common.util.ClickUtils
import app.network.HttpClientProvider
import app.storage.StoragePaths
import app.util.PreferenceUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.bean.OrderBean
import com.dj.dianji.AppGl
import com.dj.dianji.activity.LoginTestSupport
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn
import java.time.Duration

/**
 * The backend stand-in for the shop screen tests (one per test class, started in @BeforeClass so the app's OSS
 * client points at it), sign-in as the app stores it, orders set up as a buyer and a seller would make them, and
 * waiting on the main looper.
 */
object ShopStandIn {
    const val BUYER = "13800000001"
    const val SELLER = "13800000002"
    lateinit var standIn: BackendStandIn
    /**
     * Access tokens are kept per mobile. They are cleared on start because a new backend issues
     * new ones.
     */
    private val tokens = HashMap<String, String>()

    @JvmStatic
    fun start() {
        standIn = BackendStandIn().start()
        AppGl.ossEndpoint = standIn.ossEndpoint()
        tokens.clear()
    }

    @JvmStatic
    fun stop() = standIn.shutdown()

    /** Points the app at the stand-in and stores the user's login answer as the app does after sign-in. */
    fun logIn(mobile: String) {
        StoragePaths.baseUrl = standIn.url()
        // The client is reset after the base URL changes, so it is rebuilt against the new
        // backend.
        HttpClientProvider.resetRetrofit()
        LoginTestSupport.logIn(standIn, mobile)
        // api() then calls with the same token the app's screens use.
        tokens[mobile] = PreferenceUtils.get(AppGl.getAppContext(), "access_token", "")
        // The fake clock starts again with each test while the last accepted tap time is a static of the app's.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    /** A call to the stand-in as the user; returns the answer's data. */
    fun api(mobile: String, path: String, body: Map<String, Any>? = null): Any? {
        // A user who never signed in through the app, such as SELLER in ship(), gets a token
        // straight from the backend.
        val token = tokens.getOrPut(mobile) { standIn.signIn(mobile)["access_token"] as String }
        val request = Request.Builder().url(standIn.url() + path).header("Hndpx-Auth", token)
        // Without a body the request stays a GET, which is how receive() sends its query
        // parameter.
        body?.let { request.post(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))) }
        val answer = Gson().fromJson(OkHttpClient().newCall(request.build()).execute().body()!!.string(), Map::class.java)
        // An answer without success fails the test, with the whole answer as the message.
        check(answer["success"] == true) { answer.toString() }
        return answer["data"]
    }

    /** The buyer's first address (added once); returns its id. */
    fun address(): String {
        // The address is added only if the buyer has none, so repeated orders reuse the first one.
        if (standIn.addresses(BUYER).isEmpty()) {
            api(BUYER, "dianji-system/userAddress/add",
                mapOf("userName" to "张三", "phone" to "13900000009", "code" to "330106000000", "address" to "文三路 1 号", "opt" to "1"))
        }
        return standIn.addresses(BUYER)[0]["id"] as String
    }

    /** A paid order of the buyer (status 1, to deliver) for goods of the seller's company; returns its id. */
    fun paidOrder(count: Int = 1, skuId: String = "5001", invoiceId: String = ""): String {
        val order = api(BUYER, "dianji-sku/mobile/order/createOrder", mapOf("balanceOffset" to "0", "deliveryAddressId" to address(),
            "invoiceId" to invoiceId, "paymentMethod" to "1", "orderSkuParamList" to listOf(mapOf("count" to "$count", "id" to skuId, "type" to "1")))) as Map<*, *>
        val id = order["id"] as String
        // The backend marks the order paid directly. The app does not go through a payment step
        // here.
        standIn.markPaid(id)
        return id
    }

    /** The seller ships the order (status 2). */
    fun ship(orderId: String) = api(SELLER, "dianji-sku/mobile/orderDelivery/delivery",
        mapOf("orderId" to orderId, "expressNum" to "SF1001", "expressCompany" to "SF", "remarks" to ""))

    /** The buyer confirms receipt (status 3, to evaluate). */
    fun receive(orderId: String) = api(BUYER, "dianji-sku/mobile/order/orderReceive?orderId=$orderId")

    fun order(orderId: String): Map<String, Any> = standIn.orders(BUYER).first { it["id"] == orderId }

    /** An invoice title of the buyer's; returns its id. */
    fun invoice(): String = (api(BUYER, "dianji-sku/mobile/invoice/add", mapOf("title" to "张三", "titleType" to "1",
        "tradeType" to "1", "type" to "1", "content" to "明细", "email" to "z@example.com")) as Map<*, *>)["id"] as String

    /** The rows a list holds, once it has some. */
    fun rows(list: RecyclerView): List<OrderBean> {
        await { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        return (list.adapter as BaseQuickAdapter<OrderBean, *>).data
    }

    /** The view of a row as laid out on screen. */
    fun row(list: RecyclerView, position: Int): View {
        // Running the looper for 100 ms lets the list lay out. The !! fails if that position has
        // no view on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Runs the main looper until the condition holds (network answers come back on it). */
    fun await(condition: () -> Boolean) {
        var i = 0
        // The limit is 250 rounds of 20 ms, about 5 s of real time. The sleep lets network threads
        // post their answers before the looper runs.
        while (!condition() && i++ < 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        check(condition()) { "timed out" }
    }

    /** A user's tap: a second later than the last one (the screens drop taps within 500 ms), then the looper runs. */
    fun tap(view: View) {
        // The fake clock moves 1 s, past the 500 ms window. check fails if the view has no click
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        check(view.performClick())
        ShadowLooper.idleMainLooper()
    }
}
