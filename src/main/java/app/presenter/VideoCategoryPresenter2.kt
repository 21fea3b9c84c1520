/*
 * Presenter for the video category screen, backed by a VideoCategorySource. It loads the top-level
 * category list, then a single category's contents by id. Both methods show loading before the
 * request, and each callback hides it after the view has the result or error. Both use the shared
 * scheduler transform and the view's auto-dispose binding.
 */
package app.presenter

import app.contract.VideoCategoryApi
import app.contract.VideoCategoryView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoCategorySource
import app.rx.RxSchedulers
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoCategoryBean

class VideoCategoryPresenter2 : BasePresenter<VideoCategoryView>() {
    val repository: VideoCategoryApi = VideoCategorySource()

    /**
     * 加载分类列表数据
     */
    fun loadFirstCategories() {
        // Loading is shown before the request starts. Both callbacks below hide it, so it is
        // cleared on success and on failure.
        view?.showLoading()
        repository.getVideoCategoryList().compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<VideoCategoryBean>>?>() {
                override fun onSuccess(result: ResultBean<ArrayList<VideoCategoryBean>>?) {
                    view?.onFirstCategorySuccess(result)
                    view?.hideLoading()
                }

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

            })
    }

    /**
     * 加载子分类数据
     */
    fun loadCategoryVideos(positon: Int, id: String) {
        view?.showLoading()
        // Only id is sent to the repository. positon is held by the callback and handed back with
        // the result, so the view knows which slot the category data belongs to.
        repository.getVideoCategory(id).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<VideoCategoryBean?>() {
                override fun onSuccess(result: VideoCategoryBean?) {
                    // If the view is detached before the response arrives, both calls are skipped
                    // because view is null.
                    view?.onAllCategorySuccess(positon, result)
                    view?.hideLoading()
                }

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                    view?.hideLoading()
                }

            })
    }

}
