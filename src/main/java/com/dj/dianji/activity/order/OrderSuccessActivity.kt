/*
 * Static success screen whose only behaviour is that both the back arrow and the return button
 * finish the activity.
 */
package com.dj.dianji.activity.order

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.dj.dianji.R
import com.dj.dianji.base.BaseAppCompatActivity

class OrderSuccessActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_success)
        setupClickListeners()

    }

    /**
     * Both controls just finish, returning to whichever activity lies beneath.
     */
    fun setupClickListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_order_success_back).setOnClickListener {
            finish()
        }
    }
}
