/*
 * Requests the goods categories through its own repository and passes the CategoryBean or the
 * error message to the attached CategoryView, hiding the loading indicator first in both cases.
 */
package app.presenter

import app.contract.CategoryApi2
import app.contract.CategoryView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GoodsCategorySource
import app.rx.RxSchedulers
import com.dj.dianji.bean.CategoryBean

class CategoryPresenter : BasePresenter<CategoryView>() {
    var repository: CategoryApi2 = GoodsCategorySource()

    //请求分类
    fun loadCategories() {
        // showLoading is never called here, so the caller shows the indicator before calling; both
        // callbacks clear it.
        repository.fetchCategory()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<CategoryBean>() {
                override fun onSuccess(bean: CategoryBean?) {
                    view?.hideLoading()
                    view?.onSuccess(bean)
                }

                override fun showErrorMessage(message: String?) {
                    view?.hideLoading()
                    view?.onError(message)
                }
            })
    }

}
