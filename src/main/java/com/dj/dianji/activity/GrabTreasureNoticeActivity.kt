/*
 * Shows two GrabTreasureNoticeDayFragment pages, created with 1 and 2 and titled 明天 and 后天, in a
 * ViewPager under a MagicIndicator tab strip. setupTabs sizes the header views to the status bar
 * height, builds the navigator with a line indicator and titled tabs, and puts spacer dividers
 * between titles. It then links indicator and pager through ViewPagerHelper, so a swipe moves the
 * indicator and a tab tap changes the page. The presenter is only created and bound; the back icon
 * and the tab titles are the only click handling.
 */
package com.dj.dianji.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dj.dianji.R
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.fragment.GrabTreasureNoticeDayFragment

import app.contract.ActionView
import app.presenter.SimplePresenter
import app.statusbar.StatusBarUtils
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class GrabTreasureNoticeActivity : BaseMVPActivity<SimplePresenter>(), ActionView {

    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Assigned in setupTabs during onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grab_treasure_notice)
        mPresenter = SimplePresenter()
        mPresenter?.setView(this)

        setupTabs()
        setClickListeners()
    }

    override fun setStatusBar(color: Int) {
        // Ignores the color argument and applies the light status bar style.
        StatusBarUtils.setLightStatusBar(this, true)
    }

    fun onError(content: String?) {
    }

    fun onSuccess() {
    }

    fun setClickListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    fun setupTabs() {
        // 设置状态栏占位高度
        val statusBarHeight = ResourceUtils.getStatusBarHeight()
        // The top spacer is as tall as the status bar, so the content below starts under it.
        findViewById<View>(R.id.view_top).layoutParams.height = statusBarHeight
        // The background image covers the status bar plus 105 dp below it.
        findViewById<ImageView>(R.id.iv_top_bg).layoutParams.height = statusBarHeight + ResourceUtils.dpToPx(this, 105f)

        // 设置指示器和适配器
        val mTitles = arrayOf<String?>("明天", "后天")

        val indicator = CommonNavigator(this)
        // With adjust mode off, titles keep their own width instead of splitting the strip evenly,
        // which leaves room for the divider gaps.
        indicator.isAdjustMode = false
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from mTitles, which must stay the same length as
                // NoticeDayFragmentList or a title index will not match a page.
                return mTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ResourceUtils.getColor(R.color.white_alpha_80))
                // In MODE_EXACTLY the line is drawn at the fixed lineWidth of 10 dp instead of
                // spanning the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.lineWidth = ResourceUtils.dpToPx(this@GrabTreasureNoticeActivity, 10f).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleAnimatedView(this@GrabTreasureNoticeActivity)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.setTextSize(ResourceUtils.dpToPx(this@GrabTreasureNoticeActivity, 18f).toFloat())
                simplePagerTitleView.setTextColor(ResourceUtils.getColor(R.color.white_alpha_80))
                simplePagerTitleView.setClipColor(ResourceUtils.getColor(R.color.white_alpha_80))

                simplePagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager to that index, and the binding below then
                    // moves the indicator.
                    findViewById<ViewPager>(R.id.viewpager_notice).currentItem = index
                }

                return simplePagerTitleView
            }
        }

        val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        indicator.adapter = commonNavigatorAdapter
        magicIndicator.navigator = indicator

        // 设置分割线
        val titleContainer = indicator.titleContainer
        // Middle dividers only, so with two titles exactly one gap appears between them.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // A plain ColorDrawable draws nothing visible; overriding its width to 18 dp turns it into
        // pure spacing.
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return ResourceUtils.dpToPx(this@GrabTreasureNoticeActivity, 18f)
            }
        }

        // Fragment order must match mTitles: index 0 pairs with 明天 and index 1 with 后天.
        val fragmentArrayList = NoticeDayFragmentList()
        fragmentAdapter = TabLayoutFragmentPagerAdapter(
                supportFragmentManager,
                mTitles,
                fragmentArrayList
        )
        findViewById<ViewPager>(R.id.viewpager_notice).adapter = fragmentAdapter
        // A limit of 2 covers both pages, so once created neither is destroyed when switching
        // tabs.
        findViewById<ViewPager>(R.id.viewpager_notice).offscreenPageLimit = 2
        // Bound after the adapter is set, so the indicator and the pager have the same two pages.
        ViewPagerHelper.bind(magicIndicator, findViewById(R.id.viewpager_notice))
    }

    /**
     * Filled at construction with fragments created with 1 and 2, in the order the tabs show them.
     */
    class NoticeDayFragmentList : ArrayList<Fragment>() {
        init {
            // 添加Fragment
            this.add(GrabTreasureNoticeDayFragment.newInstance(1))
            this.add(GrabTreasureNoticeDayFragment.newInstance(2))
        }
    }
}
