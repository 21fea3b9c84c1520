/*
 * Pages through a promoter list for the id passed in the intent. requestData sends current, size
 * and id to the presenter, which answers through onVideoPromoterSuccess or onError. current is the
 * last requested page: a refresh restarts at page 1 and load-more advances by one. Empty or failed
 * loads step it back so the same page is asked for again. The persons list is shared with the
 * adapter and is cleared on refresh or appended to on load-more, and the layout and title are
 * updated after each result.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.dj.dianji.R
import com.dj.dianji.adapter.PublishPromotersAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.PersonBean
import com.dj.dianji.widget.EmptyWidget

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.core.common.util.ToastUtils
import app.contract.VideoPromoterView
import app.presenter.VideoPromoterPresenter
import app.util.ResourceUtils

import kotlinx.android.synthetic.main.activity_publish_promoters_list.*

class PublishPromoterListActivity : BaseMVPActivity<VideoPromoterPresenter>(), VideoPromoterView {

    // This is read from the "id" extra in onCreate, and the String cast fails if that extra is
    // absent.
    private var promoterId: String = ""

    lateinit var adapter: PublishPromotersAdapter
    // Holds the last page requested, starting at 1. It is 0 only before the first request.
    var current = 0
    // This is both the page size sent in the request and the threshold for deciding that the last
    // page has been reached.
    var size = 10
    private lateinit var emptyWidget: EmptyWidget
    private val persons = arrayListOf<PersonBean>()

    // Wraps the list with a card background when it has items, otherwise fills the parent
    fun updateLayoutParams() {
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (persons.size > 0) {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            recyclerView.background = ResourceUtils.getDrawable(R.mipmap.bg_card)
        } else {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            recyclerView.background = null
        }
        recyclerView.layoutParams = layoutParams
    }

    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun showLoading() {
        swipeRefreshLayout?.isRefreshing = true
    }

    override fun onVideoPromoterSuccess(isRefresh: Boolean, data: BaseListBean<PersonBean>?) {
        // Null data or empty records both become an empty list, so the steps below handle "no
        // results" the same way.
        val objects = if (data != null && data.records.size > 0) data.records as ArrayList<PersonBean> else arrayListOf()
        // A refresh replaces the list, while a load-more appends to it.
        if (isRefresh) persons.clear()
        persons.addAll(objects)
        // An empty page rolls the counter back. For example, if page 3 returns nothing, current
        // goes back to 2, so the next load-more asks for page 3 again.
        if (objects.size == 0) current--
        if (objects.size < size) {
            // A short page, such as 7 items when size is 10, means nothing is left, so load-more
            // ends and its footer is hidden.
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        adapter.notifyDataSetChanged()
        updateLayoutParams()
        // The title is rebuilt on each result from the total reported by the response.
        tv_title.text = "${ResourceUtils.getString(R.string.video_promoters_num)}（${data?.total}）"
    }

    override fun onError(s: String?) {
        if (!s.isNullOrEmpty()) ToastUtils.showToast(this, s)
        // The counter is only rolled back when the failed request was a load-more, so scrolling
        // retries the same page. A failed refresh leaves current at 1.
        if (adapter.loadMoreModule.isLoading) {
            current--
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_promoters_list)
        presenter = VideoPromoterPresenter()
        presenter?.view = this
        // This must be set before initData, because requestData puts promoterId into the request.
        promoterId = intent.getStringExtra("id") as String
        initViews()
        initData()
    }

    fun initData() {
        requestData(true)
    }

    fun loadMore() {
        requestData(false)
    }

    fun onRefresh() {
        requestData(true)
    }

    // Loads the next page, starting over from the first one on refresh
    fun requestData(isRefresh: Boolean) {
        // A refresh goes 0 then 1, so it always asks for page 1. A load-more after page 2 asks for
        // page 3.
        if (isRefresh) current = 0
        current++
        val params = hashMapOf<String, String>()
        params["current"] = current.toString()
        params["size"] = size.toString()
        params["id"] = promoterId
        // isRefresh is passed through so that the success callback knows whether to clear the
        // list.
        presenter?.loadVideoPromoters(isRefresh, params)
    }

    fun initViews() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PublishPromotersAdapter(persons)
        recyclerView.adapter = adapter
        updateLayoutParams()
        emptyWidget = LayoutInflater.from(this).inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.person_null, ResourceUtils.getString(R.string.data_null))
        adapter.setEmptyView(emptyWidget)
        // Load more does not fire while the items don't fill the screen, and it fires by itself
        // when the end is reached.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMore()
            }
        })
        iv_back.setOnClickListener {
            finish()
        }
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }
}
