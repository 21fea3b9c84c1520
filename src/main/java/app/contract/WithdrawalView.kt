/*
 * Withdrawal callbacks with onSuccess overloaded by argument type, using the same alias for item
 * beans. A bare null argument is ambiguous, and the loading hooks default to no-ops.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.AuspiciousRechargeBean as WithdrawalItemBean
import java.util.ArrayList

interface WithdrawalView : MvpView {
    fun onSuccess(bean: CoinCashBean?)
    fun onSuccess(result: ResultBean<ArrayList<WithdrawalItemBean>>?)
    fun onError(message: String?)
    fun showLoading() {}
    fun hideLoading() {}
}
