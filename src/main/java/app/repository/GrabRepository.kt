package app.repository

import app.api.PublishRecordApi
import app.contract.PublishGrabApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PublishGrabDetailBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2

class GrabRepository : PublishGrabApi {
    /**
     * Sends params to updatePromotionSkuStock, the same endpoint GrabRecordRepository uses.
     */
    override fun submitGrabDetail(params: Map<String, String>): g_2<BaseResponse<ResultBean<String>>> {
        return HttpClientProvider.retrofit.create(PublishRecordApi::class.java)
            .updatePromotionSkuStock(
                params
            )
    }

    /**
     * Loads one promotion record by id.
     */
    override fun getPublishGrabDetail(id: String): g_2<BaseResponse<PublishGrabDetailBean>> {
        return HttpClientProvider.retrofit.create(PublishRecordApi::class.java)
            .getPromotionRecordDetail(id)
    }
}
