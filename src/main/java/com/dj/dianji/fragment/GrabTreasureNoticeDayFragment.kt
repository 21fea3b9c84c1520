/*
 * Shows, for one day, the grab-treasure time slots of the last selected area as a row of title
 * tabs over a ViewPager, with one page per slot. After the view is built, lazyLoadData starts a
 * chain: the presenter loads the day list, then onGrabTimesSuccess asks for per-slot state texts
 * for the chosen day, and onSuccess fills stateList and refreshes tabs and pages. stateList is the
 * same list that the tab adapter and the pager adapter read, so it is only changed inside
 * refreshStates.
 */
package com.dj.dianji.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.contract.GrabTimesView
import app.presenter.GrabRecordPresenter2
import app.util.PreferenceUtils
import app.util.ResourceUtils
import com.dj.dianji.R
import com.dj.dianji.adapter.GrabTreasureNoticeStatePagerAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.GrabTreasureStateBean
import com.dj.dianji.bean.GrabTreasureTimesBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.dialog.LoadDialog
import app.core.common.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_grab_treasure_notice.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 默认显示明天的抢宝信息
 */
class GrabTreasureNoticeDayFragment : BaseMVPLazyFragment<GrabRecordPresenter2>(), GrabTimesView {

    private var loadDialog: LoadDialog? = null
    private lateinit var commonNavigator: CommonNavigator
    private lateinit var fragmentAdapter: GrabTreasureNoticeStatePagerAdapter
    /**
     * Passed by reference to the pager adapter and read by the tab adapter, so it stays empty,
     * with no tabs or pages, until refreshStates fills it.
     */
    val stateList = ArrayList<GrabTreasureStateBean>()
    /**
     * Selects the day: 1 is tomorrow, and any other value asks for the day after tomorrow. It
     * comes from the "state" argument and falls back to 1 when absent.
     */
    private var state = 1
    /**
     * Empty bean until onGrabTimesSuccess stores the loaded times.
     */
    private var timesBean = GrabTreasureTimesBean()
    private var areaCode = ""
    private var stateDescriptions = HashMap<String, String>()

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null root means the layout's own root layout_ params are not applied to a parent.
        return inflater?.inflate(R.layout.fragment_grab_treasure_notice, null)
    }

    override fun lazyLoadData() {
        showLoading()
        // Loading stays visible until onSuccess calls hideLoading.
        mPresenter?.loadTimes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = GrabRecordPresenter2()
        mPresenter?.view = this
        // An empty string is the default when no area was saved. The cast fails if a non-String is
        // stored under that key.
        areaCode = PreferenceUtils.get(hostContext, "last_select_area", "") as String
        arguments?.let {
            state = it.getInt("state", 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onGrabTimesSuccess(times: GrabTreasureTimesBean?) {
        // A null result ends the chain here, so no records are requested.
        times?.let {
            timesBean = it

            val map = HashMap<String, String>()
            map["areaCode"] = areaCode
            // With state 1 the request uses tomorrow's day value. Any other state, such as 2, uses
            // the day after tomorrow.
            if (state == 1) {
                map["day"] = timesBean.tomorrow
            } else {
                map["day"] = timesBean.dayAfterTomorrow
            }
            mPresenter?.loadRecords(map)
        }
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onError(msg: String?) {
        msg?.also {
            if(it.isNotEmpty()){
                ToastUtils.show(hostContext, it)
            }
        }
    }

    override fun onSuccess(t: ResultBean<HashMap<String, String>>?) {
        t?.also {
            // Maps a slot id to its state text. Slots whose id is missing get a null stateDes.
            stateDescriptions = it.result
            refreshStates()
        }
        // Runs even when t is null, so the dialog is dismissed either way.
        hideLoading()
    }

    private fun refreshStates(){
        // Copies the loaded times rather than replacing the list, because both adapters hold this
        // exact list instance.
        stateList.clear()
        stateList.addAll(timesBean.times)
        stateList.forEach {
            it.stateDes = stateDescriptions[it.id]
        }
        // Must follow the stateDes assignment, since getTitleView reads stateDes and
        // beginTimeValue when the tabs are rebuilt.
        commonNavigator.adapter.notifyDataSetChanged()
        // Keeps every page alive. For example, 4 slots give a limit of 4.
        viewpager_day.offscreenPageLimit = stateList.size

        // Only states 1 and 2 set a goods type here.
        when (state) {
            1 -> fragmentAdapter.setGoodsType(timesBean.tomorrow)
            2 -> fragmentAdapter.setGoodsType(timesBean.dayAfterTomorrow)
        }

        fragmentAdapter.resetStates(stateList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        commonNavigator = CommonNavigator(hostContext)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return stateList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }

            // Builds a fresh view for each tab from item_grab_treasure_time. The two TextViews are
            // captured by the listener, so each tab recolours only itself.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val simplePagerTitleView = CommonPagerTitleView(context)
                val itemLayout = LayoutInflater.from(context).inflate(R.layout.item_grab_treasure_time, null)
                val tvState = itemLayout.findViewById<TextView>(R.id.tv_state)
                val tvTime = itemLayout.findViewById<TextView>(R.id.tv_time)

                tvState.text = stateList[index].stateDes
                tvTime.text = stateList[index].beginTimeValue
                simplePagerTitleView.setContentView(itemLayout)

                simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    // The selected tab turns fully white, and deselected tabs use the
                    // half-transparent white.
                    override fun onSelected(index: Int, totalCount: Int) {
                        tvState.setTextColor(ResourceUtils.getColor(R.color.white))
                        tvTime.setTextColor(ResourceUtils.getColor(R.color.white));
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tvState.setTextColor(ResourceUtils.getColor(R.color.white_alpha_50))
                        tvTime.setTextColor(ResourceUtils.getColor(R.color.white_alpha_50));
                    }
                })
                // A tap switches the pager. The indicator follows through the binding made in
                // initViews.
                simplePagerTitleView.setOnClickListener {
                    viewpager_day.currentItem = index
                }
                return simplePagerTitleView
            }
        }
        magicIndicator_day.navigator = commonNavigator

        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // A colourless ColorDrawable only adds a blank 20 dp gap between tabs.
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return ResourceUtils.dp2px(hostContext, 20F)
            }
        }

        fragmentAdapter = GrabTreasureNoticeStatePagerAdapter(childFragmentManager, stateList)
        viewpager_day.adapter = fragmentAdapter

        // The list is still empty here, so the limit is 0. ViewPager treats values below 1 as its
        // default of 1.
        viewpager_day.offscreenPageLimit = stateList.size

        // Forwards page scrolls and selections to the indicator so the tab colours follow the
        // pager.
        ViewPagerHelper.bind(magicIndicator_day, viewpager_day)
    }

    fun showLoading() {
        // The dialog is created once and then reused. The isShowing check avoids a second show
        // when loading is started again.
        if (loadDialog == null) {
            loadDialog = LoadDialog(hostContext, "")
        }
        loadDialog?.run {
            if (!isShowing) {
                show()
            }
        }
    }

    companion object Factory {
        /**
         * The state is stored in the arguments and read back in onCreate.
         */
        fun newInstance(state: Int): GrabTreasureNoticeDayFragment {
            val fragment = GrabTreasureNoticeDayFragment()
            val bundle = Bundle()
            bundle.putInt("state", state)
            fragment.arguments = bundle
            return fragment
        }
    }
}
