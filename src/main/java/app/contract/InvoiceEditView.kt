/*
 * Invoice editing callbacks. The current and the detailed invoice each arrive as an InvoiceBean,
 * and title types arrive as a CommonDictBean list.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.InvoiceBean
import com.dj.dianji.bean.ResultBean
import java.util.ArrayList

interface InvoiceEditView : MvpView {
    fun onCurrentInvoiceSuccess(bean: InvoiceBean?)
    fun onInvoiceDetailSuccess(bean: InvoiceBean?)
    fun onInvoiceTitleTypeSuccess(result: ResultBean<ArrayList<CommonDictBean>>?)
    /**
     * Add and update each report back only a nullable message string, not the saved invoice.
     */
    fun onAddInvoiceSuccess(message: String?)
    fun onUpdateInvoiceSuccess(message: String?)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
