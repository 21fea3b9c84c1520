/*
 * Loads courier company dictionary entries and submits order delivery forms for a delivery view.
 * Both methods run a model request through the shared schedulers and the view's bindAutoDispose
 * converter. They then forward the result or the error text to the view and hide loading in either
 * case.
 */
package app.presenter

import app.contract.DeliveryView
import app.contract.DictApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.CourierApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean

class CourierPresenter : BasePresenter<DeliveryView>() {
    private val model: DictApi = CourierApiImpl()

    /**
     * The list arrives wrapped in a ResultBean and is passed on unopened.
     */
    fun loadCourierCompanies() {
        model.requestDictList()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<CommonDictBean>>?>() {
                override fun onSuccess(result: ResultBean<ArrayList<CommonDictBean>>?) {
                    view?.onCourierCompanySuccess(result)
                    view?.hideLoading()
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Shows loading before submitting. The raw response data goes to onOrderDeliverySuccess, and
     * loading is hidden on both paths.
     */
    fun submitOrderDelivery(params: Map<String, String>) {
        view?.showLoading()
        model.submitDictForm(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any>() {
                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }

                override fun onSuccess(data: Any?) {
                    view?.onOrderDeliverySuccess(data)
                    view?.hideLoading()
                }
            })
    }
}
