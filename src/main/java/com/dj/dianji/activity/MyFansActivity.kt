/*
 * Shows a paged list of fans fetched through FansPresenter, with pull-to-refresh, manual load-more
 * and a search box whose trimmed text is sent as the "name" filter. onCreate attaches the
 * presenter, builds the list and listeners, then initData reads the ids from preferences and
 * requests the first page. Every request goes through loadData, and the presenter answers through
 * onSuccess or onError. Those callbacks merge records into fansList, correct the page counter and
 * set the adapter's load-more state. The adapter must exist before initData runs, because the
 * callbacks use it.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dj.dianji.R
import com.dj.dianji.adapter.MyFansAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.FansBean
import com.dj.dianji.widget.EmptyWidget
import app.core.common.util.ToastUtils
import app.contract.FansListView
import app.presenter.FansPresenter
import app.util.AppUtils
import app.util.PreferenceUtils
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.activity_my_fans.*
import java.util.ArrayList

/**
 * 我的粉丝
 */
class MyFansActivity : BaseMVPActivity<FansPresenter>(), FansListView {

    lateinit var adapter: MyFansAdapter
    private lateinit var emptyWidget: EmptyWidget

    /**
     * Holds the last requested page number. loadData raises it before each request, so the first
     * page sent is 1. onSuccess and onError lower it again when a page is empty or a load-more
     * fails.
     */
    var current = 0
    /**
     * This same instance is handed to the adapter, so it is cleared and appended in place, never
     * replaced.
     */
    var fansList = ArrayList<FansBean>()
    var handle = Handler()

    //推广位id
    private var advertiserId = ""

    /**
     * Sent as the request id only when advertiserId is empty.
     */
    private var supermarketId = ""

    //每页条数
    var size = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_fans)
        mPresenter = FansPresenter()
        mPresenter?.setView(this)
        setupRecyclerView()
        bindListeners()
        initData()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MyFansAdapter(fansList)
        recyclerView.adapter = adapter
        // Runs while fansList is still empty, so the list starts at full height with no card
        // background.
        updateListLayout()

        emptyWidget = LayoutInflater.from(this).inflate(
            R.layout.layout_data_null,
            recyclerView.parent as ViewGroup, false
        ) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.message_null, ResourceUtils.getString(R.string.data_null))
        adapter.setEmptyView(emptyWidget)

        //关闭滑动到底部自动加载更多
        adapter.loadMoreModule.isAutoLoadMore = false
        // With auto load switched off, loadMore is reached through the adapter's load-more footer
        // instead of by scrolling to the end.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
    }

    //下拉刷新，从第一页重新加载
    fun onRefresh() {
        loadData(true)
    }

    private fun loadMore() {
        loadData(false)
    }

    /**
     * An empty list gets MATCH_PARENT height and no background, so the empty widget fills the
     * screen. A non-empty list wraps its rows on the card background.
     */
    private fun updateListLayout() {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (fansList.size > 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            recyclerView.background = ResourceUtils.getDrawable(R.mipmap.bg_card)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            recyclerView.background = null
        }
        recyclerView.layoutParams = layoutParams
    }

    /**
     *显示网络请求等待弹框
     */
    override fun showLoading() {
        swipeRefreshLayout?.isRefreshing = true
    }

    /**
     * 隐藏网络请求等待弹框
     */
    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * 加载数据
     *
     * @param fold
     */
    private fun loadData(fold: Boolean) {
        //fold 为true的时候  页码归0 为false的时候当前页码是会自动加一的
        if (fold) {
            // Reset then increment: a refresh always requests page 1, while a load-more from page
            // 2 requests page 3.
            current = 0

        }
        current++
        val map = mutableMapOf<String, String>()
        if (advertiserId.isNotEmpty()) {
            map["id"] = advertiserId
        } else {
            map["id"] = supermarketId
        }
        map["current"] = current.toString()
        map["size"] = size.toString()
        // The current box text goes with every page, so load-more keeps the same filter as the
        // first page.
        map["name"] = getSearchText()
        mPresenter?.loadFans(fold, map)
    }

    //获取搜索框的内容
    private fun getSearchText(): String {
        val text = et_fans_search.text.toString()
        return text.trim()
    }

    fun initData() {
        advertiserId = PreferenceUtils.get(this, "advertiserId", "") as String
        supermarketId = PreferenceUtils.get(this, "supermarketId", "") as String
        //发起数据请求
        loadData(true)
    }

    /**
     * 请求成功回调
     * @param b
     * @param obj
     */
    override fun onSuccess(b: Boolean, obj: BaseListBean<FansBean>?) {
        // Stays empty when obj is null or has no records.
        var list = ArrayList<FansBean>()
        obj?.apply {
            if (this.records.size > 0) {
                list = this.records as ArrayList<FansBean>
            }
        }
        //当fold是true的时候数据需要从头显示
        if (b) {
            // The title total is updated only on first-page loads.
            tv_title.text = ResourceUtils.getString(R.string.my_fans_title) + "（" + obj?.total + "）"
            fansList.clear()
        }
        fansList.addAll(list)
        // Example: an empty page 3 moves current back to 2, so the next load-more asks for page 3
        // again.
        if (list.size == 0) {
            //本页没有数据时页码回退
            current--
        }
        // Fewer rows than size (for example 7 of 10) marks the last page, and loadMoreEnd(true)
        // stops further loading.
        if (list.size < size) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        adapter.notifyDataSetChanged()
        updateListLayout()
    }

    /**
     * 请求失败回调
     * @param b
     */
    override fun onError(b: String?) {
        if (b?.isNotEmpty() == true) {
            ToastUtils.show(this, b)
        }
        //加载更多失败时页码回退
        if (adapter.loadMoreModule.isLoading) {
            current--
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun bindListeners() {
        iv_back.setOnClickListener {
            finish()
        }

        et_fans_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索条件到后台判断，所以每次请求从第一页开始
                loadData(true)
                //隐藏软键盘
                AppUtils.hideKeyboard(et_fans_search)
            }
            // Returning false lets the editor's default action handling continue.
            false
        }

        et_fans_search.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().isNotEmpty()) {
                    iv_clear.visibility = View.VISIBLE
                } else {
                    iv_clear.visibility = View.GONE
                }
            }

        })

        iv_clear.setOnClickListener {
            // Clearing fires onTextChanged, which hides this icon. No reload is requested here.
            et_fans_search.text.clear()
            //隐藏软键盘
            AppUtils.hideKeyboard(et_fans_search)
        }

        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }


    }
}
