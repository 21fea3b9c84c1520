/*
 * Shows a scrollable list of person entries in a RecyclerView whose adapter reads directly from
 * the activity's persons list. onCreate attaches the presenter, then initViews builds the adapter,
 * empty-state view, load-more and pull-to-refresh hooks. After that, initData fills the list with
 * sample entries, notifies the adapter and resizes the list. updateLayoutParams switches the list
 * between a wrapped card and a full-height area, so it must run after every change to persons.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.dj.dianji.R
import com.dj.dianji.adapter.PublishParticipantsAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.PersonBean
import com.dj.dianji.widget.EmptyWidget

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.core.common.util.ToastUtils
import app.contract.PublishRecordView
import app.presenter.ObjectPresenter
import app.util.ResourceUtils

import kotlinx.android.synthetic.main.activity_publish_participants_list.*

class PublishParticipantsListActivity : BaseMVPActivity<ObjectPresenter>(), PublishRecordView {

    private lateinit var emptyWidget: EmptyWidget
    lateinit var adapter: PublishParticipantsAdapter
    var current = 0
    var size = 10
    // The adapter holds this same list instance, so any change here must be followed by
    // notifyDataSetChanged.
    private val persons = arrayListOf<PersonBean>()

    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun showLoading() {
        swipeRefreshLayout?.isRefreshing = true
    }

    override fun onSuccess() {

    }

    override fun onError(s: String?) {
        // Null or empty messages are ignored, so no blank toast is shown.
        if (!s.isNullOrEmpty()) ToastUtils.showToast(this, s!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_participants_list)
        presenter = ObjectPresenter()
        presenter?.view = this
        // initViews has to run before initData, because initData touches the lateinit adapter and
        // would throw if it were not yet assigned.
        initViews()
        initData()
    }

    // Fills the list with sample entries
    fun initData() {
        // The range 0..100 is inclusive, so 101 identical entries are added.
        for (index in 0..100) {
            val personBean = PersonBean()
            personBean.nickName = "示例用户"
            personBean.userId = "12345678"
            personBean.mobile = "138****0000"
            persons.add(personBean)
        }
        adapter.notifyDataSetChanged()
        updateLayoutParams()
    }

    fun loadMore() {

    }

    fun onRefresh() {

    }

    // Wraps the list with a card background when it has items, otherwise fills the parent
    fun updateLayoutParams() {
        // A fresh LayoutParams is built on each call, replacing the one from the layout XML, and
        // its width is always MATCH_PARENT.
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // With 101 entries, the list wraps its content and draws the card background. With 0
        // entries, it fills the parent with no background, leaving the space to the empty view.
        if (persons.size > 0) {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            recyclerView.background = ResourceUtils.getDrawable(R.mipmap.bg_card)
        } else {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            recyclerView.background = null
        }
        recyclerView.layoutParams = layoutParams
    }

    fun initViews() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PublishParticipantsAdapter(persons)
        recyclerView.adapter = adapter
        // This runs before any data exists, so the list starts in its empty, full-height state.
        updateLayoutParams()
        // Inflating against the parent resolves the layout params, but attachToRoot is false
        // because the adapter shows this view itself when the list is empty.
        emptyWidget = LayoutInflater.from(this).inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.person_null, ResourceUtils.getString(R.string.data_null))
        adapter.setEmptyView(emptyWidget)
        // Load more is not triggered while the items don't fill the screen, and it fires
        // automatically when scrolling reaches the end.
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
