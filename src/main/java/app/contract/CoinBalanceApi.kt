/*
 * RxJava contract for reading a coin balance as a CoinCashBean and posting a coin operation whose
 * string map fields yield a String result.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface CoinBalanceApi {
    fun requestCoinBalance(): Observable<BaseResponse<CoinCashBean>>
    fun requestCoinOperation(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>>
}
