/*
 * Hosts three PublishGrabListFragment pages, for states 0, 1 and 2, in a ViewPager that is synced
 * with a MagicIndicator tab strip. This fragment loads nothing itself; each page runs its own lazy
 * load. initTabs is called from onViewCreated because it finds the pager and the indicator through
 * requireView, which only works once createContentView has returned the view. The tab titles and
 * FragmentList use the same order, so tab i shows the page created with state i.
 */
package com.dj.dianji.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dj.dianji.R
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import app.mvp.MvpView
import app.presenter.StubPresenter
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import java.util.ArrayList

class PublishGrabRecordFragment : BaseMVPLazyFragment<StubPresenter>(), MvpView {

    /**
     * Built on childFragmentManager, so the pages are child fragments owned by this fragment.
     */
    private lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter

    companion object {
        fun newInstance(): PublishGrabRecordFragment = PublishGrabRecordFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The stub presenter fills the base class's presenter slot; no requests are made from
        // here.
        presenter = StubPresenter()
        presenter?.attachView(this)
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_publish_grab_record, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTabs()
    }

    /**
     * Left empty because each child page loads its own data.
     */
    override fun lazyLoadData() { }

    private fun initTabs() {
        // The order here must match FragmentList: "全部" is state 0, "进行中" is state 1 and "已结束" is
        // state 2.
        val tabArray: Array<String> = arrayOf("全部", "进行中", "已结束")

        val commonNavigator = CommonNavigator(mContext)
        // With adjust mode off, titles keep their own width and the strip can scroll, instead of
        // sharing the width evenly.
        commonNavigator.isAdjustMode = false
        val commonNavig = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabArray.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ResourceUtils.getColor2(R.color.orange))
                indicator.mode = 1
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleAnimatedView(mContext)
                titleView.setmMaxScale(1f)
                titleView.text = tabArray[index]
                titleView.textSize = ResourceUtils.dpToPx(mContext, 12f).toFloat()
                titleView.setTextColor(ResourceUtils.getColor2(R.color.theme_color_sub_text_color))
                titleView.clipColor = ResourceUtils.getColor2(R.color.orange)
                titleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Tapping a title moves the pager to that index, and the binding below
                        // then moves the indicator to match.
                        requireView().findViewById<ViewPager>(R.id.viewpager_video_record).currentItem = index
                    }
                })
                return titleView
            }
        }
        commonNavigator.adapter = commonNavig
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magicIndicator_video_record)
        magicIndicator.navigator = commonNavigator

        fragmentAdapter = TabLayoutFragmentPagerAdapter(childFragmentManager, tabArray, FragmentList())
        requireView().findViewById<ViewPager>(R.id.viewpager_video_record).adapter = fragmentAdapter
        // A limit of 3 is more than the two neighbours a three-page pager can have, so once
        // created, every page stays alive while switching tabs.
        requireView().findViewById<ViewPager>(R.id.viewpager_video_record).offscreenPageLimit = 3
        // Forwards the pager's scroll and selection events to the indicator so that the line
        // follows swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magicIndicator_video_record), requireView().findViewById<ViewPager>(R.id.viewpager_video_record))
    }

    /**
     * Each construction creates a fresh set of three pages, one for each state, in tab order.
     */
    class FragmentList : ArrayList<Fragment>() {
        init {
            this@FragmentList.add(PublishGrabListFragment.newInstance(0))
            this@FragmentList.add(PublishGrabListFragment.newInstance(1))
            this@FragmentList.add(PublishGrabListFragment.newInstance(2))
        }
    }
}
