/*
 * Reads the winners and the winner count for one promotion from GrabTreasureApi, both keyed by the
 * same promotionId string passed through unchanged. The two requests are independent, so the code
 * fixes no order between them.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean
import app.api.GrabTreasureApi
import app.contract.GrabWinnerApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class GrabTreasureWinnerRepository : GrabWinnerApi {

    override fun requestGrabWinners(promotionId: String): Observable<BaseResponse<ResultBean<ArrayList<GrabTreasureWinnerBean>>>> {
        return RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java).getWinners(promotionId)
    }

    override fun requestGrabWinnerCount(promotionId: String): Observable<BaseResponse<ResultBean<Int>>> {
        return RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java).getCount(promotionId)
    }
}
