/*
 * Builds a six-tab order list screen: a scrolling MagicIndicator title strip sits above a
 * ViewPager whose pages are six OrderUserFragment instances, one for each status index from 0 to
 * 5. onCreate inflates the layout, attaches the presenter and then calls setupTabsAndPager, which
 * needs the inflated views. Titles and fragments are matched by position, so the titles array and
 * OrderStatusFragmentList must keep the same order and length. ViewPagerHelper keeps the strip and
 * the pager in step.
 */
package com.dj.dianji.activity.order

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.contract.ExtraActionsView
import app.presenter.OrderUserPresenter
import app.statusbar.StatusBarUtils
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView
import com.dj.dianji.R
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.fragment.OrderUserFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class OrderUserActivity : BaseMVPActivity<OrderUserPresenter?>(), ExtraActionsView {
    /**
     * Assigned in setupTabsAndPager; reading it before onCreate has run that method throws,
     * because the lateinit is still unset.
     */
    lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter
    /**
     * The layout must be set before setupTabsAndPager, which looks up the strip, the pager and the
     * back button by id; the presenter gets this activity as its view before any tab work starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_user)
        setPresenter(OrderUserPresenter())
        getPresenter()?.setView(this)
        setupTabsAndPager()
    }

    /**
     * bgId is ignored: the bar is always painted white, then StatusBarUtils' dark mode is turned
     * on over it.
     */
    override fun setStatusBar(bgId: Int) {
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.white))

        StatusBarUtils.enableDarkStatusBar(this)
    }

    fun onError(msg: String?) {

    }

    fun setupTabsAndPager() {
        // Position i here labels page i of OrderStatusFragmentList, so adding or reordering a tab
        // means changing both.
        val titles =
            arrayOf("全部", "待发货", "待收货", "待评价", "已完成", "已取消")
        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, each title keeps its own width and the strip scrolls instead of
        // squeezing all six across the screen.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)

                indicator.setColors(
                    ResourceUtils.getColor(R.color.orange)
                )
                indicator.mode = 2
                // The 10dp width is converted to pixels for the current screen; at a density of 3
                // the line is 30px wide.
                indicator.lineWidth = ResourceUtils.dpToPx(this@OrderUserActivity, 10f).toFloat()

                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleAnimatedView(this@OrderUserActivity)
                titleView.text = titles[index]
                titleView.setTextSize(ResourceUtils.dpToPx(this@OrderUserActivity, 13f).toFloat())

                titleView.setTextColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                titleView.setClipColor(ResourceUtils.getColor(R.color.theme_color_main_text_color))
                // A tap only moves the pager; the strip then follows through the ViewPagerHelper
                // binding below.
                titleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewpager_user_order).currentItem = index

                }
                return titleView
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).apply {
            navigator = commonNavigator
        }
        val titleContainer = commonNavigator.titleContainer
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE) // 设置标题分割线
        // A ColorDrawable made with no color draws nothing, so this divider only adds 18dp of
        // empty space between neighbouring titles through its intrinsic width.
        titleContainer.setDividerDrawable(object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {

                return ResourceUtils.dpToPx(this@OrderUserActivity, 18f)
            }
        })
        fragmentAdapter = TabLayoutFragmentPagerAdapter(
            supportFragmentManager,
            titles,
            OrderStatusFragmentList()
        )
        findViewById<ViewPager>(R.id.viewpager_user_order).apply {
            adapter = fragmentAdapter
        }
        // With six pages and a limit of six, every status fragment stays alive once created, so
        // swiping back does not rebuild a page.
        findViewById<ViewPager>(R.id.viewpager_user_order).offscreenPageLimit = 6
        // This binding passes pager scrolling and page selection on to the strip; without it,
        // swipes would leave the indicator behind.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<ViewPager>(R.id.viewpager_user_order),
        )

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Fragment i is created with status index i to match titles[i]; each new list builds six new
     * fragments.
     */
    class OrderStatusFragmentList : java.util.ArrayList<Fragment>() {
        init {
            add(OrderUserFragment.newInstance(0))
            add(OrderUserFragment.newInstance(1))
            add(OrderUserFragment.newInstance(2))
            add(OrderUserFragment.newInstance(3))
            add(OrderUserFragment.newInstance(4))
            add(OrderUserFragment.newInstance(5))
        }
    }
}
