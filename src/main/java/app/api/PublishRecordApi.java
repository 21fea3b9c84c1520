package app.api;

import com.dj.dianji.bean.AreaBean;
import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.GrabRecordBean;
import com.dj.dianji.bean.PersonBean;
import com.dj.dianji.bean.PublishGrabDetailBean;
import com.dj.dianji.bean.PublishVideoDetailBean;
import com.dj.dianji.bean.PublishVideoGoodsBean;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.VideoBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * description：投放记录接口
 */
public interface PublishRecordApi {


    /**
     * 创意详情
     *
     * @return
     */
    @GET("dianji-ad/mobile/adRecord/skuDetail")
    Observable<BaseResponse<PublishVideoGoodsBean>> getAdSkuDetail(@Query("id") String id);

    /**
     * 获取投放记录
     *
     * @return
     */
    @GET("dianji-ad/mobile/adRecord/list")
    Observable<BaseResponse<BaseListBean<VideoBean>>> getAdRecords(@QueryMap Map<String, String> maps);

    /**
     * 获取投放记录分区列表
     *
     * @return
     */
    @GET("dianji-ad/mobile/adRecord/listArea")
    Observable<BaseResponse<AreaBean>> getAreaList(@Query("id") String id);

    /**
     * 获取投放记录传播列表
     *
     * @return
     */
    @GET("dianji-ad/mobile/adRecord/listSpread")
    Observable<BaseResponse<BaseListBean<PersonBean>>> getSpreadList(@QueryMap Map<String, String> maps);

    /**
     * 获取投放视频记录详情
     *
     * @return
     */
    @GET("dianji-ad/mobile/adRecord/detail")
    Observable<BaseResponse<PublishVideoDetailBean>> getAdRecordDetail(@Query("id") String id);

    /**
     * 获取投放记录浏览列表
     *
     * @return
     */
    @GET("dianji-ad/mobile/adRecord/listViewer")
    Observable<BaseResponse<BaseListBean<PersonBean>>> getViewerList(@QueryMap Map<String, String> maps);

    /**
     * 获取投放记录
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotionRecord/list")
    Observable<BaseResponse<BaseListBean<GrabRecordBean>>> getPromotionRecords(@QueryMap Map<String, String> maps);

    /**
     * 中奖人名单
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotionRecord/listWinner")
    Observable<BaseResponse<BaseListBean<PersonBean>>> getWinnerList(@QueryMap Map<String, String> maps);

    /**
     * 获取投放记录详情
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotionRecord/detail")
    Observable<BaseResponse<PublishGrabDetailBean>> getPromotionRecordDetail(@Query("id") String id);

    /**
     * 获取修改库存
     *
     * @return
     */
    @POST("dianji-ad/mobile/adRecord/updateSkuStock")
    Observable<BaseResponse<ResultBean<String>>> updateAdSkuStock(
            @Body Map<String, String> maps);

    /**
     * 获取修改库存
     *
     * @return
     */
    @POST("dianji-promotion/mobile/promotionRecord/updateSkuStock")
    Observable<BaseResponse<ResultBean<String>>> updatePromotionSkuStock(
            @Body Map<String, String> maps);

    /**
     * 获取下线操作
     *
     * @return
     */
    @GET("dianji-ad/mobile/adRecord/stopLaunching")
    Observable<BaseResponse<ResultBean<Boolean>>> stopLaunching(
            @Query("id") String id);
}
