package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.UserInfoBean
import h.a.a.b.g_2
import java.util.Map
import k.t

/**
 * fetchUserInfo returns t rather than BaseResponse, so it must be unwrapped differently from the
 * other calls.
 */
interface UserInfoApi2 {
    fun fetchUserInfo(params: Map<String, String>): g_2<t<UserInfoBean>>

    fun postUserAction(id: String): g_2<BaseResponse<Any>>
}
