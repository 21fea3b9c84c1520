package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.MessageDetailBean

/**
 * The presenter never calls onError, so failures cannot reach this view.
 */
interface MessageDetailView : MvpView {

    fun showLoading()

    fun hideLoading() {}

    fun onSuccess(isRefresh: Boolean, data: BaseListBean<MessageDetailBean>?)

    fun onError(msg: String?) {}
}
