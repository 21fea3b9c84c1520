/*
 * Paged promoter list callbacks carrying PersonBean entries and the isRefresh flag, plus loading
 * and error hooks.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.PersonBean

interface VideoPromoterView : MvpView {
    fun onVideoPromoterSuccess(isRefresh: Boolean, list: BaseListBean<PersonBean>?)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
