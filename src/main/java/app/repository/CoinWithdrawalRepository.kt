/*
 * Backs the withdrawal flow through WalletApi: requestWithdrawCoin reads the coinCash balance,
 * requestWithdrawalItems reads the coinToCashList options, and submitWithdrawal posts to cashOut.
 * Each call creates a fresh service and returns an Observable for the caller to subscribe to, and
 * no state is kept between calls.
 */
package app.repository

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.AuspiciousRechargeBean as WithdrawalItemBean
import app.api.WalletApi
import app.contract.WithdrawalApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

/**
 * Withdrawal runs through WalletApi; the balance comes from coinCash, shared with
 * CoinRepository.
 */
class CoinWithdrawalRepository : WithdrawalApi {

    override fun requestWithdrawCoin(): Observable<BaseResponse<CoinCashBean>> {
        val walletCoinApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)

        return walletCoinApi.coinCash
    }

    /**
     * The list elements are AuspiciousRechargeBean, imported here under the alias
     * WithdrawalItemBean.
     */
    override fun requestWithdrawalItems(): Observable<BaseResponse<ResultBean<ArrayList<WithdrawalItemBean>>>> {
        val walletCoinApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)

        return walletCoinApi.coinToCashList
    }

    /**
     * cashOut answers with a CoinCashBean, the same type as the balance read, rather than a
     * ResultBean.
     */
    override fun submitWithdrawal(params: Map<String, String>): Observable<BaseResponse<CoinCashBean>> {
        val walletCoinApi = RetrofitFactory.getRetrofit().create(WalletApi::class.java)

        return walletCoinApi.cashOut(params)
    }
}
