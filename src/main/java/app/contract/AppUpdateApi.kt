/*
 * Declares one parameterless RxJava call that emits an app update payload wrapped in BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

interface AppUpdateApi {
    fun requestAppUpdate(): Observable<BaseResponse<AppUpdateBean>>
}
