/*
 * Declares requests to submit a prepayment, read the supermarket balance, submit an exchange by id
 * and list DouDangWei entries. The balance and exchange results each carry a String in ResultBean.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.DouDangWeiBean
import com.dj.dianji.bean.PrepayBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface PrepayApi {
    fun submitPrepay(params: Map<String, String>): Observable<BaseResponse<PrepayBean>>

    fun getSupermarketBalance(): Observable<BaseResponse<ResultBean<String>>>

    fun submitSupermarketExchange(id: String): Observable<BaseResponse<ResultBean<String>>>

    fun getDouDangWeiList(): Observable<BaseResponse<ResultBean<List<DouDangWeiBean>>>>
}
