package app.repository

import app.api.PublishRecordApi
import app.contract.PersonApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import h.a.a.b.g_2

/**
 * Maps the generic person contract onto the spread list from PublishRecordApi.
 */
class VideoPromoterApiImpl : PersonApi {
    /**
     * Paging and filter keys in params are forwarded unchanged.
     */
    override fun requestPersons(params: Map<String, String>): g_2<BaseResponse<BaseListBean<PersonBean>>> {
        return HttpClientProvider
            .getRetrofit()
            .create(PublishRecordApi::class.java)
            .getSpreadList(params)
    }
}
