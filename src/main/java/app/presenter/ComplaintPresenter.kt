/*
 * Fetches the dictionary of complaint entries and submits a complaint form through a
 * CommonDictApi, reporting to the ComplaintView. Both calls deliver the result or error first and
 * hide the view's loading state afterwards, on either outcome.
 */
package app.presenter

import app.contract.CommonDictApi
import app.contract.ComplaintView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.ComplaintApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean

class ComplaintPresenter : BasePresenter<ComplaintView?>() {

    private var complaintApi: CommonDictApi = ComplaintApiImpl()

    /**
     * This method does not show loading itself, so the hideLoading calls below only matter if the
     * caller showed it.
     */
    fun loadComplaintList() {
        complaintApi.requestCommonDicts()
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object :
                ResponseObserver<ResultBean<ArrayList<CommonDictBean>>?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: ResultBean<ArrayList<CommonDictBean>>?) {
                    getView()?.onComplaintListSuccess(bean)
                    getView()?.hideLoading()
                }
            })
    }

    /**
     * The params are passed unchanged to submitCommonForm.
     */
    fun submitComplaint(params: MutableMap<String, String>) {
        // Loading is shown before the request starts and cleared in both callbacks, so each submit
        // opens and closes one loading phase.
        getView()?.showLoading()
        complaintApi.submitCommonForm(params)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: Any?) {
                    getView()?.onSubmitSuccess(bean)
                    getView()?.hideLoading()
                }
            })
    }
}
