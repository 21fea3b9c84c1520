/*
 * Delegates the app-update contract to the Retrofit version endpoint, passing no parameters.
 */
package app.repository

import app.contract.AppUpdateApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

class AppUpdateApiImpl : AppUpdateApi {
    override fun requestAppUpdate(): Observable<BaseResponse<AppUpdateBean>> {
        // The full package name is needed because the imported AppUpdateApi is the contract
        // implemented here, not the Retrofit service.
        return HttpClientProvider
            .getRetrofit()
            .create(app.api.AppUpdateApi::class.java)
            .getAppVersion()
    }
}
