/*
 * Builds a two-tab screen: a MagicIndicator title bar linked to a ViewPager of record fragments.
 * initTabs gives the navigator the titles, indicator and title views, then fills the pager from
 * PublishRecordFragmentList and binds the two. After binding, tapping a title changes the page and
 * swiping moves the indicator. Titles and fragments are matched by index, so their order must
 * agree. The status bar is set to white with dark icons.
 */
package com.dj.dianji.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.LinearLayout

import com.dj.dianji.R
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPActivity

import app.contract.PublishRecordView
import app.presenter.PublishRecordPresenter
import app.statusbar.StatusBarUtils
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import kotlinx.android.synthetic.main.activity_publish_record.*

class PublishRecordActivity : BaseMVPActivity<PublishRecordPresenter>(), PublishRecordView {

    // Assigned in initTabs, which runs from onCreate.
    lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter

    override fun hideLoading() {
        super.hideLoading()
    }

    override fun showLoading() {
        super.showLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_record)
        presenter = PublishRecordPresenter()
        presenter?.view = this
        initTabs()
        initBackButton()
    }

    // Always sets white whatever color is passed, with dark icons so they stay readable on white.
    override fun setStatusBar(color: Int) {
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.white))
        StatusBarUtils.enableDarkStatusBar(this)
    }

    fun initBackButton() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    fun initTabs() {
        // Index 0 pairs with the first fragment in PublishRecordFragmentList and index 1 with the
        // second.
        val titles = arrayOf("投放视频", "发布抢宝")
        val commonNavigator = net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this)
        // With adjust mode off, each title keeps its own width instead of being stretched to share
        // the bar equally.
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context)
                indicator.setColors(ResourceUtils.getColor(R.color.orange))
                indicator.mode = 2
                // The indicator line is fixed at 10 dp, converted to pixels.
                indicator.lineWidth = ResourceUtils.dpToPx(this@PublishRecordActivity, 10f).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleAnimatedView(this@PublishRecordActivity)
                simplePagerTitleView.text = titles[index]
                // textSize is in pixels, so the 18 dp size is converted first.
                simplePagerTitleView.textSize = ResourceUtils.dpToPx(this@PublishRecordActivity, 18f).toFloat()
                simplePagerTitleView.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                simplePagerTitleView.clipColor = ResourceUtils.getColor(R.color.theme_color_main_text_color)
                // Tapping a title jumps the pager to the page with the same index.
                simplePagerTitleView.setOnClickListener { viewpager_record.currentItem = index }
                return simplePagerTitleView
            }
        }
        magicIndicator.navigator = commonNavigator
        // The title container is read after the navigator is assigned to the indicator, since it
        // is built when the navigator attaches.
        val titleContainer = commonNavigator.titleContainer
        // Spacing between the tab titles
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // Only the drawable's intrinsic width matters, giving an 18 dp gap between titles. A
        // ColorDrawable with no color set draws nothing visible.
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return ResourceUtils.dpToPx(this@PublishRecordActivity, 18f)
            }
        }
        val fragments = PublishRecordFragmentList()
        fragmentAdapter = TabLayoutFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        viewpager_record.adapter = fragmentAdapter
        // Keeps neighbouring pages alive, so switching between the two tabs does not recreate
        // their fragments.
        viewpager_record.offscreenPageLimit = 2
        // Links pager scroll and selection events to the indicator, so it follows swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewpager_record)
    }

    override fun onError(s: String?) {
    }

    override fun onSuccess() {
    }
}
