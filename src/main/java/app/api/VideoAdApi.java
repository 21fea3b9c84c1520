/*
 * Declares Retrofit calls for publishing a video promotion: option lists for spread methods, video
 * categories and time options, the publish call that answers with a boolean in ResultBean, and a
 * call that adds a sku to an ad.
 */
package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CategoryBean;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.CommonDictBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.ArrayList;
import java.util.Map;

public interface VideoAdApi {

    /////////////新视频推广任务接口////////////////

    //获取视频推广方式
    @GET("dianji-ad/mobile/ad/spread")
    Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> getSpreadMethods();

    //视频发布流程（正式）
    @POST("dianji-ad/mobile/ad/publish")
    Observable<BaseResponse<ResultBean<Boolean>>> publishAd(@Body Map<String, String> params);

    /**
     * Goes to the sku service rather than the ad service, and reads back an untyped payload.
     */
    @POST("dianji-sku/mobile/sku/addAdSku")
    Observable<BaseResponse<Object>> addAdSku(@Body Map<String, String> params);


    /**
     * Category dictionary from the system service, returned as a bare CategoryBean rather than as
     * a list inside ResultBean.
     */
    @GET("dianji-system/dict-biz/videoCategory")
    Observable<BaseResponse<CategoryBean>> getVideoCategory();

    //获取时间选项集
    @GET("dianji-ad/mobile/ad/timeoptions")
    Observable<BaseResponse<ResultBean<ArrayList<String>>>> getTimeOptions();
}
