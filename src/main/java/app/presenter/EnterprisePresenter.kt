/*
 * Loads and saves an enterprise profile for an edit view, along with the area, industry category
 * and SMS code requests the form needs. Every method sends one model request through the shared
 * schedulers and the view's bindAutoDispose converter, then forwards the outcome to the nullable
 * view. Error paths call onError and, in most methods, hideLoading. None of the methods here shows
 * loading, so showing it is left to the caller.
 */
package app.presenter

import app.contract.EnterpriseApi
import app.contract.EnterpriseEditView
import app.mvp.BasePresenter
import app.mvp.picker.AddressSelectView
import app.net.callback.ResponseObserver
import app.repository.EnterpriseApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.CategoryBean
import com.dj.dianji.bean.EnterpriseDetailBean
import com.dj.dianji.bean.ResultBean

class EnterprisePresenter : BasePresenter<EnterpriseEditView?>() {
    private val model: EnterpriseApi = EnterpriseApiImpl()

    /**
     * Requests the areas under the province code and hands them back together with the given
     * picker, so the view knows which selector to fill. Success leaves the loading state
     * untouched.
     */
    fun loadAreaByProvince(provinceCode: String, addressSelectView: AddressSelectView?) {
        model.requestAreaByCode(provinceCode)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AreaBean?>() {
                override fun onSuccess(bean: AreaBean?) {
                    view?.onAreaByProvinceSuccess(bean, addressSelectView)
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }
            })
    }
    /**
     * Fetches the current enterprise detail; no id is passed.
     */
    fun loadEnterpriseDetail(){
        model.requestEnterpriseDetail()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<EnterpriseDetailBean?>() {
                override fun onSuccess(bean: EnterpriseDetailBean?) {
                    view?.onEnterpriseDetailSuccess(bean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Categories arrive wrapped in a ResultBean and are forwarded as is.
     */
    fun loadIndustryCategories() {
        model.requestCategories()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<CategoryBean>>?>() {
                override fun onSuccess(result: ResultBean<ArrayList<CategoryBean>>?) {
                    view?.onIndustryCategorySuccess(result)
                    view?.hideLoading()
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Starts the view's countdown before the request is sent, so it runs whether or not the code
     * is delivered. Success shows a confirmation toast, and failure passes the error text on.
     */
    fun sendSmsCode(phoneNum: String) {
        view?.doCountdown()
        model.submitEnterpriseField(phoneNum)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    view?.showToasts("验证码发送成功，请注意查收", 1)
                }

                override fun showErrorMessage(errMsg: String) {
                    view?.onError(errMsg)
                }
            })
    }

    /**
     * Sends the params through the model's updateEnterprise. On failure the view is told to
     * deleteImg before loading is hidden. On success only the server message is shown, not the
     * payload.
     */
    fun saveEnterprise(params: Map<String, String>) {
        model.updateEnterprise(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any>() {
                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.deleteImg()
                    view?.hideLoading()
                }

                override fun onSuccessMessage(msg: String?) {
                    view?.onSuccess(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(data: Any?) {
                }
            })
    }

    /**
     * Same flow as saveEnterprise, but through the model's submitEnterprise.
     */
    fun updateEnterprise(params: Map<String, String>) {
        model.submitEnterprise(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any>() {
                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.deleteImg()
                    view?.hideLoading()
                }

                override fun onSuccessMessage(msg: String?) {
                    view?.onSuccess(msg)
                    view?.hideLoading()
                }

                override fun onSuccess(data: Any?) {
                }
            })
    }


}
