/*
 * Fetches a wallet count and two balances returned as strings.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

interface WalletApi {
    /**
     * Requires a HashMap, so a value typed as plain Map must be copied into one first.
     */
    fun fetchWalletCount(params: HashMap<String, String>): Observable<BaseResponse<ResultBean<Int>>>

    fun fetchSupermarketBalance(): Observable<BaseResponse<ResultBean<String>>>

    fun fetchAuspiciousBalance(id: String): Observable<BaseResponse<ResultBean<String>>>
}
