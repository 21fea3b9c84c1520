/*
 * Callbacks for a paged fan list. Each page arrives as a BaseListBean together with the isRefresh
 * flag.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.FansBean

interface FansListView : MvpView {
    fun onSuccess(isRefresh: Boolean, list: BaseListBean<FansBean>?)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
