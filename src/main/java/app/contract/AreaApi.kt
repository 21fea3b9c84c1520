/*
 * Two calls yield an AreaBean: one takes no input, the other takes a map of string parameters.
 */
package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

interface AreaApi {
    fun fetchDefaultArea(): Observable<BaseResponse<AreaBean>>

    fun fetchArea(params: Map<String, String>): Observable<BaseResponse<AreaBean>>
}
