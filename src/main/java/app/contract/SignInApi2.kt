/*
 * A parameterless sign-in info request and a map-driven request that returns a page of
 * CoinItemBean entries.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinItemBean
import com.dj.dianji.bean.SignInInfoBean
import io.reactivex.rxjava3.core.Observable

interface SignInApi2 {
    fun requestSignInInfo(): Observable<BaseResponse<SignInInfoBean>>
    fun requestCoinItems(params: Map<String, String>): Observable<BaseResponse<BaseListBean<CoinItemBean>>>
}
