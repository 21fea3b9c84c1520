package com.dj.dianji.activity

import app.network.HttpClientProvider
import app.storage.StoragePaths
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn

/**
 * The backend stand-in with the app pointed at it and a user signed in, stored as the app stores its login answer.
 */
object InviteSession {

    /**
     * Order matters: the base URL first, then the stored login, then the Retrofit reset, so the
     * next client is built against the new URL.
     */
    fun start(mobile: String): BackendStandIn {
        val standIn = BackendStandIn().start()
        StoragePaths.baseUrl = standIn.url()
        LoginTestSupport.logIn(standIn, mobile)
        HttpClientProvider.resetRetrofit()
        return standIn
    }

    /** Runs the main looper until the condition holds (network answers come back on it). */
    fun waitUntil(condition: () -> Boolean): Boolean {
        var i = 0
        // Runs at most 250 rounds of 20 ms, about five seconds. The result is returned rather than
        // asserted, so callers must assert it themselves.
        while (!condition() && i++ < 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return condition()
    }
}
