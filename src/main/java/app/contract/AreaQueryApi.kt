/*
 * Declares a single request that looks up an area by its code and returns it as an Observable.
 */
package app.contract

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

interface AreaQueryApi {
    fun getAreaByCode(code: String): Observable<BaseResponse<AreaBean>>
}
