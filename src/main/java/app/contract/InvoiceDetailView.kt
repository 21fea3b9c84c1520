/*
 * Callbacks delivering one invoice detail, with loading and error hooks.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.InvoiceBean

interface InvoiceDetailView : MvpView {
    fun onInvoiceDetailSuccess(bean: InvoiceBean?)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
