/*
 * Loads one page of coin log items through AuspiciousCoinApi for an AuspiciousCoinView. It builds
 * the query map from its arguments and passes isRefresh through to the view's onSuccess together
 * with the page.
 */
package app.presenter

import com.dj.dianji.bean.CoinItemBean as AuspiciousCoinItemBean
import com.dj.dianji.bean.BaseListBean
import app.contract.AuspiciousCoinApi
import app.contract.AuspiciousCoinView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.AuspiciousLogSource
import app.rx.RxSchedulers

class CoinListPresenter: BasePresenter<AuspiciousCoinView>() {

    private var repository:AuspiciousCoinApi = AuspiciousLogSource()

    fun loadCoinItems(isRefresh: Boolean,type:Int,current:Int,size:Int) {
        // The indicator is shown only for a refresh, and onSuccess here does not call hideLoading,
        // so ending it on success is left to the view.
        if(isRefresh) view?.showLoading()
        // Values become strings, for example current=1 and size=20 give "1" and "20".
        val params = hashMapOf<String,String>()
        params["type"] = type.toString()
        params["current"] = current.toString()
        params["size"] = size.toString()
        repository.getAuspiciousCoinList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<AuspiciousCoinItemBean>>() {
                // Errors hide the loading indicator; no message is passed on here.
                override fun showErrorMessage(msg: String?) {
                    view?.hideLoading()
                }

                override fun onSuccess(result: BaseListBean<AuspiciousCoinItemBean>?) {
                    view?.onSuccess(isRefresh,result)
                }
            })
    }
}
