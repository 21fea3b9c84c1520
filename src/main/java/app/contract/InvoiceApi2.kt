/*
 * Fetches one InvoiceBean by its id string, wrapped in BaseResponse.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.InvoiceBean
import io.reactivex.rxjava3.core.Observable

interface InvoiceApi2 {
    fun requestInvoice(id: String): Observable<BaseResponse<InvoiceBean>>
}
