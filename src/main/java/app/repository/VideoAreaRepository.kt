/*
 * Implements AreaQueryApi by passing the id to PublishRecordApi.getAreaList on
 * HttpClientProvider's Retrofit and returning the area Observable as built.
 */
package app.repository

import app.api.PublishRecordApi
import app.contract.AreaQueryApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

class VideoAreaRepository : AreaQueryApi {
    override fun getAreaByCode(id: String): Observable<BaseResponse<AreaBean>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).getAreaList(id)
    }
}
