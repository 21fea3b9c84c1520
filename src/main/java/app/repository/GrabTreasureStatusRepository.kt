/*
 * Serves GrabTreasureTimesApi from GrabTreasureApi. The times list comes from grabTimes, shared
 * with GrabTreasureTimeRepository, and the per-slot status comes from getGrabFutureStatus.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureTimesBean
import com.dj.dianji.bean.ResultBean
import app.api.GrabTreasureApi
import app.contract.GrabTreasureTimesApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class GrabTreasureStatusRepository : GrabTreasureTimesApi {

    override fun requestGrabTreasureTimes(): Observable<BaseResponse<GrabTreasureTimesBean>> {
        val grabTreasureApi = RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java)
        return grabTreasureApi.grabTimes
    }

    /**
     * The status arrives as a String-to-String HashMap inside ResultBean, and params pass through
     * unchanged.
     */
    override fun requestGrabTimesMap(params: Map<String, String>): Observable<BaseResponse<ResultBean<HashMap<String, String>>>> {
        return RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java).getGrabFutureStatus(params)
    }
}
