package com.dj.dianji.activity

import app.network.HttpClientProvider
import app.storage.StoragePaths
import app.util.PreferenceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.bean.UserInfoBean
import com.google.gson.Gson
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn

/**
 * The backend stand-in with the app pointed at it and a user signed in, stored as the app stores its login answer.
 */
object InviteSession {

    fun start(mobile: String): BackendStandIn {
        val standIn = BackendStandIn().start()
        StoragePaths.baseUrl = standIn.url()
        val gson = Gson()
        val user = gson.fromJson(gson.toJson(standIn.signIn(mobile)), UserInfoBean::class.java)
        val context = AppGl.getAppContext()
        PreferenceUtils.put(context, "access_token", user.access_token)
        PreferenceUtils.put(context, "refresh_token", user.refresh_token)
        PreferenceUtils.put(context, "user_info", gson.toJson(user))
        PreferenceUtils.put(context, "user_role", user.role_code)
        HttpClientProvider.resetRetrofit()
        return standIn
    }

    /** Runs the main looper until the condition holds (network answers come back on it). */
    fun waitUntil(condition: () -> Boolean): Boolean {
        var i = 0
        while (!condition() && i++ < 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return condition()
    }
}
