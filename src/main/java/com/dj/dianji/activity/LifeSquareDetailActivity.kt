/*
 * Shows one life-square entry as two swipeable tabs, new products and today's specials. initData
 * reads the title and id passed by the list screen and must run before initView, which uses both
 * to set the header and to create the two product fragments. initView wires a MagicIndicator tab
 * strip and a ViewPager together, so tapping a title moves the pager and scrolling the pager moves
 * the indicator. The presenter callbacks are implemented with empty bodies.
 */
package com.dj.dianji.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dj.dianji.R
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.LifeSquareNewAndSpecialBean
import com.dj.dianji.fragment.LifeSquareNewAndSpecialProductFragment
import app.contract.LifeSquareProductView
import app.presenter.LifeSquareNewProductPresenter
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView
import kotlinx.android.synthetic.main.activity_life_square_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class LifeSquareDetailActivity : BaseMVPActivity<LifeSquareNewProductPresenter>(),LifeSquareProductView {
    /**
     * Filled from intent extras in initData; id is passed to both fragments.
     */
    var title = ""
    var id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life_square_detail)
        presenter = LifeSquareNewProductPresenter()
        presenter?.setView(this)
        initData()
        initView()
        initBackButton()
    }

    private fun initBackButton() {
        iv_back.setOnClickListener {
            this.finish()
        }
    }

    lateinit var fragmentAdapter:TabLayoutFragmentPagerAdapter
    fun initView() {
        if (title.length > 0) {
            tv_title.text = title
        }

        // Tab labels; their order must match the fragment list below, since index i of each
        // belongs to the same page.
        val mDataList = arrayOf("新品推荐", "今日特价")
        val commonNavigator = CommonNavigator(this@LifeSquareDetailActivity)
        // Titles keep their own width instead of being stretched to share the strip equally.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ResourceUtils.getColor2(R.color.orange))
                indicator.mode = 2
                // Line width is converted from 10dp to pixels.
                indicator.setLineWidth(ResourceUtils.dpToPx(this@LifeSquareDetailActivity, 10f).toFloat())
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleAnimatedView(this@LifeSquareDetailActivity)
                titleView.setmMaxScale(1.2f)
                titleView.setText(mDataList[index])
                titleView.setTextSize(ResourceUtils.dpToPx(this@LifeSquareDetailActivity, 15f).toFloat())
                titleView.setTextColor(ResourceUtils.getColor2(R.color.theme_color_text_color_black))
                titleView.setClipColor(ResourceUtils.getColor2(R.color.theme_color_text_color_black))
                // Tapping a title selects the matching page; the indicator follows through the
                // binding at the end of initView.
                titleView.setOnClickListener(View.OnClickListener { viewpager.setCurrentItem(index) })
                return titleView
            }
        }
        magicIndicator.setNavigator(commonNavigator)

        val titleContainer = commonNavigator.titleContainer
        // Dividers go only between titles; the ColorDrawable below has no color set, so it acts as
        // a blank 19dp gap.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return ResourceUtils.dpToPx(this@LifeSquareDetailActivity, 19f)
            }
        }

        // The two fragments differ only in the type string; both receive the same entry id.
        val fragments = object : ArrayList<Fragment>() {
            init {
                add(LifeSquareNewAndSpecialProductFragment.create("NEW_PRODUCT",id))
                add(LifeSquareNewAndSpecialProductFragment.create("SPECIAL_PRODUCT",id))
            }
        }
        fragmentAdapter = TabLayoutFragmentPagerAdapter(
            supportFragmentManager, mDataList, fragments
        )
        viewpager.adapter = fragmentAdapter
        // With two pages, a limit of 2 keeps both fragments alive when switching tabs.
        viewpager.offscreenPageLimit = 2
        // Every method of this listener is empty, so adding it does not change paging.
        viewpager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Binding forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(
            magicIndicator,
            viewpager
        )
        // Marks the first tab as selected at start, since ViewPager fires no selection event for
        // its initial page.
        magicIndicator.onPageSelected(0)
    }


    private fun initData() {
        // Kotlin's toString on a missing extra gives the text "null", so title and id are never
        // null here.
        title = intent.getStringExtra("title").toString()
        id = intent.getStringExtra("id").toString()
    }

    /**
     * These view callbacks do nothing in this activity.
     */
    override fun onError(message: String?) {

    }

    override fun showLoading() {

    }

    override fun onSuccess() {

    }

    override fun onSuccessNewProduct(bean: BaseListBean<LifeSquareNewAndSpecialBean>?) {

    }

    override fun onSuccessSpecialProduct(bean: BaseListBean<LifeSquareNewAndSpecialBean>?) {

    }
}
