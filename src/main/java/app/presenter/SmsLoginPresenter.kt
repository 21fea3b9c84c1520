/*
 * Sends an SMS verification code and logs in with phone and code for a UserInfoView.
 * sendVerifyCode starts the resend countdown and posts a TimeCountEvent on RxBus before making the
 * request, so the countdown runs even if sending fails. login uses a plain RxJava Observer over
 * the Retrofit Response instead of ResponseObserver, so it checks the HTTP status itself.
 */
package app.presenter

import app.contract.UserInfoApi
import app.contract.UserInfoView
import app.event.TimeCountEvent
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.LoginApiImpl
import app.rx.RxBus
import app.rx.RxSchedulers
import app.util.CompareUtils
import app.util.CountDownHelper
import com.dj.dianji.bean.UserInfoBean
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.Response

class SmsLoginPresenter : BasePresenter<UserInfoView>() {
    //倒计时时间ms
    var countdownMillis: Long = 60000
    val repository: UserInfoApi = LoginApiImpl()

    //发送验证码
    fun sendVerifyCode(phone: String) {
        //启动计时器
        val timeCountEvent = TimeCountEvent()
        timeCountEvent.count = 1
        RxBus.getInstance().post(timeCountEvent)
        // countdownMillis is handed to CountDownHelper on every send; the default 60000 ms is one
        // minute.
        CountDownHelper.getInstance()
            .startCountDown(countdownMillis)

        repository.updateUserInfo(phone)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any>() {
                override fun showErrorMessage(errMsg: String) {
                    view?.onError(errMsg)
                }

                override fun onSuccess(result: Any?) {
                    view?.showToasts("验证码发送成功，请注意查收", 1)
                    CompareUtils.compareLocales("verfycode", result.toString())
                }
            })
    }

    //登录
    fun login(phone: String, code: String) {
        // Returns early when no view is attached, so no loading is shown and no request is made.
        if (!isViewAttached()) {
            return
        }
        view?.showLoading()
        val hashMap = HashMap<String, String>()
        hashMap["mobile"] = phone
        hashMap["code"] = code
        repository.requestUserInfo(hashMap)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : Observer<Response<UserInfoBean>> {
                override fun onComplete() {

                }

                // Errors raised by the stream land here; the throwable's text falls back to
                // toString when it has no message.
                override fun onError(e: Throwable) {
                    view?.hideLoading()
                    view?.onError(e.message ?: e.toString())
                }

                override fun onNext(response: Response<UserInfoBean>?) {
                    view?.hideLoading()
                    // isSuccessful covers status codes 200 to 299. A 401 reply, for example, goes
                    // to onError with its HTTP status message, and a null response yields an empty
                    // message.
                    if (response != null && response.isSuccessful) {
                        view?.onSuccess(response.body())
                    } else {
                        view?.onError(response?.message().orEmpty())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

}
