package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CouponBean;
import com.dj.dianji.bean.VipBean;

import h.a.a.b.g_2;
import k.b0.a;
import k.b0.f_2;
import k.b0.o;
import k.b0.u;

import java.util.Map;

/**
 * 功能：优惠卷相关接口 CouponApi.java
 *
 */
public interface CouponApi {

    /**
     * 获取剩余vip天数
     */
    @f_2("dianji-user/mobile/user/vipExpiry")
    g_2<BaseResponse<VipBean>> getVipExpiry();


    /**
     * 获取优惠券面值。
     */
    @f_2("dianji-coupon/mobile/coupon/stocks")
    g_2<BaseResponse<CouponBean>> getCouponStocks();


    /**
     * The response body is Object, so callers can only rely on the BaseResponse envelope.
     */
    @f_2("dianji-coupon/mobile/coupon/authCheck")
    g_2<BaseResponse<Object>> checkCouponAuth(@u Map<String, String> params);


    /**
     * The params map is passed as is. Its required keys are not enforced here.
     */
    @o("dianji-coupon/mobile/coupon/send")
    g_2<BaseResponse<Object>> sendCoupon(@a Map<String, String> params);


    /**
     * Same untyped Object response as checkCouponAuth.
     */
    @o("dianji-coupon/wx/authorize")
    g_2<BaseResponse<Object>> authorizeWx(@a Map<String, String> params);
}
