/*
 * Pages through grab records and submits a grab for one of them, reporting to a GrabRecordView.
 * Each request is bound to the view's auto-dispose converter. Every callback hides the loading
 * indicator after notifying the view.
 */
package app.presenter

import app.contract.GrabRecordApi
import app.contract.GrabRecordView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GrabRecordRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.GrabRecordBean
import com.dj.dianji.bean.ResultBean

class GrabRecordPresenter : BasePresenter<GrabRecordView>() {
    var repository: GrabRecordApi = GrabRecordRepository()

    /**
     * The refresh flag is not sent with the request; it is only echoed to onGrabRecordSuccess
     * alongside the page. The loading indicator is shown on every call, whatever refresh is.
     */
    fun loadGrabRecords(refresh: Boolean, params: Map<String, String>) {
        view?.showLoading()
        repository.requestGrabRecords(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<GrabRecordBean>>() {
                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: BaseListBean<GrabRecordBean>?) {
                    view?.onGrabRecordSuccess(refresh, bean)
                    view?.hideLoading()
                }
            })

    }

    /**
     * index is not sent either; it is handed back to onGrabResultSuccess with the result so the
     * view can match it to a record. No loading indicator is shown here.
     */
    fun submitGrab(index: Int, params: Map<String, String>) {
        repository.requestGrabResult(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String>>() {
                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: ResultBean<String>?) {
                    view?.onGrabResultSuccess(index, bean)
                    view?.hideLoading()
                }

            })
    }

}
