/*
 * Declares sign-in requests. Info and status both return a SignInInfoBean, and the result request
 * takes a parameter map and returns a list of strings.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import io.reactivex.rxjava3.core.Observable

interface SignInApi {
    fun getSignInInfo(): Observable<BaseResponse<SignInInfoBean>>

    fun getSignInStatus(): Observable<BaseResponse<SignInInfoBean>>

    fun getSignInResult(params: Map<String, String>): Observable<BaseResponse<ResultBean<ArrayList<String>>>>
}
