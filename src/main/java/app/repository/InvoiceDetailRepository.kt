package app.repository

import app.api.InvoiceApi
import app.contract.InvoiceApi2
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.InvoiceBean
import h.a.a.b.g_2

/**
 * Read-only invoice detail lookup by id through app.api.InvoiceApi.
 */
class InvoiceDetailRepository : InvoiceApi2 {
    override fun requestInvoice(id: String): g_2<BaseResponse<InvoiceBean>> {
        return HttpClientProvider.retrofit.create(InvoiceApi::class.java).getInvoiceDetail(id)
    }
}
