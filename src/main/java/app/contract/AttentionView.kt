/*
 * View callbacks for a paged attention list, with loading, toast and error hooks; each page
 * arrives with an isRefresh flag.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.MyAttentionBean

interface AttentionView : MvpView {

    fun onSuccess(isRefresh: Boolean, data: BaseListBean<MyAttentionBean>?)

    /**
     * Targets one item by its id with a boolean flag.
     */
    fun resetItem(id: String, flag: Boolean)

    fun showLoading()

    fun hideLoading()

    fun showToast(message: String)

    fun onError(message: String?)

    /**
     * Overloads onSuccess with no data, beside the paged version above.
     */
    fun onSuccess()
}
