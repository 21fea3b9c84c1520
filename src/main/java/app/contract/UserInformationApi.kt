/*
 * Posts a user action and fetches user information, both driven by string parameter maps; the
 * post's payload is Any?.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.UserInformationBean
import io.reactivex.rxjava3.core.Observable

interface UserInformationApi {
    fun postUserAction(params: Map<String, String>): Observable<BaseResponse<Any?>>

    fun fetchUserInformation(params: Map<String, String>): Observable<BaseResponse<UserInformationBean>>
}
