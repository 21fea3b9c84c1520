/*
 * Loads the evaluation list and submits a new evaluation for an EvaluateView, with each request
 * bound to the view's auto-dispose converter. loadEvaluates shows the loading indicator before
 * requesting. In both methods, every callback hides the indicator after notifying the view.
 */
package app.presenter

import app.contract.EvaluateApi
import app.contract.EvaluateView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.EvaluateApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.EvaluateBean
import com.dj.dianji.bean.ResultBean

class EvaluatePresenter : BasePresenter<EvaluateView>() {
    var repository: EvaluateApi = EvaluateApiImpl()

    fun loadEvaluates() {
        view?.showLoading()
        repository.fetchEvaluateList()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<EvaluateBean>>>() {
                override fun onSuccess(bean: ResultBean<ArrayList<EvaluateBean>>?) {
                    view?.onEvaluateListSuccess(bean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }
            })
    }

    fun submitEvaluate(orderId: String, params: Map<String, String>) {
        // orderId is not sent with the request; it is only passed back to evaluateSubmitSuccess
        // with the message. This method does not show the loading indicator.
        repository.submitEvaluate(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any>() {
                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                // Clears loading only; success reaches the view from onSuccessMessage.
                override fun onSuccess(result: Any?) {
                    view?.hideLoading()
                }

                override fun onSuccessMessage(message: String?) {
                    view?.evaluateSubmitSuccess(orderId, message)
                    view?.hideLoading()
                }

            })
    }
}
