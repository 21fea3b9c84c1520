/*
 * Shows a paged list of cash records of one type plus a consumption summary, fetched through
 * CashPresenter and delivered back through the CashConsumeView callbacks. onCreate builds the
 * presenter and reads type from the arguments that newInstance writes. This happens before
 * onViewCreated uses type for the summary row and the adapter. requestData keeps pageCount as the
 * last page requested, and an empty page or a failed load-more winds it back so the next request
 * repeats that page. A refresh, the lazy first load and a matching activity result all reload page
 * one together with the summary.
 */
package com.dj.dianji.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dj.dianji.R
import com.dj.dianji.activity.coin.MyCashActivity
import com.dj.dianji.adapter.MyCashAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CashConsumeInfoBean
import com.dj.dianji.bean.CashItemBean
import com.dj.dianji.widget.EmptyWidget
import app.core.common.util.ToastUtils
import app.contract.CashConsumeView
import app.presenter.CashPresenter
import app.util.toResString
import kotlinx.android.synthetic.main.fragment_my_cash.*

class MyCashFragment: BaseMVPLazyFragment<CashPresenter>(), CashConsumeView {


    // Passed to both the adapter and the presenter; onCreate overwrites it from the arguments,
    // also defaulting to 1.
    var type = 1 //1-收入，2-支出
    lateinit var emptyWidget: EmptyWidget
    lateinit var adapter: MyCashAdapter
    // Last page number requested, counting from 1: a refresh resets it so the first request asks
    // for page 1.
    var pageCount = 0
    val items = ArrayList<CashItemBean>()
    // Only a result carrying this code can trigger a reload in onActivityResult.
    val requestCode = 10006
    // Sent with each request; a reply shorter than this marks the list as fully loaded.
    var pageSize = 10


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateConsumeVisibility()
        initView()
    }


    /**
     * 加载数据
     */
    private fun requestData(refresh: Boolean) {
        // Example: after pages 1 and 2 were loaded, a refresh sets 0 and then increments to 1,
        // while a load-more goes on to 3.
        if(refresh){
            pageCount = 0
        }
        pageCount++
        presenter?.loadCashItems(refresh, type, pageCount, pageSize)
    }


    /**
     * 加载消费汇总数据
     */
    private fun requestSummary() {
        presenter?.loadConsumeInfo()
    }


    private fun initView() {
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }

        rl_consume.setOnClickListener {

        }

        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        //设置数据
        adapter = MyCashAdapter(items, type)
        recyclerView.adapter = adapter
        //设置数据为空显示
        val layoutInflater = LayoutInflater.from(hostContext)
        // Inflated against the RecyclerView's parent for its layout params but not attached,
        // because the adapter hosts it as its empty view.
        emptyWidget =
            layoutInflater.inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.message_null, R.string.coin_null.toResString())
        adapter.setEmptyView(emptyWidget)
        //设置加载更多事件
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
    }


    /**
     * 设置消费汇总信息是否显示
     */
    private fun updateConsumeVisibility() {
        // Only type 1 hides the summary row; any other type leaves the visibility set by the
        // layout.
        if (type == 1) {
            rl_consume.visibility = View.GONE
        }
    }


    fun onRefresh() {
        requestData(true)
        requestSummary()
    }


    private fun loadMore() {
        requestData(false)
    }


    override fun onSuccess(refresh: Boolean, bean: BaseListBean<CashItemBean>?) {
        // A null bean and an empty record list both become an empty list, so the steps below treat
        // them alike.
        val data = if(bean != null && bean.records.size > 0) bean.records as ArrayList<CashItemBean> else ArrayList()
        if (refresh) {
            items.clear()
        }
        items.addAll(data)
        // An empty page gives back the increment from requestData: with pageCount at 3 and no
        // records it returns to 2, so the next load-more asks for page 3 again.
        if(data.isEmpty()){
            pageCount--
        }
        // 返回数量小于每页数量，结束加载更多
        if (data.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Runs after the load-more state is settled, because hideLoading treats a still-loading
        // load-more as a failure and would decrement pageCount a second time.
        hideLoading()
        adapter.notifyDataSetChanged()
    }


    override fun onError(error: String?) {
        // Only shows a toast; the refresh indicator, the load-more state and pageCount are left
        // untouched here.
        if(!error.isNullOrEmpty()){
            ToastUtils.show(this.hostContext, error)
        }
    }


    override fun onCashConsumeInfoSuccess(bean: CashConsumeInfoBean?) {
        // A null bean keeps whatever the summary texts showed before.
        if (bean != null) {
            tv_consume_day.text = "共抵扣"+ bean.count+ "单"
            tv_consume_num.text = "- "+ bean.balanceOffset
        }
    }


    override fun showLoading() {
        swipeRefreshLayout?.isRefreshing = true
    }


    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
        // A failed load-more, which the presenter reports only through hideLoading, undoes the
        // increment from requestData, so the next load asks for the same page.
        if (adapter.loadMoreModule.isLoading) {
            pageCount--
            adapter.loadMoreModule.loadMoreFail()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored whatever their request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            this.requestCode -> {
                // The list and the host activity reload only when the refresh extra is true; the
                // cast requires the host to be MyCashActivity.
                if (data!!.getBooleanExtra("refresh", false)) {
                    onRefresh()

                    //通知MyCashActivity刷新
                    (activity as MyCashActivity).refresh()
                }
            }

            else -> {}
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    // The same reload as onRefresh: page one plus the summary.
    override fun lazyLoadData() {
        requestData(true)
        requestSummary()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up here so that the presenter and type exist before onViewCreated builds the adapter
        // and the row visibility.
        presenter = CashPresenter()
        presenter?.setView(this)
        arguments?.let {
            type = it.getInt("type", 1)
        }
    }


    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_my_cash, null)
    }


    companion object {
        /**
         * type travels in the arguments so that onCreate can read it back.
         */
        fun newInstance(type: Int): MyCashFragment {
            val fragment = MyCashFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
