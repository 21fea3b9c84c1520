/*
 * Consent screen that blocks the back key until the user chooses. Agreeing stores first_open as
 * false and opens the guide, disagreeing exits the app, and the two protocol links open in
 * WebViewActivity.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.base.BaseAppCompatActivity
import app.util.PreferenceUtils
import kotlinx.android.synthetic.main.activity_permission_prompt.*

/**
 * 权限提示页面
 *
 */
class PermissionPromptActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //清除全屏显示属性
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_permission_prompt)
        bindClickListeners()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //屏蔽返回键
        return when (keyCode) {
            // Back is consumed, so leaving needs one of the buttons.
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun bindClickListeners() {
        btn_agree.setOnClickListener {
            enterWelcomeGuide()
        }
        btn_disagree.setOnClickListener {
            AppGl.getInstance().AppExit()
        }
        // Index 0 and 1 each open a fixed document. Any other index does nothing.
        tv_protocol.setOnClickCallBack { index ->
            when (index) {
                0 -> openWebPage("https://app.example/docs/a0cfd6418712f720.html")
                1 -> openWebPage("https://app.example/docs/6dfceba50bc254bf.html")
            }
        }
    }

    /**
     * 打开网页
     */
    private fun openWebPage(url: String?) {
        val intent = Intent()
        intent.setClass(this@PermissionPromptActivity, WebViewActivity::class.java)
        intent.putExtra("url", url)
        // Opens the web page with sharing turned off.
        intent.putExtra("isShare", false)
        startActivity(intent)
    }

    /**
     * 进入新手引导
     */
    private fun enterWelcomeGuide() {
        // Written before leaving, so the flag is stored before the guide opens. finish then
        // removes this screen from the back stack.
        PreferenceUtils.put(this@PermissionPromptActivity, "first_open", false)
        startActivity(Intent(this@PermissionPromptActivity, WelcomGuidActivity::class.java))
        finish()
    }
}
