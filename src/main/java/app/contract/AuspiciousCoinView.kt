/*
 * Receives pages of coin items with an isRefresh flag, and has hooks for showing and hiding
 * loading.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CoinItemBean as AuspiciousCoinItemBean
import com.dj.dianji.bean.BaseListBean

interface AuspiciousCoinView : MvpView {
    fun onSuccess(isRefresh: Boolean, list: BaseListBean<AuspiciousCoinItemBean>?)

    fun showLoading()

    fun hideLoading()
}
