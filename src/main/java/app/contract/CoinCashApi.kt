/*
 * Declares a request for coin-cash info and a submission that takes a parameter map and returns a
 * String result payload.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface CoinCashApi {
    fun getCoinCashInfo(): Observable<BaseResponse<CoinCashBean>>

    fun submitCoinCash(params: Map<String, String>): Observable<BaseResponse<ResultBean<String>>>
}
