package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CouponBean
import com.dj.dianji.bean.VipBean
import com.dj.dianji.bean.WechatBean
import h.a.a.b.g_2
import java.util.HashMap

interface VipApi {
    fun requestVip(): g_2<BaseResponse<VipBean>>
    fun requestCoupons(): g_2<BaseResponse<CouponBean>>
    fun sendCoupon(params: HashMap<String, String>): g_2<BaseResponse<Any>>
    /**
     * Unlike its neighbours, this call returns k.t rather than BaseResponse, so its result is
     * unwrapped differently.
     */
    fun requestWechatPay(params: HashMap<String, String>): g_2<k.t<WechatBean>>
    fun submitVipOrder(params: HashMap<String, String>): g_2<BaseResponse<Any>>
    fun submitVipPay(params: HashMap<String, String>): g_2<BaseResponse<Any>>
}
