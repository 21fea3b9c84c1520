/*
 * Loads a page of video promoters for a VideoPromoterView from the PersonApi source, optionally
 * showing loading first.
 */
package app.presenter

import app.contract.PersonApi
import app.contract.VideoPromoterView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoPromoterApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.PersonBean

class VideoPromoterPresenter : BasePresenter<VideoPromoterView>() {
    /**
     * Each presenter creates its own VideoPromoterApiImpl.
     */
    private val service: PersonApi = VideoPromoterApiImpl()

    fun loadVideoPromoters(showLoading: Boolean, params: Map<String, String>) {
        if (showLoading) getView()?.showLoading()
        service.requestPersons(params).compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<BaseListBean<PersonBean>>() {
                // showLoading is passed back so the view receives the same flag it was called
                // with; loading is then hidden on success and on error alike, after the view
                // callback, even when it was never shown.
                override fun onSuccess(bean: BaseListBean<PersonBean>) {
                    getView()?.onVideoPromoterSuccess(showLoading, bean)
                    getView()?.hideLoading()
                }

                override fun showErrorMessage(message: String) {
                    getView()?.onError(message)
                    getView()?.hideLoading()
                }

            })
    }
}
