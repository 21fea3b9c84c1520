/*
 * Loads one invoice by id through an InvoiceApi2 and shows it on the InvoiceDetailView.
 */
package app.presenter

import app.contract.InvoiceApi2
import app.contract.InvoiceDetailView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.InvoiceDetailRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.InvoiceBean

class InvoiceDetailPresenter : BasePresenter<InvoiceDetailView?>() {
    private var invoiceApi: InvoiceApi2 = InvoiceDetailRepository()

    /**
     * The id is passed unchanged to requestInvoice.
     */
    fun loadInvoiceDetail(id: String) {
        // Loading is shown before the request and hidden in both callbacks, after the view has
        // received the invoice or the error.
        getView()?.showLoading()
        invoiceApi.requestInvoice(id)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<InvoiceBean>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: InvoiceBean) {
                    getView()?.onInvoiceDetailSuccess(bean)
                    getView()?.hideLoading()
                }
            })
    }
}
