/*
 * Fetches app update information and forwards it to the attached AppUpdateView. checkAppUpdate
 * runs the repository request through the shared scheduler transformer and ties it to the view's
 * auto-dispose converter. It then reports either the update bean or the error message.
 */
package app.presenter

import app.contract.AppUpdateApi
import app.contract.AppUpdateView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.AppUpdateApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.AppUpdateBean

class AppUpdatePresenter : BasePresenter<AppUpdateView>() {
    var repository: AppUpdateApi = AppUpdateApiImpl()

    fun checkAppUpdate() {
        repository.requestAppUpdate()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AppUpdateBean>() {
                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                }

                override fun onSuccess(bean: AppUpdateBean?) {
                    view?.onAppUpdateInfoSuccess(bean)
                }

            })
    }

}
