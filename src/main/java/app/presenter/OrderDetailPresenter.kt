/*
 * Loads one order's detail by id through an OrderDetailDataApi and passes it to the bound
 * OrderDetailPageView, with the loading indicator shown for the duration of the request.
 */
package app.presenter

import app.contract.OrderDetailDataApi
import app.contract.OrderDetailPageView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.OrderDetailCopyApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.OrderDetailBean

class OrderDetailPresenter : BasePresenter<OrderDetailPageView>() {

    var service: OrderDetailDataApi = OrderDetailCopyApiImpl()

    /**
     * Shows loading first. Both outcomes deliver to the view before hiding the indicator, so the
     * view handles the result while it is still visible.
     */
    fun loadOrderDetail(id: String) {
        mView?.showLoading()
        service.fetchOrderDetail(id).compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose()).subscribe(object : ResponseObserver<OrderDetailBean?>() {

                override fun onSuccess(bean: OrderDetailBean?) {
                    mView?.onOrderDetailSuccess(bean)
                    mView?.hideLoading()
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }
            })
    }


}
