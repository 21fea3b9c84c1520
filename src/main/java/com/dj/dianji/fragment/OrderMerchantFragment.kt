/*
 * Shows a seller's orders, filtered by a state number, in a swipe-to-refresh list that loads ten
 * orders per page and fetches more automatically. The presenter is created in onCreate.
 * lazyLoadData, pull-to-refresh and load-more all go through loadOrders, which builds the request
 * for the presenter. The OrderView callbacks then update orderList, the page counters and the
 * adapter. Row buttons open the detail or delivery screens, show delivery info in a bottom dialog,
 * or confirm a cancellation. RxBus ListPositionEvents with index 2 change the status of matching
 * rows in place.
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dj.dianji.R
import com.dj.dianji.activity.order.DeliveryEditActivity
import com.dj.dianji.activity.order.OrderMerchantDetailActivity
import com.dj.dianji.adapter.OrderMerchantListAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.OrderBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.dialog.BottomDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.OrderDialog
import app.contract.OrderView
import app.event.ListPositionEvent
import app.presenter.OrderPresenter
import app.rx.RxBus
import app.ui.dialog.OrderDeliverDialog
import app.util.ResourceUtils
import app.core.common.util.ToastUtils

class OrderMerchantFragment : BaseMVPLazyFragment<OrderPresenter>(), OrderView {

    /**
     * Set from the arguments. loadOrders sends an empty status for 0 and the same digit for 1 to
     * 5; any other value sends no status key.
     */
    private var state: Int = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: OrderMerchantListAdapter
    private lateinit var emptyWidget: EmptyWidget
    private val orderList = arrayListOf<OrderBean>()
    private val pageSize = 10
    /**
     * Last page requested. It starts at 0, so the first loadOrders asks for page 1.
     */
    private var currentPage = 0
    /**
     * True while a load-more request is pending, so onError knows to roll back currentPage and
     * mark the footer as failed.
     */
    private var loadingMore = false
    private var sellerId = ""
    /**
     * Replaced by each non-null result in onDeliveryInfoSuccess and read by showDeliveryDialog.
     */
    private var deliveryInfo = DeliveryInfoBean()
    /**
     * Only one progress dialog is tracked at a time. showLoadDialog dismisses the old one, and
     * hideLoading closes the current one.
     */
    private var loadDialog: LoadDialog? = null

    /**
     * The presenter and its view are linked here, before lazyLoadData can call fetchOrderList, and
     * the status-event subscription also starts here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPresenter(OrderPresenter())   // 赋值
        mPresenter?.setView(this)        // 关联

        // If there are no arguments, state stays 0 and sellerId stays empty.
        arguments?.let {
            state = it.getInt("state", 0)
        }

        arguments?.let {
            it.getString("sellerId", "")?.let { value ->
                sellerId = value
            }
        }

        observeOrderChanges()
    }

    companion object {
        /**
         * Both values are stored as Serializable and read back in onCreate with getInt and
         * getString.
         */
        fun newInstance(state: Int, sellerId: String) =
            OrderMerchantFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("state", state)
                    putSerializable("sellerId", sellerId)
                }
            }
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent. The non-null assertion below throws if no inflater was
        // passed.
        val view = inflater?.inflate(R.layout.fragment_order_merchant_list, null)
        initViews(view!!)
        return view
    }

    override fun lazyLoadData() {
        loadOrders(true)
    }

    /**
     * Property initializers run at construction, so this listener and itemClickListener already
     * exist when initViews attaches them.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener { onRefresh() }

    /**
     * A refresh resets the page to 0 and then increments it, so it always requests page 1. A
     * load-more increments the last page, for example from 1 to 2. Page, size 10 and sellerId are
     * always sent.
     */
    private fun loadOrders(isRefresh: Boolean) {
        if (isRefresh) {
            currentPage = 0
        }
        loadingMore = !isRefresh
        currentPage++
        val paramsMap = HashMap<String, String>()
        paramsMap["currentPage"] = currentPage.toString()
        paramsMap["pageSize"] = pageSize.toString()
        paramsMap["sellerId"] = sellerId

        when(state) {
            0 -> {
                paramsMap["status"] = ""
            }
            1 -> {
                paramsMap["status"] = "1"
            }
            2 -> {
                paramsMap["status"] = "2"
            }
            3 -> {
                paramsMap["status"] = "3"
            }
            4 -> {
                paramsMap["status"] = "4"
            }
            5 -> {
                paramsMap["status"] = "5"
            }
        }

        mPresenter?.fetchOrderList(isRefresh, paramsMap)

    }

    override fun onOrderListSuccess(isRefresh: Boolean, bean: BaseListBean<OrderBean>?){
        // A null bean or empty records become an empty list, so the paging logic below still runs.
        val newList = if(bean != null && bean.records.size > 0){
            bean.records as ArrayList<OrderBean>
        } else {
            arrayListOf()
        }
        if(isRefresh) {
            orderList.clear()
        } else {
            loadingMore = false
        }
        orderList.addAll(newList)
        // An empty page undoes the increment made in loadOrders, so the next load-more asks for
        // the same page again.
        if(newList.size == 0){
            currentPage--
        }
        // A short page, such as 7 of 10, ends load-more and hides its footer. A full page of 10
        // lets another page be requested.
        if(newList.size < pageSize){
            adapter.loadMoreModule.loadMoreEnd(true)
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
        adapter.notifyDataSetChanged()

    }

    /**
     * Posts an event with index 2 and the order id as label. observeOrderChanges handles it by
     * setting that order's status to count, which is 5.
     */
    override fun onOrderActionSuccess(orderId: String, tip: String?) {
        // 通知列表更新该订单状态
        RxBus.getInstance().post(ListPositionEvent().apply {
            index = 2
            count = 5
            label = orderId
        })
        if(!tip.isNullOrEmpty()) {
            ToastUtils.show(fragmentContext, tip)
        }
    }

    /**
     * A null result shows no dialog and keeps the previous deliveryInfo.
     */
    override fun onDeliveryInfoSuccess(orderCode: String, deliveryInfo: DeliveryInfoBean?) {
        if(deliveryInfo != null){
            this.deliveryInfo = deliveryInfo
            showDeliveryDialog(orderCode)
        }
    }

    override fun onError(msg: String?) {
        // Only a failed load-more rolls back the page counter. A failed refresh leaves currentPage
        // at 1.
        if(loadingMore){
            loadingMore = false
            currentPage--
            adapter.loadMoreModule.loadMoreFail()
        }
        if(!msg.isNullOrEmpty()){
            ToastUtils.show(fragmentContext, msg)
        }
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Also closes any progress dialog opened by showLoadDialog.
     */
    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
        loadDialog?.dismiss()
    }

    private fun initViews(view: View) {

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(refreshListener)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(fragmentContext)
        // Built from orderList, which onOrderListSuccess changes before calling
        // notifyDataSetChanged. The apply block stores the adapter in the lateinit field.
        recyclerView.adapter = OrderMerchantListAdapter(orderList).apply {
            adapter = this
        }

        // The parent is passed only so layout params can be resolved. attachToRoot is false
        // because the adapter shows this view as its empty view.
        emptyWidget = LayoutInflater.from(fragmentContext).inflate(R.layout.layout_data_null, recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setImageAndText(R.mipmap.message_null, ResourceUtils.getString(R.string.data_null))

        adapter.setEmptyView(emptyWidget)

        // 加载更多设置
        adapter.loadMoreModule.apply {
            // Nothing loads while the list is shorter than the screen. Otherwise load-more starts
            // by itself at the end of the list and calls loadNextPage.
            this.isEnableLoadMoreIfNotFullPage = false
            this.isAutoLoadMore = true
            this.setOnLoadMoreListener { loadNextPage() }
        }

        // Only these child views send clicks to itemClickListener.
        adapter.addChildClickViewIds(R.id.ll_goods_info, R.id.btn_deliver_info, R.id.btn_cancel_order, R.id.btn_click_delivery)
        adapter.setOnItemChildClickListener(itemClickListener)

    }

    private fun observeOrderChanges(){

        RxBus.getInstance()
            .toObservable(ListPositionEvent::class.java)
            .to(bindAutoDispose())
            .subscribe { bean ->
                // 订单状态变更
                if(bean.index == 2) {
                    // Every order whose id equals the event label gets count as its status and is
                    // rebound with payload 1.
                    orderList.forEach { item ->
                        if (item.id == bean.label) {
                            item.status = bean.count
                            adapter.notifyItemChanged(orderList.indexOf(item), 1)
                        }
                    }
                }
            }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun onRefresh(){
        loadOrders(true)
    }

    private fun loadNextPage(){
        loadOrders(false)
    }

    /**
     * position is used as a direct index into orderList.
     */
    private val itemClickListener = OnItemChildClickListener{adapter, view, position ->
        when (view.id) {
            R.id.btn_cancel_order -> {
                showCancelDialog(position)
            }
            R.id.btn_deliver_info -> {
                // The progress dialog with an empty message stays up until hideLoading. The
                // delivery info is handled by onDeliveryInfoSuccess, which shows the dialog only
                // for a non-null result.
                showLoadDialog("")
                mPresenter?.fetchDeliveryInfo(orderList[position].orderCode, orderList[position].id)
            }
            R.id.ll_goods_info -> {
                val orderDetailIntent = Intent(fragmentContext, OrderMerchantDetailActivity::class.java)
                orderDetailIntent.putExtra("orderId", orderList[position].id)
                orderDetailIntent.putExtra("status", orderList[position].status)
                startActivity(orderDetailIntent)
            }
            R.id.btn_click_delivery -> {
                val deliveryIntent = Intent(fragmentContext, DeliveryEditActivity::class.java)
                deliveryIntent.putExtra("orderId", orderList[position].id)
                startActivity(deliveryIntent)
            }

        }
    }

    private fun showCancelDialog(position: Int){
        val dialog = OrderDialog(fragmentContext).apply {
            setDialogTitle("取消订单")
            setOrderDesc("确定后不可撤销")
            setMessageText(orderList[position].name)
            // Confirming shows a progress dialog, asks the presenter to cancel the order at this
            // position, and closes this dialog.
            setPrimaryListener(object : OrderDialog.OnPrimaryClickListener {
                override fun onClick() {
                    showLoadDialog("正在取消订单")
                    mPresenter?.cancelOrder(orderList[position].id)

                    dismiss()
                }
            })
            // The secondary button only dismisses the dialog.
            setSecondaryListener(OrderDialogDismissListener(this))
        }
        dialog.show()
    }

    private fun showDeliveryDialog(orderCode: String){
        val dialogView = OrderDeliverDialog(fragmentContext).apply {
            setOrderNo(orderCode)
            setOrderTime(deliveryInfo.expressCompanyName)
            setCourierNum(deliveryInfo.expressNum)
            setRemarks(deliveryInfo.remarks)
        }
        // OrderDeliverDialog supplies the content view, and its close listener dismisses the
        // BottomDialog around it.
        val dialog = BottomDialog(fragmentContext, dialogView.view)
        dialogView.setCloseListener(DeliverDialogDismissListener(dialog))

        dialog.show()
    }

    private fun showLoadDialog(msg: String){
        loadDialog?.dismiss()
        loadDialog = LoadDialog(fragmentContext, msg)
        loadDialog?.show()
    }

}
