package app.repository

import app.api.PublishRecordApi
import app.contract.VideoApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoBean
import h.a.a.b.g_2

/**
 * Adapts PublishRecordApi endpoints to the VideoApi contract.
 */
class VideoRecordApiImpl : VideoApi {
    /**
     * The contract calls this follow state, but it stops launching the video with this id.
     */
    override fun requestVideoFollowState(id: String): g_2<BaseResponse<ResultBean<Boolean>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).stopLaunching(id)
    }

    /**
     * Video list entries come from ad records; params are passed through.
     */
    override fun requestVideoList(params: Map<String, String>): g_2<BaseResponse<BaseListBean<VideoBean>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).getAdRecords(params)
    }
}
