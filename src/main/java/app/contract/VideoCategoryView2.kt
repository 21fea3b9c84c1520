/*
 * Callbacks delivering one video CategoryBean, with loading and error hooks.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CategoryBean

interface VideoCategoryView2 : MvpView {
    fun onVideoCategorySuccess(bean: CategoryBean?)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
