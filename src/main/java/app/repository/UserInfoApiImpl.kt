/*
 * Reads and updates enterprise profile data: each UserInformationApi method forwards its params
 * map to one call on the Retrofit UserInfoApi service.
 */
package app.repository

import app.api.UserInfoApi
import app.contract.UserInformationApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.UserInformationBean
import io.reactivex.rxjava3.core.Observable

class UserInfoApiImpl : UserInformationApi {

    /**
     * This posts to updateEnterpriseAvatar. The reply is typed only as BaseResponse<Any?>, so
     * there is no typed body to read.
     */
    override fun postUserAction(params: Map<String, String>): Observable<BaseResponse<Any?>> {
        return HttpClientProvider.getRetrofit().create(UserInfoApi::class.java)
            .updateEnterpriseAvatar(params)
    }

    /**
     * Profile data comes from getEnterpriseInfo with the caller's params, not from the
     * parameterless getUserInfo that AddressApiImpl uses.
     */
    override fun fetchUserInformation(params: Map<String, String>): Observable<BaseResponse<UserInformationBean>> {
        return HttpClientProvider.getRetrofit().create(UserInfoApi::class.java)
            .getEnterpriseInfo(params)
    }

}
