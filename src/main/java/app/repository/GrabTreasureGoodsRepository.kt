/*
 * Loads the grab-treasure goods list by passing the caller's params to
 * GrabTreasureApi.getGrabGoods, the same call GrabTreasureRepository.requestGrabTreasureGoods
 * makes; nothing is cached or subscribed here.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureGoodsBean
import app.api.GrabTreasureApi
import app.contract.GrabTreasureGoodsApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class GrabTreasureGoodsRepository : GrabTreasureGoodsApi {

    override fun requestGrabTreasureGoodsList(params: Map<String, String>): Observable<BaseResponse<GrabTreasureGoodsBean>> {
        return RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java).getGrabGoods(params)
    }
}
