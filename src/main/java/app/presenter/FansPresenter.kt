/*
 * Requests a page of fans with caller-supplied query parameters and reports either the list or the
 * error to FansListView. Every call shows the loading indicator, whatever the value of refresh,
 * and both outcomes hide it. On success it is hidden before the list is delivered, and refresh is
 * only passed through.
 */
package app.presenter

import app.contract.FansApi
import app.contract.FansListView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.FansRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.FansBean

class FansPresenter : BasePresenter<FansListView>() {
    private var repository: FansApi = FansRepository()

    // 加载粉丝列表
    fun loadFans(refresh: Boolean, params: Map<String, String>) {
        view?.showLoading()
        repository.requestFans(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<FansBean>>() {
                override fun showErrorMessage(errMsg: String?) {
                    view?.onError(errMsg)
                    view?.hideLoading()
                }

                override fun onSuccess(result: BaseListBean<FansBean>?) {
                    view?.hideLoading()
                    view?.onSuccess(refresh, result)
                }
            })
    }
}
