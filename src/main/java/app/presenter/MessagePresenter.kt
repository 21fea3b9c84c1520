/*
 * Fetches the message list for a MessageView, showing loading before the request and passing
 * either the result bean or the error text back.
 */
package app.presenter

import app.contract.MessageApi
import app.contract.MessageView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.MessageListApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.MessageBean
import com.dj.dianji.bean.ResultBean

class MessagePresenter : BasePresenter<MessageView>() {
    private val service: MessageApi = MessageListApiImpl()

    // 获取消息列表
    fun loadMessages() {
        getView()?.showLoading()
        service.fetchMessages().compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<ResultBean<ArrayList<MessageBean>>>() {
                // Success forwards the bean but does not hide the loading indicator here.
                override fun onSuccess(bean: ResultBean<ArrayList<MessageBean>>) {
                    getView()?.onSuccess(bean)
                }

                // The error reaches the view before the indicator is dismissed.
                override fun showErrorMessage(message: String) {
                    getView()?.onError(message)
                    getView()?.hideLoading()
                }

            })
    }

}
