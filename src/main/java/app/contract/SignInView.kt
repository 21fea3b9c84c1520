/*
 * Callbacks for sign-in: the string-list result, the info bean through onSuccess or
 * onSignInSuccess, and errors.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean

interface SignInView : MvpView {
    fun onSuccess(result: ResultBean<ArrayList<String>>?)

    fun onSuccess(info: SignInInfoBean?)

    fun onError(message: String?)

    fun onSignInSuccess(info: SignInInfoBean?)
}
