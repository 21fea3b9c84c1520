package com.dj.dianji.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.common.util.ClickUtils
import app.network.HttpClientProvider
import app.storage.StoragePaths
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn
import java.io.File

/**
 * What the profile screens' tests share: the app pointed at the backend stand-in, a user logged in
 * as the app stores the login answer, waiting for the main looper, taps on texts and album picks.
 */
object ProfileTestSupport {

    fun pointAt(standIn: BackendStandIn) {
        StoragePaths.baseUrl = standIn.url()
        // Retrofit is rebuilt so that later calls use the new base URL.
        HttpClientProvider.resetRetrofit()
        // Each test's clock starts again, the double-click guard's last time does not.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    /** The login answer stored as the login screens store it. */
    fun logIn(standIn: BackendStandIn, mobile: String) {
        LoginTestSupport.logIn(standIn, mobile)
        // Rebuilt again, so calls made after this use a client built after the login was stored.
        HttpClientProvider.resetRetrofit()
    }

    fun until(what: String = "condition", check: () -> Boolean) {
        // Up to 300 rounds with a 20 ms sleep each: about 6 s, plus the looper work, before it
        // gives up.
        for (i in 0 until 300) {
            // The main looper is idled before each check, so posted callbacks and results have
            // run.
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Taps the view showing this text (or the nearest ancestor that listens for taps). */
    fun tapText(root: View, text: String) {
        var view: View? = find(root, text) ?: throw AssertionError("no view shows \"$text\"")
        // Climbs from the text to the first ancestor with a click listener; if none has one, view
        // ends up null and the !! below throws.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.parent as? View
        }
        view!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    fun find(root: View, text: String): View? {
        // Only shown views match, so hidden text with the same words is skipped; the search is
        // depth first and the first match wins.
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                find(root.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    /** Waits for a showing dialog to show this text, then taps it. */
    fun tapInDialog(text: String) {
        until(text) { dialogShowing(text) != null }
        tapText(dialogShowing(text)!!, text)
    }

    /**
     * Of the showing dialogs with this text, the last one is taken.
     */
    fun dialogShowing(text: String): View? = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .map { it.window!!.decorView }.lastOrNull { find(it, text) != null }

    /** Hands a picked image to the listener the screen gave the album picker. */
    fun pickImage(): File {
        // A four-byte temporary file is enough for a non-empty pick.
        val file = File.createTempFile("pick", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val media = LocalMedia().apply {
            path = file.path
            realPath = file.path
            fileName = file.name
        }
        // The screen must have opened the picker first, since the result goes to the listener it
        // set.
        PictureSelectionConfig.listener.onResult(listOf(media))
        return file
    }
}
