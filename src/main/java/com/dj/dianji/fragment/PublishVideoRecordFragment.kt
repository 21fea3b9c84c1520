/*
 * Builds the screen of video records as three tabs: a MagicIndicator title strip above a ViewPager
 * holding three PublishVideoListFragment pages for states 0, 1 and 2. ViewPagerHelper keeps the
 * indicator in step with page swipes, and tapping a title sets the pager page. This fragment loads
 * no data itself; each child page loads its own list lazily.
 */
package com.dj.dianji.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.mvp.MvpView
import app.presenter.VideoRecordPresenter
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView
import com.dj.dianji.R
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 投放记录页面
 */
class PublishVideoRecordFragment : BaseMVPLazyFragment<VideoRecordPresenter>(),MvpView{
    //viewpager适配器
    private lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_publish_video_record, null)
    }

    companion object{

        fun createInstance():PublishVideoRecordFragment{
            return PublishVideoRecordFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = VideoRecordPresenter()
        presenter?.view = this
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The title order must match TabFragmentList, so that title index i shows the page created
        // with state i.
        val tabList = arrayOf("全部","投放中","已结束")
        val commonNavigator = CommonNavigator(hostContext)
        // With adjust mode off, tabs take their content width instead of sharing the width evenly.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    setColors(ResourceUtils.getColor(R.color.orange))
                    // The underline width follows the width of the title text.
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ScaleAnimatedView(hostContext).apply {
                    setmMaxScale(1f)
                    setText(tabList[index])
                    setTextSize(ResourceUtils.dpToPx(hostContext, 12f).toFloat())
                    setTextColor(ResourceUtils.getColor(R.color.theme_color_sub_text_color))
                    setClipColor(ResourceUtils.getColor(R.color.orange))
                    setOnClickListener {
                        // A tap only changes the pager page, and the bound helper then moves the
                        // indicator.
                        requireView().findViewById<ViewPager>(R.id.viewpager_video_record).currentItem = index
                    }
                }
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator_video_record).navigator = commonNavigator
        // Each onViewCreated builds three new child instances, which are handed to the adapter
        // together with childFragmentManager.
        val fragmentList = TabFragmentList()
        //viewpage适配器
        fragmentAdapter = TabLayoutFragmentPagerAdapter(childFragmentManager, tabList, fragmentList)
        requireView().findViewById<ViewPager>(R.id.viewpager_video_record).adapter = fragmentAdapter
        // There are only three pages, so a limit of 3 keeps every page that has been created alive
        // when tabs change.
        requireView().findViewById<ViewPager>(R.id.viewpager_video_record).offscreenPageLimit = 3
        // This links pager scroll and selection callbacks to the indicator.
        ViewPagerHelper.bind(requireView().findViewById(R.id.magicIndicator_video_record), requireView().findViewById(R.id.viewpager_video_record))
    }

    /**
     * 各个选项卡的Fragment列表
     */
     class TabFragmentList : ArrayList<Fragment>(){
        /**
         * The list order sets the state values: position 0 gets state 0, position 1 gets state 1
         * and position 2 gets state 2.
         */
        init {
            add(PublishVideoListFragment.createInstance(0))
            add(PublishVideoListFragment.createInstance(1))
            add(PublishVideoListFragment.createInstance(2))
        }
    }

    /**
     * Left empty because each child tab loads its own data.
     */
    override fun lazyLoadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
