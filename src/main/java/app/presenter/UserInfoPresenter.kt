/*
 * Posts avatar changes and fetches user information through a UserInformationApi model for a
 * UserInfoView3. Both methods follow the shared chain of RxSchedulers.applySchedulers(), the
 * view's bindAutoDispose() and a ResponseObserver, and both clear loading on success and on error.
 */
package app.presenter

import app.contract.UserInfoView3
import app.contract.UserInformationApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.UserInfoApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.UserInformationBean

class UserInfoPresenter : BasePresenter<UserInfoView3>() {

    var model: UserInformationApi = UserInfoApiImpl()

    /**
     * The params map goes straight to postUserAction; nothing shows loading here, and the untyped
     * success bean is passed on as is.
     */
    fun amendAvatar(params: Map<String, String>) {
        model.postUserAction(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: Any?) {
                    view?.onSucessAmendAvatar(bean)
                    view?.hideLoading()
                }
            })
    }

    fun getInformationEnterprise(params: Map<String, String>) {
        // Loading is shown before the fetch and cleared on either outcome.
        view?.showLoading()
        model.fetchUserInformation(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<UserInformationBean>() {
                override fun showErrorMessage(message: String) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: UserInformationBean?) {
                    view?.onSucessUserInfo(bean)
                    view?.hideLoading()
                }
            })
    }
}
