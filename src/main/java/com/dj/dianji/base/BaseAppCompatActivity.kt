/*
 * Base activity that joins the AppGl observer list for its lifetime, paints the status bar white
 * whenever a layout resource is set, and can close itself on a rightward fling. onCreate builds
 * the gesture detector, registers with AppGl and then calls loadingCurrentTheme. onDestroy
 * unregisters before the superclass teardown. Touches reach the detector only when a subclass
 * overrides isSlideBack to return true.
 */
package com.dj.dianji.base

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import app.callback.ThemeListener
import app.statusbar.StatusBarUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.R

@SuppressLint("Registered")
abstract class BaseAppCompatActivity : AppCompatActivity(), ThemeListener {

    /**
     * Assigned in onCreate; dispatchTouchEvent reads it only while isSlideBack returns true.
     */
    lateinit var mGestureDetector: GestureDetector

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The detector only watches the event and never consumes it, so super still delivers every
        // touch to the views.
        if (isSlideBack()) {
            mGestureDetector.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Finishes only when the finger ends further right than it started by more than
                // the slide_back_offset dimension. For example, a start rawX of 40 and an end of
                // 300 gives 260, which is compared with that dimension; leftward flings give a
                // negative difference and fall through to the default handler.
                if (e2.rawX - e1.rawX > ResourceUtils.getDimension2(R.dimen.slide_back_offset)) {
                    finish()
                    return true
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
        AppGl.getInstance().registerObserver(this)
        // Empty here, so a subclass that overrides it gets one theme pass at creation.
        loadingCurrentTheme()
    }

    override fun onDestroy() {
        AppGl.getInstance().unregisterObserver(this)
        super.onDestroy()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Only the layout-ID overload is overridden, so setContentView(View) leaves the status bar
        // as it is.
        setStatusBar(ResourceUtils.getColor2(R.color.white))
    }

    /**
     * Off by default; a subclass returns true to enable fling-to-finish.
     */
    protected open fun isSlideBack() = false


    open fun setStatusBar(@ColorInt color: Int) {
        // From API 23 the exact color is set, and dark status bar mode is chosen only for
        // title_gray or white. Below 23 the color goes through setStatusBarColorWithAlpha with 70.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarColor(this, color)
            if (color == ResourceUtils.getColor2(R.color.title_gray) || color == ResourceUtils.getColor2(R.color.white)) { //白色或灰色背景时设置深色状态栏
                StatusBarUtils.enableDarkStatusBar(this)
            } else {
                StatusBarUtils.restoreDarkStatusBar(this)
            }
        } else {
            StatusBarUtils.setStatusBarColorWithAlpha(this, color, 70)
        }
    }

    fun isLoggedIn(): Boolean {
        // A missing key yields the default, which TextUtils.isEmpty treats as logged out.
        val accessToken = PreferenceUtils.get(this, "access_token", "") as String
        return !TextUtils.isEmpty(accessToken)
    }

    /**
     * ThemeListener hooks are left empty for subclasses to override.
     */
    override fun loadingCurrentTheme() {

    }

    override fun notifyByThemeChanged() {

    }

}
