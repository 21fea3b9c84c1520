/*
 * View callbacks for update info, where the success data and error message are nullable.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.AppUpdateBean

interface AppUpdateView : MvpView {

    fun onAppUpdateInfoSuccess(data: AppUpdateBean?)

    fun onError(message: String?)

    /**
     * Both loading hooks have empty default bodies, so implementers may leave them out.
     */
    fun showLoading() {}

    fun hideLoading() {}
}
