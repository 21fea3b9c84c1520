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
import com.dj.dianji.activity.order.ComplaintActivity
import com.dj.dianji.activity.order.EvaluateActivity
import com.dj.dianji.activity.order.OrderUserDetailActivity
import com.dj.dianji.adapter.OrderUserListAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.EvaluateInfoBean
import com.dj.dianji.bean.OrderBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.OrderDialog
import com.dj.dianji.widget.dialog.OrderEvaluateDialog
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.contract.OrderEvaluateView
import app.event.ListPositionEvent
import app.presenter.OrderPresenter2
import app.rx.RxBus
import app.util.ResourceUtils
import app.ui.dialog.OrderDeliverDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * Shows one status tab of the user's paged order list. The presenter calls back into this fragment
 * through OrderEvaluateView. Order actions post a ListPositionEvent, and subscribeOrderStatus uses
 * that event to patch the matching rows.
 */
class OrderUserFragment : BaseMVPLazyFragment<OrderPresenter2?>(), OrderEvaluateView {
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: OrderUserListAdapter
    private lateinit var emptyWidget: EmptyWidget
    private var loadDialog: LoadDialog? = null
    /**
     * Holds the number of the last page requested. loadData increments it before each request, so
     * the first request sends 1. It is stepped back when a page comes back empty or a load-more
     * fails, so the next attempt asks for the same page again.
     */
    private var currentPage = 0
    /**
     * Holds the filter index from the arguments. loadData sends 1 to 5 as the same digit in the
     * status parameter and 0 as an empty status. Any other value adds no status key.
     */
    private var state = 0
    /**
     * Holds the last delivery response. onDeliveryInfoSuccess replaces it just before
     * showDeliveryDialog reads it.
     */
    private var deliveryInfo = DeliveryInfoBean()
    /**
     * This is the same list instance the adapter was built over, so any change to it needs a
     * notify call to appear on screen.
     */
    private val orderList = ArrayList<OrderBean>()
    /**
     * Sent as the request size, and also compared with the returned count to decide whether more
     * pages remain.
     */
    private var pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here, before any views exist. The adapter and
        // swipeRefreshLayout are lateinit and are only assigned later, in createContentView.
        presenter = OrderPresenter2()
        presenter?.setView(this)
        val bundle = arguments
        if (bundle != null) {
            // newInstance stores an Int under "state", so getInt reads it back. A missing key
            // gives 0, which is the unfiltered list.
            state = bundle.getInt("state", 0)
        }
        // Subscribes once per fragment instance. This happens in onCreate, so events can be
        // received before the lazy first load runs.
        subscribeOrderStatus()
    }

    private fun subscribeOrderStatus() {
        RxBus.getInstance()
            .toObservable(ListPositionEvent::class.java)
            .to(bindAutoDispose())
            .subscribe(object : Consumer<ListPositionEvent> {
            override fun accept(event: ListPositionEvent) {
                // Only events with index 1 are handled. label carries the order id and count
                // carries the new status. For example, onOrderActionSuccess for order "A" posts
                // count 5, so every row whose id is "A" gets status 5.
                if (event.index == 1) {
                    for (orderBean in orderList) {
                        if (orderBean.id == event.label) {
                            orderBean.status = event.count //订单列表状态
                            //刷新对指定位置条目的局部刷新
                            adapter.notifyItemChanged(orderList.indexOf(orderBean), 1)
                        }
                    }
                }
            }
        })
    }

    override fun createContentView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with a null parent. The !! assumes the inflater passed in is not
        // null.
        val view = inflater?.inflate(R.layout.fragment_order_user_list, null)
        initViews(view!!)
        return view
    }

    private fun initViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(refreshListener)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        adapter = OrderUserListAdapter(orderList)
        recyclerView.adapter = adapter
        // The empty view is inflated against the RecyclerView's parent for its layout params but
        // is not attached there. The adapter shows it while orderList is empty.
        emptyWidget = LayoutInflater.from(hostContext).inflate(
            R.layout.layout_data_null,
            recyclerView.parent as ViewGroup, false
        ) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.message_null, ResourceUtils.getString2(R.string.data_null))
        adapter.setEmptyView(emptyWidget)

        // Load-more does not fire when the first page does not fill the screen. Auto load-more
        // calls onLoadMore once the user nears the end of a full list.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }

        })
        // Only child views with these ids reach childClickListener, and the when below dispatches
        // on the same ids.
        adapter.addChildClickViewIds(
            R.id.ll_goods_info, R.id.btn_complaint,
            R.id.btn_cancel_order, R.id.btn_deliver_info,
            R.id.btn_evaluate_info, R.id.btn_confirm_receipt,
            R.id.btn_to_evaluate)
        adapter.setOnItemChildClickListener(childClickListener)
    }

    private fun loadNextPage() {
        loadData(false)
    }

    /**
     * Pull-to-refresh restarts from page 1. onOrderListSuccess then replaces the list instead of
     * appending to it.
     */
    private var refreshListener: SwipeRefreshLayout.OnRefreshListener =
        object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData(true)
            }
        }

    private var childClickListener: OnItemChildClickListener = object : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Drops rapid repeat taps so one gesture cannot open two screens or send two requests.
            if (ClickUtils.isFastClick()) {
                return
            }
            when (view.id) {
                R.id.ll_goods_info -> {
                    val intent = Intent(hostContext, OrderUserDetailActivity::class.java)
                    // position indexes orderList directly because the adapter is backed by that
                    // same list.
                    intent.putExtra("orderId", orderList[position].id)
                    intent.putExtra("status", orderList[position].status)
                    startActivity(intent)
                }
                R.id.btn_complaint -> {
                    val intent2 = Intent(hostContext, ComplaintActivity::class.java)
                    intent2.putExtra("orderCode", orderList[position].orderCode)
                    intent2.putExtra("orderId", orderList[position].id)
                    startActivity(intent2)
                }
                R.id.btn_cancel_order -> {
                    showCancelDialog(position)
                }
                R.id.btn_deliver_info -> {
                    // The result arrives in onDeliveryInfoSuccess together with the order code,
                    // which the dialog shows as the order number. The !! throws if the order has
                    // no code or no id.
                    showLoadDialog("")
                    presenter?.getDeliveryInfo(orderList[position].orderCode!!, orderList[position].id!!)
                }
                R.id.btn_evaluate_info -> {
                    showLoadDialog("")
                    // The result arrives in onEvaluateInfoSuccess. Nothing is shown when the
                    // returned list is null or empty.
                    presenter?.getEvaluateList(orderList[position].id!!)
                }
                R.id.btn_confirm_receipt -> {
                    showConfirmDialog(position)
                }
                R.id.btn_to_evaluate -> {
                    val intent3 = Intent(hostContext, EvaluateActivity::class.java)
                    intent3.putExtra("orderId", orderList[position].id)
                    startActivity(intent3)
                }
            }
        }
    }

    /**
     * The presenter is called only from the primary button. The list itself is not changed here;
     * rows change only through ListPositionEvent.
     */
    private fun showCancelDialog(position: Int) {
        val orderDialog = OrderDialog(hostContext)
        orderDialog.setDialogTitle("取消订单")
        orderDialog.setOrderDesc("确定后不可撤销")
        orderDialog.setMessageText(orderList[position].name)
        orderDialog.setPrimaryListener(object : OrderDialog.OnPrimaryClickListener{
            override fun onClick() {
                showLoadDialog("正在取消订单")
                // position is read again at click time, so it refers to whichever order sits at
                // that index when the button is pressed.
                presenter?.cancelOrder(orderList[position].id!!)
                orderDialog.dismiss()
            }
        })
        orderDialog.setSecondaryListener(object : OrderDialog.OnSecondaryClickListener {
            override fun onClick() {
                orderDialog.dismiss()
            }
        })

        orderDialog.show()
    }

    private fun showConfirmDialog(position: Int) {
        val orderDialog = OrderDialog(hostContext)
        orderDialog.setDialogTitle("确认收货")
        orderDialog.setOrderDesc("确认已收到全部商品")
        orderDialog.setMessageText(orderList[position].name)
        orderDialog.setPrimaryListener(object : OrderDialog.OnPrimaryClickListener{
            override fun onClick() {
                showLoadDialog("")
                presenter?.confirmReceipt(orderList[position].id!!)
                orderDialog.dismiss()
            }
        })
        orderDialog.setSecondaryListener(object : OrderDialog.OnSecondaryClickListener {
            override fun onClick() {
                orderDialog.dismiss()
            }
        })
        orderDialog.show()
    }

    /**
     * Reads the deliveryInfo field, so it must run after that field has been assigned.
     */
    private fun showDeliveryDialog(orderNo: String) {
        val deliverDialog = OrderDeliverDialog(hostContext)
        deliverDialog.setOrderNo(orderNo)
        deliverDialog.setOrderTime(deliveryInfo.expressCompanyName)
        deliverDialog.setCourierNum(deliveryInfo.expressNum)
        deliverDialog.setRemarks(deliveryInfo.remarks)
        // The deliver dialog's view is hosted inside a BottomDialog. Its close listener dismisses
        // the outer BottomDialog.
        val bottomDialog = BottomDialog(hostContext, deliverDialog.view)
        deliverDialog.setCloseListener(object : OrderDeliverDialog.OrderDeliverCloseListener{
            override fun onClose() {
                bottomDialog.dismiss()
            }
        })
        bottomDialog.show()
    }

    private fun showEvaluateDialog(data: ArrayList<String>) {
        val evaluateDialog = OrderEvaluateDialog(hostContext)
        evaluateDialog.setTags(data)
        evaluateDialog.setConfirmListener(object : OrderEvaluateDialog.OnConfirmListener {
            override fun onClick() {
                evaluateDialog.dismiss()
            }

        })
        evaluateDialog.show()
    }

    /**
     * Maps each evaluation to its name in the same order, because the tag dialog takes strings
     * only.
     */
    private fun showEvaluateNames(data: ArrayList<EvaluateInfoBean>) {
        val nameList = ArrayList<String>()
        for (bean in data) {
            nameList.add(bean.name)
        }
        showEvaluateDialog(nameList)
    }

    /**
     * Dismisses the earlier dialog before replacing the reference, so only one LoadDialog is
     * tracked. hideLoading dismisses whichever one is current.
     */
    private fun showLoadDialog(msg: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(hostContext, msg)
        loadDialog?.show()
    }

    override fun onOrderListSuccess(
        refresh: Boolean,
        response: BaseListBean<OrderBean?>?
    ) {
        // Starts from an empty list, so a null response and an empty page are handled the same
        // way.
        var data: ArrayList<OrderBean> = ArrayList()
        if (response != null && response.records.size > 0) {
            data = response.records as ArrayList<OrderBean>
        }
        if (refresh) {
            // A refresh clears the old rows before appending, so page 1 replaces the list. Later
            // pages accumulate.
            orderList.clear()
        }
        orderList.addAll(data)
        if (data.size == 0) {
            // For example, if page 3 returns nothing, currentPage drops back to 2, so the next
            // load-more asks for page 3 again.
            currentPage -- //当加载数据为空时，取消页数自加
        }
        // A short page is treated as the last one. With pageSize 10, a page of 7 ends paging,
        // while a page of 10 allows the next scroll to load more.
        if (data.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        // A full rebind is used because rows may have been replaced or appended.
        adapter.notifyDataSetChanged()
    }

    /**
     * Posts index 1 with count 5 for this order id. subscribeOrderStatus sets the matching rows to
     * that status.
     */
    override fun onOrderActionSuccess(orderId: String, msg: String?) {
        val event = ListPositionEvent()
        event.index = 1
        event.count = 5
        event.label = orderId
        RxBus.getInstance().post(event)
        if (msg!=null && msg.isNotEmpty()) {
            ToastUtils.show(hostContext, msg)
        }
    }

    /**
     * Works like onOrderActionSuccess, but posts count 3 as the order's new status.
     */
    override fun onOrderEvaluated(orderId: String, msg: String?) {
        val event = ListPositionEvent()
        event.index = 1
        event.count = 3
        event.label = orderId
        RxBus.getInstance().post(event)
        if (msg!=null && msg.isNotEmpty()) {
            ToastUtils.show(hostContext, msg)
        }
    }

    /**
     * A null response shows nothing. The spinner is left to hideLoading.
     */
    override fun onDeliveryInfoSuccess(orderCode: String, response: DeliveryInfoBean?) {
        if (response != null) {
            deliveryInfo = response
            showDeliveryDialog(orderCode)
        }
    }

    override fun onEvaluateInfoSuccess(
        orderId: String,
        response: ResultBean<ArrayList<EvaluateInfoBean?>>?
    ) {
        if (response != null) {
            val data = response.result
            if (!data.isNullOrEmpty()) {
                showEvaluateNames(data as ArrayList<EvaluateInfoBean>)
            }
        }
    }

    /**
     * Only the swipe spinner is started here. hideLoading clears both the swipe spinner and the
     * load dialog.
     */
    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
        loadDialog?.dismiss()
    }

    override fun onError(msg: String?) {
        // Only a failed load-more steps the page counter back, so the retry requests the same
        // page. A failed refresh leaves currentPage at 1.
        if (adapter.loadMoreModule.isLoading) {
            currentPage--
            adapter.loadMoreModule.loadMoreFail()
        }
        if (msg!=null && msg.isNotEmpty()) {
            ToastUtils.show(hostContext, msg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Called for the first load. It always fetches page 1 and replaces the list.
     */
    override fun lazyLoadData() {
        loadData(true)
    }

    /**
     * A refresh resets the counter to 0 before the increment, so it always requests page 1. A
     * load-more requests the page after the last one.
     */
    private fun loadData(refresh: Boolean) {
        if (refresh) {
            currentPage = 0
        }
        currentPage++
        val params = HashMap<String, String>()
        params["currentPage"] = currentPage.toString()
        params["pageSize"] = pageSize.toString()
        when(state) {
            0 -> {
                params["status"] = ""
            }
            1 -> {
                params["status"] = "1"
            }
            2 -> {
                params["status"] = "2"
            }
            3 -> {
                params["status"] = "3"
            }
            4 -> {
                params["status"] = "4"
            }
            5 -> {
                params["status"] = "5"
            }
        }
        // The refresh flag is passed through so that onOrderListSuccess knows whether to clear the
        // list first.
        presenter?.loadOrders(refresh, params)
    }

    companion object {
        /**
         * Stores state under "state", and onCreate reads it back with getInt.
         */
        fun newInstance(state: Int): OrderUserFragment {
            val fragment = OrderUserFragment()
            val args = Bundle()
            args.putSerializable("state", state)
            fragment.setArguments(args)
            return fragment
        }
    }
}
