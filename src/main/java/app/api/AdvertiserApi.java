/*
 * Declares Retrofit endpoints for the advertiser profile: creating and updating it by sending a
 * string map as the request body, and reading its detail and its category list. Each method
 * returns an RxJava Observable that emits the wrapped response.
 */
package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CategoryBean;
import com.dj.dianji.bean.EnterpriseDetailBean;
import com.dj.dianji.bean.ResultBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：广告主管理 AdvertiserApi.java
 *
 */
public interface AdvertiserApi {
    /**
     * 创建广告主
     */
    @POST("dianji-advertiser/mobile/advertiser/add")
    Observable<BaseResponse<Object>> addAdvertiser(@Body Map<String, String> params);

    /**
     * 获取广告主信息
     */
    @GET("dianji-advertiser/mobile/advertiser/detail")
    Observable<BaseResponse<EnterpriseDetailBean>> getAdvertiserDetail();

    /**
     * 获取广告主的类别
     */
    @GET("dianji-advertiser/mobile/advertiser/category")
    Observable<BaseResponse<ResultBean<ArrayList<CategoryBean>>>> getAdvertiserCategories();

    /**
     * Sends the same kind of string-map body as addAdvertiser, but to the update path, and reads
     * back an untyped payload.
     */
    @POST("dianji-advertiser/mobile/advertiser/update")
    Observable<BaseResponse<Object>> updateAdvertiser(@Body Map<String, String> params);
}
