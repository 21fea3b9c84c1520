/*
 * Retrofit endpoints for goods: looking up categories, adding a SKU, and listing the promotion
 * time slots that can be chosen, which are filtered by query parameters.
 */
package app.api;

import com.dj.dianji.bean.BaseBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CategoryBean;
import com.dj.dianji.bean.GrabTreasureTimeSelectBean;
import com.dj.dianji.bean.ResultBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * description：商品相关接口
 */
public interface SkuApi {

    // 获取商品分类
    @GET("dianji-system/dict-biz/skuCategory")
    Observable<BaseResponse<CategoryBean>> getSkuCategory();

    /**
     * Adds a SKU from a flat string map posted as the request body, and the reply carries a
     * BaseBean inside the BaseResponse envelope.
     */
    @POST("dianji-sku/mobile/sku/add")
    Observable<BaseResponse<BaseBean>> addSku(@Body Map<String, String> maps);

    // 获取可选促销时间选项
    @GET("dianji-promotion/mobile/promotion/timeoptions")
    Observable<BaseResponse<ResultBean<ArrayList<GrabTreasureTimeSelectBean>>>> getTimeOptions(
            @QueryMap Map<String, String> maps);
}
