package app.repository

import app.api.PublishRecordApi
import app.contract.AreaQueryApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import h.a.a.b.g_2

/**
 * Area lookup used by the video publishing flow, served by PublishRecordApi.
 */
class VideoAreaRepository : AreaQueryApi {
    override fun getAreaByCode(id: String): g_2<BaseResponse<AreaBean>> {
        return HttpClientProvider.retrofit.create(PublishRecordApi::class.java).getAreaList(id)
    }
}
