/*
 * Coin operation callbacks: the position overload ties a String result back to a list index, while
 * the other delivers a CoinCashBean.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean

interface CoinOperationView : MvpView {
    fun onSuccess(position: Int, result: ResultBean<String>?)
    fun onSuccess(bean: CoinCashBean?)
    fun showLoading() {}
    fun hideLoading() {}
    fun onError(message: String?)
}
