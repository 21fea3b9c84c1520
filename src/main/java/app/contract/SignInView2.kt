/*
 * Sign-in callbacks overloaded by arity: the info bean, or a coin item page with its isRefresh
 * flag. There is no error hook.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CoinItemBean
import com.dj.dianji.bean.SignInInfoBean

interface SignInView2 : MvpView {
    fun onSuccess(bean: SignInInfoBean?)
    fun onSuccess(isRefresh: Boolean, list: BaseListBean<CoinItemBean>?)
    fun showLoading()
    fun hideLoading()
}
