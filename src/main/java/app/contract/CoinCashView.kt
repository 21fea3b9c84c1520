/*
 * Callbacks for coin cash: one onSuccess overload carries the info bean and the other a code with
 * the submit result. The loading hooks default to empty.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean

interface CoinCashView : MvpView {
    fun onSuccess(bean: CoinCashBean?)

    fun onSuccess(code: Int, result: ResultBean<String>?)

    fun onError(message: String?)

    fun hideLoading() {}

    fun showLoading() {}
}
