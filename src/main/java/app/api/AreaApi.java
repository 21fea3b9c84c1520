/*
 * Declares Retrofit calls for the promotion area of ads: province lists come from the system
 * service, while the current area, recent areas, the change itself and a boolean check on whether
 * a change is allowed come from the ad service.
 */
package app.api;

import com.dj.dianji.bean.AreaBean;
import com.dj.dianji.bean.AreaLocationRecentBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.ResultBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

/**
 * Most calls here take no arguments; getProvince narrows the result by a code query parameter, and
 * changeArea posts a string map as the body.
 */
public interface AreaApi {

    /**
     * 获取所有省份(新)
     */
    @GET(value = "dianji-system/mobile/area/allProvince")
    Observable<BaseResponse<AreaBean>> getAllProvinces();

    //获取获取地址编码列表(新) 修改和发布时用
    @GET("dianji-system/mobile/area/province")
    Observable<BaseResponse<AreaBean>> getProvince(@Query("code") String code);

    //修改推广区域
    @POST("dianji-ad/mobile/ad/changeArea")
    Observable<BaseResponse<AreaBean>> changeArea(@Body Map<String, String> params);

    //获取当前区域列表
    @GET("/dianji-ad/mobile/ad/currentArea")
    Observable<BaseResponse<AreaBean>> getCurrentArea();

    //获取最近区域列表
    @GET("dianji-ad/mobile/ad/recentArea")
    Observable<BaseResponse<AreaLocationRecentBean>> getRecentArea();

    //是否可以修改推广区域
    @GET("dianji-ad/mobile/ad/canChangeArea")
    Observable<BaseResponse<ResultBean<Boolean>>> canChangeArea();
}
