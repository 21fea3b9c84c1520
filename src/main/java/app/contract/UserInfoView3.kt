/*
 * View callbacks for user information: the loaded profile, an avatar change result of any type, an
 * error message, and loading state.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.UserInformationBean

interface UserInfoView3 : MvpView {
    fun onSucessUserInfo(bean:UserInformationBean?)

    fun onSucessAmendAvatar(data:Any?)

    fun onError(errorMsg:String?)

    fun showLoading()

    fun hideLoading()

}
