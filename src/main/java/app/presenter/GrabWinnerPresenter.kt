/*
 * Loads pages of grab winners for a GrabWinnerView. It passes the refresh flag back with each page
 * and hides the loading indicator after either outcome.
 */
package app.presenter

import app.contract.GrabWinnerView
import app.contract.PersonListApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GrabWinnerRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.PersonBean

class GrabWinnerPresenter : BasePresenter<GrabWinnerView>() {
    var repository: PersonListApi = GrabWinnerRepository()

    fun loadGrabWinners(refresh: Boolean, params: HashMap<String, String>) {
        // The indicator is shown only for a refresh: refresh=false for a later page skips
        // showLoading, yet hideLoading still runs in both callbacks.
        if (refresh) {
            view?.showLoading()
        }
        repository.requestPersonList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<PersonBean>>() {
                override fun onSuccess(bean: BaseListBean<PersonBean>?) {
                    view?.onGrabWinnerSuccess(refresh, bean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }
            })
    }

}
