/*
 * Reads the detail of a published grab item by id and submits stock changes for it, reporting to a
 * PublishGrabDetailView. Both requests pass through the shared scheduler transformer and are bound
 * to the view through its auto-dispose converter. Neither method shows the loading indicator, but
 * every callback hides it after notifying the view.
 */
package app.presenter

import app.contract.PublishGrabApi
import app.contract.PublishGrabDetailView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GrabRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.PublishGrabDetailBean
import com.dj.dianji.bean.ResultBean

class GrabDetailPresenter : BasePresenter<PublishGrabDetailView>() {
    var repository: PublishGrabApi = GrabRepository()

    fun loadGrabDetail(id: String) {
        // The id goes straight to getPublishGrabDetail with no checks.
        repository.getPublishGrabDetail(id)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<PublishGrabDetailBean>() {
                override fun onSuccess(bean: PublishGrabDetailBean?) {
                    view?.onDetailSuccess(bean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }
            })

    }

    fun updateGrabStock(params: Map<String, String>) {
        // The params map is forwarded as-is to submitGrabDetail, and the ResultBean<String> reply
        // goes to onUpdateSkuStockSuccess without inspection.
        repository.submitGrabDetail(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String>>() {
                override fun onSuccess(bean: ResultBean<String>?) {
                    view?.onUpdateSkuStockSuccess(bean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }
            })
    }

}
