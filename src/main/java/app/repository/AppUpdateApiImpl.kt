package app.repository

import app.contract.AppUpdateApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.bean.BaseResponse
import h.a.a.b.g_2

/**
 * Fully qualified name needed because the contract interface shares the simple name AppUpdateApi.
 */
class AppUpdateApiImpl : AppUpdateApi {
    override fun requestAppUpdate(): g_2<BaseResponse<AppUpdateBean>> {
        return HttpClientProvider
            .getRetrofit()
            .create(app.api.AppUpdateApi::class.java)
            .getAppVersion()
    }
}
