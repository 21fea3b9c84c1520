/*
 * Shows a seller's orders as six swipeable tabs: a MagicIndicator title strip above a ViewPager
 * whose pages are OrderMerchantFragment instances, each built with its tab index and the seller id
 * from the launching intent. onCreate must read sellerId before initTabs runs, because initTabs
 * creates every fragment with it. The strip and the pager stay in step both ways. Tapping a title
 * sets the pager's current item, and ViewPagerHelper.bind feeds the pager's scrolling and page
 * changes back to the indicator. The placeholder presenter and the empty loading callbacks satisfy
 * the MVP base class; no data is loaded here.
 */
package com.dj.dianji.activity.order

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.contract.NoopView
import app.presenter.PlaceholderPresenter
import app.statusbar.StatusBarUtils
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView
import com.dj.dianji.R
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.fragment.OrderMerchantFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class OrderMerchantActivity : BaseMVPActivity<PlaceholderPresenter>(),
    NoopView {

    /**
     * No loading state is shown on this screen, so both loading callbacks are empty.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Assigned only in initTabs; reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter
    private var sellerId: String = ""
    override fun setStatusBar(
        statusBarStyle: Int
    ) {
        // White status bar with dark icons, so the icons stay visible against the white
        // background.
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor2(R.color.white))
        StatusBarUtils.enableDarkStatusBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_merchant)
        presenter = PlaceholderPresenter()
        presenter?.setView(this)
        // Required extra: if sellerId is missing, the cast to String throws, so every caller must
        // pass it.
        sellerId = intent.getStringExtra("sellerId") as String
        initTabs()
    }

    fun onError(errMsg: String?) {}

    fun initTabs() {
        // Title order must match the fragment indices below: title i labels the fragment created
        // with index i, so index 1 is the awaiting-shipment tab.
        val titles = arrayOf(
            "全部",
            "待发货",
            "待收货",
            "待评价",
            "已完成",
            "已取消"
        )
        val commonNavigator =
            CommonNavigator(this)
        // Titles keep their natural width and the strip scrolls, instead of the six titles being
        // stretched across the screen width.
        commonNavigator.setAdjustMode(false)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView? {
                val clipPagerTitleView =
                    ScaleAnimatedView(this@OrderMerchantActivity)
                clipPagerTitleView.setText(titles[index])
                clipPagerTitleView.setTextSize(ResourceUtils.dpToPx(this@OrderMerchantActivity, 13.0f).toFloat())
                clipPagerTitleView.setTextColor(ResourceUtils.getColor2(R.color.theme_color_main_text_color))
                clipPagerTitleView.setClipColor(ResourceUtils.getColor2(R.color.theme_color_main_text_color))
                clipPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The pager is looked up again on each tap; index is captured from
                        // getTitleView, so each title jumps to its own page.
                        val viewPager =
                            findViewById<ViewPager>(R.id.viewpager_merchant_order)
                        viewPager.setCurrentItem(index)
                    }
                })
                return clipPagerTitleView
            }

            override fun getIndicator(
                context: Context
            ): IPagerIndicator? {
                val indicator =
                    LinePagerIndicator(context)
                indicator.setColors(ResourceUtils.getColor2(R.color.orange))
                // MODE_EXACTLY draws a fixed 10dp line under the selected title rather than a line
                // as wide as the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineWidth(ResourceUtils.dpToPx(this@OrderMerchantActivity, 10.0f).toFloat())
                return indicator
            }
        })
        val mMagicIndicator1 =
            findViewById<MagicIndicator>(R.id.magicIndicator)
        mMagicIndicator1.setNavigator(commonNavigator)
        val titleContainer = commonNavigator.titleContainer
        // A colorless drawable whose only content is its 18dp intrinsic width acts as a gap
        // between neighbouring titles, with none before the first or after the last.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerDrawable =
            object : ColorDrawable() {
                override fun getIntrinsicWidth(): Int {
                    return ResourceUtils
                        .dpToPx(this@OrderMerchantActivity, 18.0f)
                }
            }
        // Six pages, one per title, each given its index 0–5 and the seller id; the count must
        // equal titles.size, or tabs and pages fall out of step.
        val fragments: ArrayList<Fragment> =
            object : ArrayList<Fragment>() {
                init {
                    add(OrderMerchantFragment.newInstance(0, sellerId))
                    add(OrderMerchantFragment.newInstance(1, sellerId))
                    add(OrderMerchantFragment.newInstance(2, sellerId))
                    add(OrderMerchantFragment.newInstance(3, sellerId))
                    add(OrderMerchantFragment.newInstance(4, sellerId))
                    add(OrderMerchantFragment.newInstance(5, sellerId))
                }
            }
        fragmentAdapter = TabLayoutFragmentPagerAdapter(
            supportFragmentManager, titles, fragments
        )
        val mViewPager =
            findViewById<ViewPager>(R.id.viewpager_merchant_order)
        mViewPager.setAdapter(fragmentAdapter)
        // A limit of 6 keeps all six pages alive while swiping, so switching tabs does not
        // recreate their fragments.
        findViewById<ViewPager>(R.id.viewpager_merchant_order)
            .setOffscreenPageLimit(6)
        // Bound after the adapter is set, so the indicator follows pager scrolls and page changes.
        ViewPagerHelper.bind(mMagicIndicator1, mViewPager)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
