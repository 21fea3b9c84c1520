package app.api;

import com.dj.dianji.bean.BaseListBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CommonDictBean;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.VideoAuthorFollowBean;
import com.dj.dianji.bean.VideoAwesomeBean;
import com.dj.dianji.bean.VideoPlayBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * description：视频广告接口
 * 推荐/品牌/关注推荐视频播放列表
 */
public interface VideoAdApi2 {


    /**
     * 保存举报ITEM接口
     *
     * @return
     */
    @POST("dianji-ad/mobile/report/saveReport")
    Observable<BaseResponse<Object>> saveReport(@Body Map<String, String> maps);


    /**
     * 查询视频完成情况接口
     *
     * @return
     */
    @POST("dianji-ad/mobile/coin/check")
    Observable<BaseResponse<ResultBean<Integer>>> checkCoin(@Body Map<String, String> maps);

    /**
     * 提交视频播放完成
     *
     * @return
     */
    @POST("dianji-ad/mobile/coin/videoEnd")
    Observable<BaseResponse<ResultBean<Boolean>>> reportVideoEnd(@Body Map<String, String> maps);

    /**
     * 点赞接口
     *
     * @return
     */
    @POST("dianji-ad/mobile/ad/like")
    Observable<BaseResponse<VideoAwesomeBean>> likeVideo(@Body Map<String, String> maps);


    /**
     * 关注接口
     *
     * @return
     */
    @POST("dianji-ad/mobile/ad/follow")
    Observable<BaseResponse<VideoAuthorFollowBean>> followAuthor(
            @Body Map<String, String> maps);


    /**
     * 获取举报类型
     *
     * @return
     */
    @GET("dianji-ad/mobile/report/getReportTypeDict")
    Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> getReportTypes();

    /**
     * 推荐视频播放列表
     *
     * @return
     */
    @GET("dianji-ad/mobile/ad/recommendVideos")
    Observable<BaseResponse<BaseListBean<VideoPlayBean>>> getRecommendVideos(
            @QueryMap Map<String, String> maps
    );

    /**
     * 品牌推荐视频播放列表
     *
     * @return
     */
    @GET("dianji-ad/mobile/ad/brandVideos")
    Observable<BaseResponse<BaseListBean<VideoPlayBean>>> getBrandVideos(
            @QueryMap Map<String, String> maps
    );

    /**
     * 关注推荐视频播放列表
     *
     * @return
     */
    @GET("dianji-ad/mobile/ad/followedVideos")
    Observable<BaseResponse<BaseListBean<VideoPlayBean>>> getFollowedVideos(
            @QueryMap Map<String, String> maps
    );

}
