/*
 * Presenter for the sign-in screen, backed by a SignInRemoteSource. It loads the monthly sign-in
 * record and the page info, and performs a sign-in. Every request uses the shared scheduler
 * transform and the view's auto-dispose binding, and every failure goes to onError with the
 * message.
 */
package app.presenter

import app.contract.SignInApi
import app.contract.SignInView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.SignInRemoteSource
import app.rx.RxSchedulers
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean

class SignInPresenter : BasePresenter<SignInView>() {

    val repository: SignInApi = SignInRemoteSource()

    /**
     * 签到记录
     */
    fun loadSignInRecord(month: String) {
        val params = HashMap<String, String>()
        // month is passed as given under the "month" key; its format is not checked here.
        params["month"] = month

        repository.getSignInResult(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<String>>>() {
                // SignInView.onSuccess is called with two argument types: a ResultBean of strings
                // here and a SignInInfoBean in loadSignInInfo. Changing either type changes which
                // overload is chosen.
                override fun onSuccess(result: ResultBean<ArrayList<String>>?) {
                    view?.onSuccess(result)
                }

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }
            })
    }


    /**
     * 获取页面信息
     */
    fun loadSignInInfo() {
        repository.getSignInInfo().compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<SignInInfoBean?>() {
                override fun onSuccess(result: SignInInfoBean?) {
                    view?.onSuccess(result)
                }

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }
            })
    }

    /**
     * 立即签到
     */
    fun signIn() {
        // The sign-in action uses getSignInStatus. It returns the same bean type as loadSignInInfo
        // but reports through onSignInSuccess, so the view can tell a completed sign-in from a
        // page load.
        repository.getSignInStatus().compose(RxSchedulers.applySchedulers()).to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<SignInInfoBean?>() {
                override fun onSuccess(result: SignInInfoBean?) {
                    view?.onSignInSuccess(result)
                }

                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }
            })
    }
}
