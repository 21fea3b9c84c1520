/*
 * Declares one request that sends a string parameter map and gets back an Any payload in the
 * response.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

interface SimpleRequestApi {
    fun postSimpleRequest(params: Map<String, String>): Observable<BaseResponse<Any>>
}
