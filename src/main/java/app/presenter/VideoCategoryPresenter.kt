/*
 * Fetches the category list through a CategoryApi model and passes it to a VideoCategoryView2,
 * showing loading before the request and hiding it on both outcomes. The call runs through
 * RxSchedulers.applySchedulers() and the view's bindAutoDispose() before a ResponseObserver routes
 * errors to onError and data to onVideoCategorySuccess.
 */
package app.presenter

import app.contract.CategoryApi
import app.contract.VideoCategoryView2
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoCategoryRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.CategoryBean

class VideoCategoryPresenter : BasePresenter<VideoCategoryView2>() {

    var model: CategoryApi = VideoCategoryRepository()

    fun fetchVideoCategories() {
        view?.showLoading()
        model.getCategoryList()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<CategoryBean>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: CategoryBean?) {
                    view?.onVideoCategorySuccess(bean)
                    view?.hideLoading()
                }
            })
    }
}
