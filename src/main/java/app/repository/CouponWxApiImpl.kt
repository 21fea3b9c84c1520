package app.repository

import app.api.CouponApi
import app.api.LoginApi
import app.contract.VipApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CouponBean
import com.dj.dianji.bean.VipBean
import com.dj.dianji.bean.WechatBean
import h.a.a.b.g_2
import k.t

import java.util.HashMap

/**
 * Mixes CouponApi and LoginApi calls behind the VipApi contract.
 */
class CouponWxApiImpl : VipApi {
    override fun requestVip(): g_2<BaseResponse<VipBean>> {
        return HttpClientProvider.getRetrofit().create(CouponApi::class.java).getVipExpiry()
    }

    override fun requestCoupons(): g_2<BaseResponse<CouponBean>> {
        return HttpClientProvider.getRetrofit().create(CouponApi::class.java).getCouponStocks()
    }

    /**
     * Despite the name, this calls authorizeWx, not sendCoupon.
     */
    override fun sendCoupon(params: HashMap<String, String>): g_2<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(CouponApi::class.java)
            .authorizeWx(params)
    }

    /**
     * Goes to an absolute WeChat OAuth token URL instead of the Retrofit base URL, and returns a
     * raw t wrapper rather than BaseResponse.
     */
    override fun requestWechatPay(params: HashMap<String, String>): g_2<t<WechatBean>> {
        return HttpClientProvider
            .getRetrofit()
            .create(LoginApi::class.java)
            .getWechatInfo("https://api.weixin.qq.com/sns/oauth2/access_token", params)
    }

    /**
     * Routed to checkCouponAuth even though the contract method is named submitVipPay.
     */
    override fun submitVipPay(params: HashMap<String, String>): g_2<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(CouponApi::class.java)
            .checkCouponAuth(params)
    }

    /**
     * Routed to CouponApi.sendCoupon; keep this mapping in mind when renaming.
     */
    override fun submitVipOrder(params: HashMap<String, String>): g_2<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(CouponApi::class.java)
            .sendCoupon(params)
    }
}
