/*
 * Shows a list of goods with pull-to-refresh and scroll-to-end loading, with a
 * LifeSquareGoodsPresenter created in onCreate. The goods list is shared by reference with the
 * adapter, so each change to it must be followed by a notify call on the adapter. Refresh and
 * load-more both post to one Handler with a two-second delay: load-more doubles the current list
 * until it holds more than nine items, and refresh only stops the spinner. onViewCreated must run
 * first, since it builds the adapter and installs both listeners.
 */
package com.dj.dianji.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dj.dianji.R
import com.dj.dianji.adapter.LifeSuqareTodaySpecialAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.GoodsBean
import com.dj.dianji.widget.EmptyWidget
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.mvp.MvpView
import app.presenter.LifeSquareGoodsPresenter
import app.util.CompareUtils
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.fragment_today_special.*

class LifeSquareTodaySpecialFragment : BaseMVPLazyFragment<LifeSquareGoodsPresenter>(),
    MvpView {

    private val tag = "LifeSquareTodaySpecialFragment"
    var goods: MutableList<GoodsBean>
    lateinit var adapter: LifeSuqareTodaySpecialAdapter
    // Created in init, so posted callbacks run on the thread that constructed the fragment.
    private var handler: Handler

    init {
        goods = mutableListOf()
        handler = Handler()
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater?.inflate(R.layout.fragment_today_special, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LifeSquareGoodsPresenter()
        presenter?.setView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        setupRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun lazyLoadData() {

    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = LifeSuqareTodaySpecialAdapter(goods)

        recyclerView.adapter = adapter

        LayoutInflater.from(mContext).let {
            emptyWidget =
                it.inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
            emptyWidget.setImageAndText(R.mipmap.message_null, ResourceUtils.getString2(R.string.data_null))
        }
        adapter.setEmptyView(emptyWidget)

        // Load-more does not start while the list is shorter than the screen, and starts on its
        // own once the user scrolls to the end.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        adapter.loadMoreModule.isAutoLoadMore = true

        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                CompareUtils.compareLocales(tag, "setOnLoadMoreListener")
                loadMoreData()
            }

        })
    }

    private fun loadMoreData() {
        // Paging stops at ten or more items; for example five items double to ten on the first
        // load-more, and the next one ends.
        if (goods.size > 9){

            adapter.loadMoreModule.loadMoreEnd()
            return
        }

        // After two seconds the list is appended to itself, so its size doubles and an empty list
        // stays empty; loadMoreComplete then re-arms the listener before the adapter redraws.
        handler.postDelayed({
            // 模拟加载更多:重复添加现有数据
            goods.addAll(goods)
            adapter.loadMoreModule.loadMoreComplete()
            adapter.notifyDataSetChanged()
        }, 2000)
    }

    private lateinit var emptyWidget :EmptyWidget

    /**
     * 设置下拉刷新
     */
    private var refreshListener = SwipeRefreshLayout.OnRefreshListener { onRefresh() }
    private fun setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(refreshListener)
    }

    private fun onRefresh() {
        // Requests nothing; the spinner just closes two seconds after the pull.
        handler.postDelayed({ hideLoading() }, 2000)
    }

    fun hideLoading() {
        // The null check lets a delayed call that arrives after the layout is gone do nothing.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false)
    }
}
