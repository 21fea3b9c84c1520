/*
 * VIP purchase calls. VIP info and coupons are fetched without parameters, while sending a coupon,
 * WeChat pay, order submission and payment submission each take a HashMap of string fields.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CouponBean
import com.dj.dianji.bean.VipBean
import com.dj.dianji.bean.WechatBean
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

interface VipApi {
    fun requestVip(): Observable<BaseResponse<VipBean>>
    fun requestCoupons(): Observable<BaseResponse<CouponBean>>
    fun sendCoupon(params: HashMap<String, String>): Observable<BaseResponse<Any>>
    /**
     * Unlike its neighbours, this call returns retrofit2.Response rather than BaseResponse, so its result is
     * unwrapped differently.
     */
    fun requestWechatPay(params: HashMap<String, String>): Observable<retrofit2.Response<WechatBean>>
    /**
     * The order and pay submissions both return untyped BaseResponse bodies.
     */
    fun submitVipOrder(params: HashMap<String, String>): Observable<BaseResponse<Any>>
    fun submitVipPay(params: HashMap<String, String>): Observable<BaseResponse<Any>>
}
