/*
 * Callbacks for a cash-consumption screen: list pages with an isRefresh flag, the consumption
 * info, loading hooks and a nullable error message.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CashConsumeInfoBean
import com.dj.dianji.bean.CashItemBean

interface CashConsumeView : MvpView {
    fun onSuccess(isRefresh: Boolean, list: BaseListBean<CashItemBean>?)

    fun showLoading()

    fun hideLoading()

    fun onError(message: String?)

    fun onCashConsumeInfoSuccess(info: CashConsumeInfoBean?)
}
