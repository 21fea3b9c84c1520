/*
 * Drives the grab-treasure time slots through GrabTreasureApi: getGrabTreasureTimesList reads all
 * slots via grabTimes, getGrabTreasureTimeInstant fetches one slot by id, and checkGrabTreasure
 * posts the caller's params to checkJoin and returns a GrabTreasureCheckBean. Every call returns
 * an unsubscribed Observable from a newly created service.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureCheckBean
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureTimesBean
import app.api.GrabTreasureApi
import app.contract.GrabTreasureTimeApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class GrabTreasureTimeRepository : GrabTreasureTimeApi {

    /**
     * Reads the same grabTimes endpoint as GrabTreasureStatusRepository.requestGrabTreasureTimes.
     */
    override fun getGrabTreasureTimesList(): Observable<BaseResponse<GrabTreasureTimesBean>> {
        val grabTreasureApi = RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java)
        return grabTreasureApi.grabTimes
    }

    /**
     * Fetches one time slot by id, passed unchanged to getTimeInstant.
     */
    override fun getGrabTreasureTimeInstant(id: String): Observable<BaseResponse<GrabTreasureTimeInstantBean>> {
        return RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java).getTimeInstant(id)
    }

    override fun checkGrabTreasure(params: Map<String, String>): Observable<BaseResponse<GrabTreasureCheckBean>> {
        return RetrofitFactory.getRetrofit().create(GrabTreasureApi::class.java).checkJoin(params)
    }
}
