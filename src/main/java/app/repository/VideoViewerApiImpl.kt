/*
 * Lists viewers by forwarding the query map to PublishRecordApi.getViewerList and returning the
 * paged PersonBean result unchanged. Paging keys come from params.
 */
package app.repository

import app.api.PublishRecordApi
import app.contract.PersonListApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PersonBean
import io.reactivex.rxjava3.core.Observable

class VideoViewerApiImpl : PersonListApi2 {
    override fun fetchPersonList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<PersonBean>>> {
        return HttpClientProvider
            .getRetrofit()
            .create(PublishRecordApi::class.java)
            .getViewerList(params)
    }
}
