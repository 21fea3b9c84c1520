/*
 * Implements PublishGrabApi over PublishRecordApi on HttpClientProvider's Retrofit.
 * submitGrabDetail sends its params to updatePromotionSkuStock, an endpoint it shares with
 * GrabRecordRepository.requestGrabResult. getPublishGrabDetail loads a promotion record's details
 * by id, and both methods return the Observable untouched.
 */
package app.repository

import app.api.PublishRecordApi
import app.contract.PublishGrabApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PublishGrabDetailBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

class GrabRepository : PublishGrabApi {
    override fun submitGrabDetail(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java)
            .updatePromotionSkuStock(
                params
            )
    }

    override fun getPublishGrabDetail(id: String): Observable<BaseResponse<PublishGrabDetailBean>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java)
            .getPromotionRecordDetail(id)
    }
}
