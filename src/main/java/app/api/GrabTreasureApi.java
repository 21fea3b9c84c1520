package app.api;

import com.dj.dianji.bean.BaseBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.GrabTreasureCheckBean;
import com.dj.dianji.bean.GrabTreasureGoodsBean;
import com.dj.dianji.bean.GrabTreasureTimeInstantBean;
import com.dj.dianji.bean.GrabTreasureTimesBean;
import com.dj.dianji.bean.GrabTreasureWinnerBean;
import com.dj.dianji.bean.ResultBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * description：promotion
 */
public interface GrabTreasureApi {


    /**
     * 获取时间轴
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotion/times")
    Observable<BaseResponse<GrabTreasureTimesBean>> getGrabTimes();

    /**
     * 获取中奖名单
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotion/winners")
    Observable<BaseResponse<ResultBean<ArrayList<GrabTreasureWinnerBean>>>> getWinners(
            @Query("promotionId") String promotionId
    );

    /**
     * 获取商品列表数据
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotion/skus")
    Observable<BaseResponse<GrabTreasureGoodsBean>> getGrabGoods(@QueryMap Map<String, String> maps);

    /**
     * 抽奖确认
     *
     * @return
     */
    @GET("dianji-user/mobile/user/lotteryconfirm")
    Observable<BaseResponse<ResultBean<Boolean>>> confirmLottery();


    /**
     * 获取参与人数
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotion/count")
    Observable<BaseResponse<ResultBean<Integer>>> getCount(@Query("promotionId") String promotionId);

    /**
     * 获取即时送时间轴
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotion/timeinstant")
    Observable<BaseResponse<GrabTreasureTimeInstantBean>> getTimeInstant(@Query("timeId") String timeId);

    /**
     * 检查参与锁奖资格
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotion/check")
    Observable<BaseResponse<GrabTreasureCheckBean>> checkJoin(
            @QueryMap Map<String, String> maps
            );

    /**
     * 获取抢购活动未来时刻边界
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotion/futurestatus")
    Observable<BaseResponse<ResultBean<HashMap<String, String>>>> getGrabFutureStatus(
            @QueryMap Map<String, String> maps
    );

    /**
     * 参与抢购
     *
     * @return
     */
    @GET("dianji-promotion/mobile/promotion/join")
    Observable<BaseResponse<BaseBean>> joinPromotion(
            @QueryMap Map<String, String> maps
            );

    /**
     * 设置促销地址
     *
     * @return
     */
    @POST("dianji-system/userAddress/settingpromotion")
    Observable<BaseResponse<Object>> setPromotionSetting(
            @Body Map<String, String> maps
            );
}
