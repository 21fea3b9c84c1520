/*
 * Coin cash screen callbacks with onSuccess overloaded by argument type. A bare null argument
 * matches both nullable overloads and is ambiguous. Loading hooks default to no-ops.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import java.util.ArrayList

interface CoinCashView2 : MvpView {
    fun onSuccess(bean: CoinCashBean?)
    fun onSuccess(result: ResultBean<ArrayList<String>>?)
    fun showLoading() {}
    fun hideLoading() {}
    fun onError(message: String?)
    fun onSuccess()
}
