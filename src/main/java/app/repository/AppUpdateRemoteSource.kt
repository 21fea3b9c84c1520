package app.repository

import app.api.AppUpdateApi
import app.contract.AppUpdateApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.bean.BaseResponse
import h.a.a.b.g_2

/**
 * This class only forwards to getAppVersion. Any version comparison or update decision happens in
 * the caller.
 */
class AppUpdateRemoteSource : AppUpdateApi2 {
    override fun fetchAppUpdate(): g_2<BaseResponse<AppUpdateBean>> {
        return HttpClientProvider.getRetrofit().create(AppUpdateApi::class.java).getAppVersion()
    }
}
