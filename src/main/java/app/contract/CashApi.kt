/*
 * Declares a request for a paged cash item list, filtered by a parameter map, and one for cash
 * consumption info. Both return an Observable of BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CashConsumeInfoBean
import com.dj.dianji.bean.CashItemBean
import io.reactivex.rxjava3.core.Observable

interface CashApi {
    fun getCashItemList(params: Map<String, String>): Observable<BaseResponse<BaseListBean<CashItemBean>>>

    fun getCashConsumeInfo(): Observable<BaseResponse<CashConsumeInfoBean>>
}
