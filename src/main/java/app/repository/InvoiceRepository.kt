/*
 * Implements the contract-side InvoiceApi by delegating each method to the network-side
 * app.api.InvoiceApi created from HttpClientProvider's Retrofit, returning the Observable
 * unchanged. submitInvoice calls updateInvoice and updateInvoice2 calls addInvoice.
 * getCommonDictList reads invoice title types, and getInvoiceDetail2 reads the invoice title
 * without an id.
 */
package app.repository

import app.contract.InvoiceApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.InvoiceBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class InvoiceRepository : InvoiceApi {
    override fun getInvoice(id: String): Observable<BaseResponse<InvoiceBean>> {
        // The network interface is written with its full package because the imported
        // app.contract.InvoiceApi already takes the short name.
        return HttpClientProvider.getRetrofit().create(app.api.InvoiceApi::class.java).getInvoiceDetail(id)
    }

    override fun submitInvoice(params: Map<String, String>): Observable<BaseResponse<Any?>> {
        return HttpClientProvider.getRetrofit().create(app.api.InvoiceApi::class.java).updateInvoice(params)
    }

    override fun updateInvoice2(params: Map<String, String>): Observable<BaseResponse<Any?>> {
        return HttpClientProvider.getRetrofit().create(app.api.InvoiceApi::class.java).addInvoice(params)
    }

    override fun getCommonDictList(): Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> {
        return HttpClientProvider.getRetrofit().create(app.api.InvoiceApi::class.java).invoiceTitleTypes
    }

    override fun getInvoiceDetail2(): Observable<BaseResponse<InvoiceBean>> {
        return HttpClientProvider.getRetrofit().create(app.api.InvoiceApi::class.java).invoiceTitle
    }
}
