/*
 * Sends three kinds of parameter submissions and a province area lookup through a CommonApi model,
 * reporting to an AreaByProvinceView. Each submission reports success from onSuccessMessage with a
 * fixed number per method, so one view onSuccess callback serves all three. Every request runs the
 * same chain of RxSchedulers.applySchedulers(), the view's bindAutoDispose() and a
 * ResponseObserver subscription.
 */
package app.presenter

import app.contract.AreaByProvinceView
import app.contract.CommonApi
import app.mvp.BasePresenter
import app.mvp.picker.AddressSelectView
import app.net.callback.ResponseObserver
import app.repository.AddressRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseBean

class RegionPresenter : BasePresenter<AreaByProvinceView>() {

    var model: CommonApi = AddressRepository()

    /**
     * Tag 1 belongs to submitBaseRemove; this is the only submission that shows loading before the
     * request.
     */
    fun fetchRegionOne(params: Map<String, String>) {
        view?.showLoading()
        model.submitBaseRemove(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseBean>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: BaseBean?) {
                    view?.hideLoading()
                }

                override fun onSuccessMessage(message: String) {
                    // 1, 2 and 3 tell the view which request succeeded
                    view?.onSuccess(1, message)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Tag 3 goes with submitBaseParams; onSuccess is empty here, so only the error and message
     * paths clear loading.
     */
    fun fetchRegionThree(params: Map<String, String>) {
        model.submitBaseParams(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseBean>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: BaseBean?) {
                }

                override fun onSuccessMessage(message: String) {
                    view?.onSuccess(3, message)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Tag 2 goes with submitBaseUpdate; unlike fetchRegionThree, a plain success also clears
     * loading.
     */
    fun fetchRegionTwo(params: Map<String, String>) {
        model.submitBaseUpdate(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseBean>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: BaseBean?) {
                    view?.hideLoading()
                }

                override fun onSuccessMessage(message: String) {
                    view?.onSuccess(2, message)
                    view?.hideLoading()
                }
            })
    }

    /**
     * An error clears loading but a success does not, and the optional picker is handed back with
     * the area data.
     */
    fun loadAreaByProvince(provinceCode: String, addressSelectView: AddressSelectView?) {
        model.getAreaByProvince(provinceCode)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AreaBean>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: AreaBean?) {
                    view?.onAreaByProvinceSuccess(bean, addressSelectView)
                }
            })
    }
}
