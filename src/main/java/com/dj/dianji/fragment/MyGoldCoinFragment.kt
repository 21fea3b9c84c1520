/*
 * Shows a paged list of gold coin records of one type together with a sign-in summary, loaded
 * through CoinSignInPresenter and returned through SignInView2. That interface delivers results
 * through two onSuccess overloads, one for the list and one for the summary. type comes from the
 * arguments written by newInstance and is read in onCreate, ahead of onViewCreated, which uses it
 * to hide the sign-in row and build the adapter. pageCount tracks the last requested page and
 * steps back when a page is empty or a load-more fails. Tapping the sign-in row opens
 * SignInActivity, and its OK result with the refresh flag reloads the list, the summary and the
 * host activity.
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
import com.dj.dianji.activity.SignInActivity
import com.dj.dianji.activity.coin.MyGoldCoinActivity
import com.dj.dianji.adapter.MyGoldCoinAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CoinItemBean
import com.dj.dianji.bean.SignInInfoBean
import com.dj.dianji.widget.EmptyWidget
import app.contract.SignInView2
import app.presenter.CoinSignInPresenter
import app.util.toResString
import kotlinx.android.synthetic.main.fragment_my_gold_coin.*

class MyGoldCoinFragment: BaseMVPLazyFragment<CoinSignInPresenter>(), SignInView2 {

    // Given to the adapter and the presenter; onCreate replaces it from the arguments with the
    // same default of 1.
    var type = 1 //1-收入，2-支出
    lateinit var emptyWidget: EmptyWidget
    lateinit var adapter: MyGoldCoinAdapter
    // Number of the last page requested; zero before any request, and page numbers start at 1.
    var pageCount = 0
    val items = ArrayList<CoinItemBean>()
    // Passed to startActivityForResult for SignInActivity and matched again in onActivityResult.
    val requestCode = 10004
    // A reply with fewer records than this ends load-more for the list.
    var pageSize = 10


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSignInVisibility()
        initView()
    }


    /**
     * 加载数据
     */
    private fun requestData(refresh: Boolean) {
        // Example: with pageCount at 4, a refresh asks for page 1 and a load-more asks for page 5.
        if(refresh){
            pageCount = 0
        }
        pageCount++
        presenter?.loadCoinItems(refresh, type, pageCount, pageSize)
    }


    /**
     * 加载金币概览数据
     */
    private fun requestSummary() {
        presenter?.loadSignInInfo()
    }


    private fun initView() {
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }

        // The sign-in screen is opened for a result so that a completed sign-in can refresh this
        // list and the host.
        rl_sign_in.setOnClickListener {
            val intent = Intent(activity, SignInActivity::class.java)
            startActivityForResult(intent, requestCode)
        }

        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        //设置数据
        adapter = MyGoldCoinAdapter(items, type)
        recyclerView.adapter = adapter
        //设置数据为空显示
        val layoutInflater = LayoutInflater.from(hostContext)
        // The parent is used only for layout params; the view stays detached until the adapter
        // shows it for an empty list.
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
     * 设置签到按钮是否显示
     */
    private fun updateSignInVisibility() {
        // Only type 2 hides the sign-in row.
        if (type == 2) {
            rl_sign_in.visibility = View.GONE
        }
    }


    fun onRefresh() {
        requestData(true)
        requestSummary()
    }


    private fun loadMore() {
        requestData(false)
    }


    override fun onSuccess(refresh: Boolean, bean: BaseListBean<CoinItemBean>?) {
        // A null bean is handled like a reply with no records.
        val data = if(bean != null && bean.records.size > 0) bean.records as ArrayList<CoinItemBean> else ArrayList()
        if (refresh) {
            items.clear()
        }
        items.addAll(data)
        // Undoes the increment from requestData: an empty page 3 sets pageCount back to 2, so the
        // next load-more retries page 3.
        if(data.isEmpty()){
            pageCount--
        }
        // 返回数量小于每页数量，结束加载更多
        if (data.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Called only after loadMoreEnd or loadMoreComplete, so hideLoading does not see a
        // load-more still in progress and decrement pageCount again.
        hideLoading()
        adapter.notifyDataSetChanged()
    }


    override fun onSuccess(bean: SignInInfoBean?) {
        // When the bean is null, the sign-in texts keep their previous values.
        if (bean != null) {
            tv_signin_day.text = "共签到"+ bean.count+ "天"
            tv_signin_num.text = "+ "+ bean.total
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
        // Any result other than OK is dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            this.requestCode -> {
                // Reloads only when the result's refresh extra is true; the cast requires the host
                // to be MyGoldCoinActivity.
                if (data!!.getBooleanExtra("refresh", false)) {
                    onRefresh()

                    //通知MyGoldCoinActivity刷新
                    (activity as MyGoldCoinActivity).refresh()
                }
            }

            else -> {}
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    // Loads the first page and the summary, the same as onRefresh.
    override fun lazyLoadData() {
        requestData(true)
        requestSummary()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before requestData or requestSummary run, since both reach it
        // only through a safe call.
        presenter = CoinSignInPresenter()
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
        return inflater?.inflate(R.layout.fragment_my_gold_coin, null)
    }


    companion object {
        /**
         * The argument stored here is what onCreate reads back as type.
         */
        fun newInstance(type: Int): MyGoldCoinFragment {
            val fragment = MyGoldCoinFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
