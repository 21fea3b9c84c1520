/*
 * Asks the update repository for the latest app version information and hands either the result or
 * the error message to the attached AppUpdateInfoView, hiding its loading indicator on both paths.
 */
package app.presenter

import app.contract.AppUpdateApi2
import app.contract.AppUpdateInfoView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.AppUpdateRemoteSource
import app.rx.RxSchedulers
import com.dj.dianji.bean.AppUpdateBean

// 版本更新
class AppUpdatePresenter2 : BasePresenter<AppUpdateInfoView>() {
    /**
     * Defaults to AppUpdateRemoteSource; declared as var, so another AppUpdateApi2 can be
     * assigned.
     */
    private var repository: AppUpdateApi2 = AppUpdateRemoteSource()

    // 检查版本更新
    fun checkAppUpdate() {
        repository.fetchAppUpdate()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AppUpdateBean>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: AppUpdateBean?) {
                    view?.onAppUpdateInfoSuccess(bean)
                    view?.hideLoading()
                }
            })
    }
}
