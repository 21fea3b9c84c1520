/*
 * Presenter that queries the coin balance and sends coin operations through a CoinRepository. It
 * passes results to the attached CoinOperationView. Both requests share the scheduler transform
 * and the view's auto-dispose binding.
 */
package app.presenter

import app.contract.CoinBalanceApi
import app.contract.CoinOperationView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.CoinRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean

/**
 * des:金额管理
 */
class CoinCashPresenter2 : BasePresenter<CoinOperationView>() {

    val repository: CoinBalanceApi = CoinRepository()

    /**
     * 查询余额
     */
    fun loadCoinCash() {
        // The balance goes to the single-argument onSuccess, and a failure goes to onError with
        // the message.
        repository.requestCoinBalance().compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<CoinCashBean?>() {
                override fun onSuccess(result: CoinCashBean?) {
                    view?.onSuccess(result)
                }

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }
            })
    }


    fun requestPayInfo(coinAmount: Int) {
        val params = HashMap<String, String>()
        // The amount is sent under the "type" key as its decimal string, so 50 becomes "50".
        params["type"] = coinAmount.toString()
        repository.requestCoinOperation(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String>>() {
                override fun onSuccess(result: ResultBean<String>) {
                    // coinAmount is passed back with the result so the view knows which requested
                    // amount this response answers.
                    view?.onSuccess(coinAmount, result)
                }

                // Failures are dropped here, so the view is never told that an operation request
                // failed.
                override fun showErrorMessage(msg: String?) {
                }
            })
    }
}
