/*
 * Loads the list of selectable types for a TypeSubmitView and submits the chosen type. Both
 * requests run through the shared scheduler transformer and are bound to the view with its
 * auto-dispose converter. The submit path shows the loading indicator itself, while loadTypes
 * leaves showing it to the caller; every callback hides it.
 */
package app.presenter

import app.contract.CommonDictApi2
import app.contract.TypeSubmitView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.FeedbackApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean

class DictPresenter : BasePresenter<TypeSubmitView>() {
    var repository: CommonDictApi2 = FeedbackApiImpl()

    //获取类型
    fun loadTypes() {
        repository.fetchCommonDicts()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<ArrayList<CommonDictBean>>>() {
                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                override fun onSuccess(bean: ResultBean<ArrayList<CommonDictBean>>?) {
                    view?.onTypeListSuccess(bean)
                    view?.hideLoading()
                }
            })
    }

    //提交类型
    fun submitType(params: Map<String, String>) {
        view?.showLoading()
        repository.postCommonAction(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<Any>() {
                override fun showErrorMessage(message: String?) {
                    view?.onError(message)
                    view?.hideLoading()
                }

                // A plain success result delivers nothing to the view and only clears the loading
                // indicator. onSubmitSuccess is reached only through onSuccessMessage, so the view
                // hears of a successful submit only when that callback is invoked.
                override fun onSuccess(result: Any?) {
                    view?.hideLoading()
                }

                override fun onSuccessMessage(message: String?) {
                    view?.onSubmitSuccess(message)
                    view?.hideLoading()
                }
            })
    }
}
