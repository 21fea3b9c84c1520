package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.UserInfoBean
import io.reactivex.rxjava3.core.Observable

interface UserInfoApi {
    /**
     * The result is wrapped in retrofit2.Response, not BaseResponse, unlike updateUserInfo.
     */
    fun requestUserInfo(params: Map<String, String>): Observable<retrofit2.Response<UserInfoBean>>
    fun updateUserInfo(info: String?): Observable<BaseResponse<Any>>
}
