/*
 * Video feed actions for the VideoApi2 contract, each forwarded to one call on the Retrofit
 * VideoAdApi2 service. The endpoint called in each body, not the contract method name, shows which
 * request is sent. Apart from fetchVideoPlayList, which reads followed videos, and
 * postVideoAction's declared type, the class matches VideoBrandApiImpl and VideoRecommendApiImpl.
 */
package app.repository

import app.api.VideoAdApi2
import app.contract.VideoApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoAuthorFollowBean
import com.dj.dianji.bean.VideoAwesomeBean
import com.dj.dianji.bean.VideoPlayBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class VideoApiImpl : VideoApi2 {
    /**
     * The params map goes straight to followAuthor.
     */
    override fun fetchVideoAuthorFollow(params: Map<String, String>): Observable<BaseResponse<VideoAuthorFollowBean>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .followAuthor(params)
    }

    /**
     * Goes to saveReport. It is typed BaseResponse<Any> here, while the brand and recommend
     * classes declare Any?, so callers of this class see a non-null body type.
     */
    override fun postVideoAction(params: Map<String, String>): Observable<BaseResponse<Any>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .saveReport(params)
    }

    /**
     * Goes to checkCoin; the count arrives as an Int inside ResultBean.
     */
    override fun fetchVideoCount(params: Map<String, String>): Observable<BaseResponse<ResultBean<Int>>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .checkCoin(params)
    }

    /**
     * Goes to reportVideoEnd, which answers with a Boolean wrapped in ResultBean.
     */
    override fun fetchVideoStatus(params: Map<String, String>): Observable<BaseResponse<ResultBean<Boolean>>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .reportVideoEnd(params)
    }

    /**
     * Goes to likeVideo with the caller's params.
     */
    override fun fetchVideoAwesome(params: Map<String, String>): Observable<BaseResponse<VideoAwesomeBean>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .likeVideo(params)
    }

    /**
     * Takes no params; the dictionary list is whatever getReportTypes returns.
     */
    override fun fetchCommonDicts(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .getReportTypes()
    }

    /**
     * This class's feed source is getFollowedVideos.
     */
    override fun fetchVideoPlayList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<VideoPlayBean>>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .getFollowedVideos(params)
    }
}
