/*
 * Callbacks for invitation data. Every method except the two onSuccess overloads has an empty
 * default body.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.InvitaBean

interface InvitaView : MvpView {
    fun onSuccess(invita: InvitaBean?)

    fun hideLoading() {}

    fun showLoading() {}

    fun onSuccess()

    fun onError(msg: String) {}
}
