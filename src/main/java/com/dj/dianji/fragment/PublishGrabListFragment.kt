/*
 * Shows a paged list of grab records filtered by the state given to newInstance, backed by a
 * GrabRecordPresenter that loads records and submits stock changes. The first lazy load, a swipe
 * refresh and scrolling to the end all go through loadData, which builds the request from the page
 * counter. The presenter answers through onGrabRecordSuccess or onError, and these update
 * grabList, the page counter and the adapter's load-more state together. Tapping the stock icon
 * opens a dialog whose confirmed change is submitted, written into the row and posted on RxBus, so
 * every subscribed list with the same record id updates too.
 */
package com.dj.dianji.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dj.dianji.R
import com.dj.dianji.activity.PublishGrabDetailActivity
import com.dj.dianji.adapter.PublishGrabListAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.GrabRecordBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.ChangeStockDialog
import com.dj.dianji.widget.dialog.LoadDialog
import app.core.common.util.ToastUtils
import app.contract.GrabRecordView
import app.event.NameValueEvent
import app.presenter.GrabRecordPresenter
import app.rx.RxBus
import app.util.ResourceUtils
import io.reactivex.rxjava3.functions.Consumer
import java.util.HashMap

class PublishGrabListFragment : BaseMVPLazyFragment<GrabRecordPresenter>(), GrabRecordView {

    companion object {
        /**
         * The state goes into the arguments Bundle under "state", the same key onCreate reads
         * back, so it is kept with the fragment's arguments.
         */
        fun newInstance(state: Int): PublishGrabListFragment {
            val fragment = PublishGrabListFragment()
            val bundle = Bundle()
            bundle.putSerializable("state", state)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Selects which records are requested: 0, 1 and 2 are sent as the matching "type" value, and
     * any other value sends no type at all.
     */
    var state = 0

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PublishGrabListAdapter

    private lateinit var emptyWidget: EmptyWidget

    private var loadDialog: LoadDialog? = null

    /**
     * Number of the last page requested, starting at 1 after the first load. It is stepped back on
     * an empty page or a failed load-more so that the same number is asked for again.
     */
    private var page = 0
    private val pageSize = 10
    /**
     * The adapter is built on this same list in initView, so it is changed in place and each
     * change is followed by a notify call.
     */
    private val grabList = ArrayList<GrabRecordBean>()

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.fragment_publish_grab_list, null)

        initView(view)

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is created and attached here so it exists before lazyLoadData sends the
        // first request.
        presenter = GrabRecordPresenter()
        presenter?.attachView(this)

        if (arguments != null) {
            state = arguments!!.getInt("state", 0)
        }

        observeStockEvents()
    }

    override fun lazyLoadData() {
        loadData(true)
    }

    private fun loadData(isRefresh: Boolean) {
        // A refresh resets the counter so the increment below yields 1. For example, after pages 1
        // to 3 have loaded, a refresh asks for current=1 and a load-more asks for current=4.
        if (isRefresh) {
            page = 0
        }
        page++

        val mpa = HashMap<String, String>()
        mpa["current"] = page.toString()
        mpa["size"] = pageSize.toString()

        when (state) {
            0 -> mpa["type"] = "0"
            1 -> mpa["type"] = "1"
            2 -> mpa["type"] = "2"
        }

        presenter?.loadGrabRecords(isRefresh, mpa)
    }

    // Applies stock changes posted for a record to the matching item in this list.
    private fun observeStockEvents() {
        RxBus.getInstance().toObservable(NameValueEvent::class.java)
            .to(bindAutoDispose())
            .subscribe(object : Consumer<NameValueEvent> {
                override fun accept(stockEvent: NameValueEvent) {
                    for (grabRecordBean in grabList) {
                        if (grabRecordBean.id == stockEvent.name) {
                            grabRecordBean.stock = stockEvent.value
                            // Payload 1 asks the adapter for a partial rebind of that row rather
                            // than a full one.
                            adapter.notifyItemChanged(grabList.indexOf(grabRecordBean), 1)
                        }
                    }
                }
            })
    }

    private fun initView(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        adapter = PublishGrabListAdapter(grabList)
        recyclerView.adapter = adapter

        val layoutInflater = LayoutInflater.from(mContext)
        emptyWidget = layoutInflater.inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.video_null, ResourceUtils.getString2(R.string.record_grab_null))

        adapter.setEmptyView(emptyWidget)

        // Load-more is not offered while the first page does not fill the screen. Once enabled,
        // scrolling near the end calls loadNextPage on its own.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }
        })

        // Only taps on these child ids reach itemClickListener.
        adapter.addChildClickViewIds(
            R.id.tv_change_stock,
            R.id.iv_change_stock,
            R.id.ll_grab_info
        )
        adapter.setOnItemChildClickListener(itemClickListener)
    }

    private fun loadNextPage() {
        loadData(false)
    }

    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        onRefresh()
    }

    private val itemClickListener = object : OnItemChildClickListener {
        override fun onItemChildClick(
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            when (view.id) {
                // Both the label and the info area open the detail screen, passing the record id
                // and its yn field as "state".
                R.id.tv_change_stock, R.id.ll_grab_info -> {
                    val intent = Intent(mContext, PublishGrabDetailActivity::class.java).apply {
                        putExtra("id", grabList[i].id)
                        putExtra("state", grabList[i].yn)
                    }
                    startActivity(intent)
                }

                R.id.iv_change_stock -> showChangeStockDialog(i)
            }
        }
    }

    /**
     * The dialog is pre-filled with the record's name and current stock. On confirm, the chosen
     * type and the entered number go to updateStock before the dialog closes.
     */
    private fun showChangeStockDialog(index: Int) {
        val title = grabList[index].name
        val changeStockDialog = ChangeStockDialog(mContext)
        with(changeStockDialog) {
            setTitleText("修改库存")
            setTip(title)
            setStockNum(grabList[index].stock)
            setConfirmListener(object : ChangeStockDialog.ConfirmListener {
                override fun onConfirm(type: Int, num: String) {
                    updateStock(index, type, num)
                    dismiss()
                }
            })
            setCancelListener(object : ChangeStockDialog.CancelListener {
                override fun onCancel() {
                    dismiss()
                }
            })
            show()
        }
    }

    private fun showLoadDialog(message: String) {
        // Any earlier progress dialog is closed before a new one is made, so only one is ever
        // showing from this fragment.
        if (null != loadDialog) {
            loadDialog!!.dismiss()
        }
        loadDialog = LoadDialog(mContext, message)
        loadDialog!!.show()
    }

    private fun updateStock(index: Int, type: Int, num: String) {
        val mpa = HashMap<String, String>()
        mpa["count"] = num
        mpa["promotionId"] = grabList[index].id
        mpa["type"] = type.toString()

        showLoadDialog("正在修改")

        // The row index travels with the request so that onGrabResultSuccess can update the same
        // row.
        presenter?.submitGrab(index, mpa)
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false

        // Closes both the refresh spinner and any stock-change progress dialog, whichever request
        // just finished.
        loadDialog?.dismiss()
    }

    override fun onError(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.show(mContext, message)
        }
        // Only a failed load-more rolls the page back and switches the adapter to its retry state;
        // a failed refresh leaves the counter as it is.
        if (adapter.loadMoreModule.isLoading) {
            page--
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    fun onRefresh() {
        loadData(true)
    }

    override fun onGrabRecordSuccess(isRefresh: Boolean, data: BaseListBean<GrabRecordBean>?) {
        var tempList: ArrayList<GrabRecordBean> = ArrayList()

        if (data != null && data.records.size > 0) {
            tempList = data.records as ArrayList<GrabRecordBean>
        }

        // A refresh replaces the list, while a load-more appends to it.
        if (isRefresh) grabList.clear()
        grabList.addAll(tempList)

        // An empty page does not use up its number. For example, if pages 1 and 2 have loaded and
        // page 3 comes back empty, page returns to 2.
        if (tempList.size == 0) {
            page--
        }

        // A short page is treated as the last one. Seven records end load-more, whereas ten leave
        // it open for another page.
        if (tempList.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else adapter.loadMoreModule.loadMoreComplete()

        adapter.notifyDataSetChanged()
    }

    /**
     * The returned result becomes the row's new stock. The posted event also reaches
     * observeStockEvents in this list and in any other subscribed list holding the same record.
     */
    override fun onGrabResultSuccess(position: Int, data: ResultBean<String>?) {
        if (null != data) {
            grabList[position].stock = data.result

            adapter.notifyItemChanged(position, 1)

            val stockEvent = NameValueEvent().apply {
                name = grabList[position].id
                value = data.result
            }
            RxBus.getInstance().post(stockEvent)
        }
    }
}
