/*
 * Shows a three-page guide pager and, from the button on the last page, saves the current version
 * code and opens the main screen. onCreate sets the layout, then initData inflates each guide
 * layout in order, wires the last page's button to the shared click listener and hands the views
 * to the pager adapter. The back key is consumed, so the tagged button is the only way out of this
 * screen.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import app.util.PreferenceUtils
import com.dj.dianji.MainActivity
import com.dj.dianji.R
import com.dj.dianji.adapter.GuideViewPagerAdapter
import com.dj.dianji.base.BaseAppCompatActivity

/**
 * 引导页面
 */
class WelcomGuidActivity : BaseAppCompatActivity() {
    lateinit var views: List<View>
    lateinit var adapter: GuideViewPagerAdapter
    lateinit var nextBtn: TextView

    private val layoutIds: IntArray = intArrayOf(
        R.layout.layout_guide_1,
        R.layout.layout_guide_2,
        R.layout.layout_guide_3
    )
    val listener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Only the button tagged "next" in initData starts navigation; a view without that tag
            // is ignored.
            if (v.tag == "next") {
                goToMain()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Returning true consumes the back press, so back cannot close the guide.
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The version code is stored before leaving, and finish() drops this screen from the back
     * stack so back from MainActivity does not return here.
     */
    fun goToMain() {
        //更新版本号
        PreferenceUtils.put(this, "app_version", AppUtils.getVersionCode(this))
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
        overridePendingTransition(-1, -1)
    }

    private fun initData() {
        views = ArrayList<View>()

        val size = layoutIds.size
        for (i in 0 until size) {
            val view = LayoutInflater.from(this).inflate(layoutIds[i], null)
            // Only the last layout (index 2 of 3) is searched for tv_guide_next; the non-null cast
            // throws if that layout lacks the view.
            if (i == layoutIds.size - 1) {
                nextBtn = view.findViewById(R.id.tv_guide_next) as TextView
                nextBtn.setTag("next")
                nextBtn.setOnClickListener(listener)
            }
            (views as ArrayList<View>).add(view)
        }

        adapter = GuideViewPagerAdapter(views)
        val pager = findViewById(R.id.guide_viewpager) as ViewPager
        pager.setAdapter(adapter)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcom_guide)
        initData()
    }
}
