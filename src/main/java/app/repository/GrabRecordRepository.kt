/*
 * Implements GrabRecordApi with PublishRecordApi calls built from HttpClientProvider's Retrofit.
 * requestGrabResult posts its params to updatePromotionSkuStock, the same endpoint
 * GrabRepository.submitGrabDetail uses. requestGrabRecords fetches a BaseListBean of records from
 * getPromotionRecords.
 */
package app.repository

import app.api.PublishRecordApi
import app.contract.GrabRecordApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabRecordBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

class GrabRecordRepository : GrabRecordApi {
    override fun requestGrabResult(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java)
            .updatePromotionSkuStock(params)
    }

    override fun requestGrabRecords(params: Map<String, String>): Observable<BaseResponse<BaseListBean<GrabRecordBean>>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java)
            .getPromotionRecords(params)
    }
}
