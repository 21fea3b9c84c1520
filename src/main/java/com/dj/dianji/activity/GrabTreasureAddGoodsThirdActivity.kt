/*
 * Shows a closing screen with three actions. The back icon and the back button close it, and
 * publish-again starts GrabTreasureAddGoodsFirstActivity and then closes this screen. The
 * presenter is created and bound, but nothing calls it, and the loading, error and success
 * callbacks do nothing.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity

import app.contract.EmptyView
import app.presenter.GrabTreasureAddGoodsThirdPresenter

class GrabTreasureAddGoodsThirdActivity : BaseMVPActivity<GrabTreasureAddGoodsThirdPresenter>(), EmptyView {

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grab_treasure_add_third)
        mPresenter = GrabTreasureAddGoodsThirdPresenter()
        mPresenter?.setView(this)
        setClickListeners()
        initData()
    }

    fun onError(content: String?) {
    }

    fun onSuccess() {
    }

    fun initData() {
    }

    fun setClickListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // 再发一单按钮
        findViewById<Button>(R.id.btn_publish_again).setOnClickListener {
            startActivity(Intent(this, GrabTreasureAddGoodsFirstActivity::class.java))
            // Finishing after the new screen starts takes this one off the back stack, so pressing
            // back from the first screen doesn't return here.
            finish()
        }

        // 返回按钮
        findViewById<Button>(R.id.btn_back).setOnClickListener {
            finish()
        }
    }
}
