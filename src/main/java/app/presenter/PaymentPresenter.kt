/*
 * Runs balance, list, prepay and exchange requests through a PrepayApi, defaulting to a
 * BalanceRepository, and forwards each reply to the bound PrepayView via safe calls on mView. No
 * method here calls showLoading, yet three of the four request methods hide the indicator when
 * they complete. loadDouDangWeiList leaves the indicator as is.
 */
package app.presenter

import app.contract.PrepayApi
import app.contract.PrepayView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.BalanceRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.DouDangWeiBean
import com.dj.dianji.bean.PrepayBean
import com.dj.dianji.bean.ResultBean

class PaymentPresenter : BasePresenter<PrepayView>() {

    var service: PrepayApi = BalanceRepository()

    /**
     * Calls getSupermarketBalance with no arguments and passes the whole ResultBean, whose String
     * payload may be null, to onSuccess, then hides loading.
     */
    fun loadBalance() {
        service.getSupermarketBalance().compose(RxSchedulers.applySchedulers()).to(mView?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String?>>() {
                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }

                override fun onSuccess(bean: ResultBean<String?>) {
                    mView?.onSuccess(bean)
                    mView?.hideLoading()
                }
            })
    }

    /**
     * Neither outcome touches the loading indicator.
     */
    fun loadDouDangWeiList() {
        service.getDouDangWeiList()
            .compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose()).subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(o: Any) {
                    handleDouDangWei(
                        o as ResultBean<List<DouDangWeiBean>>
                    )
                }

                override fun showErrorMessage(responseThrowable: String) {}
            })
    }

    /**
     * Forwards the list result, nullable by its parameter type, to onSuccessDouDangWei.
     */
    private fun handleDouDangWei(bean: ResultBean<List<DouDangWeiBean>>?) {
        mView?.onSuccessDouDangWei(bean)
    }

    /**
     * parames go to submitPrepay as given. In both branches hideLoading runs before the result or
     * error reaches the view, the reverse of the order used by the other methods here.
     */
    fun loadPrepay(parames: Map<String, String>) {
        service.submitPrepay(parames).compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose()).subscribe(object : ResponseObserver<PrepayBean?>() {
                override fun showErrorMessage(responseThrowable: String) {
                    mView?.hideLoading()
                    mView?.onError(responseThrowable)
                }

                override fun onSuccess(result: PrepayBean?) {
                    mView?.hideLoading()
                    mView?.onSuccessPrepay(result)
                }
            })
    }

    /**
     * Sends id to submitSupermarketExchange and reports the ResultBean through
     * onSupermarketBalanceSuccess before hiding loading. An error goes to onError, also before
     * hiding.
     */
    fun loadSupermarketBalance(id: String) {
        service.submitSupermarketExchange(id).compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String?>>() {
                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }

                override fun onSuccess(result: ResultBean<String?>) {
                    mView?.onSupermarketBalanceSuccess(result)
                    mView?.hideLoading()
                }
            })
    }
}
