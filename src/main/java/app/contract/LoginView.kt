/*
 * View callbacks for login: a checked result, a bare success, or an error message.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.LoginCheckBean

interface LoginView : MvpView {
    fun onSuccess(data: LoginCheckBean)
    fun onError(error: String?)
    fun onSuccess()
}
