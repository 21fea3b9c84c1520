/*
 * Supplies a MineView's screen data: each public method fires one call on the MineApi remote
 * source, and each response is routed to a matching view callback. Calls are independent and share
 * only the service and the view, so they can be made in any order. Only updateAppRole and
 * requestAdvertiserState show and hide the loading indicator. Three methods (requestEnterInfo,
 * requestSuperMarketBalance, requestSuperMarketInfo) have empty error handlers, so their failures
 * produce no callback at all.
 */
package app.presenter

import app.contract.MineApi
import app.contract.MineView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.MineRemoteSource
import app.rx.RxSchedulers
import com.dj.dianji.bean.AdvertiserStateBean
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.MineInfoBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import com.dj.dianji.bean.UniversalBottomSelectBean

class MinePresenter : BasePresenter<MineView>() {


    private val service: MineApi = MineRemoteSource()


    /**
     * Sends the params through fetchMineInfo and delivers the bean to onMineInfoSuccess; loading
     * is hidden after the view has handled the bean, and on error after the message is shown.
     */
    fun updateAppRole(params: Map<String, String>) {
        getView()?.showLoading()
        service.fetchMineInfo(params).compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<MineInfoBean>() {
                // getView() is read again inside each callback, since the view may be gone when
                // the response arrives; the safe call then skips the update.
                override fun onSuccess(bean: MineInfoBean) {
                    getView()?.onMineInfoSuccess(bean)
                    getView()?.hideLoading()
                }

                override fun showErrorMessage(message: String) {
                    getView()?.onError(message)
                    getView()?.hideLoading()

                }

            })
    }

    /**
     * Runs without a loading indicator; the sign-in bean and the error text both go straight to
     * the view.
     */
    fun requestSignIn() {
        service.fetchSignInInfo().compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<SignInInfoBean>() {
                override fun onSuccess(bean: SignInInfoBean) {
                    getView()?.onSuccess(bean)
                }

                override fun showErrorMessage(message: String) {
                    getView()?.onError(message)
                }

            })
    }

    /**
     * Hides loading before delivering the result, so the view's handler runs with the indicator
     * already gone; the error path keeps the same order.
     */
    fun requestAdvertiserState() {
        getView()?.showLoading()
        service.fetchAdvertiserState().compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<AdvertiserStateBean>() {
                override fun onSuccess(bean: AdvertiserStateBean) {
                    getView()?.hideLoading()
                    getView()?.onAdvertiserStateSuccess(bean)
                }

                override fun showErrorMessage(message: String) {
                    getView()?.hideLoading()
                    getView()?.onError(message)
                }
            })
    }

    /**
     * Sends fetchCoinCash with no params and hands the CoinCashBean to the generic onSuccess
     * overload.
     */
    fun requestMineInfo() {
        service.fetchCoinCash().compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<CoinCashBean>() {
                override fun onSuccess(bean: CoinCashBean) {
                    getView()?.onSuccess(bean)
                }

                override fun showErrorMessage(message: String) {
                    getView()?.onError(message)
                }

            })
    }

    /**
     * The result comes from fetchSupermarketBalance as a string ResultBean; a failure leaves the
     * view untouched.
     */
    fun requestEnterInfo() {
        service.fetchSupermarketBalance().compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<ResultBean<String>>() {
                override fun onSuccess(bean: ResultBean<String>) {
                    getView()?.onSuccess(bean)
                }

                override fun showErrorMessage(message: String) {
                }

            })
    }


    /**
     * Passes id to fetchAuspiciousBalance and routes the string result to
     * onSupermarketBalanceSuccess.
     */
    fun requestSuperMarketBalance(id: String) {
        service.fetchAuspiciousBalance(id).compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<ResultBean<String>>() {
                override fun onSuccess(bean: ResultBean<String>) {
                    getView()?.onSupermarketBalanceSuccess(bean)
                }

                override fun showErrorMessage(message: String) {
                }

            })
    }

    /**
     * Loads the bottom-select item list; because the error handler is empty, a failed request
     * produces no callback.
     */
    fun requestSuperMarketInfo() {
        service.fetchBottomSelectItems().compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<ResultBean<ArrayList<UniversalBottomSelectBean>>>() {
                override fun onSuccess(bean: ResultBean<ArrayList<UniversalBottomSelectBean>>) {
                    getView()?.onBottomSelectSuccess(bean)
                }

                override fun showErrorMessage(message: String) {

                }

            })
    }
}
