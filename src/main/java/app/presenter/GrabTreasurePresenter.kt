/*
 * Backs a GrabTreasureView with a goods request and a Boolean check, both through
 * GrabTreasureApi2. Errors go to onError only, with no hideLoading. Successes go to onGoodsSuccess
 * and onSuccess respectively.
 */
package app.presenter

import com.dj.dianji.bean.GrabTreasureGoodsBean
import com.dj.dianji.bean.ResultBean
import app.contract.GrabTreasureApi2
import app.contract.GrabTreasureView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GrabTreasureRepository
import app.rx.RxSchedulers

class GrabTreasurePresenter: BasePresenter<GrabTreasureView>() {

    private val repository:GrabTreasureApi2 = GrabTreasureRepository()

    /**
     * params is passed through untouched, so the caller builds the whole query.
     */
    fun loadGoods(params: Map<String,String>){
        repository.requestGrabTreasureGoods(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<GrabTreasureGoodsBean>(){
                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }

                override fun onSuccess(result: GrabTreasureGoodsBean?) {
                    view?.onGoodsSuccess(result)
                }

            })
    }

    /**
     * checkGrabTreasure takes no input, and the ResultBean<Boolean> is forwarded unread, so the
     * view decides what true or false means.
     */
    fun loadResult(){
        repository.checkGrabTreasure()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<Boolean>>() {
                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }

                override fun onSuccess(result: ResultBean<Boolean>?) {
                    view?.onSuccess(result)
                }

            })
    }
}
