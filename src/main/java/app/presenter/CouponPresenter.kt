/*
 * Drives a VIP and coupon screen by turning model requests into view callbacks. Each method builds
 * an Rx chain from the model, applies the shared schedulers, binds it through the view's
 * bindAutoDispose converter and subscribes. Most chains use ResponseObserver, which splits
 * outcomes into onSuccess, onSuccessMessage and showErrorMessage. wechatAuth subscribes to the raw
 * Retrofit Response instead. Only loadCoupons shows and hides the loading indicator.
 */
package app.presenter

import app.contract.VipApi
import app.contract.VipPayView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.CouponWxApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.CouponBean
import com.dj.dianji.bean.VipBean
import com.dj.dianji.bean.WechatBean
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.Response

class CouponPresenter : BasePresenter<VipPayView>() {


    private val model: VipApi = CouponWxApiImpl()


    /**
     * Submits the params as a VIP order and ignores the payload; only the server's success message
     * reaches the view, through onCouponSendSuccess.
     */
    fun sendCoupon(params: HashMap<String, String>) {
        model.submitVipOrder(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object:ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                }

                override fun onSuccessMessage(msg: String?) {
                    view?.onCouponSendSuccess(msg)
                }
            })
    }
    fun loadCoupons() {
        view?.showLoading()

        model.requestCoupons()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<CouponBean?>() {
                override fun onSuccess(couponBean: CouponBean?) {
                    view?.onSuccess(couponBean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }
            })
    }

    fun loadVip() {
        model.requestVip()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<VipBean?>() {
                override fun onSuccess(vipBean: VipBean?) {
                    view?.onVipSuccess(vipBean)
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                }
            })
    }
    /**
     * Requests WeChat pay data and forwards the Retrofit response body to onSuccess; that body is
     * null for a non-2xx response. Any stream error shows a fixed failure message instead of the
     * throwable's text.
     */
    fun wechatAuth(params: HashMap<String, String>) {
        model.requestWechatPay(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : Observer<Response<WechatBean>> {
                override fun onSubscribe(d: Disposable?) {
                }

                override fun onNext(result: Response<WechatBean>?) {
                    view?.onSuccess(result?.body())
                }

                override fun onError(e: Throwable?) {

                    view?.onError("微信授权失败")
                }

                override fun onComplete() {}
            })
    }


    /**
     * Asks the model about VIP payment and reports a boolean. The payload's string form is parsed
     * as a JSON object and isAuthed is read from it, so {"isAuthed":true} gives true and {} gives
     * false. Errors are not passed to the view.
     */
    fun checkAuthed(params:HashMap<String,String>) {
        model.submitVipPay(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object:ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    val jsonObject = JsonParser.parseString(data.toString()).asJsonObject
                    var isAuthed = false
                    if (jsonObject.has("isAuthed")) {
                        isAuthed = jsonObject["isAuthed"].asBoolean
                    }
                    view?.onSuccess(isAuthed)
                }

                override fun showErrorMessage(s: String?) {
                }
            })
    }

    /**
     * Sends the coupon params through the model's sendCoupon and reports the server message rather
     * than the payload.
     */
    fun submitCoupon(params: HashMap<String, String>) {
        model.sendCoupon(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object :ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                }

                override fun onSuccessMessage(msg: String?) {
                    view?.onSuccess(msg)
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                }
            })
    }
}
