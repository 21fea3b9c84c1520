/*
 * Supplies the app-update check for AppUpdateApi2 by building the AppUpdateApi Retrofit proxy and
 * returning its version request as an Observable.
 */
package app.repository

import app.api.AppUpdateApi
import app.contract.AppUpdateApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

class AppUpdateRemoteSource : AppUpdateApi2 {
    override fun fetchAppUpdate(): Observable<BaseResponse<AppUpdateBean>> {
        return HttpClientProvider.getRetrofit().create(AppUpdateApi::class.java).getAppVersion()
    }
}
