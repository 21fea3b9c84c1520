/*
 * A parameterless times request, plus a map-driven request whose result is a string-to-string
 * HashMap. That result type matches the onSuccess argument in GrabTimesView.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureTimesBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

interface GrabTreasureTimesApi {
    fun requestGrabTreasureTimes(): Observable<BaseResponse<GrabTreasureTimesBean>>
    fun requestGrabTimesMap(params: Map<String, String>): Observable<BaseResponse<ResultBean<HashMap<String, String>>>>
}
