/*
 * Requests coin-to-cash withdrawals and related data from a WithdrawalApi and hands each result to
 * the attached WithdrawalView. Every call runs the request through the shared scheduler
 * transformer, ties it to the view with bindAutoDispose, and sends the outcome to an anonymous
 * ResponseObserver whose overrides call the view.
 */
package app.presenter

import app.contract.WithdrawalApi
import app.contract.WithdrawalView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.CoinWithdrawalRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.AuspiciousRechargeBean as WithdrawalItemBean
import java.util.HashMap

class CashWithdrawPresenter : BasePresenter<WithdrawalView?>() {
    /**
     * Each presenter creates its own CoinWithdrawalRepository here, so instances do not share one.
     */
    private var cashApi: WithdrawalApi = CoinWithdrawalRepository()
    /**
     * Both arguments go out unchanged in a map under the keys "cash" and "coin". Success reaches
     * the same view onSuccess overload that loadCoinCashRecord uses, so the view cannot tell the
     * two results apart by callback.
     */
    fun submitCoinCash(cash: String, coin: String) {
        val map = HashMap<String, String>()
        map["cash"] = cash
        map["coin"] = coin
        cashApi.submitWithdrawal(map)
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

    fun loadCoinCashRecord() {
        cashApi.requestWithdrawCoin()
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

    fun loadWithdrawalItems() {
        cashApi.requestWithdrawalItems()
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<WithdrawalItemBean>>?>() {
                // Failures from this request are not passed to the view; only success reaches it.
                override fun showErrorMessage(msg: String?) {}
                override fun onSuccess(bean: ResultBean<ArrayList<WithdrawalItemBean>>?) {
                    getView()?.onSuccess(bean)
                }
            })
    }
}
