/*
 * Runs order requests for an OrderView through an OrderApi model: cancelling an order, fetching
 * delivery details and loading the order list. Each request composes
 * RxSchedulers.applySchedulers(), binds to the view with bindAutoDispose() and subscribes a
 * ResponseObserver. Every error and success path here calls hideLoading, while only a refreshing
 * list load calls showLoading.
 */
package app.presenter

import app.contract.OrderApi
import app.contract.OrderView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.MerchantOrderApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.DeliveryInfoBean
import com.dj.dianji.bean.OrderBean

class OrderPresenter : BasePresenter<OrderView>() {

    var model: OrderApi = MerchantOrderApiImpl()

    /**
     * Sends the id through cancelOrder; the view learns of success only through
     * onSuccessMessage, with the order id attached.
     */
    fun cancelOrder(orderId: String) {
        model.cancelOrder(orderId)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                // Clears loading without passing the bean or any result to the view.
                override fun onSuccess(bean: Any?) {
                    view?.hideLoading()
                }

                override fun onSuccessMessage(message: String) {
                    view?.onOrderActionSuccess(orderId, message)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Only orderId reaches the model; orderCode is never sent and is handed back to
     * onDeliveryInfoSuccess with the bean to label the result.
     */
    fun fetchDeliveryInfo(orderCode: String, orderId: String) {
        model.fetchDeliveryInfo(orderId)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<DeliveryInfoBean>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: DeliveryInfoBean?) {
                    view?.onDeliveryInfoSuccess(orderCode, bean)
                    view?.hideLoading()
                }
            })
    }

    fun fetchOrderList(isRefresh: Boolean, params: Map<String, String>) {
        // With isRefresh false no showLoading runs, yet hideLoading still runs on either outcome
        // of the request.
        if (isRefresh) {
            view?.showLoading()
        }
        model.fetchOrderList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<OrderBean>>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: BaseListBean<OrderBean>?) {
                    // isRefresh is passed back with the list, so the view sees which kind of load
                    // produced it.
                    view?.onOrderListSuccess(isRefresh, bean)
                    view?.hideLoading()
                }
            })
    }
}
