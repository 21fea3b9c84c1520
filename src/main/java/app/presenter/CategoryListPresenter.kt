/*
 * Requests the goods categories from the repository and hands the CategoryBean or the error
 * message to the attached CategoryView2, hiding the loading indicator first in both cases.
 */
package app.presenter

import app.contract.CategoryListApi
import app.contract.CategoryView2
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.GoodsCategoryLoader
import app.rx.RxSchedulers
import com.dj.dianji.bean.CategoryBean

class CategoryListPresenter : BasePresenter<CategoryView2>() {
    var repository: CategoryListApi = GoodsCategoryLoader()

    //请求分类
    fun loadCategoryList() {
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
