/*
 * Fetches app update info as an RxJava Observable of BaseResponse-wrapped AppUpdateBean.
 */
package app.contract

import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

interface AppUpdateApi2 {
    fun fetchAppUpdate(): Observable<BaseResponse<AppUpdateBean>>
}
