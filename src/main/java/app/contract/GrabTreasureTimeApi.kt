/*
 * Declares requests for the list of grab-treasure times, for the instant data of one choice passed
 * as xuanze, and for a check that takes a parameter map.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureCheckBean
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureTimesBean
import io.reactivex.rxjava3.core.Observable

interface GrabTreasureTimeApi {
    fun getGrabTreasureTimesList(): Observable<BaseResponse<GrabTreasureTimesBean>>

    fun getGrabTreasureTimeInstant(xuanze: String): Observable<BaseResponse<GrabTreasureTimeInstantBean>>

    fun checkGrabTreasure(params: Map<String, String>): Observable<BaseResponse<GrabTreasureCheckBean>>
}
