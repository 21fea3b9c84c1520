/*
 * Shows the page named by the "url" intent extra in a WebView, with a progress bar, the page title
 * in the header and an optional share icon. onCreate applies the settings and listeners before
 * loading, so the very first load already reports progress and title. A page's file input opens a
 * system image picker, and the result returns through onActivityResult to the callback the WebView
 * handed over, which is cleared after one delivery.
 */
package com.dj.dianji.activity

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dj.dianji.R
import com.dj.dianji.base.BaseAppCompatActivity
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseAppCompatActivity() {
    private var url: String? = null
    private var showShare = false
    // Single-Uri callback; onActivityResult delivers to it only when no array callback is pending.
    private var filePathCallback: ValueCallback<Uri>? = null
    // Array callback held from onShowFileChooser until the picker returns; null while no chooser
    // is open.
    private var filePathCallbackAboveL: ValueCallback<Array<Uri>>? = null
    private val fileChooserRequestCode = 10000

    var mContext: Context? = null
    // Requests one openable image through a system chooser; the answer comes back to
    // onActivityResult tagged with fileChooserRequestCode.
    fun openFileChooser() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"),
            fileChooserRequestCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fileChooserRequestCode) {
            // Returns early when nothing is waiting, e.g. a late result after the callback was
            // already answered.
            if (filePathCallback == null && filePathCallbackAboveL == null) return
            val result = if (data == null || resultCode != RESULT_OK) null else data.data
            // The array callback takes precedence and gets its own handling; the single callback
            // receives data.data, or null on cancel.
            if (filePathCallbackAboveL != null) {
                handleFileChooserResult(requestCode, resultCode, data)
            } else if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(result)
                filePathCallback = null
            }
        }
    }

    // Back steps through the page history first, and closes the screen only when there is none
    // left.
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        mContext = this
        url = intent.getStringExtra("url")
        intent.getStringExtra("shareImage")
        // Defaults to true, so the share icon stays visible unless the caller passes false.
        showShare = intent.getBooleanExtra("isShare", true)

        // 更新分享按钮的可见性
        updateShareButton()

        // 配置 Web 设置
        configureWebSettings()

        // 设置 UI 监听器
        setUpListeners()

        // 加载页面
        loadPageUrl()
    }

    fun setUpListeners() {
        iv_back.setOnClickListener { finish() }
        webView.setWebViewClient(PageLoadClient())
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Example: at 40 the bar is made visible and set to 40; at 100 it is hidden until
                // a later load reports less than 100.
                if (newProgress == 100) {
                    // 隐藏进度条
                    progressbar.visibility = View.GONE
                } else {
                    if (View.INVISIBLE == progressbar.visibility || View.GONE == progressbar.visibility) {
                        progressbar.visibility = View.VISIBLE
                    }
                    progressbar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Empty titles are ignored, so the header keeps its previous text.
                if (!TextUtils.isEmpty(title)) {
                    tv_title.text = title
                    iv_share.setOnClickListener {
                        Uri.parse(url)
                    }
                }
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                filePathCallbackAboveL = filePathCallback
                openFileChooser()
                // Returning true means this activity owns the callback and must eventually call
                // onReceiveValue, which handleFileChooserResult does.
                return true
            }
        })
    }


    /**
     * 更新分享按钮的可见性
     */
    private fun updateShareButton() {
        // INVISIBLE hides the icon but keeps its space in the layout.
        if (!showShare) {
            iv_share.visibility = View.INVISIBLE
        }
    }

    /**
     * 配置 Web 设置
     */
    private fun configureWebSettings() {
        val webSetting = webView.settings
        webSetting.allowFileAccess = false
        // With multiple windows off, links that ask for a new window load in this same WebView.
        webSetting.setSupportMultipleWindows(false)
        webSetting.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        // Wide viewport plus overview mode zooms out so that pages fit the screen width.
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.domStorageEnabled = true
        webSetting.javaScriptEnabled = true
        webSetting.setGeolocationEnabled(true)
        webSetting.setAppCacheEnabled(true)
        webSetting.databaseEnabled = true
        // Mode 0 is Context.MODE_PRIVATE, which keeps the cache directory private to the app.
        val appCacheDir = this.getDir("appcache", 0)
        webSetting.setAppCachePath(appCacheDir.path)
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    /**
     * 加载页面 URL
     */
    private fun loadPageUrl() {
        // A missing "url" extra leaves the WebView blank.
        url?.let { webView.loadUrl(it) }
    }

    // Delivers the picker's result as an array, then clears the callback so the next chooser
    // request starts fresh.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun handleFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == fileChooserRequestCode && filePathCallbackAboveL != null) {
            var results: Array<Uri?> = arrayOfNulls(0)
            // A cancel or missing data still answers with an empty array, since the WebView
            // expects a value for every chooser it opens.
            if (resultCode != RESULT_OK || data == null) {
                filePathCallbackAboveL!!.onReceiveValue(results as Array<Uri>?)
                filePathCallbackAboveL = null
                return
            }
            val dataString = data.dataString
            val clipData = data.clipData
            // Multiple selections arrive in clipData, e.g. three picked images give a
            // three-element array.
            if (clipData != null) {
                results = arrayOfNulls(clipData.itemCount)
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    results[i] = item.uri
                }
            }
            // A non-null dataString replaces any clipData list with that single Uri.
            if (dataString != null) {
                results = arrayOf(Uri.parse(dataString))
            }
            filePathCallbackAboveL!!.onReceiveValue(results as Array<Uri>?)
            filePathCallbackAboveL = null
        }
    }
}
