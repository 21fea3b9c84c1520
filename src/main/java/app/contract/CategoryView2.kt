/*
 * View callbacks a presenter drives: category data or a bare success, an error message, and the
 * end of loading.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CategoryBean

interface CategoryView2 : MvpView {
    fun onSuccess(data : CategoryBean?)

    fun onError(errorMsg:String?)

    fun hideLoading()

    fun onSuccess()
}
