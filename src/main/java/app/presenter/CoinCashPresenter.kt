/*
 * Loads cash-out options and the coin cash figure from a CoinCashApi2 and passes each result to
 * the attached CoinCashView2. Both requests go through the shared scheduler transformer and are
 * bound to the view with bindAutoDispose.
 */
package app.presenter

import app.contract.CoinCashApi2
import app.contract.CoinCashView2
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.CoinCashRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean

class CoinCashPresenter : BasePresenter<CoinCashView2?>() {
    private var coinApi: CoinCashApi2 = CoinCashRepository()

    fun loadCashChannels() {
        coinApi.requestCashOptions()
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<String>>?>() {
                // Errors from the options request are dropped, so only a successful ResultBean
                // reaches the view.
                override fun showErrorMessage(msg: String?) {}
                override fun onSuccess(bean: ResultBean<ArrayList<String>>?) {
                    getView()?.onSuccess(bean)
                }
            })
    }

    /**
     * Unlike loadCashChannels, failures here are forwarded to the view through onError.
     */
    fun loadCoinCash() {
        coinApi.requestCoinCash()
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<CoinCashBean?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                }

                override fun onSuccess(bean: CoinCashBean?) {
                    getView()?.onSuccess(bean)
                }
            })
    }
}
