/*
 * Loads coin cash information and sends a typed coin cash request through CoinCashRepository2,
 * passing the results to the CoinCashView. Both requests use the same chain: a repository call,
 * the shared scheduler transformer, binding to the view, then a ResponseObserver that routes
 * success and error.
 */
package app.presenter

import app.contract.CoinCashApi
import app.contract.CoinCashView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.CoinCashRepository2
import app.rx.RxSchedulers
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean

class CoinPresenter : BasePresenter<CoinCashView>() {
    // 仓库接口声明
    private var repository: CoinCashApi = CoinCashRepository2()

    fun loadCoinCashInfo() {
        repository.getCoinCashInfo()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<CoinCashBean>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                }

                override fun onSuccess(bean: CoinCashBean?) {
                    view?.onSuccess(bean)
                }
            })
    }

    /**
     * Sends the type as text, e.g. type 3 becomes {type=3}, and passes the same type back to
     * onSuccess next to the result. Errors are dropped here and never reach the view.
     */
    fun loadRecordsByType(type: Int) {
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        repository.submitCoinCash(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String>>() {
                override fun showErrorMessage(errMsg: String?) {
                }

                override fun onSuccess(result: ResultBean<String>?) {
                    view?.onSuccess(type, result)
                }
            })
    }
}
