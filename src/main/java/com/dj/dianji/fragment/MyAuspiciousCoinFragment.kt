/*
 * Shows a paged list of coin items of one type, taken from the arguments set by create, with
 * pull-to-refresh and scroll-to-end paging through CoinListPresenter. The page counter is shared
 * state: requestPage moves it forward before each request, and onSuccess and hideLoading move it
 * back when a page brings nothing or a load-more fails. Results arrive in onSuccess, which appends
 * to or replaces items, the list the adapter holds, and tells the load-more module whether more
 * pages may follow.
 */
package com.dj.dianji.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dj.dianji.R
import com.dj.dianji.adapter.MyAuspiciousCoinAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.CoinItemBean as AuspiciousCoinItemBean
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.widget.EmptyWidget
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.contract.AuspiciousCoinView
import app.presenter.CoinListPresenter
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.fragment_my_auspicious_coin.*

class MyAuspiciousCoinFragment : BaseMVPLazyFragment<CoinListPresenter>(), AuspiciousCoinView {

    // Defaults to 1 when no argument is set; passed both to the adapter and to every request.
    private var type: Int = 1

    private var items = arrayListOf<AuspiciousCoinItemBean>()

    private var page: Int = 0
    private var pageSize: Int = 10

    private lateinit var adapter: MyAuspiciousCoinAdapter

    companion object {
        fun create(type: Int): MyAuspiciousCoinFragment {
            val fragment = MyAuspiciousCoinFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CoinListPresenter()
        presenter?.setView(this)
        arguments?.let {
            type = it.getInt("type", 1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        setupRecyclerView()
    }

    private fun requestPage(refresh: Boolean) {
        // A refresh restarts at page 1 and each load-more asks for the next page; for example,
        // after a refresh and two load-mores, page is 3.
        if (refresh) page = 0
        page++
        presenter?.loadCoinItems(refresh, type, page, pageSize)
    }

    override fun lazyLoadData() {
        requestPage(true)
    }

    private fun initViews() {
    }

    private fun setupRecyclerView() {

        swipeRefreshLayout.setOnRefreshListener { onRefresh() }

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = MyAuspiciousCoinAdapter(items, type)

        recyclerView.adapter = adapter

        LayoutInflater.from(mContext).let {
            emptyWidget =
                it.inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
            emptyWidget.setImageAndText(R.mipmap.message_null, ResourceUtils.getString2(R.string.coin_null))
        }
        adapter.setEmptyView(emptyWidget)


        // Load-more does not start while the first page fills less than the screen, and starts on
        // its own at the end of the list.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        adapter.loadMoreModule.isAutoLoadMore = true

        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }

        })
    }

    private lateinit var emptyWidget :EmptyWidget

    private fun loadNextPage() {
        requestPage(false)
    }

    fun onRefresh() {
        requestPage(true)
    }

    override fun showLoading() {
        if (null != swipeRefreshLayout) swipeRefreshLayout!!.isRefreshing = true
    }

    override fun hideLoading() {
        if (null != swipeRefreshLayout) swipeRefreshLayout!!.isRefreshing = false
        // A failed load-more, which the presenter reports only through hideLoading, undoes the
        // increment from requestPage, so the next load asks for the same page.
        if (adapter.loadMoreModule.isLoading) {
            page--
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onSuccess(refresh: Boolean, bean: BaseListBean<AuspiciousCoinItemBean>?) {
        var newItems = arrayListOf<AuspiciousCoinItemBean>()
        if (bean != null && bean.records.size > 0) {
            newItems = bean.records as ArrayList<AuspiciousCoinItemBean>
        }

        if (refresh) items.clear()
        items.addAll(newItems)
        // An empty page undoes the increment from requestPage, so a later load asks for the same
        // page again.
        if (newItems.size == 0) page--

        if (newItems.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Called after loadMoreEnd or loadMoreComplete, so the module has already left its loading
        // state and hideLoading does not take back the page.
        hideLoading()
        adapter.notifyDataSetChanged()
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater?.inflate(R.layout.fragment_my_auspicious_coin, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
