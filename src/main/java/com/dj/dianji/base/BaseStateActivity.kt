/*
 * Activity base with fling-to-finish always on and a title_gray status bar after
 * setContentView(layout). Unlike BaseAppCompatActivity it has no AppGl observer registration or
 * theme hooks. isSlideBack is fixed true and not open, so every touch is also fed to the gesture
 * detector built in onCreate.
 */
package com.dj.dianji.base

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import app.statusbar.StatusBarUtils
import app.util.ResourceUtils
import com.dj.dianji.R

@SuppressLint("Registered")
abstract class BaseStateActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate and read on every touch, because isSlideBack is always true.
     */
    lateinit var mGestureDetector: GestureDetector

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The detector only watches; the event still goes to the views through super.
        if (isSlideBack()) {
            mGestureDetector.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Finishes only when the rightward distance between start and end rawX exceeds
                // slide_back_offset; a leftward fling gives a negative difference and does not
                // finish.
                if (e2.rawX - e1.rawX > ResourceUtils.getDimension2(R.dimen.slide_back_offset)) {
                    finish()
                    return true
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Only the layout-ID overload sets the status bar; title_gray also turns on dark status
        // bar mode below.
        setStatusBar(ResourceUtils.getColor2(R.color.title_gray))
    }

    /**
     * Not open, so subclasses cannot turn fling-to-finish off.
     */
    protected fun isSlideBack() = true

    fun setStatusBar(@ColorInt color: Int) {
        // From API 23 the exact color is set; below 23 the color goes through
        // setStatusBarColorWithAlpha with 70.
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

}
