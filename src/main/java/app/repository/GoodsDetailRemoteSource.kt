/*
 * Loads goods detail for GoodsDetailApi by forwarding the caller's parameter map to
 * OrderApi.getSkuDetail and returning the resulting Observable unchanged.
 */
package app.repository

import app.api.OrderApi
import app.contract.GoodsDetailApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GoodsDetailBean
import io.reactivex.rxjava3.core.Observable

class GoodsDetailRemoteSource : GoodsDetailApi {

    override fun fetchGoodsDetail(params: Map<String,String>): Observable<BaseResponse<GoodsDetailBean>> {
        return HttpClientProvider.getRetrofit().create(OrderApi::class.java).getSkuDetail(params)
    }

}
