/*
 * Withdrawal calls for the coin balance, the withdrawal items and the submission.
 * AuspiciousRechargeBean is imported under the alias WithdrawalItemBean.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.AuspiciousRechargeBean as WithdrawalItemBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

interface WithdrawalApi {
    fun requestWithdrawCoin(): Observable<BaseResponse<CoinCashBean>>
    fun requestWithdrawalItems(): Observable<BaseResponse<ResultBean<ArrayList<WithdrawalItemBean>>>>
    /**
     * Submitting returns a CoinCashBean rather than an untyped result.
     */
    fun submitWithdrawal(params: Map<String, String>): Observable<BaseResponse<CoinCashBean>>
}
