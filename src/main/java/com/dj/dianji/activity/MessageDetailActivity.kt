/*
 * Shows one category of messages as a paged list with pull-to-refresh and load-more. onCreate
 * builds the views, then initData reads the "title" and "id" extras and asks for page 1. Results
 * arrive through the presenter's onSuccess and hideLoading callbacks, which fill messageList and
 * set the adapter's load-more state. requestData, onSuccess and hideLoading share the page counter
 * current: each request moves it forward, and an empty or failed load-more moves it back.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dj.dianji.R
import com.dj.dianji.adapter.MessageDetailAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.MessageDetailBean
import com.dj.dianji.widget.EmptyWidget

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.core.common.util.ToastUtils
import app.contract.MessageDetailView
import app.presenter.MessageDetailPresenter
import app.util.CompareUtils
import app.util.ResourceUtils

class MessageDetailActivity : BaseMVPActivity<MessageDetailPresenter>(),MessageDetailView,
    SwipeRefreshLayout.OnRefreshListener {
    private val messageList: MutableList<MessageDetailBean> = mutableListOf()
    /**
     * Number of the last page requested. It is 0 before any request, so the first requestData
     * makes it 1.
     */
    var current = 0
    /**
     * Page size sent to the server. It is also the last-page test: a reply with fewer records than
     * this ends load-more.
     */
    var size = 10
    private lateinit var emptyWidget: EmptyWidget
    lateinit var adapter: MessageDetailAdapter
    private val tag = "MessageDetailActivity"
    private var title = "消息"
    /**
     * Sent as the "type" request parameter. initData fills it from the "id" extra.
     */
    var type = ""
    var handle = Handler()
    /**
     * Every way out, including the back arrow, reports RESULT_OK to a caller that started this
     * screen for a result.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        requestData(false)
    }

    override fun hideLoading() {
        super<MessageDetailView>.hideLoading()
        // A failed load-more, which the presenter reports only through hideLoading, steps the
        // page back.
        if(adapter.loadMoreModule.isLoading) {
            current--
            adapter.loadMoreModule.loadMoreFail()
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // A missing extra becomes the text "null", because toString is called on the nullable
        // result.
        title = intent.getStringExtra("title").toString()
        // initViews ran before the extra was read, so the bar gets the category name here.
        findViewById<TextView>(R.id.tv_title).text = title
        type = intent.getStringExtra("id").toString()
        requestData(true)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(com.dj.dianji.R.layout.activity_message_detail)
        mPresenter = MessageDetailPresenter()
        this.mPresenter?.setView(this)
        // initViews must run before initData, because requestData and the callbacks use adapter,
        // which is lateinit and only set in initViews.
        initViews()
        initData()
        initListeners()
    }

    override fun onError(all: String?) {
        if(!all.isNullOrEmpty()) {
            ToastUtils.show(this, all)
        }
    }

    override fun onRefresh() {
        this.requestData(true)
    }

    override fun onSuccess(isClear: Boolean, all: BaseListBean<MessageDetailBean>?) {
        // A null reply and a reply with no records both leave list empty, so both are handled as
        // an empty page.
        var list: ArrayList<MessageDetailBean> = ArrayList()
        if (all != null) {
            if(all.records.size>0) {
                list = all.records as ArrayList<MessageDetailBean>
            }
        }
        if(isClear) {
            messageList.clear()
        }
        messageList.addAll(list)
        // An empty page gives its number back, so the next load-more asks for the same page again.
        // Example: after pages 1 and 2 have loaded, an empty page 3 returns current from 3 to 2.
        if(list.size==0)current--
        if(list.size<size) {
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
        // The load-more state is already settled above at this point, so this call mainly stops
        // the refresh indicator.
        hideLoading()
        // A full notify is used because a refresh may have replaced every row.
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    /**
     * 请求数据
     */
    fun requestData(isClear: Boolean) {
        // A refresh restarts at page 1, and load-more asks for the page after current. Example:
        // current 2 becomes 3 for load-more, or 1 for a refresh.
        if(isClear)current = 0
        this.current++
        val paramsMap = HashMap<String, String>()
        paramsMap["type"] = this.type
        paramsMap["currentPage"] = current.toString()
        paramsMap["pageSize"] = size.toString()
        mPresenter?.loadMessageDetails(isClear,paramsMap)
    }

    /**
     * 初始化监听事件
     */
    fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
    }

    /**
     * 初始化view
     */
    fun initViews() {
        // When called from onCreate, title still holds its default, so this always sets the bar
        // text; initData replaces it afterwards.
        if(title.isNotEmpty()) {
            val toolBar = findViewById<TextView>(R.id.tv_title)
            toolBar.text = title
        }
        // 初始化RecyclerView
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@MessageDetailActivity)
        adapter = MessageDetailAdapter(messageList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = this@MessageDetailActivity.adapter
        // Inflated against the RecyclerView's parent only to get layout params, and not attached
        // to it. The adapter shows this view while the list is empty.
        emptyWidget = LayoutInflater.from(this).inflate(
            R.layout.layout_data_null, findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup, false
        ) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.message_null,ResourceUtils.getString2(R.string.message_null))
        adapter.setEmptyView(emptyWidget)
        // A first page too short to fill the screen does not start load-more by itself. More pages
        // load only once the user scrolls to the end.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true

        // 设置加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore() {
                CompareUtils.compareLocales(tag, "setOnLoadMoreListener")
                loadMore()
            }
        })
    }
}
