/*
 * Drives phone registration in two steps: sending a verification code, which also starts the
 * resend countdown, and submitting the phone, code and parent id to create the user. The code
 * request goes through ResponseObserver. Registration subscribes a plain Observer to the raw
 * Retrofit Response and checks the HTTP status itself. Both chains use view!!, so a view must be
 * attached when either method reaches its request.
 */
package app.presenter

import app.contract.UserInfoApi2
import app.contract.UserInfoView2
import app.event.TimeCountEvent
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.RegisterApiImpl
import app.rx.RxBus
import app.rx.RxSchedulers
import app.util.CompareUtils
import app.util.CountDownHelper
import com.dj.dianji.bean.UserInfoBean
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.Response

class RegisterPresenter : BasePresenter<UserInfoView2>() {
    private val repository: UserInfoApi2 = RegisterApiImpl()

    // 验证码重新获取间隔时长
    private var resendIntervalMillis: Long = 60 * 1000L

    // 验证码
    fun sendVerifyCode(phone: String) {
        // This event is posted with count 1 before any request is made.
        val timeCountEvent = TimeCountEvent()
        timeCountEvent.count = 1
        // RxBus 发布观察者通知
        RxBus.getInstance().post(timeCountEvent)

        // resendIntervalMillis is 60 * 1000L = 60000 ms, so each send starts a one-minute
        // countdown, and it starts even if the request below later fails.
        CountDownHelper.getInstance().startCountDown(resendIntervalMillis)

        repository.postUserAction(phone)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(errMsg: String) {
                    view?.onError(errMsg)
                }

                override fun onSuccess(result: Any?) {
                    view?.showToasts("验证码发送成功，请注意查收", 1)

                    // result may be null, and Kotlin's Any?.toString() then yields the text
                    // "null", which is what gets passed on.
                    CompareUtils.compareLocales("verfycode", result.toString())
                }
            })
    }

    fun registerUser(phone: String, verfyCode: String, usid: String) {
        if (!isViewAttached()) {
            return
        }
        view?.showLoading()
        val params = HashMap<String, String>()
        params.put("mobile", phone)
        params.put("code", verfyCode)
        // usid is sent under the key parentId.
        params.put("parentId", usid)

        // This uses a plain Observer on the raw Response rather than ResponseObserver; errors
        // are passed to the view's onError.
        repository.fetchUserInfo(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view!!.bindAutoDispose())
            .subscribe(object: Observer<Response<UserInfoBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                // Network or parsing failures arrive here. When the throwable has no message, its
                // toString() is used, so the view never receives null.
                override fun onError(e: Throwable) {
                    view?.onError(e.message ?: e.toString())
                }

                override fun onComplete() {
                }

                // An unsuccessful HTTP status, whose body() is null, goes to onError.
                override fun onNext(response: Response<UserInfoBean>?) {
                    if (response != null && response.isSuccessful) {
                        view?.onSuccess(response.body())
                    } else {
                        view?.onError(response?.message().orEmpty())
                    }
                }

            })
    }
}
