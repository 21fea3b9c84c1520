/*
 * Implements the VIP contract over two Retrofit services. CouponApi handles VIP expiry, coupon
 * stock and three parameter-map posts, while LoginApi serves the WeChat OAuth token lookup. Every
 * method builds its service from HttpClientProvider and returns the Observable unchanged, so
 * subscription, threading and error handling stay with the caller.
 */
package app.repository

import app.api.CouponApi
import app.api.LoginApi
import app.contract.VipApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CouponBean
import com.dj.dianji.bean.VipBean
import com.dj.dianji.bean.WechatBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.Response

import java.util.HashMap

class CouponWxApiImpl : VipApi {
    override fun requestVip(): Observable<BaseResponse<VipBean>> {
        return HttpClientProvider.getRetrofit().create(CouponApi::class.java).getVipExpiry()
    }

    override fun requestCoupons(): Observable<BaseResponse<CouponBean>> {
        return HttpClientProvider.getRetrofit().create(CouponApi::class.java).getCouponStocks()
    }

    /**
     * The contract name and the endpoint differ: params go to CouponApi.authorizeWx, not to
     * CouponApi.sendCoupon.
     */
    override fun sendCoupon(params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(CouponApi::class.java)
            .authorizeWx(params)
    }

    /**
     * Goes to an absolute WeChat OAuth token URL instead of the Retrofit base URL, and returns a
     * raw Response wrapper rather than BaseResponse.
     */
    override fun requestWechatPay(params: HashMap<String, String>): Observable<Response<WechatBean>> {
        return HttpClientProvider
            .getRetrofit()
            .create(LoginApi::class.java)
            .getWechatInfo("https://api.weixin.qq.com/sns/oauth2/access_token", params)
    }

    /**
     * Forwards params to checkCouponAuth, whatever the pay naming of the contract method suggests.
     */
    override fun submitVipPay(params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(CouponApi::class.java)
            .checkCouponAuth(params)
    }

    /**
     * Forwards params to CouponApi.sendCoupon, which is the endpoint the sendCoupon method above
     * does not call.
     */
    override fun submitVipOrder(params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(CouponApi::class.java)
            .sendCoupon(params)
    }
}
