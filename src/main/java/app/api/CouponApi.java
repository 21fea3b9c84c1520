/*
 * Declares Retrofit calls for coupons and VIP status: reading the VIP expiry and coupon stocks,
 * then checking coupon authorization, sending a coupon and posting to the wx authorize endpoint,
 * each with a string map.
 */
package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CouponBean;
import com.dj.dianji.bean.VipBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 功能：优惠卷相关接口 CouponApi.java
 *
 */
public interface CouponApi {

    /**
     * 获取剩余vip天数
     */
    @GET("dianji-user/mobile/user/vipExpiry")
    Observable<BaseResponse<VipBean>> getVipExpiry();


    /**
     * 获取优惠券面值。
     */
    @GET("dianji-coupon/mobile/coupon/stocks")
    Observable<BaseResponse<CouponBean>> getCouponStocks();


    /**
     * The map goes into the query string through QueryMap, unlike sendCoupon and authorizeWx,
     * which send theirs as the request body.
     */
    @GET("dianji-coupon/mobile/coupon/authCheck")
    Observable<BaseResponse<Object>> checkCouponAuth(@QueryMap Map<String, String> params);


    @POST("dianji-coupon/mobile/coupon/send")
    Observable<BaseResponse<Object>> sendCoupon(@Body Map<String, String> params);


    /**
     * Posts to a path outside the mobile prefix that the other coupon calls use.
     */
    @POST("dianji-coupon/wx/authorize")
    Observable<BaseResponse<Object>> authorizeWx(@Body Map<String, String> params);
}
