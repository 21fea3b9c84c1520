package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.UserInformationBean
import h.a.a.b.g_2
import java.util.Map

/**
 * Uses java.util.Map for params, unlike the Kotlin Map in other APIs.
 */
interface UserInformationApi {
    fun postUserAction(params: Map<String, String>): g_2<BaseResponse<Any>>

    fun fetchUserInformation(params: Map<String, String>): g_2<BaseResponse<UserInformationBean>>
}
