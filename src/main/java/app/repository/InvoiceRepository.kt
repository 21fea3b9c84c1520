package app.repository

import app.contract.InvoiceApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.InvoiceBean
import com.dj.dianji.bean.ResultBean
import h.a.a.b.g_2
import java.util.ArrayList

/**
 * Fully qualified app.api.InvoiceApi avoids a clash with the implemented app.contract.InvoiceApi.
 */
class InvoiceRepository : InvoiceApi {
    override fun getInvoice(id: String): g_2<BaseResponse<InvoiceBean>> {
        return HttpClientProvider.retrofit.create(app.api.InvoiceApi::class.java).getInvoiceDetail(id)
    }

    /**
     * Named submit, but params go to updateInvoice.
     */
    override fun submitInvoice(params: Map<String, String>): g_2<BaseResponse<Any?>> {
        return HttpClientProvider.retrofit.create(app.api.InvoiceApi::class.java).updateInvoice(params)
    }

    /**
     * Named update, but params go to addInvoice.
     */
    override fun updateInvoice2(params: Map<String, String>): g_2<BaseResponse<Any?>> {
        return HttpClientProvider.retrofit.create(app.api.InvoiceApi::class.java).addInvoice(params)
    }

    /**
     * Invoice title types as dictionary entries for selection lists.
     */
    override fun getCommonDictList(): g_2<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> {
        return HttpClientProvider.retrofit.create(app.api.InvoiceApi::class.java).invoiceTitleTypes
    }

    /**
     * Loads the saved invoice title; no id is passed.
     */
    override fun getInvoiceDetail2(): g_2<BaseResponse<InvoiceBean>> {
        return HttpClientProvider.retrofit.create(app.api.InvoiceApi::class.java).invoiceTitle
    }
}
