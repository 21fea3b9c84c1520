/*
 * Lists the winners of one grab-treasure promotion page by page, with pull-to-refresh and
 * automatic load-more. loadWinners moves the page counter, resetting it on refresh, and asks the
 * presenter for one page of size items. Results come back through onGrabWinnerSuccess, which fills
 * the winners list that the adapter displays directly. An error during load-more, or an empty
 * page, steps the counter back so the next request repeats that page. updateListLayout switches
 * the list between a wrapped card and a full-height layout without a background.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dj.dianji.R
import com.dj.dianji.adapter.PublishGrabWinnerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.PersonBean
import com.dj.dianji.widget.EmptyWidget

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.core.common.util.ToastUtils
import app.contract.GrabWinnerView
import app.presenter.GrabWinnerPresenter
import app.util.ResourceUtils

class PublishGrabWinnerListActivity : BaseMVPActivity<GrabWinnerPresenter>(), GrabWinnerView {

    /**
     * Built over the winners list itself, so changes to winners show after notifyDataSetChanged.
     */
    lateinit var adapter: PublishGrabWinnerAdapter
    private lateinit var emptyWidget: EmptyWidget
    /**
     * Number of the last page requested, counting from 1 once the first request is made;
     * loadWinners increments it before every request.
     */
    var current = 0
    private var winners = ArrayList<PersonBean>()
    private var activityId = ""
    /**
     * Page size sent with each request; a page shorter than this ends load-more.
     */
    var size = 10

    /**
     * With items, the list wraps its content and gets the card background; when empty, it fills
     * its parent height and has no background.
     */
    fun updateListLayout() {
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        if (winners.size > 0) {
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.background = ResourceUtils.getDrawable2(R.mipmap.bg_card)
        } else {
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.background = null
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutParams = lp
    }

    override fun showLoading() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.isRefreshing = true
    }

    override fun hideLoading() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Non-empty messages are shown as a toast. If a load-more was running, current steps back one
     * so the next load-more asks for the same page, and the load-more state is marked failed.
     */
    override fun onError(msg: String?) {
        if (null != msg && msg.isNotEmpty()) {
            ToastUtils.show(this, msg)
        }
        if (adapter.loadMoreModule.isLoading) {
            current--
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_grab_winner_list)
        presenter = GrabWinnerPresenter()
        presenter?.setView(this)
        // The caller must pass the promotion id as a string "id" extra; a missing extra makes the
        // cast throw.
        activityId = intent.getStringExtra("id") as String
        initViews()
        initData()
    }

    fun initData() {
        loadWinners(true)
    }

    /**
     * A null bean or empty records count as an empty list. The first page replaces winners and
     * later pages append. With size 10, a page of 10 keeps load-more open, a page of 7 ends it,
     * and a page of 0 ends it and also steps current back. The title shows the bean's total in
     * parentheses.
     */
    override fun onGrabWinnerSuccess(isFirstPage: Boolean, bean: BaseListBean<PersonBean>?) {
        val list: ArrayList<PersonBean> = if (null != bean && bean.records.isNotEmpty()) {
            bean.records as ArrayList<PersonBean>
        } else {
            ArrayList()
        }
        if (isFirstPage) {
            winners.clear()
        }
        winners.addAll(list)
        if (list.size == 0) {
            current--
        }
        if (list.size < size) {
            adapter.loadMoreModule.loadMoreEnd(true) // 加载完成
        } else {
            adapter.loadMoreModule.loadMoreComplete() //标志加载更多数据结束
        }
        adapter.notifyDataSetChanged()

        updateListLayout()

        val title = findViewById<TextView>(R.id.tv_title)
        title.text = ResourceUtils.getString2(R.string.grab_treasure_winner) + "（${bean?.total}）"
    }

    fun onRefresh() {
        loadWinners(true)
    }

    /**
     * A refresh sets current to 0 so the increment requests page 1; otherwise the next page is
     * requested. current, size and id are all sent as strings.
     */
    fun loadWinners(isRefresh: Boolean) {
        if (isRefresh) {
            current = 0
        }
        current++
        val params: HashMap<String, String> = HashMap()
        params["current"] = current.toString()
        params["size"] = size.toString()
        params["id"] = activityId
        presenter?.loadGrabWinners(isRefresh, params)
    }

    fun initViews() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PublishGrabWinnerAdapter(winners)
        recyclerView.adapter = adapter

        updateListLayout()

        val emptyLayoutView = LayoutInflater.from(this).inflate(
            R.layout.layout_data_null,
            recyclerView.parent as ViewGroup,
            false)
        emptyWidget = emptyLayoutView as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.person_null, ResourceUtils.getString2(R.string.data_null))
        adapter.setEmptyView(emptyWidget)

        // Load-more does not start while the items fail to fill the screen. Once they do, reaching
        // the end calls loadNextPage automatically.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false // 数据充满屏幕,会触发自动加载
        adapter.loadMoreModule.isAutoLoadMore = true //打开自动加载
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }

        })

        val back = findViewById<ImageView>(R.id.iv_back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Pulling down reloads from page 1 through loadWinners(true), replacing the whole list.
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    fun loadNextPage() {
        loadWinners(false)
    }
}
