package app.repository

import app.api.OrderApi
import app.contract.GoodsDetailApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GoodsDetailBean
import h.a.a.b.g_2

/**
 * The params map is handed to OrderApi.getSkuDetail unchanged. An empty map sends a request with
 * no detail parameters.
 */
class GoodsDetailRemoteSource : GoodsDetailApi {

    override fun fetchGoodsDetail(params: Map<String,String>): g_2<BaseResponse<GoodsDetailBean>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java).getSkuDetail(params)
    }

}
