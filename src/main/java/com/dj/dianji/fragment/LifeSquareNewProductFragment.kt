/*
 * Shows a product list filled from three sample GoodsBean items built in onCreate. Pull-to-refresh
 * and load-more are simulated with delayed Handler posts instead of requests. The presenter is
 * created and attached, but nothing here asks it for data, and lazyLoadData is empty. Load-more
 * doubles the goods list after two seconds until the list holds more than nine items.
 * Pull-to-refresh only stops its spinner after two seconds.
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
import com.dj.dianji.adapter.LifeSuqareNewProductAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.GoodsBean
import com.dj.dianji.widget.EmptyWidget

import app.mvp.MvpView
import app.presenter.LifeSquareGoodsPresenter
import app.util.CompareUtils
import app.util.ResourceUtils

import kotlinx.android.synthetic.main.fragment_new_product.*

class LifeSquareNewProductFragment : BaseMVPLazyFragment<LifeSquareGoodsPresenter>(), MvpView {

    // Set in setupRecyclerView; loadMore and its delayed post use it, so they depend on the view
    // having been created first.
    lateinit var adapter: LifeSuqareNewProductAdapter
    private lateinit var emptyWidget: EmptyWidget
    private val tag = "LifeSquareNewProductFragment"
    // Given to the adapter and extended in place by loadMore.
    var goods: MutableList<GoodsBean> = arrayListOf()
    private var handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LifeSquareGoodsPresenter()
        presenter?.setView(this)
        // Sample items: the second has no unit, and the third has neither specification nor unit,
        // so those fields stay unset for the adapter.
        var goodBean = GoodsBean()
        goodBean.imgUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1323291911,2662337367&fm=26&gp=0.jpg"
        goodBean.name = "伊塞牛肉"
        goodBean.specification = "9包/箱"
        goodBean.unit = "1人/1箱"
        goodBean.price = "68"
        goodBean.salePrice = "55"
        var goodBean2 = GoodsBean()
        goodBean2.imgUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1323291911,2662337367&fm=26&gp=0.jpg"
        goodBean2.name = "统一方便面"
        goodBean2.specification = "10包/箱"
        goodBean2.price = "30"
        goodBean2.salePrice = "25"
        var goodBean3 = GoodsBean()
        goodBean3.imgUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1323291911,2662337367&fm=26&gp=0.jpg"
        goodBean3.name = "纯甄酸牛奶"
        goodBean3.price = "120"
        goodBean3.salePrice = "100"
        goods.add(goodBean)
        goods.add(goodBean2)
        goods.add(goodBean3)
    }

    override fun lazyLoadData() {
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_new_product, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        bindRefreshListener()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        adapter = LifeSuqareNewProductAdapter(goods)
        recyclerView.adapter = adapter
        //动态加载空布局Start
        emptyWidget = LayoutInflater.from(hostContext).inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.message_null, ResourceUtils.getString(R.string.data_null))
        adapter.setEmptyView(emptyWidget)
        //动态加载空布局End

        //加载更多配置
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Passes the fragment's tag and the event name to CompareUtils.compareLocales before
            // each simulated load.
            CompareUtils.compareLocales(tag, "setOnLoadMoreListener")
            loadMore()
        }
    }

    private fun loadMore() {
        // Example: 3 items become 6 after the first load-more and 12 after the second; the third
        // load-more sees 12 > 9 and ends.
        if (goods.size > 9) { //超过9条则结束加载更多
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            //虚拟的网络请求，此处只是为了模拟延迟。
            handler.postDelayed({
                // Appends the list to itself, doubling it; loadMoreComplete then lets the next
                // scroll to the end trigger load-more again.
                goods.addAll(goods)
                adapter.loadMoreModule.loadMoreComplete()
                adapter.notifyDataSetChanged()
            }, 2000)
        }
    }

    // 设置下拉刷新监听器
    private var refreshListener = SwipeRefreshLayout.OnRefreshListener { onRefresh() }

    private fun bindRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(refreshListener)
    }

    fun hideLoading() {
        // The ?. makes this do nothing when the view lookup returns null, which matters because it
        // also runs from a delayed post.
        swipeRefreshLayout?.isRefreshing = false
    }

    // 模拟数据重新加载
    private fun onRefresh() {
        // No data is reloaded; the spinner simply stops two seconds after the pull.
        handler.postDelayed({
            hideLoading()
        }, 2000)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
