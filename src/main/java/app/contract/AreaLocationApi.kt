/*
 * Declares Rx requests that look up an area by name or by a parameter map, and fetch recent area
 * locations and an area check result. Each emission wraps its payload in BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.AreaLocationRecentBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface AreaLocationApi {
    fun getAreaByName(area: String): Observable<BaseResponse<AreaBean>>

    fun getAreaByParams(params: Map<String, String>): Observable<BaseResponse<AreaBean>>

    fun getAreaLocationRecent(): Observable<BaseResponse<AreaLocationRecentBean>>

    /**
     * The check result's payload is a Boolean inside ResultBean.
     */
    fun getAreaCheckResult(): Observable<BaseResponse<ResultBean<Boolean>>>
}
