/*
 * Winner list callbacks: pages of PersonBean entries arrive with the isRefresh flag, alongside
 * loading and error hooks.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.PersonBean

interface GrabWinnerView : MvpView {
    fun onGrabWinnerSuccess(isRefresh: Boolean, list: BaseListBean<PersonBean>?)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
