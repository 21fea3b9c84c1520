package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.UserInfoBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.Response

/**
 * fetchUserInfo returns Response rather than BaseResponse, so it must be unwrapped differently from the
 * other calls.
 */
interface UserInfoApi2 {
    fun fetchUserInfo(params: Map<String, String>): Observable<Response<UserInfoBean>>

    fun postUserAction(id: String?): Observable<BaseResponse<Any>>
}
