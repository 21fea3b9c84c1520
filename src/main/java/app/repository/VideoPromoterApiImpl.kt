/*
 * Lists promoters by forwarding the caller's query map to PublishRecordApi.getSpreadList. It
 * returns the paged BaseListBean of PersonBean unchanged, with paging keys supplied by params.
 */
package app.repository

import app.api.PublishRecordApi
import app.contract.PersonApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import io.reactivex.rxjava3.core.Observable

class VideoPromoterApiImpl : PersonApi {
    override fun requestPersons(params: Map<String, String>): Observable<BaseResponse<BaseListBean<PersonBean>>> {
        return HttpClientProvider
            .getRetrofit()
            .create(PublishRecordApi::class.java)
            .getSpreadList(params)
    }
}
