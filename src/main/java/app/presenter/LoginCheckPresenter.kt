/*
 * Checks a mobile number through LoginCheckApi and passes the LoginCheckBean or the error message
 * to the LoginView.
 */
package app.presenter

import app.contract.LoginView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.LoginCheckApi
import app.rx.RxSchedulers
import com.dj.dianji.bean.LoginCheckBean

class LoginCheckPresenter : BasePresenter<LoginView?>() {
    private var loginApi: LoginCheckApi = LoginCheckApi()
    fun checkMobile(mobile: String) {
        loginApi.loginCheck2(mobile)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<LoginCheckBean>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                }

                override fun onSuccess(bean: LoginCheckBean) {
                    getView()?.onSuccess(bean)
                }
            })
    }
}
