/*
 * Shows a paged list of one supermarket's products of one kind, either new or special, with
 * pull-to-refresh and automatic load-more. The first lazy load, a pull and a scroll to the end
 * each set isRefresh and then call requestData, which asks the presenter for page 1 or for the
 * page after currentPage. The results arrive in onSuccessNewProduct, onSuccessSpecialProduct or
 * onError. The success callbacks replace or extend products, the list given to the adapter, and
 * then updateLoadState stops whichever spinner or footer is running.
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
import com.dj.dianji.adapter.LifeSuqareNewAndSpecialProductAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.LifeSquareNewAndSpecialBean
import com.dj.dianji.widget.EmptyWidget

import app.contract.LifeSquareProductView
import app.core.common.util.ToastUtils
import app.presenter.LifeSquareNewProductPresenter
import app.util.ResourceUtils

import kotlinx.android.synthetic.main.fragment_normal_refresh.*

/**
 * 生活广场-超市界面-新品或特惠商品
 */
class LifeSquareNewAndSpecialProductFragment(type: String = "", id: String = "") :
    BaseMVPLazyFragment<LifeSquareNewProductPresenter>(), LifeSquareProductView {

    private lateinit var adapter: LifeSuqareNewAndSpecialProductAdapter
    private lateinit var emptyWidget: EmptyWidget

    //商品类型
    private var productType: String
    private var supermarketId: String
    // Page number the server last reported; load-more asks for this plus one.
    private var currentPage = 0
    // Record count of the last page received; updateLoadState treats a count below pageSize as the
    // end of the data.
    private var lastPageCount = 0
    // True when the pending request is a refresh (page 1, replace the list) and false for
    // load-more (next page, append); it must be set before each requestData call.
    private var isRefresh = false

    // Given to the adapter once; the success callbacks change it in place and then notify the
    // adapter.
    private var products: MutableList<LifeSquareNewAndSpecialBean> = arrayListOf()
    private var handler: Handler = Handler()

    //单页固定数量10个
    private val pageSize = 10

    // Constructor values are only a fallback; onCreate replaces them with the arguments when those
    // exist.
    init {
        this.productType = type
        this.supermarketId = id
    }

    companion object {
        fun create(type: String, id: String): LifeSquareNewAndSpecialProductFragment {
            val fragment = LifeSquareNewAndSpecialProductFragment(type, id)
            // Kept in the arguments too, so a fragment the system re-creates gets them back.
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If an argument is missing, the constructor value stays.
        productType = arguments?.getString("type") ?: productType
        supermarketId = arguments?.getString("id") ?: supermarketId
        //实例化Presenter
        presenter = LifeSquareNewProductPresenter()
        presenter?.setView(this)
    }

    // The first load counts as a refresh, so it asks for page 1 and replaces the list.
    override fun lazyLoadData() {
        isRefresh = true
        requestData()
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_normal_refresh, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        bindRefreshListener()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        adapter = LifeSuqareNewAndSpecialProductAdapter(products)
        recyclerView.adapter = adapter
        //动态加载空布局Start
        emptyWidget =
            LayoutInflater.from(hostContext).inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.message_null, ResourceUtils.getString(R.string.data_null))
        adapter.setEmptyView(emptyWidget)
        //动态加载空布局End

        //加载更多配置
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        //加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more appends, so requestData asks for currentPage + 1.
            this.isRefresh = false
            requestData()
        }
    }

    // 设置下拉刷新监听器
    private var refreshListener = SwipeRefreshLayout.OnRefreshListener { onRefresh() }

    private fun bindRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(refreshListener)
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    // 下拉刷新重新加载
    private fun onRefresh() {
        this.isRefresh = true
        // Ends any running load-more so its footer does not keep spinning while page 1 reloads.
        this.adapter.loadMoreModule.loadMoreComplete()
        requestData()
    }

    private fun requestData() {
        var params: MutableMap<String, String> = HashMap()
        // Example: after the server reports current = 2, load-more sends current=3 and size=10,
        // while a refresh always sends 1.
        params["current"] = if (isRefresh) "1" else "${currentPage + 1}"
        params["size"] = "$pageSize"
        params["supermarketId"] = supermarketId
        // Any other productType makes no request, so no callback follows.
        when (productType) {
            "NEW_PRODUCT" -> {
                presenter?.loadNewProducts(params)
            }
            "SPECIAL_PRODUCT" -> {
                presenter?.loadSpecialProducts(params)
            }
        }
    }

    //更新加载状态
    private fun updateLoadState() {
        // 在数据加载完成后停止刷新
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        //加载更多
        if (adapter.loadMoreModule.isLoading) {
            // Compares the last page's record count, so a short page ends load-more.
            if (lastPageCount < pageSize) { //如果当前数据不足一页，则认为已经加载完毕
                // Example: a page of 7 records ends load-more; a full page of 10 keeps it open,
                // and if the next page returns 0 records, that ends it.
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun onSuccessNewProduct(bean: BaseListBean<LifeSquareNewAndSpecialBean>?) {
        currentPage = bean?.current!!
        // A missing records list counts as 0, which ends load-more in updateLoadState.
        lastPageCount = bean?.records?.size ?: 0
        //清空旧数据
        if (isRefresh) {
            // On refresh, an empty or missing page clears the old items too.
            products.clear()
            if (bean?.records != null && bean.records.isNotEmpty()) {
                products.addAll(bean.records)
            }
            adapter.notifyDataSetChanged()
        } else {
            //加载更多
            if (bean?.records != null && bean.records.isNotEmpty()) {
                products.addAll(bean.records)
                adapter.notifyDataSetChanged()
            }
        }
        updateLoadState()
    }

    override fun onSuccessSpecialProduct(bean: BaseListBean<LifeSquareNewAndSpecialBean>?) {
        // This follows the same rules as onSuccessNewProduct: the page number comes from the
        // server, and an empty page on refresh clears the old list.
        currentPage = bean?.current!!
        lastPageCount = bean?.records?.size ?: 0
        //清空旧数据
        if (isRefresh) {
            products.clear()
            if (bean?.records != null && bean.records.isNotEmpty()) {
                products.addAll(bean.records)
            }
            adapter.notifyDataSetChanged()
        } else {
            //加载更多
            if (bean?.records != null && bean.records.isNotEmpty()) {
                products.addAll(bean.records)
                adapter.notifyDataSetChanged()
            }
        }
        updateLoadState()
    }

    override fun onError(errorMessage: String?) {
        // Only a running load-more is marked as failed; this method does not change the pull
        // spinner.
        if (adapter.loadMoreModule.isLoading) adapter.loadMoreModule.loadMoreFail()
        // A null or empty message shows no toast.
        if (!errorMessage.isNullOrEmpty())
            ToastUtils.show(hostContext, errorMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
