/*
 * Callbacks for the invitation record screen: the invitation summary, paged invitation lists with
 * isRefresh, VIP info and loading hooks.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.InvitaBean
import com.dj.dianji.bean.InvitaTionListBean
import com.dj.dianji.bean.VipBean

interface InvitaRecordView : MvpView {
    fun onSuccess(invita: InvitaBean?)

    fun showLoading()

    fun hideLoading()

    /**
     * Unlike most views here, this one takes a non-null error message.
     */
    fun onError(message: String)

    fun onSuccess(isRefresh: Boolean, list: BaseListBean<InvitaTionListBean>?)

    fun onVipSuccess(vip: VipBean?)
}
