/*
 * Callbacks for a paged list of viewers as PersonBean entries, with loading and error hooks.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.PersonBean

interface VideoViewerView : MvpView {

    fun onVideoViewerSuccess(isRefresh: Boolean, data: BaseListBean<PersonBean>?)

    fun showLoading()

    fun hideLoading()

    fun onError(message: String?)
}
