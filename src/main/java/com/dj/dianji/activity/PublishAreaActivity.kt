/*
 * Shows the areas for the id passed in the launching intent, loaded through the presenter on start
 * and again on every swipe-to-refresh. The adapter is built around this activity's own areas list.
 * onPublishAreaSuccess therefore refills that same list and asks the adapter to redraw, and the
 * empty widget appears when nothing comes back. showLoading and hideLoading drive the refresh
 * spinner, and errors show as toasts.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dj.dianji.R
import com.dj.dianji.adapter.PublishAreaAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.widget.EmptyWidget
import app.core.common.util.ToastUtils
import app.contract.PublishAreaView
import app.presenter.AreaPresenter2
import app.util.ResourceUtils

/**
 * 发布区域列表，下拉刷新重新加载
 */
class PublishAreaActivity : BaseMVPActivity<AreaPresenter2>(), PublishAreaView {

    private var areaId: String = ""
    private lateinit var adapter: PublishAreaAdapter
    /**
     * Backing list handed to the adapter in initViews; it is only cleared and refilled, never
     * reassigned, so the adapter always reads the current data.
     */
    private val areas: ArrayList<AreaBean> = ArrayList<AreaBean>()
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyWidget: EmptyWidget
    private lateinit var ivBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_area)
        mPresenter = AreaPresenter2()
        mPresenter?.setView(this)
        // The intent must carry a String "id" extra; the non-null cast throws if it is absent.
        areaId = intent.getStringExtra("id") as String
        initViews()
        initData()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recyclerView)
        // 设置布局管理器
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // 初始化适配器
        adapter = PublishAreaAdapter(areas)
        recyclerView.adapter = adapter

        // 初始化内容空视图
        emptyWidget = LayoutInflater.from(this).inflate(
            R.layout.layout_data_null, recyclerView.parent as ViewGroup,
            false
        ) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.message_null, ResourceUtils.getString(R.string.data_null))
        // The inflated view is shown by the adapter whenever the list is empty.
        adapter.setEmptyView(emptyWidget)

        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        // Pulling down reissues the same request as the first load, for the same areaId.
        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun initData() {
        mPresenter?.loadAreas(areaId)
    }

    private fun onRefresh() {
        mPresenter?.loadAreas(areaId)
    }

    override fun showLoading() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    override fun hideLoading() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    override fun onError(msg: String?) {
        // Null or empty messages are dropped, so no blank toast appears.
        msg?.let {
            if (it.isNotEmpty()) ToastUtils.show(this, it)
        }
    }

    override fun onPublishAreaSuccess(bean: AreaBean?) {
        // A null bean leaves the list as it was. An empty result clears it and lets the empty
        // widget show; three returned areas replace whatever was shown before with exactly those
        // three.
        bean?.let {
            val areaList = ArrayList<AreaBean>()
            if (it.result.size > 0) {
                areaList.addAll(it.result)
            }
            areas.clear()
            areas.addAll(areaList)
            adapter.notifyDataSetChanged()
        }
    }
}
