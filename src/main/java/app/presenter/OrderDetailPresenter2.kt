/*
 * Loads one order's detail through OrderDetailApi and passes it, or the error text, to an
 * OrderDetailView, showing a loading state for the request.
 */
package app.presenter

import app.contract.OrderDetailApi
import app.contract.OrderDetailView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.OrderDetailApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.OrderDetailBean

class OrderDetailPresenter2 : BasePresenter<OrderDetailView>() {
    private var api: OrderDetailApi = OrderDetailApiImpl()

    fun loadOrderDetail(id: String) {
        view?.showLoading()
        // Both callbacks end with hideLoading, so the indicator shown at the start is cleared
        // whether the request succeeds or fails.
        api.fetchOrderDetail(id).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<OrderDetailBean?>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: OrderDetailBean?) {
                    view?.onOrderDetailSuccess(result)
                    view?.hideLoading()
                }
            })
    }
}
