/*
 * Drives area selection for an AreaLocationView through an AreaLocationApi model: it checks
 * whether the area can change, fetches areas by query parameters or by province, and loads the
 * recent-location data. Each method chains the model call through RxSchedulers.applySchedulers()
 * and the view's bindAutoDispose() before subscribing a ResponseObserver that routes the outcome
 * to a view callback. None of these methods show or hide loading.
 */
package app.presenter

import app.contract.AreaLocationApi
import app.contract.AreaLocationView
import app.mvp.BasePresenter
import app.mvp.picker.AddressSelectView
import app.net.callback.ResponseObserver
import app.repository.AreaRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.AreaLocationRecentBean
import com.dj.dianji.bean.ResultBean

class AreaPresenter : BasePresenter<AreaLocationView>() {

    var model: AreaLocationApi = AreaRepository()

    /**
     * Errors go to onChangeAreaError rather than onError; a null bean ends the request with no
     * view call, and otherwise only its result flag is passed on.
     */
    fun changeArea() {
        model.getAreaCheckResult()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<Boolean>>() {
                override fun showErrorMessage(message: String) {
                    view?.onChangeAreaError(message)
                }

                override fun onSuccess(bean: ResultBean<Boolean>?) {
                    if (bean != null) {
                        view?.onSuccess(bean.result)
                    }
                }
            })
    }

    fun fetchAreas(params: Map<String, String>) {
        model.getAreaByParams(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AreaBean?>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                }

                override fun onSuccess(bean: AreaBean?) {
                    // Sends the fixed tag 1 with the bean, even when the bean is null.
                    view?.onSuccess(1, bean)
                }
            })
    }

    /**
     * The provinceCode argument goes to getAreaByName, and addressSelectView, which may be null,
     * is returned to the view unchanged.
     */
    fun loadAreaByProvince(provinceCode: String, addressSelectView: AddressSelectView?) {
        model.getAreaByName(provinceCode)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AreaBean?>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                }

                override fun onSuccess(bean: AreaBean?) {
                    view?.onAreaByProvinceSuccess(bean, addressSelectView)
                }
            })
    }

    fun fetchRecentAreas() {
        model.getAreaLocationRecent()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AreaLocationRecentBean?>() {
                // Failures are swallowed here: the view gets no callback when the recent-location
                // request fails.
                override fun showErrorMessage(message: String) {
                }

                override fun onSuccess(bean: AreaLocationRecentBean?) {
                    view?.onSuccess(bean)
                }
            })
    }
}
