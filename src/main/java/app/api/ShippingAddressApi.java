/*
 * Declares Retrofit calls for the user's shipping addresses: listing them, reading one, and
 * adding, updating or removing one. Detail and removal pass a string map as query parameters,
 * while add and update post the map as the body.
 */
package app.api;

import com.dj.dianji.bean.BaseBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.ShippingAddressBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 功能：收货地址接口 ShippingAddressApi.java
 *
 */
public interface ShippingAddressApi {

    /**
     * 获取收货地址列表
     */
    @GET("dianji-system/userAddress/listByUserId")
    Observable<BaseResponse<ShippingAddressBean>> getAddressList();

    /**
     * 删除收货地址
     */
    @GET("dianji-system/userAddress/remove")
    Observable<BaseResponse<BaseBean>> removeAddress(@QueryMap Map<String, String> params);

    /**
     * The update and add calls send the same kind of map body and both answer with a BaseBean.
     */
    @POST("dianji-system/userAddress/update")
    Observable<BaseResponse<BaseBean>> updateAddress(@Body Map<String,String> params);

    @POST("dianji-system/userAddress/add")
    Observable<BaseResponse<BaseBean>> addAddress(@Body Map<String,String> params);

    /**
     * Returns the same bean type as getAddressList, so a single address and the list share
     * ShippingAddressBean.
     */
    @GET("dianji-system/userAddress/detail")
    Observable<BaseResponse<ShippingAddressBean>> getAddressDetail(@QueryMap Map<String, String> params);



}
