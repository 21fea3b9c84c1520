/*
 * Decides where the app goes on launch and then closes itself. It reads two stored preferences:
 * "first_open", which defaults to true, and "app_version", which defaults to 0. It compares these
 * with the installed version code and opens the permission prompt, the welcome guide or the main
 * screen. Routing starts right away in onCreate, and the skip button uses the same routine. The
 * back key is consumed while this screen is shown.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import app.util.AppUtils
import app.util.PreferenceUtils
import com.dj.dianji.MainActivity
import com.dj.dianji.R
import com.dj.dianji.base.BaseAppCompatActivity
import kotlinx.android.synthetic.main.activity_splash.*

/**
 * 闪屏界面
 */
class SplashActivity : BaseAppCompatActivity() {

    private var savedVersion: Int = 0
    var isFirstOpen: Boolean = false
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // With nothing stored yet, the defaults send the user to the permission prompt.
        isFirstOpen = PreferenceUtils.get(this, "first_open", true) as Boolean
        savedVersion = PreferenceUtils.get(this, "app_version", 0) as Int
        bindListeners()
        routeNextScreen()
    }

    fun bindListeners() {
        //跳过
        ll_skip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                routeNextScreen()
            }
        })
    }

    // A first open wins over a version check. Otherwise, an installed version code above the saved
    // one (say 5 against 4) opens the guide, and an equal or lower one opens the main screen.
    fun routeNextScreen() {
        if (isFirstOpen)
            startPermissionPrompt()
        else {
            val version = AppUtils.getVersionCode(this)
            if (version > savedVersion) {
                startWelcomeGuide()
            } else
                startMainActivity()
        }
    }

    /**
     * 取消倒计时
     */
    private fun resetCountDownTimer() {
        // Cancels and clears the timer only if one exists, so calling this twice is harmless.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resetCountDownTimer()
    }

    /**
     * 启动主页
     */
    private fun startMainActivity() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        // Each destination finishes the splash so back navigation cannot return to it.
        finish()
        overridePendingTransition(-1, -1)
    }

    /**
     * 启动引导页
     */
    private fun startWelcomeGuide() {
        startActivity(Intent(this, WelcomGuidActivity::class.java))
        finish()
    }

    private fun startPermissionPrompt() {
        startActivity(Intent(this, PermissionPromptActivity::class.java))
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Swallows the back key so the user cannot leave during the splash.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
