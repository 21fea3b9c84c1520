/*
 * Loads new and special product lists for a life-square product view. Both methods take a params
 * map and run the matching model request through the shared schedulers and the view's
 * bindAutoDispose converter. They report to separate success callbacks, so the view can tell the
 * two lists apart. Errors from either list go to the same onError, and loading is hidden on every
 * outcome but is not shown here.
 */
package app.presenter

import app.contract.LifeSquareProductView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.LifeSquareRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.LifeSquareNewAndSpecialBean

class LifeSquareNewProductPresenter : BasePresenter<LifeSquareProductView>() {
    private val model = LifeSquareRepository()

    fun loadNewProducts(params: Map<String, String>) {
        model.getNewProductList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<LifeSquareNewAndSpecialBean>?>() {
                override fun onSuccess(bean: BaseListBean<LifeSquareNewAndSpecialBean>?) {
                    view?.onSuccessNewProduct(bean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }
            })
    }

    /**
     * Mirrors loadNewProducts; only the model call and the success callback differ.
     */
    fun loadSpecialProducts(params: Map<String, String>) {
        model.getSpecialProductList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<LifeSquareNewAndSpecialBean>?>() {
                override fun onSuccess(bean: BaseListBean<LifeSquareNewAndSpecialBean>?) {
                    view?.onSuccessSpecialProduct(bean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }
            })
    }
}
