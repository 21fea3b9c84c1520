/*
 * Declares invoice requests: submit and update with a parameter map and an untyped Any? payload,
 * and fetching invoice details with or without a type. It also fetches the common dictionary list.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.InvoiceBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

interface InvoiceApi {
    fun submitInvoice(params: Map<String, String>): Observable<BaseResponse<Any?>>

    fun updateInvoice2(params: Map<String, String>): Observable<BaseResponse<Any?>>

    fun getInvoiceDetail2(): Observable<BaseResponse<InvoiceBean>>

    fun getInvoice(type: String): Observable<BaseResponse<InvoiceBean>>

    /**
     * The dictionary entries arrive as an ArrayList inside ResultBean.
     */
    fun getCommonDictList(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>>
}
