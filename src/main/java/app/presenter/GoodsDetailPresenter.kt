/*
 * Fetches goods details with the given request parameters. It hands the GoodsDetailBean or the
 * error message to the attached GoodsDetailView2 and hides the loading indicator after either
 * callback.
 */
package app.presenter

import app.contract.GoodsDetailApi
import app.contract.GoodsDetailView2
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GoodsDetailRemoteSource
import app.rx.RxSchedulers
import com.dj.dianji.bean.GoodsDetailBean

class GoodsDetailPresenter : BasePresenter<GoodsDetailView2>() {
    var repository: GoodsDetailApi = GoodsDetailRemoteSource()

    fun loadGoodsDetail(params: Map<String, String>) {
        // The params map goes to the repository unchanged; showing the loading indicator is left
        // to the caller.
        repository.fetchGoodsDetail(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<GoodsDetailBean>() {
                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: GoodsDetailBean?) {
                    view?.onGoodsDetailSuccess(bean)
                    view?.hideLoading()
                }

            })
    }
}
