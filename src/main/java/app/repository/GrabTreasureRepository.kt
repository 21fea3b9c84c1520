/*
 * Implements GrabTreasureApi2 over the network GrabTreasureApi: goods come from getGrabGoods with
 * the caller's params, and the lottery check comes from confirmLottery. Each method builds its
 * service per call and returns the Observable unsubscribed.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureGoodsBean
import com.dj.dianji.bean.ResultBean
import app.api.GrabTreasureApi
import app.contract.GrabTreasureApi2
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class GrabTreasureRepository : GrabTreasureApi2 {

    /**
     * This is the same request as GrabTreasureGoodsRepository, so a change to getGrabGoods reaches
     * both classes.
     */
    override fun requestGrabTreasureGoods(params: Map<String, String>): Observable<BaseResponse<GrabTreasureGoodsBean>> {
        return RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java).getGrabGoods(params)
    }

    /**
     * Takes no params, unlike GrabTreasureTimeRepository.checkGrabTreasure; this one reads
     * confirmLottery and yields a Boolean result.
     */
    override fun checkGrabTreasure(): Observable<BaseResponse<ResultBean<Boolean>>> {
        val grabTreasureApi = RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java)
        return grabTreasureApi.confirmLottery()
    }
}
