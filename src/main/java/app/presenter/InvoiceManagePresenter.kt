/*
 * Saves and loads invoice data for an InvoiceEditView through an InvoiceApi. The two writes show
 * loading, send the form map, and on success pull an "id" field out of the response's JSON text
 * before reporting it. The three reads pass the fetched invoice or dictionary list to the view.
 * Every observer hides loading after delivering its result or error, but only the writes show
 * loading first.
 */
package app.presenter

import app.contract.InvoiceApi
import app.contract.InvoiceEditView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.InvoiceRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.InvoiceBean
import com.dj.dianji.bean.ResultBean
import com.google.gson.JsonParser

class InvoiceManagePresenter : BasePresenter<InvoiceEditView?>() {
    private var invoiceManageApi: InvoiceApi = InvoiceRepository()

    /**
     * Sends params through submitInvoice and reports the extracted id via onUpdateInvoiceSuccess.
     */
    fun updateInvoice(params: MutableMap<String, String>) {
        getView()?.showLoading()
        invoiceManageApi.submitInvoice(params)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: Any?) {
                    var id = ""
                    try {
                        // bean.toString() must be the text of a JSON object. A null bean gives
                        // "null", which parses to JsonNull, so asJsonObject throws and the catch
                        // leaves id empty. For example, {"id":7} gives "7" and {"code":0} gives
                        // "".
                        val jsonObject = JsonParser.parseString(bean.toString()).asJsonObject
                        // A primitive id is read as plain text, so a string id arrives without
                        // its quotes and a number gives 42; other forms keep their JSON text.
                        id = if (jsonObject.has("id")) jsonObject["id"].let { if (it.isJsonPrimitive) it.asString else it.toString() } else ""
                    } catch (e: java.lang.Exception) {
                        // A parse failure is only printed, so the view still gets
                        // onUpdateInvoiceSuccess with an empty id and loading is still hidden.
                        e.printStackTrace()
                    }
                    getView()?.onUpdateInvoiceSuccess(id)
                    getView()?.hideLoading()
                }
            })
    }

    /**
     * Sends params through updateInvoice2, not submitInvoice, and reports the extracted id via
     * onAddInvoiceSuccess.
     */
    fun addInvoice(params: MutableMap<String, String>) {
        getView()?.showLoading()
        invoiceManageApi.updateInvoice2(params)
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: Any?) {
                    // Same id extraction as updateInvoice: empty on any parse failure, and a
                    // string id arrives without its quotes.
                    var id = ""
                    try {
                        val jsonObject = JsonParser.parseString(bean.toString()).asJsonObject
                        id = if (jsonObject.has("id")) jsonObject["id"].let { if (it.isJsonPrimitive) it.asString else it.toString() } else ""
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    getView()?.onAddInvoiceSuccess(id)
                    getView()?.hideLoading()
                }
            })
    }

    /**
     * Takes no arguments; whatever invoice getInvoiceDetail2 returns goes to
     * onCurrentInvoiceSuccess.
     */
    fun loadCurrentInvoice() {
        invoiceManageApi.getInvoiceDetail2()
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object : ResponseObserver<InvoiceBean>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: InvoiceBean) {
                    getView()?.onCurrentInvoiceSuccess(bean)
                    getView()?.hideLoading()
                }
            })
    }

    // Show invoice detail
    fun loadInvoiceDetailById(id: String) {
        // The id goes unchanged to getInvoice. The result reaches onInvoiceDetailSuccess, a
        // different callback from loadCurrentInvoice, so the view can tell the two apart.
        invoiceManageApi.getInvoice(id)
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

    /**
     * Fetches the common dictionary list and hands the whole ResultBean to
     * onInvoiceTitleTypeSuccess.
     */
    fun loadInvoiceTitleTypes() {
        invoiceManageApi.getCommonDictList()
            .compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose())
            .subscribe(object :
                ResponseObserver<ResultBean<ArrayList<CommonDictBean>>?>() {
                override fun showErrorMessage(msg: String?) {
                    getView()?.onError(msg)
                    getView()?.hideLoading()
                }

                override fun onSuccess(bean: ResultBean<ArrayList<CommonDictBean>>?) {
                    getView()?.onInvoiceTitleTypeSuccess(bean)
                    getView()?.hideLoading()
                }
            })
    }
}
