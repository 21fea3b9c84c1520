package com.dj.dianji.activity.coin

import app.api.HomeConfigApi
import app.network.HttpClientProvider
import app.storage.StoragePaths
import app.util.PreferenceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.activity.LoginTestSupport
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn
import java.util.concurrent.TimeUnit

/**
 * The wallet screens' tests: the backend stand-in started and the app pointed at it, a user signed in as the app
 * stores a login answer, and a wait for the replies that come back on the main looper (its clock moves on with the wait).
 */
object WalletStandIn {

    fun start(seed: String = "backend/seed.json"): BackendStandIn {
        val standIn = BackendStandIn(seed).start()
        StoragePaths.baseUrl = standIn.url()
        // Retrofit is rebuilt after the base URL changes, so later calls reach this
        // BackendStandIn.
        HttpClientProvider.resetRetrofit()
        return standIn
    }

    fun logIn(standIn: BackendStandIn, mobile: String) {
        LoginTestSupport.logIn(standIn, mobile)
        // Reset again, so clients made from here on are built after the login is stored.
        HttpClientProvider.resetRetrofit()
    }

    /** The identity Mine switches to: the server's role (menu/change) and the id the app keeps for it. */
    fun actAs(role: String, ownerId: String) {
        val params = mutableMapOf("roleCode" to role)
        // Only the supermarket role sends its id in the menu/change call; the advertiser id is
        // kept in preferences only.
        if (role == "supermarket") params["supermarketId"] = ownerId
        HttpClientProvider.getRetrofit().create(HomeConfigApi::class.java).changeMenu(params).blockingFirst()
        PreferenceUtils.put(AppGl.getAppContext(), if (role == "supermarket") "supermarketId" else "advertiserId", ownerId)
    }

    fun await(done: () -> Boolean) {
        var i = 0
        // At most 200 rounds of 20 ms sleep plus 20 ms of looper time, about 4 s of each. A
        // timeout returns without failing, so callers assert afterwards.
        while (!done() && i++ < 200) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        // This final idle runs the tasks already due, even when done() was true at once.
        ShadowLooper.idleMainLooper()
    }
}
