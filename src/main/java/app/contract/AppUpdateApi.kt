package app.contract

import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.bean.BaseResponse
import h.a.a.b.g_2

interface AppUpdateApi {
    /**
     * Takes no parameters and returns the update info.
     */
    fun requestAppUpdate(): g_2<BaseResponse<AppUpdateBean>>
}
