/*
 * View callbacks for app update results; the update data and the error message may both arrive
 * null.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.AppUpdateBean

interface AppUpdateInfoView : MvpView {

    fun hideLoading()

    fun onAppUpdateInfoSuccess(data: AppUpdateBean?)

    fun onError(message: String?)
}
