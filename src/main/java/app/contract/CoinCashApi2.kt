/*
 * Two parameterless RxJava calls: one emits the coin cash bean, the other a list of cash option
 * strings, each wrapped in BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

interface CoinCashApi2 {
    fun requestCoinCash(): Observable<BaseResponse<CoinCashBean>>
    fun requestCashOptions(): Observable<BaseResponse<ResultBean<ArrayList<String>>>>
}
