/*
 * Declares generic submit, update and remove requests, each taking a string parameter map and
 * returning a BaseBean. It also declares an area lookup by province name.
 */
package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

interface CommonApi {
    fun submitBaseParams(params: Map<String, String>): Observable<BaseResponse<BaseBean>>

    fun submitBaseUpdate(params: Map<String, String>): Observable<BaseResponse<BaseBean>>

    fun submitBaseRemove(params: Map<String, String>): Observable<BaseResponse<BaseBean>>

    fun getAreaByProvince(province: String): Observable<BaseResponse<AreaBean>>
}
