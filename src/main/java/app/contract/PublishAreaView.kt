/*
 * Callbacks for a publish-area lookup, with loading hooks and errors.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.AreaBean

interface PublishAreaView : MvpView {
    fun onPublishAreaSuccess(area: AreaBean?)

    fun showLoading()

    fun hideLoading()

    fun onError(message: String?)
}
