/*
 * Presenter that loads area data from an AreaApiImpl repository. Each request goes through the
 * shared scheduler transform and is tied to the attached view's auto-dispose scope. loadAreaList
 * ignores its outcome, while loadAreas passes the default area on to the view.
 */
package app.presenter

import app.contract.AreaApi
import app.contract.AreaView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.AreaApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.AreaBean

class AreaPresenter3 : BasePresenter<AreaView>() {

    val repository: AreaApi = AreaApiImpl()

    fun loadAreaList(params: Map<String, String>) {
        // Success and failure both go to AreaIgnoreObserver, so nothing reaches the view from this
        // call.
        repository.fetchArea(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(AreaIgnoreObserver())
    }

    fun loadAreas() {
        repository.fetchDefaultArea().compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AreaBean>() {
                override fun onSuccess(result: AreaBean?) {
                    view?.onAreaSuccess(result)
                }

                // Errors are dropped, so a failed default-area load gives the view no callback at
                // all.
                override fun showErrorMessage(msg: String?) {
                }
            })
    }
}
