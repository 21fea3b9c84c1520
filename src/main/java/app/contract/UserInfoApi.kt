package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.UserInfoBean
import h.a.a.b.g_2

interface UserInfoApi {
    /**
     * The result is wrapped in k.t, not BaseResponse, unlike updateUserInfo.
     */
    fun requestUserInfo(params: Map<String, String>): g_2<k.t<UserInfoBean>>
    fun updateUserInfo(info: String): g_2<BaseResponse<Any>>
}
