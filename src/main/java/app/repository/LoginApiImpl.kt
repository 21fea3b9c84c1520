package app.repository

import app.api.LoginApi
import app.api.SmsApi
import app.contract.UserInfoApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.UserInfoBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.Response

class LoginApiImpl : UserInfoApi {
    /**
     * Contract name says user info, but this performs SMS login and returns the raw Response wrapper.
     */
    override fun requestUserInfo(params: Map<String, String>): Observable<Response<UserInfoBean>> {
        return HttpClientProvider.getRetrofit().create(LoginApi::class.java).loginBySms(params)
    }

    /**
     * Sends an SMS code; phoneNum may be null and is passed through as given.
     */
    override fun updateUserInfo(phoneNum: String?): Observable<BaseResponse<Any>> {
        return HttpClientProvider.getRetrofit().create(SmsApi::class.java).sendSmsCode(phoneNum)
    }
}
