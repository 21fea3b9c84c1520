/*
 * Fetches area data for a code and hands it to a publish-area view. loadAreas shows loading and
 * runs the model's area lookup through the shared schedulers and the view's bindAutoDispose
 * converter. It then passes the bean or the error text to the view and hides loading on either
 * path.
 */
package app.presenter

import app.contract.AreaQueryApi
import app.contract.PublishAreaView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoAreaRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.AreaBean

class AreaPresenter2 : BasePresenter<PublishAreaView>() {
    private val model: AreaQueryApi = VideoAreaRepository()

    fun loadAreas(id: String) {
        view?.showLoading()
        model.getAreaByCode(id)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AreaBean?>() {
                override fun onSuccess(areaBean: AreaBean?) {
                    view?.onPublishAreaSuccess(areaBean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }
            })
    }


}
