/*
 * Keeps link navigation inside the WebView; page start and finish simply defer to the defaults.
 */
package com.dj.dianji.activity

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class PageLoadClient : WebViewClient() {
    override fun onPageStarted(
        view: WebView?,
        pageUrl: String?,
        bitmap: Bitmap?
    ) {
        super.onPageStarted(view, pageUrl, bitmap)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
    }

    /**
     * Returning false lets the WebView load the URL itself instead of handing it elsewhere.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }
}
