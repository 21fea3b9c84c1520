/*
 * Callbacks for new and special product pages, both typed LifeSquareNewAndSpecialBean. showLoading
 * and the no-argument onSuccess default to no-ops, while hideLoading and onError must be
 * implemented.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.LifeSquareNewAndSpecialBean

interface LifeSquareProductView : MvpView {
    fun onSuccessNewProduct(list: BaseListBean<LifeSquareNewAndSpecialBean>?)
    fun onSuccessSpecialProduct(list: BaseListBean<LifeSquareNewAndSpecialBean>?)
    fun showLoading() {}
    fun hideLoading()
    fun onError(message: String?)
    fun onSuccess() {}
}
