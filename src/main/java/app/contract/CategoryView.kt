/*
 * Callbacks for category results; success data and error message may be null.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CategoryBean

interface CategoryView : MvpView {

    fun hideLoading()

    fun onSuccess(data: CategoryBean?)

    fun onError(message: String?)
}
