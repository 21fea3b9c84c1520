/*
 * Declares a paged coin-list request that takes a HashMap of parameters. CoinItemBean is imported
 * under the alias AuspiciousCoinItemBean.
 */
package app.contract

import com.dj.dianji.bean.CoinItemBean as AuspiciousCoinItemBean
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable

interface AuspiciousCoinApi {
    fun getAuspiciousCoinList(params: java.util.HashMap<String, String>): Observable<BaseResponse<BaseListBean<AuspiciousCoinItemBean>>>
}
