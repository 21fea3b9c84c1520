/*
 * Backs the video contract with PublishRecordApi. One call lists ad records from a query map, and
 * the other posts an id to stopLaunching.
 */
package app.repository

import app.api.PublishRecordApi
import app.contract.VideoApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoBean
import io.reactivex.rxjava3.core.Observable

class VideoRecordApiImpl : VideoApi {
    /**
     * Despite the follow-state name, this calls stopLaunching, the same endpoint
     * VideoDetailApiImpl.stopVideoPublish2 uses.
     */
    override fun requestVideoFollowState(id: String): Observable<BaseResponse<ResultBean<Boolean>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).stopLaunching(id)
    }

    override fun requestVideoList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<VideoBean>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).getAdRecords(params)
    }
}
