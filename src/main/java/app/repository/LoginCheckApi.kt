/*
 * Checks a mobile number through the Retrofit LoginApi service; unlike its neighbours, it
 * implements no contract interface.
 */
package app.repository

import app.api.LoginApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.LoginCheckBean
import io.reactivex.rxjava3.core.Observable

class LoginCheckApi{


    /**
     * The mobile string goes to checkMobile without formatting or validation.
     */
    fun loginCheck2(mobile: String): Observable<BaseResponse<LoginCheckBean>> {
        return HttpClientProvider.getRetrofit().create(LoginApi::class.java)
            .checkMobile(mobile)
    }

}
