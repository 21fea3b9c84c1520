/*
 * Supports registration with two calls. One sends an SMS code to a phone number, and the other
 * registers with a form map through LoginApi.
 */
package app.repository

import app.api.LoginApi
import app.api.SmsApi
import app.contract.UserInfoApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.UserInfoBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.Response

class RegisterApiImpl : UserInfoApi2 {
    /**
     * phoneNum may be null and is forwarded to sendSmsCode exactly as received.
     */
    override fun postUserAction(phoneNum: String?): Observable<BaseResponse<Any>> {
        return HttpClientProvider.getRetrofit().create(SmsApi::class.java).sendSmsCode(phoneNum)
    }

    /**
     * Registers a user, returning the raw Response wrapper rather than BaseResponse.
     */
    override fun fetchUserInfo(params: Map<String, String>): Observable<Response<UserInfoBean>> {
        return HttpClientProvider.getRetrofit().create(LoginApi::class.java).register(params)
    }
}
