/*
 * Requests the grab-treasure goods list through GrabTreasureGoodsApi with caller-built params, and
 * hands the GrabTreasureGoodsBean to the view's onGoodsSuccess.
 */
package app.presenter

import com.dj.dianji.bean.GrabTreasureGoodsBean
import app.contract.GrabTreasureGoodsApi
import app.contract.GrabTreasureGoodsView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GrabTreasureGoodsRepository
import app.rx.RxSchedulers

class GrabGoodsPresenter: BasePresenter<GrabTreasureGoodsView>() {

    /**
     * A val, so the repository is fixed for the presenter's life.
     */
    private val repository:GrabTreasureGoodsApi = GrabTreasureGoodsRepository()

    /* *
     * grubTreasure fetch goods
     */
    fun loadGoods(params: Map<String,String>){
        repository.requestGrabTreasureGoodsList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<GrabTreasureGoodsBean>(){
                // On error only hideLoading is called: the message is dropped and onGoodsSuccess
                // is not called. This class issues no showLoading, so the caller decides when the
                // indicator appears.
                override fun showErrorMessage(msg: String?) {
                    view?.hideLoading()
                }

                override fun onSuccess(result: GrabTreasureGoodsBean?) {
                    view?.onGoodsSuccess(result)
                }

            })
    }
}
