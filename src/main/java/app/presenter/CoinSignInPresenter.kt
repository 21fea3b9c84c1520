/*
 * Fetches a paged list of coin items and the user's sign-in information from SignInRepository and
 * passes each result to the SignInView2. Loading is shown before a request, but this class calls
 * hideLoading only when a request fails; success paths never call it.
 */
package app.presenter

import app.contract.SignInApi2
import app.contract.SignInView2
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.SignInRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CoinItemBean
import com.dj.dianji.bean.SignInInfoBean

class CoinSignInPresenter : BasePresenter<SignInView2>() {
    // 仓库接口声明
    private var repository: SignInApi2 = SignInRepository()

    /**
     * Every argument is sent as a string, e.g. type 1, current 2, size 20 become {type=1,
     * current=2, size=20}. refresh only decides whether the loading indicator is shown, and it is
     * passed back unchanged to onSuccess.
     */
    fun loadCoinItems(refresh: Boolean, type: Int, current: Int, size: Int) {
        if (refresh) {
            view?.showLoading()
        }
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        params["current"] = current.toString()
        params["size"] = size.toString()
        repository.requestCoinItems(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<CoinItemBean>>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.hideLoading()
                }

                override fun onSuccess(bean: BaseListBean<CoinItemBean>?) {
                    view?.onSuccess(refresh, bean)
                }
            })
    }

    fun loadSignInInfo() {
        view?.showLoading()
        repository.requestSignInInfo()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<SignInInfoBean>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.hideLoading()
                }

                override fun onSuccess(bean: SignInInfoBean?) {
                    view?.onSuccess(bean)
                }
            })
    }
}
