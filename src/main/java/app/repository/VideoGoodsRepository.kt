/*
 * Implements PublishGoodsApi over PublishRecordApi on HttpClientProvider's Retrofit.
 * submitVideoGoods posts its params map to updateAdSkuStock and gets a string result back.
 * getPublishVideoGoodsDetail loads details by id from getAdSkuDetail, and neither method adds
 * scheduling or error handling.
 */
package app.repository

import app.api.PublishRecordApi
import app.contract.PublishGoodsApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.PublishVideoGoodsBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

class VideoGoodsRepository : PublishGoodsApi {
    override fun submitVideoGoods(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>> {

        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).updateAdSkuStock(
            params
        )
    }

    override fun getPublishVideoGoodsDetail(id: String): Observable<BaseResponse<PublishVideoGoodsBean>> {
        return HttpClientProvider.getRetrofit().create(PublishRecordApi::class.java).getAdSkuDetail(id)
    }
}
