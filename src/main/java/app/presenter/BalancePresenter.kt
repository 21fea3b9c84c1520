/*
 * Loads wallet balances for a ResultView through a WalletApi repository. Each method builds one
 * request, composes RxSchedulers.applySchedulers() and binds the stream to the view with
 * bindAutoDispose(). It then forwards either the error message to onError or the result to a view
 * callback. The three loads are independent and share only the repository field; they differ in
 * which repository call they make and which view callback receives the success.
 */
package app.presenter

import com.dj.dianji.bean.ResultBean
import app.contract.ResultView
import app.contract.WalletApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.AuspiciousRemoteSource
import app.rx.RxSchedulers

class BalancePresenter : BasePresenter<ResultView>() {

    /**
     * Created along with the presenter; being a var, it can be replaced before a load starts.
     */
    private var repository: WalletApi = AuspiciousRemoteSource()

    /**
     *祥云银行的吉元宝
     */
    fun loadBalance() {
        // Takes no id. Contrast loadSupermarketBalance below, which needs the account id.
        repository.fetchSupermarketBalance()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String>>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }

                override fun onSuccess(result: ResultBean<String>?) {
                    view?.onSuccess(result)
                }

            })
    }

    /**
     *祥云金额
     */
    fun loadBalanceByType(type: Int) {
        val map = hashMapOf<String, String>()
        // The Int is sent as its decimal string, so type 3 becomes {"type":"3"}; the same type is
        // handed back with the result, so a view that requests several types can match each
        // response to its request.
        map["type"] = type.toString()

        repository.fetchWalletCount(map)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<Int>>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }

                override fun onSuccess(result: ResultBean<Int>?) {
                    view?.onSuccess(type,result)
                }

            })
    }

    /**
     * 加载账号的吉元宝
     */
    fun loadSupermarketBalance(id:String){
        // The id is forwarded unchanged, and success goes to onSupermarketBalanceSuccess rather
        // than onSuccess, so the view can tell this result apart from loadBalance's.
        repository.fetchAuspiciousBalance(id)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String>>() {

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }

                override fun onSuccess(result: ResultBean<String>?) {
                    view?.onSupermarketBalanceSuccess(result)
                }

            })
    }

}
