package com.dj.dianji.activity

import android.os.Bundle
import android.widget.ImageView
import app.image.ImageLoader
import com.dj.dianji.R
import com.dj.dianji.base.BaseAppCompatActivity

/**
 * 查看大图: shows the one image whose url or local path the caller passes as IMG; a tap closes it.
 */
class LookBigImageActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_look_big_image)
        val imageView = findViewById<ImageView>(R.id.iv_big_image)
        ImageLoader.withCustomContext(this)
            .load(intent.getStringExtra(IMG))
            .into(imageView)
        imageView.setOnClickListener { finish() }
    }

    companion object {
        /**
         * Key of the string extra holding the url or local path; the image is read from it once,
         * in onCreate.
         */
        const val IMG = "IMG"
    }
}
