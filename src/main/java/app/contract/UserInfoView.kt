/*
 * Callbacks for user info results, loading, errors and toasts shown with an explicit duration.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.UserInfoBean

interface UserInfoView : MvpView {
    fun onSuccess(bean: UserInfoBean?)
    fun showLoading()
    fun hideLoading()
    fun showToasts(message: String, duration: Int)
    fun onError(message: String?)
}
