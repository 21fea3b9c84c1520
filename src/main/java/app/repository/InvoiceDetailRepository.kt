/*
 * Implements InvoiceApi2 by loading one invoice by id through app.api.InvoiceApi.getInvoiceDetail
 * on HttpClientProvider's Retrofit, returning the Observable as built.
 */
package app.repository

import app.api.InvoiceApi
import app.contract.InvoiceApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.InvoiceBean
import io.reactivex.rxjava3.core.Observable

class InvoiceDetailRepository : InvoiceApi2 {
    override fun requestInvoice(id: String): Observable<BaseResponse<InvoiceBean>> {
        return HttpClientProvider.getRetrofit().create(InvoiceApi::class.java).getInvoiceDetail(id)
    }
}
