/*
 * Posts address supplement parameters through a SimpleRequestApi and reports the outcome to the
 * bound SupplementView, showing the loading indicator for the request.
 */
package app.presenter

import app.contract.SimpleRequestApi
import app.contract.SupplementView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.AddressSupplementRepository
import app.rx.RxSchedulers

class SupplementPresenter : BasePresenter<SupplementView>() {

    var service: SimpleRequestApi = AddressSupplementRepository()

    fun loadSupplement(params: Map<String, String>) {
        mView?.showLoading()
        service.postSimpleRequest(params).compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose()).subscribe(object : ResponseObserver<Any?>() {
                // The view gets no result from this callback. Only onSuccessMessage carries
                // success to the view, and both success callbacks hide loading.
                override fun onSuccess(result: Any?) {
                    mView?.hideLoading()
                }

                override fun onSuccessMessage(msg: String) {
                    mView?.onSupplementSuccess(msg)
                    mView?.hideLoading()
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }
            })
    }
}
