/*
 * Loads a published video goods item by id and submits its stock update, reporting to a
 * GoodsDetailView. Both requests use the shared scheduler transformer and are bound to the view's
 * auto-dispose converter. Neither method shows the loading indicator, while every callback hides
 * it after notifying the view.
 */
package app.presenter

import app.contract.GoodsDetailView
import app.contract.PublishGoodsApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VideoGoodsRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.PublishVideoGoodsBean
import com.dj.dianji.bean.ResultBean

class PublishGoodsPresenter : BasePresenter<GoodsDetailView>() {
    var repository: PublishGoodsApi = VideoGoodsRepository()

    fun loadGoodsDetail(id: String) {
        // The id goes directly to getPublishVideoGoodsDetail.
        repository.getPublishVideoGoodsDetail(id)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<PublishVideoGoodsBean>() {
                override fun onSuccess(bean: PublishVideoGoodsBean?) {
                    view?.onGoodsDetailSuccess(bean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }
            })
    }

    fun updateSkuStock(params: Map<String, String>) {
        // The params map is sent unchanged to submitVideoGoods, and the ResultBean<String> reply
        // is forwarded to onUpdateSkuStockSuccess without inspection.
        repository.submitVideoGoods(params)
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
