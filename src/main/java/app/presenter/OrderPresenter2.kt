/*
 * Handles order-list, delivery, review and order-action requests for an OrderEvaluateView through
 * an OrderEvaluateApi. Each request goes through the shared scheduler transformer and
 * bindAutoDispose. Each observer calls hideLoading after any result or error, and only a paged
 * loadOrders shows loading first. Order actions report through onSuccessMessage with the orderId
 * they were called with, while reads report their bean.
 */
package app.presenter

import app.contract.OrderEvaluateApi
import app.contract.OrderEvaluateView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.UserOrderApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.EvaluateInfoBean
import com.dj.dianji.bean.OrderBean
import com.dj.dianji.bean.ResultBean

class OrderPresenter2 : BasePresenter<OrderEvaluateView?>() {
    private var orderApi: OrderEvaluateApi = UserOrderApiImpl()
    /**
     * Success is reported to the view through onOrderActionSuccess with the same orderId.
     */
    fun cancelOrder(orderId: String) {
        orderApi.cancelOrder(orderId)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                // The bean is ignored here, so the view only hears of success through
                // onSuccessMessage below.
                override fun onSuccess(bean: Any?) {
                    getView()?.hideLoading()
                }

                override fun onSuccessMessage(msg: String?) {
                    getView()?.onOrderActionSuccess(orderId, msg)
                    getView()?.hideLoading()
                }
            })
    }



    /**
     * Only orderId is sent to the API. orderCode is not used in the request and is handed back
     * unchanged with the result in onDeliveryInfoSuccess.
     */
    fun getDeliveryInfo(orderCode: String, orderId: String) {
        orderApi.fetchDeliveryInfo(orderId)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<DeliveryInfoBean?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: DeliveryInfoBean?) {
                    getView()?.onDeliveryInfoSuccess(orderCode, bean)
                    getView()?.hideLoading()
                }
            })
    }

    /**
     * The orderId is both sent in the request and returned with the reviews through
     * onEvaluateInfoSuccess.
     */
    fun getEvaluateList(orderId: String) {
        // 获取评论list
        orderApi.fetchEvaluateInfoList(orderId)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<EvaluateInfoBean>?>?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: ResultBean<ArrayList<EvaluateInfoBean>?>?) {
                    // The cast only changes the element nullability in the declared type. Because
                    // generics are erased it is unchecked, and since bean is already a nullable
                    // ResultBean it cannot fail at runtime.
                    getView()?.onEvaluateInfoSuccess(orderId, bean as ResultBean<ArrayList<EvaluateInfoBean?>>?)
                    getView()?.hideLoading()
                }
            })
    }

    /**
     * When isPage is true, loading is shown before the request. The same flag is passed back to
     * onOrderListSuccess with the list. hideLoading is called even when isPage is false and
     * nothing was shown.
     */
    fun loadOrders(isPage: Boolean, params: MutableMap<String, String>) {
        if (isPage) {
            getView()?.showLoading()
        }
        orderApi.fetchOrderList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<OrderBean?>?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: BaseListBean<OrderBean?>?) {
                    getView()?.onOrderListSuccess(isPage, bean)
                    getView()?.hideLoading()
                }
            })
    }

    /**
     * On a success message this reports onOrderEvaluated, so the view handles a confirmed receipt
     * through that path.
     */
    fun confirmReceipt(orderId: String) {
        orderApi.receiveOrder(orderId)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                // As in cancelOrder, the bean is ignored and only loading is cleared.
                override fun onSuccess(bean: Any?) {
                    getView()?.hideLoading()
                }

                override fun onSuccessMessage(msg: String?) {
                    getView()?.onOrderEvaluated(orderId, msg)
                    getView()?.hideLoading()
                }
            })
    }
}
