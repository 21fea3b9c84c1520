/*
 * Shows a screen whose buttons either close it or start publishing again at
 * VideoPublishFirstActivity; the presenter is an EmptyPresenter, and the loading and result hooks
 * do nothing.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import app.contract.SimpleView
import app.presenter.EmptyPresenter
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import kotlinx.android.synthetic.main.activity_video_publish_third.*

class VideoPublishThirdActivity : BaseMVPActivity<EmptyPresenter>(), SimpleView {

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_publish_third)
        setPresenter(EmptyPresenter())
        presenter?.setView(this)

        // Must run after setContentView, because the synthetic view references resolve against the
        // inflated layout.
        setUpClickListeners()
        initData()
    }
    fun setUpClickListeners() {
        iv_back.setOnClickListener { finish() }
        btn_publish_again.setOnClickListener {
            val intent = Intent(this, VideoPublishFirstActivity::class.java)
            startActivity(intent)
            // Finishing here keeps this screen out of the back stack behind the newly started
            // screen.
            finish()
        }
        btn_back.setOnClickListener { finish() }
    }

    fun initData() {
        // 这里可以根据需要初始化数据
    }


    fun onSuccess() {
    }

    fun onError(msg: String?) {
    }
}
