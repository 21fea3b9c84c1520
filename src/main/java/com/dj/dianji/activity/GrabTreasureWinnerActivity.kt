/*
 * Shows the winners of one grab-treasure promotion and its participant count, with
 * pull-to-refresh. onCreate reads the promotion id from the launching intent and the user id from
 * stored preferences. It then builds the list and its empty view and asks the presenter for the
 * count and the winners. The GrabTreasureView2 callbacks refill winnerList in place, so the
 * adapter built over that same list only needs a notify. After each winner result, the description
 * block and the list's height and background switch between the empty and non-empty looks.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.contract.GrabTreasureView2
import app.presenter.PromotionPresenter
import app.statusbar.StatusBarUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils
import com.dj.dianji.R
import com.dj.dianji.adapter.GrabTreasureWinnerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.GrabTreasureGoodsItemBean
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.UserInfoBean
import com.dj.dianji.widget.EmptyWidget
import com.google.gson.Gson
import app.core.common.util.ToastUtils

/**
 * 抢夺宝藏获奖者列表页面
 */
class GrabTreasureWinnerActivity : BaseMVPActivity<PromotionPresenter>(), GrabTreasureView2 {

    /**
     * Backing list shared with the adapter; it is cleared and refilled, never replaced, so the
     * adapter always sees current data.
     */
    var winnerList = ArrayList<GrabTreasureWinnerBean>()
    lateinit var adapter: GrabTreasureWinnerAdapter
    var handle = Handler()
    private lateinit var emptyWidget: EmptyWidget
    /**
     * Stays empty when no user info is stored; it is handed to the adapter as its selected user
     * id.
     */
    private var userId: String = ""

    /**
     * 推广id
     */
    private var promotionId: String = ""

    /**
     * ################# 钩子方法
     */

    override fun setStatusBar(color: Int) {
        StatusBarUtils.setLightStatusBar(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grab_treasure_winner)
        mPresenter = PromotionPresenter()
        mPresenter?.setView(this)

        // The cast throws if the intent lacks a GrabTreasureGoodsItemBean under data; after it,
        // data is smart-cast so promotionId can be read.
        val data = intent.getSerializableExtra("data")
        data as GrabTreasureGoodsItemBean
        promotionId = data.promotionId

        val userInfoStr = PreferenceUtils.get(this, "user_info", "") as String
        if (userInfoStr.isNotEmpty()) {
            val userInfoBean =
                Gson().fromJson<UserInfoBean>(userInfoStr, UserInfoTypeToken().type)
            userId = userInfoBean.user_id
        }

        // userId must be read before initViews hands it to the adapter, and initViews must create
        // the lateinit adapter before onGrabWinnersSuccess uses it.
        initViews()
        initData()
        bindListeners()
    }

    /**
     * 各种点击事件的监听
     */
    private fun bindListeners() {
        // #### 关闭页面
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            onRefresh()
        }
    }

    /**
     * 初始化界面
     */
    private fun initViews() {
        // #### titleBar固定高度，宽占满，高为状态栏高
        val viewTop = findViewById<View>(R.id.view_top)
        viewTop.layoutParams.height = ResourceUtils.getStatusBarHeight()

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = GrabTreasureWinnerAdapter(winnerList)
        recyclerView.adapter = adapter
        // Runs while winnerList is still empty, so the list starts at full height with no card
        // background.
        updateRecyclerLayout()

        //###########  添加空数据界面
        val emptyView = LayoutInflater.from(this).inflate(
            R.layout.layout_data_null,
            recyclerView.parent as ViewGroup,
            false
        )
        emptyWidget = emptyView as EmptyWidget
        emptyWidget.setImageAndText(
            R.mipmap.iv_winner_null,
            ResourceUtils.getString2(R.string.winner_null)
        )
        adapter.setEmptyView(emptyWidget)

        adapter.selectedUserId = userId
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // 获取参与人数
        mPresenter?.getGrabCount(promotionId)

        // 获得获奖者列表
        mPresenter?.getGrabWinners(promotionId)
    }

    /**
     * Builds fresh params on each call: three winners makes the list wrap its content on the card
     * background, while none makes it fill the parent with no background.
     */
    private fun updateRecyclerLayout() {
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        if (winnerList.size > 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            recyclerView.background = ResourceUtils.getDrawable2(R.mipmap.bg_card)
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            recyclerView.background = null
        }
        recyclerView.layoutParams = params
    }

    /**
     * #############  钩子方法
     */

    override fun showLoading() {
        // Loading shows through the pull-to-refresh spinner, so a manual refresh and a presenter
        // request share one indicator.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }

    override fun hideLoading() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Null or empty messages are dropped without a toast.
     */
    override fun onError(msg: String?) {
        msg?.let {
            if (it.isNotEmpty()) ToastUtils.e(this, it)
        }
    }

    override fun onSuccess() {

    }

    /**
     * 获取参与人数
     */
    override fun onGrabCountSuccess(data: ResultBean<Int>?) {
        data?.let {
            val tvParticipantsNum = findViewById<TextView>(R.id.tv_participants_num)
            val numberStr = "参与人数：${it.result}"
            tvParticipantsNum.text = numberStr
        }
    }

    /**
     * 获得获奖者列表
     */
    override fun onGrabWinnersSuccess(data: ResultBean<ArrayList<GrabTreasureWinnerBean>>?) {
        // A null response skips the refill, but the visibility and layout updates below still run
        // on whatever winnerList already holds.
        data?.let {
            winnerList.clear()
            // A null result adds nothing.
            winnerList.addAll(it.result.orEmpty())
            adapter.notifyDataSetChanged()

            val tvWinnerNum = findViewById<TextView>(R.id.tv_winner_num)
            // Counts what was actually added; five winners gives 人数：5.
            val numberStr = "人数：${winnerList.size}"
            tvWinnerNum.text = numberStr
        }
        updateDescriptionVisibility()
        updateRecyclerLayout()
    }

    /**
     * ################    各种点击事件触发的方法
     */
    /**
     * 下拉刷新
     */
    fun onRefresh() {
        // Repeats initData's two requests; the winner result rebuilds the list from scratch, so
        // refreshing adds no duplicates.
        mPresenter?.getGrabCount(promotionId)

        // 获得获奖者列表
        mPresenter?.getGrabWinners(promotionId)
    }

    /**
     * 更新描述信息的可见性
     */
    private fun updateDescriptionVisibility() {
        val llDes = findViewById<LinearLayout>(R.id.ll_des)
        llDes.visibility = if (winnerList.size > 0) View.VISIBLE else View.GONE
    }
}
