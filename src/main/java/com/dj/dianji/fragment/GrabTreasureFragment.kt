/*
 * Shows a day's treasure-grab time slots as a tab strip above a ViewPager of pages, each labelled
 * with a computed status and start time. A load runs in a chain: loadGrabTreasureTimes feeds
 * onGrabTreasureTimesSuccess, which computes each slot's status and asks checkGrabTreasure.
 * onGrabTreasureCheckSuccess then shows the empty image or refreshes the tabs through
 * notifyStateList, which requests the default slot's instant. onSuccess then starts a start or end
 * countdown, or reloads. Pausing or hiding stops the countdown and marks a reload for when the
 * page returns, and bus events also trigger reloads.
 */
package com.dj.dianji.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.dj.dianji.R
import com.dj.dianji.activity.GrabTreasureNoticeActivity
import com.dj.dianji.adapter.GrabTreasureStatePagerAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.GrabTreasureCheckBean
import com.dj.dianji.bean.GrabTreasureStateBean
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureTimesBean
import app.contract.GrabTreasureTimesView
import app.presenter.GrabTreasurePresenter2
import app.event.ProgressTimeEvent
import app.event.PublishStateEvent
import app.rx.RxBus
import app.util.CountdownManager
import app.core.common.util.LogUtil
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.util.TimeUtils
import io.reactivex.rxjava3.functions.Consumer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class GrabTreasureFragment :
    BaseMVPLazyFragment<GrabTreasurePresenter2>(),
    GrabTreasureTimesView {
    /**
     * Set whenever the fragment is paused or hidden, and cleared by the next onResume or onVisible
     * that reloads, so leaving and returning refreshes the slots once.
     */
    private var needRefresh = false
    private val tag = "GrabTreasureFragment"
    /**
     * Shared by reference with the navigator adapter and the pager adapter, so updateStates must
     * refill it before notifyStateList tells either adapter about the change.
     */
    val stateList: ArrayList<GrabTreasureStateBean> = ArrayList()
    private val mHandler: Handler = Handler()
    private lateinit var mPagerAdapter: GrabTreasureStatePagerAdapter
    private var timesBean: GrabTreasureTimesBean = GrabTreasureTimesBean()
    private var areaCode: String = ""
    private lateinit var commonNavigator: CommonNavigator
    /**
     * The slot the user last picked by tab click or swipe, kept across reloads so the pager can go
     * back to it if it is still in the new list.
     */
    private var mSelectedState: GrabTreasureStateBean? = null
    /**
     * The slot whose id matches the server's defaultShowId; it is the fallback page and the slot
     * whose instant drives the countdown.
     */
    private var defaultState: GrabTreasureStateBean? = null
    private var timeInstant: GrabTreasureTimeInstantBean? = null
    /**
     * Keeps its last value when the check response is null.
     */
    private var exists = false
    /**
     * Stopping the countdown here and flagging a reload keeps the timer and statuses from going
     * stale while the page is not shown.
     */
    override fun onInvisible() {
        super.onInvisible()
        needRefresh = true
        countDownTimer?.resetTimer()
    }

    override fun onVisible() {
        super.onVisible()
        if (needRefresh){
            needRefresh = false
            onRefresh()
        }
    }

    /**
     * Sets both texts of a tab to white when it is selected and to 50% alpha white when it is not;
     * the scroll callbacks do nothing.
     */
    private class TitleColorListener2(
        private val mTitleView: TextView,
        private val mTimeView: TextView
    ) : CommonPagerTitleView.OnPagerTitleChangeListener {
        override fun onSelected(index: Int, totalCount: Int) {
            mTitleView.setTextColor(ResourceUtils.getColor2(R.color.white))
            mTimeView.setTextColor(ResourceUtils.getColor2(R.color.white))
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            mTitleView.setTextColor(ResourceUtils.getColor2(R.color.white_alpha_50))
            mTimeView.setTextColor(ResourceUtils.getColor2(R.color.white_alpha_50))
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        }

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        }

    }

    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        onRefresh()
    }

    /**
     * Must run after the view exists, because every lookup goes through requireView; the adapters
     * read stateList on demand, so an empty list at this point just shows the empty image.
     */
    fun setupIndicator() {
        if (stateList.size == 0) {
            requireView().findViewById<ImageView>(R.id.iv_data_null).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_grab).visibility =
                View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_data_null).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_grab).visibility =
                View.VISIBLE
        }
        // Adjust mode spreads the tabs evenly across the width; getIndicator returns null, so only
        // the title colours mark the selection.
        commonNavigator = CommonNavigator(hostContext)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return stateList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                val inflate: View =
                    LayoutInflater.from(context).inflate(R.layout.item_grab_treasure_time, null)
                val tvState: TextView = inflate.findViewById(R.id.tv_state)
                val tvTime: TextView = inflate.findViewById(R.id.tv_time)
                tvState.text = stateList[index].stateDes
                tvTime.text = stateList[index].beginTimeValue
                titleView.setContentView(inflate)
                titleView.setOnPagerTitleChangeListener(TitleColorListener2(tvState, tvTime))
                // A tap both moves the pager and records the selection, so a later reload can
                // restore this slot.
                titleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.viewpager_grab_treasure)
                        .setCurrentItem(index)
                    setSelectedState(stateList[index])
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }

        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
            .setNavigator(commonNavigator)
        mPagerAdapter = GrabTreasureStatePagerAdapter(childFragmentManager, stateList)
        requireView().findViewById<ViewPager>(R.id.viewpager_grab_treasure)
            .adapter = mPagerAdapter
        // Keeping every page alive avoids rebuilding slot pages when swiping between them;
        // notifyStateList updates this limit after each reload.
        requireView().findViewById<ViewPager>(R.id.viewpager_grab_treasure)
            .offscreenPageLimit = stateList.size
        requireView().findViewById<ViewPager>(R.id.viewpager_grab_treasure)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    setSelectedState(stateList[position])
                }

                // Pull-to-refresh is turned on only while the pager is idle, so a horizontal swipe
                // is not taken as a refresh gesture.
                override fun onPageScrollStateChanged(state: Int) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                        .isEnabled = state == ViewPager.SCROLL_STATE_IDLE
                }

            })

        // Links the indicator to the pager so that tab highlighting follows page scrolls.
        ViewPagerHelper.bind(
            requireView().findViewById(R.id.magicIndicator),
            requireView().findViewById(R.id.viewpager_grab_treasure)
        )
    }

    /**
     * Items are the same objects as in timesBean.times, so setting state and stateDes here also
     * changes what the tabs and pages show.
     */
    fun updateStates() {
        stateList.clear()
        stateList.addAll(timesBean.times)
        timesBean.times.forEach { item ->
            val startTime: String = timesBean.currentDate + " " + item.beginTimeValue
            val endTime: String = timesBean.currentDate + " " + item.endTimeValue
            val currentTimeMillis: Long
            val beginTimeStamp: Long = TimeUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss")
            val endTimeStamp: Long = TimeUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss")
            // currentTime arrives in seconds and is scaled to milliseconds to compare with the
            // parsed slot times; for example, with a slot starting at 14:00:00 and the server time
            // at 13:40:00, diff is 1,200,000 ms, which is at most 1,800,000 and above zero, so the
            // slot becomes state 2.
            currentTimeMillis = timesBean.currentTime * 1000
            val diff = beginTimeStamp - currentTimeMillis
            // More than 30 minutes before the start counts as not started, less as waiting
            if (diff > 30 * 60 * 1000) {
                item.state = 1
                item.stateDes = "未开始"
            } else if (diff <= 30 * 60 * 1000 && diff > 0) {
                item.state = 2
                item.stateDes = "等待中"
            } else if (currentTimeMillis - beginTimeStamp >= 0 && endTimeStamp - currentTimeMillis >= 0) {
                item.state = 3
                item.stateDes = "进行中"
            } else if (currentTimeMillis - endTimeStamp > 0) {
                item.state = 4
                item.stateDes = "已结束"
            }
        }
    }

    /**
     * Resets any running countdown first, so at most one timer is active per instant.
     */
    fun handleTimeInstant() {
        countDownTimer?.resetTimer()
        if (timeInstant == null) return
        if (timeInstant?.isNotBegin == true) {
            val startCountDown = timeInstant?.startCountdown!!
            startCountdown(startCountDown)
        } else if (!timeInstant?.isNotBegin!! && !timeInstant?.isHasDone!!) {
            val endCountDown = timeInstant?.endCountDown!!
            startCountdown(endCountDown)
        } else {
            // When the default slot is done, a reload is made unless it is the last slot; with an
            // empty list and no default, indexOf gives -1 and size - 1 is also -1, so no reload
            // happens.
            if (stateList.indexOf(defaultState) != stateList.size - 1 && isFragmentVisible2()) {
                onRefresh()
            }
        }
    }

    fun setupListeners() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(refreshListener)
        requireView().findViewById<TextView>(R.id.tv_notice).setOnClickListener {
            startActivity(
                Intent(
                    hostContext,
                    GrabTreasureNoticeActivity::class.java
                )
            )
        }
    }

    /**
     * Both subscriptions are tied to bindAutoDispose, and every reload they start is skipped while
     * the fragment is not visible.
     */
    fun registerEvents() {
        RxBus.getInstance().toObservable(PublishStateEvent::class.java)
            .to(bindAutoDispose()).subscribe(object : Consumer<PublishStateEvent> {
                override fun accept(publishStateEvent: PublishStateEvent) {
                    LogUtil.log(tag, publishStateEvent.toString())
                    // Reloads, with the spinner showing, only for a status 1 event that reports
                    // done.
                    if (publishStateEvent.status == 1 && publishStateEvent.isDone) {
                        if (isFragmentVisible2()) {
                            showLoading()
                            onRefresh()
                        }
                    }
                }
            })

        RxBus.getInstance().toObservable(ProgressTimeEvent::class.java)
            .to(bindAutoDispose()).subscribe(object : Consumer<ProgressTimeEvent> {


                override fun accept(progressTimeEvent: ProgressTimeEvent) {
                    when (progressTimeEvent.progress) {
                        2 -> {
                            LogUtil.log(tag, "startCountdown: ${timeInstant?.startCountdown}")
                            // Reloads when a start countdown that began above 30 minutes reaches
                            // elapsedTime at or below 30 minutes, the same boundary updateStates
                            // uses between states 1 and 2; for example, 40 minutes to start, then
                            // an event at 29 minutes, makes one reload.
                            if (timeInstant?.isNotBegin == true && timeInstant?.startCountdown!! > 1000 * 60 * 30) {
                                if (progressTimeEvent.elapsedTime <= 1000 * 60 * 30) {
                                    if (isFragmentVisible2()) {
                                        onRefresh()
                                    }
                                }
                            }
                            LogUtil.log(tag, "${progressTimeEvent.elapsedTime}")
                        }
                        // Progress 3 always reloads when visible; other progress values are
                        // ignored.
                        3 -> {
                            if (isFragmentVisible2()) {
                                onRefresh()
                            }
                        }
                        else -> {

                        }
                    }
                }
            })
    }

    /**
     * Pushes the notice text below the status bar before building the tabs.
     */
    fun initViews() {
        val params = requireView().findViewById<TextView>(R.id.tv_notice)
            .layoutParams as RelativeLayout.LayoutParams
        params.topMargin = ResourceUtils.getStatusBarHeight()
        setupIndicator()
    }

    companion object {
        fun newInstance(): GrabTreasureFragment {
            return GrabTreasureFragment()
        }
    }

    /**
     * A null response ends the chain here and makes no check request.
     */
    override fun onGrabTreasureTimesSuccess(datas: GrabTreasureTimesBean?) {
        if (datas != null) {
            timesBean = datas
            updateStates()
            // The area code is read from preferences only while it is still empty, so after the
            // first load the same code is sent every time.
            if (areaCode.isEmpty()) {
                areaCode = PreferenceUtils.get(hostContext, "last_select_area", "") as String
            }
            val params = HashMap<String, String>()
            params["areaCode"] = areaCode
            params["day"] = datas.currentDate
            presenter?.checkGrabTreasure(params)
        }
    }

    /**
     * With an empty list only the visibility changes; the adapters are not notified, but the
     * default, selection and instant steps below still run.
     */
    fun notifyStateList() {
        LogUtil.log(tag, "notifyStateList")
        LogUtil.log(tag, "stateList.size ${stateList.size}")
        if (stateList.size == 0) {
            requireView().findViewById<ImageView>(R.id.iv_data_null).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_grab).visibility =
                View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_data_null).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_grab).visibility =
                View.VISIBLE
            commonNavigator.adapter.notifyDataSetChanged()
            requireView().findViewById<ViewPager>(R.id.viewpager_grab_treasure)
                .offscreenPageLimit = stateList.size
            mPagerAdapter.setGoodsType(timesBean.currentDate)
            mPagerAdapter.resetStates(stateList)
        }
        // The labelled run block lets the loop stop at the first id match; with no match,
        // defaultState keeps the value from the previous reload.
        run outer@{
            stateList.forEach { item ->
                if (item.id == timesBean.defaultShowId) {
                    defaultState = item
                    return@outer
                }
            }
        }
        // Restoring the page without animation keeps the user's slot when it is still in the list
        // (found by equality); otherwise the pager falls back to the default slot, and indexOf
        // gives -1 if that is missing too.
        if (mSelectedState != null) {
            if (stateList.contains(mSelectedState)) {
                requireView().findViewById<ViewPager>(R.id.viewpager_grab_treasure)
                    .setCurrentItem(stateList.indexOf(mSelectedState!!), false)
            } else {
                requireView().findViewById<ViewPager>(R.id.viewpager_grab_treasure)
                    .setCurrentItem(stateList.indexOf(defaultState), false)
            }
        } else {
            mSelectedState = defaultState
            requireView().findViewById<ViewPager>(R.id.viewpager_grab_treasure)
                .setCurrentItem(stateList.indexOf(mSelectedState), false)

        }

        // Requests the default slot's instant, which arrives in onSuccess and drives
        // handleTimeInstant.
        defaultState?.id?.let { presenter?.fetchTreasureInstant(it) }
    }

    fun setSelectedState(bean: GrabTreasureStateBean?) {
        mSelectedState = bean
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
            false
    }

    /**
     * A null instant keeps the previous one, so handleTimeInstant runs again on old data.
     */
    override fun onSuccess(instant: GrabTreasureTimeInstantBean?) {
        if (null != instant) {
            timeInstant = instant!!
        }
        handleTimeInstant()
    }

    /**
     * Taken from CountdownManager.getInstance on each start, and reset in onPause, onInvisible and
     * handleTimeInstant.
     */
    private var countDownTimer: CountdownManager? = null
    fun startCountdown(l: Long) {
        countDownTimer = CountdownManager.getInstance()
        countDownTimer?.startTimer(l)
    }

    /**
     * A pause flags a reload, but the reload happens here only while the fragment is visible;
     * otherwise the flag waits for onVisible.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh){
            if (isFragmentVisible2()){
                needRefresh = false
                onRefresh()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        needRefresh = true
        countDownTimer?.resetTimer()
    }

    fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
            true
    }

    fun onRefresh() {
        presenter?.loadGrabTreasureTimes()
    }

    /**
     * The presenter is created and given this view before any view or load callback, since every
     * load goes through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = GrabTreasurePresenter2()
        presenter?.setView(this)
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_grab_treasure, null)
    }

    /**
     * The first load of the chain runs here, lazily, instead of in onViewCreated.
     */
    override fun lazyLoadData() {
        presenter?.loadGrabTreasureTimes()
    }

    /**
     * initViews must come first, because it creates the navigator and pager adapter that
     * notifyStateList uses later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupListeners()
        registerEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When the check reports no data, the slot views are hidden even if times were loaded, and the
     * spinner is stopped on both branches.
     */
    override fun onGrabTreasureCheckSuccess(bean: GrabTreasureCheckBean?) {
        bean?.let {
            exists = it.exists
        }
        if (exists) {
            notifyStateList()
        } else {
            requireView().findViewById<ImageView>(R.id.iv_data_null).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_grab).visibility =
                View.GONE
        }
        hideLoading()
    }
}
