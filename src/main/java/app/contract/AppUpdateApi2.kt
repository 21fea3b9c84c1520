package app.contract

import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.bean.BaseResponse
import h.a.a.b.g_2

/**
 * Update check takes no parameters.
 */
interface AppUpdateApi2 {
    fun fetchAppUpdate(): g_2<BaseResponse<AppUpdateBean>>
}
