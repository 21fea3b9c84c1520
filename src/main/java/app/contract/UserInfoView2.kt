/*
 * User info callbacks; showToasts pairs a nullable message with an Int code.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.UserInfoBean

interface UserInfoView2 : MvpView {

    fun showLoading()

    fun onSuccess(data: UserInfoBean?)

    fun showToasts(message: String?, code: Int)

    fun onError(message: String?)
}
