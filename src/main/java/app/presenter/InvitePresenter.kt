/*
 * Fetches the invitation QR code data for an invite view. loadInvitation runs the model request
 * through the shared schedulers and the view's bindAutoDispose converter and passes the bean to
 * onSuccess. Errors are not shown, and the loading state is not touched.
 */
package app.presenter

import app.contract.InvitaView
import app.contract.InvitationQrApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.InviteApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.InvitaBean

class InvitePresenter : BasePresenter<InvitaView>() {
    private val model: InvitationQrApi = InviteApiImpl()

    fun loadInvitation() {
        model.getInviteQrcode()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object:ResponseObserver<InvitaBean>() {
                override fun onSuccess(data: InvitaBean?) {
                    view?.onSuccess(data)
                }

                override fun showErrorMessage(s: String?) {
                }
            })
    }
}
