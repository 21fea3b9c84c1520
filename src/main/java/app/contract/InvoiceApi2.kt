package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.InvoiceBean
import h.a.a.b.g_2

interface InvoiceApi2 {
    /**
     * Loads a single invoice by its id.
     */
    fun requestInvoice(id: String): g_2<BaseResponse<InvoiceBean>>
}
