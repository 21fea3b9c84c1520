/*
 * Recommended video feed for the VideoDetailApi contract, where each method makes a single
 * VideoAdApi2 request through the Retrofit instance from HttpClientProvider. Its calls match the
 * brand and followed repositories except for the playlist, which comes from getRecommendVideos.
 * Method names differ from the endpoints they reach, so read the call in each body.
 */
package app.repository

import app.api.VideoAdApi2
import app.contract.VideoDetailApi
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

class VideoRecommendApiImpl : VideoDetailApi {
    /**
     * Forwards params unchanged to followAuthor.
     */
    override fun fetchVideoAuthorFollow(params: Map<String, String>): Observable<BaseResponse<VideoAuthorFollowBean>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .followAuthor(params)
    }

    /**
     * Calls saveReport; the declared Any? body means a null result must be handled.
     */
    override fun postVideoAction(params: Map<String, String>): Observable<BaseResponse<Any?>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .saveReport(params)
    }

    /**
     * Calls checkCoin, whose Int answer comes inside ResultBean.
     */
    override fun fetchVideoCount(params: Map<String, String>): Observable<BaseResponse<ResultBean<Int>>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .checkCoin(params)
    }

    /**
     * Calls reportVideoEnd, whose Boolean answer comes inside ResultBean.
     */
    override fun fetchVideoStatus(params: Map<String, String>): Observable<BaseResponse<ResultBean<Boolean>>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .reportVideoEnd(params)
    }

    /**
     * Calls likeVideo with the given params.
     */
    override fun fetchVideoAwesome(params: Map<String, String>): Observable<BaseResponse<VideoAwesomeBean>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .likeVideo(params)
    }

    /**
     * Calls getReportTypes; there is nothing to pass in.
     */
    override fun fetchCommonDicts(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .getReportTypes()
    }

    /**
     * The playlist for this class comes from getRecommendVideos, the only request unique to it.
     */
    override fun fetchVideoPlayList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<VideoPlayBean>>> {
        return HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .getRecommendVideos(params)
    }
}
