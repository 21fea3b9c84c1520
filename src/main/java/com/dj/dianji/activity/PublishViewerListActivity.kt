/*
 * Shows a paged list of people who viewed a published item, identified by the "id" intent extra.
 * onCreate builds the presenter and views, then asks for page one; initial load, pull-to-refresh
 * and load-more all go through loadData, which sends current, size and id to the presenter.
 * Results come back through onVideoViewerSuccess or onError, which adjust the shared page counter
 * current, update persons in place, drive the adapter's load-more state and resize the list.
 * showLoading and hideLoading tie the presenter's progress to the swipe-refresh spinner.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dj.dianji.R
import com.dj.dianji.adapter.PublishViewerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.PersonBean
import com.dj.dianji.widget.EmptyWidget
import app.core.common.util.ToastUtils
import app.contract.VideoViewerView
import app.presenter.ViewersPresenter
import app.util.ResourceUtils
import kotlinx.android.synthetic.main.activity_publish_viewer_list.*
import java.util.ArrayList
import java.util.HashMap

class PublishViewerListActivity : BaseMVPActivity<ViewersPresenter>(), VideoViewerView {
    /**
     * Number of the last page requested; pages start at 1 because loadData increments before
     * sending.
     */
    var current = 0
    lateinit var adapter: PublishViewerAdapter
    private lateinit var emptyWidget: EmptyWidget
    /**
     * The same list instance is handed to the adapter, so the callbacks change it in place rather
     * than replace it.
     */
    private var persons = ArrayList<PersonBean>()
    private var publishId = ""
    var size = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_viewer_list)
        presenter = ViewersPresenter()
        presenter?.setView(this)
        // The extra must be present, because the cast to String throws if it is missing.
        publishId = intent.getStringExtra("id") as String
        // Views are set up before initData because the response callbacks use adapter and the list
        // views.
        initViews()
        initData()
    }

    fun initData() {
        loadData(true)
    }

    fun loadData(refresh: Boolean) {
        // Example: a refresh sets 0 and then 1, so it asks for page 1; later load-more calls ask
        // for pages 2, 3 and so on.
        if (refresh) current = 0

        current++
        val map: MutableMap<String, String> = HashMap()
        map["current"] = current.toString()
        map["size"] = size.toString()
        map["id"] = publishId
        val viewersPresenter = presenter;
        if (viewersPresenter != null) {
            viewersPresenter.fetchVideoViewers(refresh, map)
        }
    }

    fun initViews() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PublishViewerAdapter(persons)
        recyclerView.adapter = adapter
        updateRecyclerLayout()

        emptyWidget = LayoutInflater.from(this).inflate(
            R.layout.layout_data_null,
            recyclerView.parent as ViewGroup,
            false
        ) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.person_null, ResourceUtils.getString(R.string.data_null))
        adapter.setEmptyView(emptyWidget)
        adapter.loadMoreModule.isEnableLoadMore = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
        }

        updateRecyclerLayout()

        iv_back.setOnClickListener({
            finish()
        })

        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    fun onRefresh() {
        loadData(true)
    }

    fun loadNextPage() {
        loadData(false)
    }

    fun updateRecyclerLayout() {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // With no rows the list fills its parent so the empty view can take the whole area; with
        // rows it wraps its content on the card background.
        if (persons.size > 0) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            this.recyclerView.setBackground(ResourceUtils.getDrawable(R.mipmap.bg_card))
        } else {
            params.height = LinearLayout.LayoutParams.MATCH_PARENT
            this.recyclerView.setBackground(null)
        }
        this.recyclerView.setLayoutParams(params)
    }

    override fun onVideoViewerSuccess(refresh: Boolean, datas: BaseListBean<PersonBean>?) {
        var source = ArrayList<PersonBean>();
        if (datas != null) {
            if (datas.records.size > 0) {
                source = datas.records as ArrayList<PersonBean>
            }
        }
        if (refresh) {
            persons.clear();
        }

        persons.addAll(source);

        // an empty page was not really loaded, so step the page counter back
        if (source.size == 0) {
            current--
        }

        // A short page, such as 7 rows against a size of 10, marks the end so no further page is
        // requested; a full page of 10 leaves load-more active.
        if (source.size < size) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }

        adapter.notifyDataSetChanged()

        updateRecyclerLayout()

        tv_title.text = ResourceUtils.getString(R.string.video_viewers_num) + "（" + datas?.total + "）"
    }

    override fun onError(errorMessage: String?) {
        // Only a failed load-more page rolls the counter back, so the next attempt asks for the
        // same page again.
        if (adapter.loadMoreModule.isLoading) {
            current--
            adapter.loadMoreModule.loadMoreFail()
        }
        if (errorMessage == null || errorMessage.isEmpty()) return;
        ToastUtils.e(this, errorMessage)
    }

    override fun showLoading() {
        swipeRefreshLayout?.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
    }
}
