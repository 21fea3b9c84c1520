/*
 * Loads a page of message details for a MessageDetailView: the given params go to the detail
 * service, and the resulting list bean is handed back together with the caller's showLoading flag.
 */
package app.presenter

import app.contract.MessageDetailApi
import app.contract.MessageDetailView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.MessageDetailApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.MessageDetailBean

class MessageDetailPresenter : BasePresenter<MessageDetailView>() {
    private val service: MessageDetailApi = MessageDetailApiImpl()

    fun loadMessageDetails(showLoading: Boolean, params: Map<String, String>) {
        if (showLoading) getView()?.showLoading()
        service.fetchMessageDetails(params).compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<BaseListBean<MessageDetailBean>>() {
                // The view gets showLoading back unchanged; the loading indicator is not hidden
                // here.
                override fun onSuccess(bean: BaseListBean<MessageDetailBean>) {
                    getView()?.onSuccess(showLoading, bean)
                }

                // On failure only the indicator is dismissed; the message text itself is not
                // passed on.
                override fun showErrorMessage(message: String) {
                    getView()?.hideLoading()

                }

            })
    }
}
